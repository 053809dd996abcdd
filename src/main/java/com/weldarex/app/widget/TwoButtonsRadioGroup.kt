/*
 * A vertical, padded widget with a rounded background that shows a text label above a yes/no pair
 * of radio buttons and exposes the choice as a Boolean. Each constructor inflates the binding into
 * this view before calling init, so the label setter has views to write to. Between attach and
 * detach the widget subscribes to the shared color theme. Each theme it receives recolors the
 * label and background and rebuilds the tick and cross icons as checked/unchecked state drawables.
 * Detaching calls the stored unsubscribe function.
 */
package com.weldarex.app.widget

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.util.StateSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.applyColor
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.databinding.WidgetTwoButtonsRadioGroupBinding
import com.weldarex.app.getStringFromAttributes
import com.weldarex.app.setThemeColor

/**
 * A Widget for displaying an On/Off switch preference
 */
class TwoButtonsRadioGroup : LinearLayout {

    /**
     * Holds the function returned by addListener; it is non-null only between onAttachedToWindow
     * and onDetachedFromWindow.
     */
    private var unsubscribe: (() -> Unit)? = null
    /**
     * Assigned in every constructor before init runs; reading label or isChecked before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: WidgetTwoButtonsRadioGroupBinding

    constructor(context: Context) : super(context) {
        // Without attributes there is no label; padding, orientation and background are applied.
        binding = WidgetTwoButtonsRadioGroupBinding.inflate(LayoutInflater.from(getContext()), this)
        init(null)
    }

    /**
     * The label comes from getStringFromAttributes, called with the TwoButtonsRadioGroup styleable
     * and index 0.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = WidgetTwoButtonsRadioGroupBinding.inflate(LayoutInflater.from(getContext()), this)
        init(
            getStringFromAttributes(attrs, R.styleable.TwoButtonsRadioGroup,
                0
            )
        )
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = WidgetTwoButtonsRadioGroupBinding.inflate(LayoutInflater.from(getContext()), this)
        init(
            getStringFromAttributes(attrs, R.styleable.TwoButtonsRadioGroup,
                0
            )
        )
    }

    /**
     * The getter always returns a non-null string, because it converts the TextView text; after
     * setting null it reads back as an empty string.
     */
    var label: String?
        get() = binding.radioGroupLabel.text.toString()
        set(value) {
            binding.radioGroupLabel.text = value
        }

    /**
     * The getter looks only at the yes button, so false covers both "no is checked" and "neither
     * is checked yet". The setter checks one button and never unchecks the other itself.
     */
    var isChecked: Boolean
        get() = binding.radioGroupYes.isChecked
        set(value) {
            if (value) {
                binding.radioGroupYes.isChecked = true
            } else {
                binding.radioGroupNo.isChecked = true
            }
        }

    /**
     * Calling init again repeats the padding, orientation, background and label setup.
     */
    fun init(label: String?) {
        orientation = VERTICAL
        val padding = resources.getDimensionPixelSize(R.dimen.size_xl)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(R.drawable.transparent_rounded_corners)

        this.label = label

        // Preview values
        if (this.isInEditMode) {
            // This runs only in the layout editor preview, which falls back to sample text when no
            // label attribute is given.
            this.label = if (label.isNullOrEmpty()) "AUTOSTART BREAKS" else label
        }
    }

    /**
     * One callback goes on the group and on both buttons, and it gets no argument, so the caller
     * reads isChecked. A later call replaces these click listeners.
     */
    fun listener(listener: () -> Unit) {
        binding.radioGroup.setOnClickListener { listener.invoke() }
        binding.radioGroupYes.setOnClickListener { listener.invoke() }
        binding.radioGroupNo.setOnClickListener { listener.invoke() }
    }

    // On Attach to Window
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        unsubscribe = Listeners.colorTheme.addListener { onChangeTheme(it) }
    }

    // Set View Colors
    private fun onChangeTheme(theme: ColorTheme) {
        binding.radioGroupLabel.setTextColor(theme.fontPrimarySharpInt)

        binding.radioGroupYes.setCompoundDrawablesWithIntrinsicBounds(
            null, null, selectorTick(theme.controlsActiveInt, theme.controlsInt), null
        )
        binding.radioGroupNo.setCompoundDrawablesWithIntrinsicBounds(
            selectorCross(theme.controlsActiveInt, theme.controlsInt), null, null, null
        )
        binding.radioGroupYes.setCompoundDrawablesWithIntrinsicBounds(
            null, null, selectorTick(theme.controlsActiveInt, theme.controlsInt), null
        )
        binding.radioGroupNo.setCompoundDrawablesWithIntrinsicBounds(
            selectorCross(theme.controlsActiveInt, theme.controlsInt), null, null, null
        )


        // This tints the drawable set by setBackgroundResource in init.
        background.setThemeColor(theme.backgroundWidgetInt)
    }

    /**
     * StateListDrawable uses the first state that matches. A checked button gets the active tick.
     * The WILD_CARD entry matches everything, so it must be added last, or the checked icon would
     * never show.
     */
    fun selectorTick(activeColor: Int, inactiveColor: Int): StateListDrawable {
        val tickActive = VectorDrawableCompat.create(resources, R.drawable.ic_tick, null)
        tickActive.apply(applyColor(activeColor))

        val tickDeactive = VectorDrawableCompat.create(resources, R.drawable.ic_tick_unselected, null)
        tickDeactive.apply(applyColor(inactiveColor))

        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_checked), tickActive)
        states.addState(StateSet.WILD_CARD, tickDeactive)
        return states
    }
    fun selectorCross(activeColor: Int, inactiveColor: Int): StateListDrawable {
        val crossActive = VectorDrawableCompat.create(resources, R.drawable.ic_cross, null)
        crossActive.apply(applyColor(activeColor))

        val crossDeactive = VectorDrawableCompat.create(resources, R.drawable.ic_cross_unselected, null)
        crossDeactive.apply(applyColor(inactiveColor))

        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_checked), crossActive)
        states.addState(StateSet.WILD_CARD, crossDeactive)
        return states
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing the field after invoking it means a later attach starts a fresh subscription,
        // and a repeated detach does nothing.
        unsubscribe?.invoke()
        unsubscribe = null
    }
}
