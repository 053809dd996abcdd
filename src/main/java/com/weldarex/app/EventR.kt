/*
 * Each id consumes the shared value once; ids never seen count as unused.
 */
package com.weldarex.app

//Consume muliple times using key
data class EventR<out T : Any>(private val value: T) {
    /**
     * Declared in the body, so data-class equality compares only the value.
     */
    private val used = HashMap<String, Boolean>()

    fun used(id: String): Boolean {
        return used[id] ?: false
    }

    fun use(id: String): T? {
        if (used(id)) {
            return null
        }

        used[id] = true

        return value
    }

    /**
     * Returns the value even when id was already used.
     */
    fun forceUse(id: String): T {
        used[id] = true

        return value
    }

    fun isClass(clazz: Class<*>): Boolean = value.javaClass === clazz
}
