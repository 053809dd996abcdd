/*
 * Only the matching identifier can take the value, and only once; after that every id, matching or
 * not, gets null.
 */
package com.weldarex.app

//Consume once using key
data class EventZ<out T : Any>(private val value: T, private val identifier: String) {
    /**
     * A single flag is enough because only one identifier can ever consume the value.
     */
    private var used = false

    fun canBeUsed(id: String): Boolean {
        if(identifier == id) {
            return !used
        }

        return false
    }

    fun use(id: String): T? {
        if(used) {
            return null
        }

        // A wrong id leaves the event untouched, so the right id can still take it later.
        if(id == identifier) {
            used = true
            return value
        }

        return null
    }


    fun isClass(clazz: Class<*>): Boolean = value.javaClass === clazz
}
