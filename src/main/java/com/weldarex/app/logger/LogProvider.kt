/*
 * Hands out a new Crashlytics-backed Log on every call.
 */
package com.weldarex.app.logger

object LogProvider {

    fun provide(): Log {
        return CrashLyticsLogImpl()
    }
}
