/*
 * Styles a radio button as a padded, centered tile whose top icon is a tick when checked and a
 * cross otherwise. Each constructor applies the same layout setup, and setDrawables builds the
 * state-based icon from two colors. While attached to a window, the button subscribes to
 * Listeners.colorTheme, so each theme change recolors the icon, background and text; on detach it
 * drops that subscription.
 */
package com.weldarex.app.widget

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.weldarex.app.R
import com.weldarex.app.applyColor
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.setThemeColor

class RadionButtonWidget : AppCompatRadioButton {

    constructor(context: Context) : super(context) {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.transparent_rounded_corners)
        // Removes the standard radio circle, so only the compound icon set by setDrawables shows
        // the checked state.
        buttonDrawable = null
        textAlignment = TEXT_ALIGNMENT_CENTER
        val sizeM = resources.getDimensionPixelSize(R.dimen.size_m)
        val sizeXl = resources.getDimensionPixelSize(R.dimen.size_xl)
        // size_xl padding goes on all four sides, and size_m sets the gap between the icon and the
        // text.
        setPadding(sizeXl, sizeXl, sizeXl, sizeXl)
        compoundDrawablePadding = sizeM
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.transparent_rounded_corners)
        buttonDrawable = null
        textAlignment = TEXT_ALIGNMENT_CENTER
        val sizeM = resources.getDimensionPixelSize(R.dimen.size_m)
        val sizeXl = resources.getDimensionPixelSize(R.dimen.size_xl)
        setPadding(sizeXl, sizeXl, sizeXl, sizeXl)
        compoundDrawablePadding = sizeM
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundResource(R.drawable.transparent_rounded_corners)
        buttonDrawable = null
        textAlignment = TEXT_ALIGNMENT_CENTER
        val sizeM = resources.getDimensionPixelSize(R.dimen.size_m)
        val sizeXl = resources.getDimensionPixelSize(R.dimen.size_xl)
        setPadding(sizeXl, sizeXl, sizeXl, sizeXl)
        compoundDrawablePadding = sizeM
    }

    /**
     * Holds the function returned by addListener; it is non-null only between attach and detach.
     */
    private var unsubscribe: (() -> Unit)? = null

    /**
     * Called from onChangeTheme on each theme change, and callable directly to set the two icon
     * colors.
     */
    fun setDrawables(activeColor: Int, inactiveColor: Int) {
        val activeDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_tick, null)
        applyColor(activeColor).invoke(activeDrawable)
        val inactiveDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_cross_unselected, null)
        applyColor(inactiveColor).invoke(inactiveDrawable)
        val states = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_checked), activeDrawable)
            // StateListDrawable uses the first entry whose state matches, so the wildcard must
            // come after the checked entry; if added first, it would hide the tick.
            addState(StateSet.WILD_CARD, inactiveDrawable)
        }
        // The top slot of the relative compound drawables puts the icon above the text, sized to
        // its intrinsic bounds.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, states, null, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribing on each attach and releasing on detach limits theme updates to the time the
        // button is in a window.
        unsubscribe = Listeners.colorTheme.addListener(::onChangeTheme)
    }

    private fun onChangeTheme(theme: ColorTheme) {
        setDrawables(theme.controlsActiveInt, theme.controlsInt)
        background.setThemeColor(theme.backgroundWidgetInt)
        setTextColor(theme.fontPrimarySharpInt)
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unsubscribe?.invoke()
        // Clearing the reference stops a second detach from invoking the same unsubscribe function
        // again.
        unsubscribe = null
    }


}
