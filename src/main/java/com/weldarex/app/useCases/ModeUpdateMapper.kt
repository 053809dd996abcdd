/*
 * Turns a ChangeMode action into a ModeUpdated result that carries its mode.
 */
package com.weldarex.app.useCases

object ModeUpdateMapper : (UserActions.ChangeMode) -> Results.ModeUpdated {
    override fun invoke(action: UserActions.ChangeMode) = Results.ModeUpdated(action.mode)
}
