/*
 * Implements Log over android.util.Log, dropping any message whose caller tag mentions a
 * blacklisted class. Each method first builds the file:method:line tag, then checks it against
 * blackList before writing.
 */
package com.weldarex.app.logger

import com.weldarex.app.widget.ClockWidget
import kotlin.annotation.AnnotationRetention

class LogImpl : Log {
    // Here we can put class names, where logging should be exterminated
    val blackList = listOf(
            ClockWidget::class.java,
            AnnotationRetention::class.java
    )

    override fun e(e: Throwable?, message: String) {
        val tag = getTag()
        if (loggingAvailable(tag)) {
            // With a throwable, the message is joined with e.message and the full stack trace goes
            // to standard error.
            if (e != null) {
                android.util.Log.e(tag, "Error $message: ${e.message}")
                e.printStackTrace()
            } else {
                android.util.Log.e(tag, message)
            }
        }
    }

    override fun d(message: String) {
        val tag = getTag()
        if (loggingAvailable(tag)) {
            android.util.Log.d(tag, message)
        }
    }

    override fun w(message: String) {
        val tag = getTag()
        if (loggingAvailable(tag)) {
            android.util.Log.w(tag, message)
        }
    }

    private fun loggingAvailable(tag: String): Boolean {
        // A case-insensitive substring test on the whole tag, so ClockWidget.kt:onUpdate:10 is
        // blocked; a method name containing a listed name also matches.
        val matchingClasses = blackList.filter { tag.contains(it.simpleName, ignoreCase = true) }
        return matchingClasses.isEmpty()
    }

    /**
     * Frame index 4 assumes getTag is called straight from e, d or w.
     */
    private fun getTag(): String {
        val trace = Thread.currentThread().stackTrace
        // Index 4 is the code that called the logging method
        val callObject = trace[4]
        return "${callObject.fileName}:${callObject.methodName}:${callObject.lineNumber}"
    }
}
