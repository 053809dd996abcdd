/*
 * Wraps the saved Settings in a SettingsUpdated result without altering them.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Settings

object SettingsUpdatedMapper : (Settings) -> Results.SettingsUpdated {
    override fun invoke(settings: Settings) = Results.SettingsUpdated(settings)
}
