package com.weldarex.app.components

class DumbClockEngine: ClockEngine {
    /**
     * No member here writes this field, so it changes only when a caller assigns it.
     */
    override var timeLeftMillis: Long = 0L

    override fun initClock(durationMillis: Long) {
       TODO("not implemented")
    }

    override fun startClock() {
       TODO("not implemented")
    }

    override fun pauseClock() {
       TODO("not implemented")
    }

    override fun resumeClock() {
       TODO("not implemented")
    }

    override fun addProgressListener(listener: (millisUntilFinished: Long) -> Unit, millis: Boolean) {
        TODO("not implemented")
    }

    override fun addOnFinishListener(onEnd: () -> Unit) {
       TODO("not implemented")
    }

    override fun setProgressListener(listener: (millisUntilFinished: Long) -> Unit, millis: Boolean) {
       TODO("not implemented")
    }

    override fun setOnFinishListener1(onEnd: () -> Unit) {
        TODO("not implemented")
    }

    override fun setOnFinishListener2(onEnd: () -> Unit) {
        TODO("Not yet implemented")
    }

    override fun cancel() {
        TODO("Not yet implemented")
    }
}
