/*
 * Keeps the active ColorTheme in memory and saves its themeColor string to theme.xml. On
 * construction it loads the stored theme, or builds one from CurrentBackground's color when none
 * is stored.
 */
package com.weldarex.app.view

import android.content.Context
import com.weldarex.app.components.BasePreferenceImpl
import com.weldarex.app.database.entities.ColorTheme

class CurrentTheme(val context: Context) {
    private val preference = BasePreferenceImpl(context, FILE)
    private var _theme = ColorTheme.default()
    val theme: ColorTheme
        get() = _theme

    init {
        val theme = preference.getStringValue(COLOR)?.let { ColorTheme.from(it) }
        if (theme == null) {
            // Going through setTheme saves the migrated theme, so later instances read the string
            // instead.
            setTheme(ColorTheme.from(CurrentBackground(context).getThemeColor()))
        } else {
            _theme = theme
        }
    }

    fun setTheme(theme: ColorTheme) {
        this._theme = theme
        preference.setValue(COLOR, theme.themeColor)
    }

    companion object {
        const val FILE = "theme.xml"
        const val COLOR = "theme"
    }
}
