/*
 * Contract for the settings screen: progress indicator, settings with selectable themes, theme
 * switching.
 */
package com.weldarex.app.view

import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Settings

interface SettingsView {
    fun showProgress()
    fun hideProgress()
    fun showSettings(settings: Settings, colors: List<ColorTheme>)
    fun changeToTheme(color: ColorTheme)
}
