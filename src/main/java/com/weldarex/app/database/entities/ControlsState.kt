/*
 * Holds two flags: automatic mode selection and whether a daily goal is allowed.
 */
package com.weldarex.app.database.entities

data class ControlsState(
    val autoModeSelection: Boolean,
    val allowDailyGoal: Boolean
)
