/*
 * Sends events and user properties to Firebase Analytics. track logs an event name with an
 * optional map, which toBundle turns into a Bundle. trackSettings copies Settings fields into user
 * properties once per instance. The companion constants are the event names callers pass to track.
 */
package com.weldarex.app.components

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.weldarex.app.database.entities.Settings

class Analytics(context: Context) {
  companion object {
    const val SessionInfo = "session_info"
    const val ColorChanged = "color_changed"
    const val DailyGoal = "daily_goal"
    const val SoundChanged = "sound_changed"
    const val SessionCount = "session_count"
    const val RateDialogShown = "rate_dialog_showed"
    const val RateDialogPositive = "rate_dialog_positive"
    const val RateDialogNegative = "rate_dialog_negative"
    const val RateManual = "rate_from_settings"
    const val AppStandbyBucket = "standby_bucket"
  }

  private val analytics = FirebaseAnalytics.getInstance(context)

  /**
   * Set by the first trackSettings call, so later calls leave the user properties unchanged for
   * the life of this instance, even when the settings have changed.
   */
  private var settingsTracked = false

  /**
   * A null map logs the event with no parameters.
   */
  fun track(name: String, values: Map<String, Any>? = null) {
    analytics.logEvent(name, values?.toBundle())
  }

  fun trackSettings(settings: Settings) {
    if (!settingsTracked) {
      analytics.setUserProperty("longBreakDuration", settings.longBreakDuration.toString())
      analytics.setUserProperty("shortBreakDuration", settings.shortBreakDuration.toString())
      analytics.setUserProperty("pomodoroDuration", settings.pomodoroDuration.toString())
      analytics.setUserProperty("spanLength", settings.spanLength.toString())
      analytics.setUserProperty("themeColor", settings.themeColor)
      analytics.setUserProperty("dailyGoal", settings.dailyGoal.toString())
      analytics.setUserProperty("allowSound", settings.allowSound.toString())
      analytics.setUserProperty("allowGoToSleep", settings.allowGoToSleep.toString())
      analytics.setUserProperty("vibrate", settings.vibrate.toString())

      settingsTracked = true
    }
  }
}

/**
 * Only Int, String, Boolean and Float values are copied, and any other type makes error throw
 * IllegalStateException: mapOf("count" to 5) works, but mapOf("count" to 5L) throws.
 */
internal fun <V> Map<String, V>.toBundle(): Bundle {
  val b = Bundle()
  this.forEach {
    when (it.value) {
      is Int -> b.putInt(it.key, it.value as Int)
      is String -> b.putString(it.key, it.value as String)
      is Boolean -> b.putBoolean(it.key, it.value as Boolean)
      is Float -> b.putFloat(it.key, it.value as Float)
      else -> error("Unsupported format: ${it.value}")
    }
  }
  return b
}
