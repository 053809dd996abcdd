/*
 * Settings screen contract: apply changed settings and open the rating, contact or onboarding
 * screens.
 */
package com.weldarex.app.presenter

import com.weldarex.app.database.entities.Settings
import com.weldarex.app.view.SettingsView

interface SettingsPresenter : BasePresenter2<SettingsView> {
    fun onSettingsChanged(settings: Settings)
    fun onRateUsClicked()
    fun onWriteUsClicked()
    fun onHowToUseClicked()
}
