/*
 * Shows a five-column grid of colour swatches and lets the user pick one of them. Assigning colors
 * rebuilds the swatches, and each one starts checked when its themeColor matches selectedColor.
 * Assigning selectedColor, from code or through a click, re-checks every swatch in the grid. A
 * click calls colorChangedListener only when the selection actually changes. While attached, the
 * widget also follows theme changes from Listeners to retint its own background.
 */
package com.weldarex.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.gridlayout.widget.GridLayout
import com.weldarex.app.R
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.foreach
import com.weldarex.app.setThemeColor

class ColorSelectionWidget : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val COLUMN_COUNT = 5
    /**
     * Built lazily on its first use, which is the addView call in init.
     */
    val gridLayout: GridLayout by lazy {
        GridLayout(context).also {
            it.columnCount = COLUMN_COUNT
            it.alignmentMode = GridLayout.ALIGN_MARGINS
            it.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        }
    }

    /**
     * Holds the function that removes the theme subscription; it is set only between attach and
     * detach.
     */
    private var unsubscribe: (() -> Unit)? = null
    /**
     * An empty list leaves the grid empty. Duplicate entries each get a swatch, and every swatch
     * sharing the selected themeColor shows as checked.
     */
    var colors: List<ColorTheme> = emptyList()
        set(value) {
            field = value
            addColors(value)
        }

    /**
     * Matched by themeColor, not by instance. A value absent from colors leaves every swatch
     * unchecked.
     */
    var selectedColor: ColorTheme = ColorTheme.default()
        set(value) {
            field = value
            refreshSelectedColor(value)
        }

    /**
     * Not called when selectedColor is assigned from code.
     */
    var colorChangedListener: (ColorTheme) -> Unit = {}

    /**
     * selectedColor is declared above this block and is already set, so the edit-mode assignment
     * can read it through addColors.
     */
    init {
        addView(gridLayout)
        background = resources.getDrawable(R.drawable.transparent_rounded_corners, context.theme)
        if(isInEditMode) {
            // Gives the layout editor 20 swatches in two alternating colours, which fills four
            // rows of five.
            colors = listOf("#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd", "#fb7567", "#3da9bd").map { ColorTheme(background = it) }
        }
    }

    private fun refreshSelectedColor(colorTheme: ColorTheme) {
        // Children that are not ColorWidget are skipped.
        gridLayout.foreach {
            when(it) {
                is ColorWidget -> {
                    it.isChecked = it.colorTheme.themeColor == colorTheme.themeColor
                }
            }
        }
    }

    private fun addColors(colors: List<ColorTheme>) {
        // Dropping the old views also drops their click handlers, which captured the previous
        // list's colours.
        gridLayout.removeAllViews()

        colors.forEach { color ->
            val linearLayout = ColorWidget(context)
            with(linearLayout) {
                colorTheme = color
                isChecked = color.themeColor == selectedColor.themeColor
                setOnClickListener {
                    if(color.themeColor != selectedColor.themeColor) {
                        // The selectedColor setter re-checks every swatch before the listener
                        // runs.
                        selectedColor = color
                        colorChangedListener(color)
                    }
                }
            }
            gridLayout.addView(linearLayout)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        unsubscribe = Listeners.colorTheme.addListener {
            onChangeTheme(it)
        }
    }

    private fun onChangeTheme(theme: ColorTheme) {
        // Only this background is tinted here; each swatch follows the theme through its own
        // subscription.
        background.setThemeColor(theme.backgroundWidgetInt)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribe?.invoke()
        unsubscribe = null
    }

}
