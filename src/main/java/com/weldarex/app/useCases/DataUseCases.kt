/*
 * Maps each Results value to the next AppState with a copy, so the previous state is never
 * mutated. A branch either returns the state unchanged or replaces only the fields that result
 * affects. Both the incoming result and the outgoing state are logged.
 */
package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.nextSessionMode
import com.weldarex.app.hashCode4
import com.weldarex.app.toOption
import timber.log.Timber

/**
 * SessionCreated records the session as both the last non-canceled and the last session of any
 * kind, then recomputes the next mode from settings, that session and today's pomodoro count.
 * SessionReset clears only the last non-canceled session, so the last session of any kind
 * survives. DataStream replaces settings, colors, quotes and session info, and clears loading and
 * error. showDailyGoal follows the last session's dailyGoalCompleted, or false when there is none.
 */
val reducer: (AppState, Results) -> AppState = { state, results ->
    Timber.d("[ViewStateReducer] Results --> $results")
    val newState = when (results) {
        is Results.Error -> state.copy(loading = false, error = results.throwable)
        is Results.ModeUpdated -> state.copy(nextSessionMode = results.mode)
        is Results.ModeInitial -> state.copy(nextSessionMode = results.mode)
        is Results.ModeAfterEnd -> state.copy(nextSessionMode = results.mode)
        is Results.SessionCreated -> state.copy(
            sessionInfo = state.sessionInfo.copy(
                lastNotCanceledSession = results.session.toOption(),
                lastAnySession = results.session.toOption()
            ),
            nextSessionMode = nextSessionMode(
                state.settings,
                results.session,
                state.sessionInfo.todayPomodoro,
                "SessionCreated"
            )
        )
        is Results.SessionReset -> state.copy(
            sessionInfo = state.sessionInfo.copy(
                lastNotCanceledSession = Option.empty()
            ),
            nextSessionMode = results.session.activeMode()
        )
        is Results.SessionPause -> state
        is Results.SessionResume -> state
        is Results.DataStream -> state.copy(
            loading = false,
            settings = results.settings,
            colors = results.colors,
            quotes = results.quotes,
            sessionInfo = results.sessionInfo,
            error = null,
            showDailyGoal = results.sessionInfo.lastAnySession.map { sess -> sess.dailyGoalCompleted }.orElse(false)
        )
        is Results.SettingsUpdated -> state.copy(settings = results.settings)
        is Results.None -> state
        // Matched by equality, not type. It hides the daily goal until a later DataStream
        // recomputes it.
        Results.DailyGoalReset -> state.copy(showDailyGoal = false)
        is Results.OnBoardingResults -> state.copy(showOnBoarding = results.onBoardingNeeded)
    }
    Timber.d("[ViewStateReducer] State <-- ${newState.hashCode4()} $newState")
    newState
}
