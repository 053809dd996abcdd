/*
 * Present Option: maps and folds act on the held value, and orElse returns that value instead of
 * the fallback.
 */
package com.weldarex.app

data class Some<out A>(val get: A) : Option<A>() {
    override val unsafeGet: A
        get() = get

    override fun <C> fold(ifNone: C, ifSome: (A) -> C): C = ifSome(get)

    override fun <C> fold(ifNone: () -> C, ifSome: (A) -> C): C = ifSome(get)

    override fun toString(): String = "Some($get)"

    override fun <C> flatMap(ifSome: (A) -> Option<C>): Option<C> = ifSome(get)

    /**
     * The result passes through toOption, so a mapper returning null yields None; for example,
     * Some(1).map { null } is None.
     */
    override fun <C> map(ifSome: (A) -> C): Option<C> = ifSome(get).toOption()

    override fun <C> map(ifSome: C): Option<C> = ifSome.toOption()

    @Suppress("UNCHECKED_CAST")
    override fun <C> orElse(ifNone: C): C = get as C

    override fun <C> fold(ifNone: C, ifSome: C): C = ifSome

    override val isNone: Boolean
        get() = false
    override val isSome: Boolean
        get() = true
}
