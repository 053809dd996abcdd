/*
 * Process-wide holders that start from the default color theme and an unfinished onboarding
 * status.
 */
package com.weldarex.app.components

import com.weldarex.app.database.entities.ColorTheme

object Listeners {
  val colorTheme = ValueListenable(ColorTheme.default())

  val onBoardingStatus = ValueListenable(OnBoardingStatus(finished = false))
}
