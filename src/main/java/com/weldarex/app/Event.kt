package com.weldarex.app

data class Event<out T : Any>(private val value: T) {
    var used = false

    /**
     * Returns the value on the first call only; later calls get null.
     */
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
    fun isClass(clazz: Class<*>): Boolean = value.javaClass === clazz
}
