/*
 * Defines the built-in content as two top-level lists: 17 quotes and 20 color themes.
 * FeaturesRepositoryImpl returns them unchanged, so editing these lists changes what is offered
 * without touching the database.
 */
package com.weldarex.app.database

import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Quote

/**
 * Each Quote takes the attribution first and the text second. The text already carries its
 * typographic quote marks. Attributions repeat, so they cannot identify a quote on their own.
 */
val quotes = listOf(
    Quote("Brian Tracy",
        "“Often when you think you're at the end of something, you're at the beginning of something else.”"),
    Quote("Seth Godin",
        "“Instead of wondering when your next vacation is, maybe you should set up a life you don't need to escape from.”"),
    Quote("Conor McGregor",
        "“Doubt is only removed by action. If you’re not working then that’s where doubt comes in.”"),
    Quote("Nelson Mandela", "“May your choices reflect your hopes, not your fears.”"),
    Quote("Bruce Lee",
        "“Knowing is not enough, we must apply. Willing is not enough, we must do.”"),
    Quote("AWOLNATION, \"Kill Your Heroes\"", "“Never let your fear decide your fate.”"),
    Quote("Exposition, \"Sketches of Pain\"",
        "“Reality is only what your mind chooses to believe”"),
    Quote("Mahatma Gandhi", "“The future depends on what we do in the present.”"),
    Quote("Conor McGregor", "“Pressure creates diamonds.”"),
    Quote("Laird Hamilton", "“Make sure your worst enemy doesn't live between your two ears.”"),
    Quote("Nelson Mandela", "“It always seems impossible until it's done.”"),
    Quote("Unknown", "“Nothing is what you think it is. You give everything it's meaning.”"),
    Quote("Karen Lamb", "“A year from now you will wish you had started today.”"),
    Quote("George Santayana", "“The wisest mind has something yet to learn.”"),
    Quote("Lao Tzu", "“When I let go of what I am, I become what I might be.”"),
    Quote("Unknown", "“Guard your thoughts, they direct your actions.”"),
    Quote("Elbert Hubbard",
        "“The happiness of this life depends less on what befalls you than the way in which you take it.”")
)

/**
 * Each ColorTheme takes a name, a flag and a hex color string. The entries are kept in
 * alphabetical order by name. Five entries set the flag to false and the other fifteen set it to
 * true. Names are stored exactly as written, so any lookup by name must match that spelling.
 */
val colorList = listOf(
    ColorTheme("60sRed", true, "#FF5451"),
    ColorTheme("BadassGreen", true, "#BAD9A2"),
    ColorTheme("BlueSky", true, "#7EBDC2"),
    ColorTheme("ClassyPurple", true, "#7D8CC4"),
    ColorTheme("DeepPurple", true, "#4F3960"),
    ColorTheme("GrassGreen", false, "#7DCD85"),
    ColorTheme("GreenyYellow", false, "#8EA4A7"),
    ColorTheme("LightGreen", false, "#9DC4B5"),
    ColorTheme("MainGreen", true, "#6DC2A4"),
    ColorTheme("Midnight", true, "#385C75"),
    ColorTheme("MutedBlue", true, "#17BEBB"),
    ColorTheme("NavyGreen", false, "#68A691"),
    ColorTheme("PaleRed", true, "#F87666"),
    ColorTheme("RedLips", true, "#FF6F59"),
    ColorTheme("SandyYellow", true, "#D7A954"),
    ColorTheme("SexyPink", true, "#F03A47"),
    ColorTheme("Sunburn", true, "#8D714C"),
    ColorTheme("ThoughtfullBlue", false, "#A0D2DB"),
    ColorTheme("UltraDark", true, "#4A4B4E"),
    ColorTheme("VibrantGreen", true, "#35CE8D")
)
