/*
 * Reduces a list of sessions to a SessionInfo for today. It holds the latest non-canceled session,
 * the latest session of any state, and a count of ended Pomodoro sessions.
 */
package com.weldarex.app.useCases

import com.weldarex.app.currentDate
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.toOption

import timber.log.Timber

object SessionsInfoBuilder : (List<Session>) -> SessionInfo {
    override fun invoke(sessions: List<Session>): SessionInfo {
        // Only sessions whose date equals currentDate() count, so an empty list gives empty
        // Options and a count of zero.
        val currentSessions = sessions.filter { it.date == currentDate() }
        // Today's sessions that were not canceled
        val activeSessions = currentSessions
            .filterNot { it.checkCanceled() }
        // Sorting by startedAt and taking the last entry picks the session that started latest.
        val lastActiveSession = activeSessions
            .sortedBy { it.startedAt }
            .lastOrNull()
            .toOption()
        // Sessions that have ended
        val endedSessions = activeSessions
            .filter { it.checkFinished() || it.checkTimedOut() }
        val lastEndedSession =
            currentSessions.sortedBy { it.startedAt }.lastOrNull().toOption()
        // Counts ended sessions, finished or timed out, whose active mode is POMODORO. For
        // example, two finished and one canceled Pomodoro give 2, because canceled ones were
        // already dropped.
        val completedPomodoroRounds = endedSessions
            .filter { it.activeMode() == Mode.POMODORO }
            .size
        return SessionInfo(lastActiveSession, lastEndedSession, completedPomodoroRounds)
            .also { Timber.d("[DataActionProcessor] sessionInfo $it") }
    }
}
