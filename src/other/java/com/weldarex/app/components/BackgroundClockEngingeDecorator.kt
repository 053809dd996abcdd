/*
 * Wraps another ClockEngine and forwards each call to it. The exception is init, start, pause and
 * resume, which reach the wrapped engine only when the app-level isInBackground(context) returns
 * false. Listener registration, cancel and timeLeftMillis always pass straight through, so
 * callbacks stay attached even while lifecycle calls are dropped.
 */
package com.weldarex.app.components

import android.content.Context

class BackgroundClockEngingeDecorator(val context: Context, val clockEngine: ClockEngine): ClockEngine{
    override var timeLeftMillis: Long
        get() = clockEngine.timeLeftMillis
        set(value) { clockEngine.timeLeftMillis = value }

    /**
     * True exactly when com.weldarex.app.isInBackground(context) is false, and it is checked again
     * on every call.
     */
    val isInBackground: Boolean get() { return !com.weldarex.app.isInBackground(context)}

    /**
     * A dropped initClock is not queued, so a later startClock runs with whatever duration the
     * wrapped engine already holds.
     */
    override fun initClock(durationMillis: Long) {
        if (isInBackground){
            clockEngine.initClock(durationMillis)
        }
    }

    override fun startClock() {
        if (isInBackground){
            clockEngine.startClock()
        }
    }

    override fun pauseClock() {
        if (isInBackground){
            clockEngine.pauseClock()
        }
    }

    override fun resumeClock() {
        if (isInBackground){
            clockEngine.resumeClock()
        }
    }

    override fun addProgressListener(listener: (timeLeftMillis: Long) -> Unit, miliss: Boolean) {
        clockEngine.addProgressListener(listener, miliss)
    }

    override fun addOnFinishListener(onEnd: () -> Unit) {
        clockEngine.addOnFinishListener(onEnd)
    }

    override fun setProgressListener(listener: (timeLeftMillis: Long) -> Unit, millis: Boolean) {
        clockEngine.setProgressListener(listener, millis)
    }

    override fun setOnFinishListener1(onEnd: () -> Unit) {
        clockEngine.setOnFinishListener1(onEnd)
    }

    override fun setOnFinishListener2(onEnd: () -> Unit) {
        clockEngine.setOnFinishListener2(onEnd)
    }

    override fun cancel() {
        clockEngine.cancel()
    }

}
