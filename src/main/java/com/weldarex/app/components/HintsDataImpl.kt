/*
 * Backs each HintsData flag with a Boolean in a BasePreferenceImpl opened under NAME, so values
 * outlive this object. Every get reads the store again, nothing is cached here, and each flag
 * reads false until a setter stores it.
 */
package com.weldarex.app.components

import android.content.Context

class HintsDataImpl(val context: Context) : HintsData {
  companion object {
    const val NAME = "hints_data.xml"
    const val START_CLICKED = "start_clicked"
    const val CANCEL_CLICKED = "cancel_clicked"
    const val MODE_SWITCH_CLICKED = "mode_switch_clicked"
    const val PAUSE_CLICKED = "pause_clicked"
  }

  /**
   * Shared by all four properties, each under its own companion key.
   */
  private val preference = BasePreferenceImpl(context, NAME)

  override var startClicked: Boolean
    get() = preference.getBooleanValue(START_CLICKED, false)
    set(value) {
      preference.setValue(START_CLICKED, value)
    }

  override var cancelClicked: Boolean
    get() = preference.getBooleanValue(CANCEL_CLICKED, false)
    set(value) {
      preference.setValue(CANCEL_CLICKED, value)

    }
  override var modeSwitched: Boolean
    get() = preference.getBooleanValue(MODE_SWITCH_CLICKED, false)
    set(value) {
      preference.setValue(MODE_SWITCH_CLICKED, value)

    }

  override var pauseClicked: Boolean
    get() = preference.getBooleanValue(PAUSE_CLICKED, false)
    set(value) {
      preference.setValue(PAUSE_CLICKED, value)

    }
}
