/*
 * Shows the active timer mode and its duration as a two-colored label, and moves to the next mode
 * on each tap. A tap runs changeMode, which picks the next mode, animates the label to it and
 * reports it through listener. modeStatus itself changes only when a caller assigns it, and its
 * setter refreshes the label only for a differing value. getText and format build the text from
 * the mode's duration and the two font colors. refreshView then puts it into the modeLabel
 * switcher, using the slide animations only when the visible string changes.
 */
package com.weldarex.app.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView

import com.weldarex.app.R
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.ModeStatus
import com.weldarex.app.databinding.WidgetPomodorosModeBinding
import com.weldarex.app.shared.ExtendedSpannableStringBuilder
import com.weldarex.app.toMinutes

class PomodorosModeWidget : LinearLayout {

    var listener: (Mode) -> Unit = {}

    var modeStatus: ModeStatus = ModeStatus()
        /**
         * After a tap, assigning the tapped mode back passes this check, but refreshView finds the
         * same string already shown and leaves the label as it is.
         */
        set  (value) {
            if (modeStatus != value) {
                field = value
                refreshView(value)
            }
        }

    /**
     * A new color reaches only spans built by the next refreshView; invalidate just redraws the
     * existing text with its old spans. The same holds for durationFontColor.
     */
    var labelFontColor: Int = ColorTheme.default().fontSecondaryBlendInt
        set(value) {
            field = value
            invalidate()
        }

    var durationFontColor: Int = ColorTheme.default().fontSecondaryBlendInt
        set(value) {
            field = value
            invalidate()
        }

    constructor(context: Context) : super(context) {
        binding = WidgetPomodorosModeBinding.inflate(LayoutInflater.from(context), this)
        binding.modeLabel.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in)
        binding.modeLabel.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out)
        orientation = HORIZONTAL
        setOnClickListener { changeMode() }
        // The initializer set modeStatus without running the setter, so this call is what first
        // puts the default status on the label.
        refreshView(modeStatus)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = WidgetPomodorosModeBinding.inflate(LayoutInflater.from(context), this)
        binding.modeLabel.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in)
        binding.modeLabel.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out)
        orientation = HORIZONTAL
        setOnClickListener { changeMode() }
        refreshView(modeStatus)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        binding = WidgetPomodorosModeBinding.inflate(LayoutInflater.from(context), this)
        binding.modeLabel.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_in)
        binding.modeLabel.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_out)
        orientation = HORIZONTAL
        setOnClickListener { changeMode() }
        refreshView(modeStatus)
    }

    private lateinit var binding: WidgetPomodorosModeBinding

    private fun changeMode() {
        // modeStatus is not written here, so a second tap before the caller assigns a new status
        // computes from the same activeMode again and reports the same next mode.
        val nextMode = getNextMode(modeStatus.activeMode)
        refreshView(modeStatus.copy(activeMode = nextMode))
        listener.invoke(nextMode)
    }

    private fun getNextMode(mode: Mode): Mode {
        // The modes cycle POMODORO → SHORT_BREAK → LONG_BREAK → POMODORO; the else branch covers
        // LONG_BREAK and any other value.
        return when (mode) {
            Mode.POMODORO -> Mode.SHORT_BREAK
            Mode.SHORT_BREAK -> Mode.LONG_BREAK
            else -> Mode.POMODORO
        }
    }

    private fun refreshView(modeStatus: ModeStatus) {
        val text = getText(modeStatus.activeMode, modeStatus)
        val currentView = binding.modeLabel.currentView as TextView
        // An empty label gets the text through setCurrentText, which replaces it without running
        // the in and out animations.
        if (currentView.text.isNullOrEmpty()) {
            binding.modeLabel.setCurrentText(text)
            return
        }
        // This compares plain strings, so a change only in span colors does not replace the text,
        // while a changed mode or duration animates in through setText.
        if (currentView.text.toString() != text.toString()) {
            binding.modeLabel.setText(text)
        }
    }

    private fun getText(mode: Mode, modeStatus: ModeStatus): SpannableStringBuilder {
        return when (mode) {
            Mode.POMODORO -> {
                val localisedString = resources.getString(R.string.mode_pomodoro)
                format(localisedString, modeStatus.pomodoroDuration.toMinutes())
            }
            Mode.SHORT_BREAK -> {
                val localisedString = resources.getString(R.string.mode_shortbreak)
                format(localisedString, modeStatus.shortBreakDuration.toMinutes())
            }
            Mode.LONG_BREAK -> {
                val localisedString = resources.getString(R.string.mode_long_break)
                format(localisedString, modeStatus.longBreakDuration.toMinutes())
            }
        }
    }

    /**
     * Builds the label in labelFontColor, then an uncolored space, then the duration and the
     * general_min unit in durationFontColor. Example: a duration of 25 gives the label, a space,
     * and then "25 " followed by the unit string.
     */
    private fun format(label: String, duration: Int): SpannableStringBuilder {
        val spannableStringBuilder = ExtendedSpannableStringBuilder()
        val labelSpan = ForegroundColorSpan(labelFontColor)
        val durationSpan = ForegroundColorSpan(durationFontColor)
        spannableStringBuilder.append(label, labelSpan)
        spannableStringBuilder.append(" ")
        spannableStringBuilder.append("$duration ${resources.getString(R.string.general_min)}", durationSpan)
        return spannableStringBuilder
    }
}
