package com.weldarex.app.components

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ClockEngineTicker {
  private var disposable: Disposable? = null
  private var running = false
  var millisListener: (() -> Unit)? = null

  /**
   * Emits every 16 ms (about 60 per second) on the main thread. Ticks are dropped while paused,
   * but the interval runs until dispose.
   */
  fun init() {
    disposable = Observable
      .interval(16, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
      .filter { running }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        millisListener?.invoke()
      }
  }

  fun startClock() {
    Timber.d("[ClockTicker] start")
    running = true
  }

  fun pauseClock() {
    running = false
    Timber.d("[ClockTicker] pause")
  }

  fun dispose() {
    disposable?.dispose()
    disposable = null
  }
}
