/*
 * Implements ClockEngine with an Android CountDownTimer that passes the remaining milliseconds to
 * secondsListener about once per second.
 */
package com.weldarex.app.components

import android.os.CountDownTimer

class ClockEngineImpl : ClockEngine {
  var countDownTimerSeconds: CountDownTimer? = null

  override var secondsListener: ((Long) -> Unit)? = null

  override var timeLeftMillis: Long = 0

  override fun initClock(durationMillis: Long) {
    // Stops any earlier timer so it no longer ticks into the listener.
    countDownTimerSeconds?.cancel()
    timeLeftMillis = durationMillis

    countDownTimerSeconds = object : CountDownTimer(durationMillis, 1000) {
      override fun onTick(millisUntilFinished: Long) {
        secondsListener?.invoke(millisUntilFinished)
      }

      override fun onFinish() {
      }
    }
  }

  override fun startClock() {
    countDownTimerSeconds?.start()
  }

  override fun pauseClock() {
    countDownTimerSeconds?.cancel()
  }

  /**
   * Builds a new timer from timeLeftMillis, which this class writes only in initClock, so callers
   * must store the remaining time there before resuming.
   */
  override fun resumeClock() {
    initClock(timeLeftMillis)
    startClock()
  }

  override fun cancel() {
    countDownTimerSeconds?.cancel()

  }
}
