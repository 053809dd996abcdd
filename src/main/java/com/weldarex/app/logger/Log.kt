package com.weldarex.app.logger

/**
 * A logging sink: errors with their throwable, debug and warning messages.
 */
interface Log {
    fun e(e: Throwable?, message: String)
    fun d(message: String)
    fun w(message: String)
}
