// Stand-in for Crashlytics (not served here): what it is handed is written to the Android log
// under the tag "Crashlytics" and sent nowhere.
package com.crashlytics.android

import android.util.Log

object Crashlytics {
    const val TAG = "Crashlytics"

    @JvmStatic
    fun logException(throwable: Throwable?) {
        Log.e(TAG, "exception", throwable)
    }

    @JvmStatic
    fun log(priority: Int, tag: String?, message: String) {
        Log.println(priority, TAG, "$tag: $message")
    }
}
