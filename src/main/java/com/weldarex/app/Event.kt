/*
 * Wraps a value for one-time consumption, with extensions that wrap any non-null value in Event,
 * EventR or EventZ.
 */
package com.weldarex.app

data class Event<out T : Any>(private val value: T) {
    /**
     * Public and mutable, so callers can reset it; data-class equality ignores it because it is
     * declared in the body.
     */
    var used = false

    fun use(): T? {
        if (used) {
            return null
        }

        used = true
        return value
    }

    fun forceUse(): T {
        used = true
        return value
    }
    /**
     * Needs an exact runtime class match; subclasses don't count.
     */
    fun isClass(clazz: Class<*>): Boolean = value.javaClass === clazz
}

fun <T : Any> T.asEvent(): Event<T> {
    return Event(this)
}

fun <T : Any> T.asEventR(): EventR<T> {
    return EventR(this)
}

fun <T : Any> T.asEventZ(identifier: String): EventZ<T> {
    return EventZ(this, identifier)
}
