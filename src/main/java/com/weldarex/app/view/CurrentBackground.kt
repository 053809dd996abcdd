/*
 * Reads a theme color int from the color.xml preferences and falls back to the parsed color of the
 * default ColorTheme when none is stored.
 */
package com.weldarex.app.view

import android.content.Context
import android.graphics.Color
import com.weldarex.app.components.BasePreferenceImpl
import com.weldarex.app.database.entities.ColorTheme

@Deprecated(message = "Should not be used")
class CurrentBackground(val context: Context) {
    val preference = BasePreferenceImpl(context, FILE)

    companion object {
        const val FILE = "color.xml"
        const val COLOR = "color"
    }

    /**
     * CurrentTheme calls this only when theme.xml holds no theme.
     */
    fun getThemeColor(): Int {
        return preference.getIntValue(COLOR, Color.parseColor(ColorTheme.default().themeColor))
    }
}
