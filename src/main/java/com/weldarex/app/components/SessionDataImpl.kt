/*
 * Persists session facts through BasePreferenceImpl. Construction counts a launch and reports it
 * to Analytics. A BehaviorRelay keeps onboardNeeded and its change stream in step with the stored
 * flag.
 */
package com.weldarex.app.components

import android.content.Context
import com.jakewharton.rxrelay2.BehaviorRelay
import com.weldarex.app.yearWithDayOfYear
import com.squareup.moshi.Moshi
import io.reactivex.Observable

class SessionDataImpl(val context: Context, val analytics: Analytics, val moshi: Moshi) : SessionData {
  companion object {
    const val NAME = "SessionData"
    const val COUNT = "count"
    const val QUOTES = "quotes"
    const val COLORS = "colors"
    const val ONBOARDED = "onboard"
    const val UPDATE_POSSIBLE = "update"
    const val DAY_OF_YEAR_AFTER_UPDATE = "day_of_year_after_update"
  }

  private val preference = BasePreferenceImpl(context, NAME)

  /**
   * Runs after preference because Kotlin initializes members in declaration order. On the first
   * launch sessionCount is -1, so count is 0 and the day stays -1. On the next launch the day is
   * still -1, so yearWithDayOfYear() is stored.
   */
  init {
    val count = sessionCount + 1
    preference.setValue(COUNT, count)
    analytics.track(Analytics.SessionCount, mapOf("count" to count))

    if (preference.getIntValue(DAY_OF_YEAR_AFTER_UPDATE, -1) == -1) {
      if (count == 0) {
        preference.setValue(DAY_OF_YEAR_AFTER_UPDATE, -1)
      } else {
        preference.setValue(DAY_OF_YEAR_AFTER_UPDATE, yearWithDayOfYear())
      }
    }
  }

  /**
   * Lazy, so ONBOARDED is read on first use; a missing flag means onboarding is needed.
   */
  private val onboardNeededRelay by lazy { BehaviorRelay.createDefault<Boolean>(!preference.getBooleanValue(ONBOARDED, false)) }

  override val sessionCount: Int
    get() = preference.getIntValue(COUNT, -1)

  override val onboardNeeded: Boolean
    get() = onboardNeededRelay.value!!

  override fun onboarded() {
    preference.setValue(ONBOARDED, true)
    onboardNeededRelay.accept(false)
  }

  override val dayOfYearAfterUpdate: Int
    get() = preference.getIntValue(DAY_OF_YEAR_AFTER_UPDATE)


  override fun onboardNeededChanges(): Observable<Boolean> = onboardNeededRelay

  /**
   * Returns true once while the value stays above the cutoff. For example, 14300 gives true and
   * then false on later calls, until a value at or below the cutoff resets UPDATE_POSSIBLE.
   */
  override fun showRecommendedUpdate(recommendedVersionCode: Long): Boolean {
    val cutoff = 14200L
    return if (recommendedVersionCode > cutoff) {
      if (preference.getBooleanValue(UPDATE_POSSIBLE, true)) {
        preference.setValue(UPDATE_POSSIBLE, false)
        true
      } else {
        false
      }
    } else {
      preference.setValue(UPDATE_POSSIBLE, true)
      false
    }
  }


}
