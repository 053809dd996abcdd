/*
 * Holds one round of daily-goal progress; default() takes span and goal from Settings.default()
 * with nothing completed.
 */
package com.weldarex.app.database.entities

data class DailyGoalProgression(
    val span: Int = 0,
    val dailyGoal: Int = 0,
    val completed: Int = 0,
) {

    companion object {
        fun default(): DailyGoalProgression {
            val settings = Settings.default()
            return DailyGoalProgression(
                settings.spanLength,
                settings.dailyGoal,
                0
            )
        }
    }

    /**
     * Uses exact equality, so a completed count above dailyGoal reads as not reached.
     */
    val dailyGoalReached = dailyGoal == completed

}
