/*
 * Empty Option: every map and flatMap yields None, every fold and orElse gives back the ifNone
 * branch, and unsafeGet throws.
 */
package com.weldarex.app

object None: Option<Nothing>() {
    override val unsafeGet: Nothing
        get() = throw Exception("unsafeGet on None!")

    override fun <C> fold(ifNone: () -> C, ifSome: (Nothing) -> C): C = ifNone()

    override fun <C> flatMap(ifSome: (Nothing) -> Option<C>): Option<C> = None

    override fun <C> map(ifSome: (Nothing) -> C): Option<C> = None

    /**
     * Unlike in Some, the eager value ifSome is ignored here, so the result stays None even when
     * that value is non-null.
     */
    override fun <C> map(ifSome: C): Option<C> = None

    override fun <C> fold(ifNone: C, ifSome: C): C = ifNone

    override fun <C> fold(ifNone: C, ifSome: (Nothing) -> C): C = ifNone

    override val isNone: Boolean
        get() = true
    override val isSome: Boolean
        get() = false

    override fun <C> orElse(ifNone: C): C = ifNone

    override fun toString(): String = "None"
}
