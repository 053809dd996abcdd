/*
 * Wraps any throwable from a mode change in Results.Error, unchanged.
 */
package com.weldarex.app.useCases

object ModeUpdateErrorMapper : (Throwable) -> Results {
    override fun invoke(error: Throwable) = Results.Error(error)
}
