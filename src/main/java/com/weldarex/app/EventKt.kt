@file:JvmName("EventKt")

package com.weldarex.app

/**
 * Wraps a non-null value so that exactly one consumer can take it.
 */
fun <T : Any> T.asEvent(): Event<T> {
    return Event(this)
}

fun <T : Any> T.asEventR(): EventR<T> {
    return EventR(this)
}

fun <T : Any> T.asEventZ(identifier: String): EventZ<T> {
    return EventZ(this, identifier)
}
