/*
 * Holds the active mode, defaulting to POMODORO, and each mode's duration.
 */
package com.weldarex.app.database.entities

data class ModeStatus(
    val activeMode: Mode = Mode.POMODORO,
    val longBreakDuration: Int = 1200,
    val shortBreakDuration: Int = 300,
    val pomodoroDuration: Int = 120
)
