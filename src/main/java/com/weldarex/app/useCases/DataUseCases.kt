package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.nextSessionMode
import com.weldarex.app.hashCode4
import com.weldarex.app.toOption
import timber.log.Timber

/**
 * Maps each result onto the previous state. DataStream replaces the loaded data, clears the error
 * and takes dailyGoalCompleted from the last session, or false when there is none. SessionCreated
 * picks the next mode from the old settings and todayPomodoro. Pause, Resume and None return the
 * state unchanged, so the distinct check drops them.
 */
val reducer: (AppState, Results) -> AppState = { state, results ->
    Timber.d("[ViewStateReducer] Results --> $results")
    val newState = when (results) {
        is Results.Error -> state.copy(isLoading = false, throwable = results.throwable)
        is Results.ModeUpdated -> state.copy(mode = results.mode)
        is Results.ModeInitial -> state.copy(mode = results.mode)
        is Results.ModeAfterEnd -> state.copy(mode = results.mode)
        is Results.SessionCreated -> state.copy(
            sessionInfo = state.sessionInfo.copy(
                currentSession = results.session.toOption(),
                lastAnySession = results.session.toOption()
            ),
            mode = nextSessionMode(
                state.settings,
                results.session,
                state.sessionInfo.todayPomodoro,
                "SessionCreated"
            )
        )
        is Results.SessionReset -> state.copy(
            sessionInfo = state.sessionInfo.copy(
                currentSession = Option.empty()
            ),
            mode = results.session.activeMode()
        )
        is Results.SessionPause -> state
        is Results.SessionResume -> state
        is Results.DataStream -> state.copy(
            isLoading = false,
            settings = results.settings,
            colors = results.colors,
            quotes = results.quotes,
            sessionInfo = results.sessionInfo,
            throwable = null,
            dailyGoalCompleted = results.sessionInfo.lastAnySession.map { sess -> sess.dailyGoalCompleted }.orElse(false)
        )
        is Results.SettingsUpdated -> state.copy(settings = results.settings)
        is Results.None -> state
        // Matched with equals rather than by type.
        Results.DailyGoalReset -> state.copy(dailyGoalCompleted = false)
        is Results.OnBoardingResults -> state.copy(onBoardingNeeded = results.onBoardingNeeded)
    }
    Timber.d("[ViewStateReducer] State <-- ${newState.hashCode4()} $newState")
    newState
}
