/*
 * Snapshots session settings, colors and quotes, and draws a random quote each time one is read.
 */
package com.weldarex.app.database.entities

import kotlin.random.Random

data class SessionState(
    val sessionInfo: SessionInfo,
    val colors: List<ColorInfo>,
    val quotes: List<Quote>,
    val colorInt: Int,
    val longBreakDuration: Int,
    val allowGoToSleep: Boolean,

    val shortBreakDuration: Int,
    val dailyGoal: Int,
    val pomodoroDuration: Int,
    val spanLength: Int,
    val mode: Mode,
    val soundMode: SoundMode
) {

    val quote: Quote
        get() {
            // A fresh quote is drawn on every access; an empty list makes nextInt throw, since its
            // bound must be positive.
            return quotes[Random.nextInt(quotes.size)]
        }

    override fun toString(): String {
        // Only sessionInfo fields are printed; a null lastActiveSession prints as null.
        return "SessionState - NextMode[${sessionInfo.nextSessionMode}] GoalCompleted[${sessionInfo.showDailyGoalCompleted}] DailyGoalCount[${sessionInfo.dailyGoalCount}] LastActiveSession[${sessionInfo.lastActiveSession?.activeMode()}]"
    }
}
