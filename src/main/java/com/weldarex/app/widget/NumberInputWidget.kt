/*
 * Provides a tappable field with a label and a number, where the number is changed through a
 * ValueSwitcherDialog and read back as an integer of at least 1. Each constructor calls init, and
 * the attribute-based ones pass a label read from XML. While attached, the widget follows color
 * theme changes and recolors its text and background.
 */
package com.weldarex.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.weldarex.app.R
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.databinding.WidgetNumberInputBinding
import com.weldarex.app.getStringFromAttributes
import com.weldarex.app.setThemeColor
import kotlin.math.max

class NumberInputWidget : LinearLayout {
  /**
   * Secondary constructor bodies run after the property initializers, so binding already exists
   * when init sets the label.
   */
  constructor(context: Context) : super(context) {
    init()
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    init(getStringFromAttributes(attrs, R.styleable.NumberInputWidget, 0))
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    init(getStringFromAttributes(attrs, R.styleable.NumberInputWidget, 0))
  }

  /**
   * Holds the function returned by addListener; it is null while the widget is detached.
   */
  private var unsubscribe: (() -> Unit)? = null

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    // Subscribes only while attached, so a detached widget keeps the colors of the last theme it
    // received.
    unsubscribe = Listeners.colorTheme.addListener(::onChangeTheme)
  }

  private var binding: WidgetNumberInputBinding = WidgetNumberInputBinding.inflate(LayoutInflater.from(context), this)

  var number: Int
    get() {
      // Blank text reads as 1 and values below 1 are raised to 1, so "0" or "-3" give 1 and "28"
      // gives 28; non-numeric text makes toInt throw NumberFormatException.
      return if (binding.numberInputValue.text.isNotBlank()) max(binding.numberInputValue.text.toString().toInt(), 1) else 1
    }
    set(value) {
      // Writes the value as given, so 0 is shown as 0 but still reads back as 1.
      binding.numberInputValue.setText(value.toString())
    }
  var label: String?
    get() = binding.numberInputLabel.text.toString()
    set(value) {
      binding.numberInputLabel.text = value
    }

  private fun onChangeTheme(colorTheme: ColorTheme)  {
    binding.numberInputValue.setTextColor(colorTheme.fontPrimarySharpInt)
    binding.numberInputLabel.setTextColor(colorTheme.fontPrimarySharpInt)
    background.setThemeColor(colorTheme.backgroundWidgetInt)
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Cleared after invoking, so a later detach doesn't unsubscribe a second time.
    unsubscribe?.invoke()
    unsubscribe = null
  }

  fun init(labelString: String? = null) {
    this.orientation = VERTICAL

    this.background = resources.getDrawable(R.drawable.transparent_rounded_corners, context.theme)

    val size = resources.getDimensionPixelSize(R.dimen.size_l)
    val sizeSm = resources.getDimensionPixelSize(R.dimen.size_s)

    this.setPadding(sizeSm, size, sizeSm, size)

    // This is null when the context-only constructor is used.
    label = labelString

    // Gives the layout editor preview sample values.
    if (this.isInEditMode) {
      number = 28
      label = if (labelString.isNullOrEmpty()) "Pomodoro" else labelString
    }

    this.setOnClickListener {
      // The dialog starts from the current number and the XML label, and its callback writes the
      // chosen value back through the number setter.
      ValueSwitcherDialog(context)
        .init(number, labelString) {
          number = it
        }
        .show()
    }
  }
}
