/*
 * Right branch of Either: map applies f and rewraps the result in Right, mapLeft returns it
 * unchanged, and reading the left side throws with the held value in the message.
 */
package com.weldarex.app

data class Right<out B>(val get: B): Either<Nothing, B>() {
    override val unsafeGetLeft: Nothing
        get() = throw Exception("unsafeGetLeft on Right($unsafeGetRight)")

    override val unsafeGetRight: B get() = get

    override fun <C> map(f: (B) -> C): Either<Nothing, C> = Right(f(get))

    override fun <C> mapLeft(f: (Nothing) -> C): Either<C, B> = this

    override fun toString(): String = "Right($get)"

    override val isLeft: Boolean
        get() = false
    override val isRight: Boolean
        get() = true
}
