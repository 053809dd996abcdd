/*
 * Holds the state for the next session, with every field @Volatile so that a write on one thread
 * is seen by readers on other threads.
 */
package com.weldarex.app.entities

import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Session

data class SessionInfo(
    @Volatile var lastActiveSession: Session? = null,
    @Volatile var dailyGoalCount: Int = 0,
    @Volatile var dailyGoalCompleted: Boolean = false,
    @Volatile var nextSessionMode: Mode = Mode.POMODORO,
    @Volatile var nextSessionDuration: Int = 0,
    @Volatile var autostartBreak: Boolean = false,
    @Volatile var autostartPomodoro: Boolean = false
) {
    /**
     * Only POMODORO and SHORT_BREAK map to a flag, so any other mode returns false.
     */
    fun autostartNextMode() = when (nextSessionMode) {
        Mode.POMODORO -> autostartPomodoro
        Mode.SHORT_BREAK -> autostartBreak
        else -> false
    }
}
