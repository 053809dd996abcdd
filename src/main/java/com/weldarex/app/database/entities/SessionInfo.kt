/*
 * Bundles the latest sessions with today's pomodoro count, and derives lastActiveSession from the
 * latest session that was not canceled.
 */
package com.weldarex.app.database.entities

import com.weldarex.app.Option
import com.weldarex.app.toOption

data class SessionInfo(
    val lastNotCanceledSession: Option<Session>,
    val lastAnySession: Option<Session>,
    val todayPomodoro: Int
) {

    override fun toString(): String {
        return "SessionInfo(" +
                "lastActiveSession=$lastActiveSession, " +
                "lastNotCanceledSession=$lastNotCanceledSession, " +
                "lastAnySession=$lastAnySession, " +
                "todayPomodoro=$todayPomodoro)"
    }

    /**
     * This is empty when there is no such session, or when it is unpaused and either finished or
     * out of time. A paused session is kept even past its duration.
     */
    val lastActiveSession: Option<Session> get() {
        return lastNotCanceledSession.flatMap { session ->
            // session is not paused and time is out or it is finished
            if (!session.checkPaused() && (session.checkTimedOut() || session.checkFinished())) {
                Option.empty()
            } else {
                session.toOption()
            }
        }
    }
}
