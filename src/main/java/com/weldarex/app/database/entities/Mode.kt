/*
 * Lists the three timer modes, each with a numeric code and a string resource for its label.
 */
package com.weldarex.app.database.entities

import androidx.annotation.StringRes
import com.weldarex.app.R

enum class Mode(
    val mode: Int,
    @StringRes val resource: Int
) {
    POMODORO(0, R.string.mode_pomodoro),
    SHORT_BREAK(1, R.string.mode_shortbreak),
    LONG_BREAK(2, R.string.mode_long_break)
}
