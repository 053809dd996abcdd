/*
 * Describes a color theme as hex strings and converts each one to an ARGB Int in the constructor
 * through parseColor. Companion constants supply the default text and control colors. The from
 * functions look up a theme in colorList by its background and fall back to default() when no
 * theme matches.
 */
package com.weldarex.app.database.entities

import com.weldarex.app.database.colorList

data class ColorTheme(
  val name: String? = null,
  val lightBackgrounds: Boolean = false,
  private val background: String,
  private val fontSecondaryBlend: String = Companion.fontSecondaryBlend,
  private val fontPrimarySharp: String = Companion.fontPrimarySharp,
  private val clock: String = Companion.clock,
  private val controlsActive: String = Companion.controlsActive,
  private val controls: String = Companion.controls
) {
  val clockInt = parseColor(clock)
  val backgroundInt = parseColor(background)
  val fontSecondaryBlendInt = parseColor(fontSecondaryBlend)
  val fontPrimarySharpInt = parseColor(fontPrimarySharp)
  val controlsActiveInt = parseColor(controlsActive)
  val controlsInt = parseColor(controls)
  /**
   * Only lightBackgrounds decides which of the two companion widget colors is used.
   */
  val backgroundWidgetInt = if (lightBackgrounds) {
    parseColor(backgroundWidgetLight)
  } else {
    parseColor(backgroundWidgetDark)
  }
  /**
   * Raw background string, used as the lookup key by from(String).
   */
  val themeColor: String = background

  override fun toString(): String {
    return "ColorTheme(name=$name, lightBackgrounds=$lightBackgrounds, " +
      "background=$background, fontSecondaryBlend=$fontSecondaryBlend, " +
      "fontPrimarySharp=$fontPrimarySharp, clock=$clock, controlsActive=$controlsActive, " +
      "controls=$controls)"
  }

  companion object {

    const val fontSecondaryBlend = "#B2FFFFFF"
    const val fontPrimarySharp = "#FFFFFF"
    const val clock = "#FFFFFF"
    const val controlsActive = "#FFFFFF"
    const val controls = "#66FFFFFF"

    const val backgroundWidgetLight = "#1EFFFFFF"
    const val backgroundWidgetDark = "#0A000000"

    fun default(): ColorTheme =
      ColorTheme(background = "#68A691")

    fun from(themeColor: String): ColorTheme =
      colorList.firstOrNull { it.themeColor == themeColor }
        ?: default()

    /**
     * Compares parsed values, so an Int matches a theme written as #RRGGBB once full alpha is
     * added.
     */
    fun from(themeColor: Int): ColorTheme =
      colorList.firstOrNull { parseColor(it.themeColor) == themeColor }
        ?: default()

    /**
     * Accepts only #RRGGBB or #AARRGGBB. For example, #68A691 becomes 0x68A691, gains alpha 0xFF,
     * and ends as 0xFF68A691, which is a negative Int.
     */
    fun parseColor(colorString: String): Int {
      // An empty string fails here with an index exception, and non-hex digits make toLong throw
      // NumberFormatException.
      if (colorString[0] == '#') {
        // Use a long to avoid rollovers on #ffXXXXXX
        var color: Long = colorString.substring(1).toLong(16)
        if (colorString.length == 7) {
          // Set the alpha value
          color = color or 0x00000000ff000000L
        } else if (colorString.length != 9) {
          throw IllegalArgumentException("Unknown color")
        }
        // toInt keeps only the low 32 bits, which form the ARGB value.
        return color.toInt()
      }
      throw IllegalArgumentException("Unknown color")
    }
  }
}
