/*
 * Groups three RxJava schedulers so they can be passed around as one object.
 */
package com.weldarex.app.components

import io.reactivex.Scheduler

class RxSchedulers(
  val ioScheduler: Scheduler,
  val uiScheduler: Scheduler,
  val single: Scheduler
)
