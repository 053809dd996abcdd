/*
 * Lists, as a closed set of commands, the user actions that are turned into `Results`. Actions
 * with an argument are data classes, and the rest are singleton objects.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Settings

sealed class UserActions {
    data class ChangeMode(val mode: Mode) : UserActions()

    object Load : UserActions()

    object Reset : UserActions()

    object ResetDailyGoal : UserActions()

    object CreatePlay : UserActions()

    object Pause : UserActions()

    object Resume : UserActions()

    /**
     * Carries the whole `Settings` value rather than a single changed field.
     */
    data class  UpdateSettings(val settings: Settings) : UserActions()

    data class SubmitFeedback(val feedback : String) : UserActions()
}
