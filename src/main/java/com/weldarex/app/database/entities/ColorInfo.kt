/*
 * Holds a color string that Android parses into a color int.
 */
package com.weldarex.app.database.entities

import android.graphics.Color

data class ColorInfo(
    val color: String
) {
    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot read.
     */
    fun colorInt(): Int {
        return Color.parseColor(color)
    }

    companion object {
        fun default(): ColorInfo {
            return ColorInfo("#6dc2a4")
        }
    }
}
