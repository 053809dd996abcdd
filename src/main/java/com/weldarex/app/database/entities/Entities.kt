/*
 * Chooses the mode after the latest session: any break returns to POMODORO, and a finished
 * POMODORO picks its break from the completed count.
 */
package com.weldarex.app.database.entities

import timber.log.Timber

fun nextSessionMode(
    settings: Settings,
    latestSession: Session,
    completed: Int,
    tag: String?
): Mode {
    val lastSessionMode = latestSession.activeMode()
    val returnMode = when (lastSessionMode) {
        Mode.LONG_BREAK -> Mode.POMODORO
        Mode.SHORT_BREAK -> Mode.POMODORO
        Mode.POMODORO -> when {
            // Checked first: with goal 8, span 4 and completed 8, the result is POMODORO, not
            // LONG_BREAK.
            completed % settings.dailyGoal == 0 -> Mode.POMODORO
            completed % settings.spanLength == 0 -> Mode.LONG_BREAK
            else -> Mode.SHORT_BREAK
        }
    }

    val activeMode = latestSession.activeMode()
    Timber.d("[ModeFlow][$tag] Last session mode $returnMode from [lastSessionMode:$activeMode completed:$completed]")

    return returnMode
}
