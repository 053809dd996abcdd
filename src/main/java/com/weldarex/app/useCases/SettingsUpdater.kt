/*
 * Saves the action's settings through the settings repository, then emits those same settings. A
 * failed save reaches the subscriber as an error.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Settings

import io.reactivex.SingleSource

class SettingsUpdater(
    private val processor: DataActionProcessorImpl
) : (UserActions.UpdateSettings) -> SingleSource<out Settings> {

  override fun invoke(action: UserActions.UpdateSettings): SingleSource<out Settings> =
      processor.settingsRepository
          .updateUserSettings(action.settings)
          .toSingleDefault(action.settings)

}
