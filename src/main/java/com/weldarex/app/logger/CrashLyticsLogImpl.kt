/*
 * Implements Log by sending each message to Crashlytics at the matching android.util.Log priority,
 * tagged with the caller's file, method and line.
 */
package com.weldarex.app.logger

import com.crashlytics.android.Crashlytics

class CrashLyticsLogImpl : Log {

    override fun e(e: Throwable?, message: String) {
        val tag = getTag()
        // Errors record the throwable as well as the text.
        Crashlytics.logException(e)
        Crashlytics.log(android.util.Log.ERROR, tag, message)
    }

    override fun d(message: String) {
        Crashlytics.log(android.util.Log.DEBUG, getTag(), message)
    }

    override fun w(message: String) {
        Crashlytics.log(android.util.Log.WARN, getTag(), message)
    }

    /**
     * The fixed frame index only holds while e, d or w call this directly; an extra wrapper layer
     * would shift it.
     */
    private fun getTag(): String {
        val trace = Thread.currentThread().stackTrace
        // Index 4 is the code that called the logging method
        val callObject = trace[4]
        // Example tag: MainActivity.kt:onCreate:42.
        return "${callObject.fileName}:${callObject.methodName}:${callObject.lineNumber}"
    }
}
