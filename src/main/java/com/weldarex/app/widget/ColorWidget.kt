/*
 * Draws a square colour swatch with rounded corners, filled from colorTheme.backgroundInt. It
 * implements Checkable with its own flag, and a checked swatch shows a tick icon tinted with
 * drawableColor. The swatch's size is worked out once at construction from the screen width. While
 * attached, theme updates from Listeners change the tick colour and redraw any tick that is
 * showing.
 */
package com.weldarex.app.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.Checkable
import androidx.appcompat.widget.AppCompatImageView
import androidx.gridlayout.widget.GridLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.applyColor
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.entities.ColorTheme

class ColorWidget : AppCompatImageView, Checkable {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Rebuilds only the background; the checked state and the tick stay as they are.
     */
    var colorTheme: ColorTheme = ColorTheme.default()
        set(value) {
            field = value
            refreshBackground(value)
        }

    private var _checked: Boolean = false
    /**
     * Uses the default theme's colour until the first theme notification arrives.
     */
    private var drawableColor: Int = ColorTheme.default().controlsActiveInt


    init {
        // This is the full screen width in pixels, not the parent's width.
        val itemSize = resources.displayMetrics.widthPixels
        val rightLeftPadding = resources.getDimensionPixelSize(R.dimen.size_s)
        // Five square items per row across the screen width, minus paddings and item margins
        val space = (itemSize - (rightLeftPadding*2 + ((resources.getDimensionPixelSize(R.dimen.size_xl))*2) + (rightLeftPadding*10))) / 5

        // Worked example: with width 1080, size_s 8 and size_xl 24, the side is (1080 - (16 + 48 +
        // 80)) / 5 = 187. The ten size_s terms match the two side margins on each of the five
        // items.
        val layoutParams = GridLayout.LayoutParams().also {
            it.width = space
            it.height = space
            // Every side gets a size_s margin, which is the spacing the width formula subtracts.
            it.setMargins(rightLeftPadding, rightLeftPadding, rightLeftPadding, rightLeftPadding)
        }
        setLayoutParams(layoutParams)
        scaleType = ScaleType.CENTER_INSIDE
        if(isInEditMode) {
            this.colorTheme = ColorTheme.default()
        }
    }

    private var unsubscribe: (() -> Unit)? = null

    private fun refreshBackground(colorTheme: ColorTheme) {
        val radius = resources.getDimension(R.dimen.size_xs)
        val shape = GradientDrawable()
        shape.shape = GradientDrawable.RECTANGLE
        // The eight values are x/y radius pairs for the four corners, so every corner is rounded
        // equally.
        shape.cornerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        shape.setColor(colorTheme.backgroundInt)
        background = shape
    }

    override fun isChecked(): Boolean {
        return _checked
    }

    override fun toggle() {
        isChecked = !isChecked
    }

    /**
     * A new tick drawable is made on every checked call, so it always takes the current
     * drawableColor. Unchecking clears the icon but keeps the swatch background.
     */
    override fun setChecked(checked: Boolean) {
        _checked = checked
        if(checked) {
            val drawable = VectorDrawableCompat.create(resources ,R.drawable.ic_tick_small, context.theme)
            // applyColor returns a function, which is then applied to the new drawable.
            applyColor(drawableColor)(drawable)
            setImageDrawable(drawable)
        } else {
            setImageDrawable(null)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        unsubscribe = Listeners.colorTheme.addListener {
            onChangeTheme(it)
        }
    }

    private fun onChangeTheme(theme: ColorTheme) {
        // A shown tick is made again in the new colour; later ticks take it too.
        drawableColor = theme.controlsActiveInt
        isChecked = _checked
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nothing is done when there is no subscription to remove.
        unsubscribe?.invoke()
        unsubscribe = null
    }
}
