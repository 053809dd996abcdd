/*
 * Splits a total completed count into per-round goal progressions: one entry for each full round,
 * plus a trailing entry for the remainder.
 */
package com.weldarex.app.database.entities

import kotlin.math.floor
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList

data class DailyProgression(
    val dailyGoals: PersistentList<DailyGoalProgression>
) {

    companion object {
        fun create(span: Int, dailyGoal: Int, completed: Int): DailyProgression {
            // Example: completed 5 and goal 2 give 2 full rounds, and the inclusive range below
            // makes 3 entries holding 2, 2 and 1.
            val numberOfPerfectRounds = floor(completed.toDouble() / dailyGoal).toInt()

            val dailyGoals = mutableListOf<DailyGoalProgression>()

            (0..numberOfPerfectRounds).forEach { round ->
                val completedForCurrentRound = completed - (round * dailyGoal)

                dailyGoals.add(
                    DailyGoalProgression(
                        span,
                        dailyGoal,
                        completed = completedForCurrentRound.coerceAtMost(dailyGoal),
                    )
                )
            }

            return DailyProgression(dailyGoals.toPersistentList())
        }

        fun default() = DailyProgression(persistentListOf())
    }
}
