/*
 * Builds the mode and duration for a new session. The mode comes from the current app state, and
 * the duration is what the settings give for that mode.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.ModeWithDuration
import com.weldarex.app.database.entities.Settings

class CreateModeWithDuration(private val stateProvider: () -> AppState) :
    (Pair<UserActions.CreatePlay, Settings>) -> ModeWithDuration {
    override fun invoke(pair: Pair<UserActions.CreatePlay, Settings>): ModeWithDuration {
        // The CreatePlay action carries nothing used here; only the settings half of the pair
        // matters.
        val (_, settings) = pair
        // State is read on each invoke rather than at construction, so every call sees the current
        // next session mode.
        val appState = stateProvider()
        return ModeWithDuration(appState.nextSessionMode, settings.modeDuration(appState.nextSessionMode))
    }
}
