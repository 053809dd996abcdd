/*
 * Holds a list of color themes.
 */
package com.weldarex.app.database.entities

data class Colors(val colors: List<ColorTheme>)
