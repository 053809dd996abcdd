/*
 * Mutable counters for progress on a daily goal, where completed starts at zero.
 */
package com.weldarex.app.entities

import com.weldarex.app.database.entities.Settings

data class DailyGoalProgression(
    var span: Int = 0,
    var total: Int = 0,
    var completed: Int = 0
) {
    companion object {
        /**
         * Copies spanLength into span and dailyGoal into total from a fresh Settings.default().
         */
        fun default(): DailyGoalProgression {
            return DailyGoalProgression().also {
                val settings = Settings.default()
                it.span = settings.spanLength
                it.total = settings.dailyGoal
            }
        }
    }

}
