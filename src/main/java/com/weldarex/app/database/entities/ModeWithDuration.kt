/*
 * Pairs a timer mode with an integer duration.
 */
package com.weldarex.app.database.entities

data class ModeWithDuration(
    val mode: Mode,
    val duration: Int
)
