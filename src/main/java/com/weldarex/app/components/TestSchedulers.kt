/*
 * Bundles three TestSchedulers, whose virtual clocks tests advance by hand, and converts them into
 * the RxSchedulers that production code takes.
 */
package com.weldarex.app.components

import io.reactivex.schedulers.TestScheduler

class TestSchedulers(
  val ioScheduler: TestScheduler,
  val uiScheduler: TestScheduler,
  val single: TestScheduler
) {
  companion object {
    fun default() = TestSchedulers(TestScheduler(), TestScheduler(), TestScheduler())
  }

  fun toRxSchedulers(): RxSchedulers {
    return RxSchedulers(ioScheduler, uiScheduler, single)
  }
}
