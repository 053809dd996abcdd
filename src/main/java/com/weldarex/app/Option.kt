/*
 * Optional value with two cases, the None object and the Some data class; nullable values enter
 * through create or toOption, where null becomes None. Members split into abstract ones that each
 * case overrides and when-based helpers that branch on the case directly, so exists and getOrNull
 * never call a case's methods.
 */
package com.weldarex.app

sealed class Option<out A> {

    companion object {
        @JvmStatic
        fun <A> create(a: A?): Option<A> = a.toOption()

        @JvmStatic
        fun <A> empty(): Option<A> = None

        @JvmStatic
        fun <A> some(a: A): Option<A> = Some(a)
    }

    fun <Data> exists(data: Data, f: (A, Data) -> Boolean): Boolean =
            when (this) {
                None -> false
                is Some -> f(get, data)
            }

    abstract fun <C> fold(ifNone: () -> C, ifSome: (A) -> C): C

    abstract fun <C> flatMap(ifSome: (A) -> Option<C>): Option<C>

    abstract fun <C> map(ifSome: (A) -> C): Option<C>

    /** If data is already loaded, returns [ifSome] as an option */
    abstract fun <C> map(ifSome: C): Option<C>

    abstract fun <C> fold(ifNone: C, ifSome: C): C

    abstract fun <C> fold(ifNone: C, ifSome: (A) -> C): C

    abstract val unsafeGet: A

    abstract val isNone: Boolean

    abstract val isSome: Boolean

    /** If data is not loaded, custom value can be expected */
    abstract fun <C> orElse(ifNone: C): C

    fun getOrNull(): A? =
            when (this) {
                None -> null
                is Some -> get
            }

    fun exists(f: (A) -> Boolean): Boolean =
            when (this) {
                None -> false
                is Some -> f(get)
            }
}

/**
 * Some(null) cannot come from here; for example, null.toOption() is None while 0.toOption() is
 * Some(0).
 */
fun <A> A?.toOption(): Option<A> = if (this == null) None else Some(this)

fun <A> Option<A>.exists(a: A): Boolean =
        when (this) {
            None -> false
            is Some -> get == a
        }
