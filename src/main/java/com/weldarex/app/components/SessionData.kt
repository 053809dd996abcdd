/*
 * Session bookkeeping: launch count, onboarding state and its change stream, and the update
 * prompt.
 */
package com.weldarex.app.components

import io.reactivex.Observable

interface SessionData {
  val sessionCount: Int
  fun onboarded()
  fun onboardNeededChanges(): Observable<Boolean>

  fun showRecommendedUpdate(recommendedVersionCode: Long): Boolean

  val onboardNeeded: Boolean

  val dayOfYearAfterUpdate: Int
}
