/*
 * Countdown clock: set a duration, then start, pause, resume or cancel it.
 */
package com.weldarex.app.components

interface ClockEngine {
  fun initClock(durationMillis: Long)
  fun startClock()
  fun pauseClock()
  fun resumeClock()
  fun cancel()

  var secondsListener: ((Long) -> Unit)?

  var timeLeftMillis: Long
}
