/*
 * Left branch of Either: map returns it unchanged, mapLeft transforms the held value, and reading
 * the right side throws with the held value in the message.
 */
package com.weldarex.app

data class Left<out A>(val get: A): Either<A, Nothing>() {
    override val unsafeGetLeft: A get() = get

    override val unsafeGetRight: Nothing
        get() = throw Exception("unsafeGetRight on Left($unsafeGetLeft)")

    override fun <B> map(f: (Nothing) -> B): Either<A, B> = this

    override fun <B> mapLeft(f: (A) -> B): Either<B, Nothing> = Left(f(get))

    override fun toString(): String = "Left($get)"

    override val isLeft: Boolean
        get() = true
    override val isRight: Boolean
        get() = false
}
