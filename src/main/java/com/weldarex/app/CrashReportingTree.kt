package com.weldarex.app

import android.util.Log
import com.weldarex.app.logger.LogProvider
import timber.log.Timber

/**
 * Hands warnings and errors, with their throwables, to crash reporting; lower priorities are
 * dropped.
 */
class CrashReportingTree : Timber.Tree() {
    private val log = LogProvider.provide()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        when {
            priority >= Log.ERROR || t != null && priority == Log.WARN -> log.e(t, message)
            priority == Log.WARN -> log.w(message)
        }
    }
}
