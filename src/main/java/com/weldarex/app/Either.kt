package com.weldarex.app

import kotlin.jvm.Throws

sealed class Either<out A, out B> {

    abstract val isLeft: Boolean

    abstract val isRight: Boolean

    abstract fun <B1> map(f: (B) -> B1): Either<A, B1>

    abstract fun <A1> mapLeft(f: (A) -> A1): Either<A1, B>


    /**
     * Applies `ifLeft` if this is a `Left` or `ifRight` if this is a `Right`.
     *
     * @param ifLeft the function to apply if this is a `Left`
     * @param ifRight the function to apply if this is a `Right`
     * @return the results of applying the function
     */
    fun <C> fold(ifLeft: (A) -> C, ifRight: (B) -> C): C = when(this) {
        is Left -> ifLeft(this.get)
        is Right -> ifRight(this.get)
    }


    /**
     * If this is a `Left` then return the left value in `Right` or vice versa.
     */
    fun swap(): Either<B, A> = when(this) {
        is Left -> Right(this.get)
        is Right -> Left(this.get)
    }

    /**
     * A Left becomes a plain Exception whose message embeds the Left's toString.
     */
    @get:Throws(Exception::class)
    val getOrThrow: B
        get() = when (this) {
            is Left -> throw Exception("Expected Right, but was $this")
            is Right -> this.get
        }

    abstract val unsafeGetLeft: A

    abstract val unsafeGetRight: B

    companion object {
        /**
         * Catches every Throwable, Errors included. Being inline, f may use a non-local return.
         */
        inline fun <B> fromTry(f: () -> B): Either<Throwable, B> {
            return try {
                Right(f())
            } catch (t: Throwable) {
                Left(t)
            }
        }


    }

}


/**
 * A Left is returned unchanged and f is never called. The A : A1 bound lets that Left widen to f's
 * left type.
 */
infix fun <A : A1, A1, B, B1> Either<A, B>.flatMap(f: (B) -> Either<A1, B1>) = when (this) {
    is Right -> f(this.get)
    is Left -> this
}


/**
 * The fallback is evaluated even when this is a Right. The lambda overload below evaluates it only
 * for a Left.
 */
infix fun <A, B : B1, B1> Either<A, B>.getOrElse(orElse: B1) = when (this) {
    is Right -> this.get
    is Left -> orElse
}

inline infix fun <A, B : B1, B1> Either<A, B>.getOrElse(orElse: () -> B1) = when (this) {
    is Right -> this.get
    is Left -> orElse()
}


/**
 * A non-null receiver becomes Left(this) and null becomes Right(ifNull). The type parameters
 * shadow the Left and Right classes, hence the qualified names.
 */
inline infix fun <Left, Right> Left?.toLeft(ifNull: Right): Either<Left, Right> =
    if (this == null)  com.weldarex.app.Right(ifNull) else com.weldarex.app.Left(this)


inline infix fun <Left, Right> Right?.toRight(ifNull: Left): Either<Left, Right> =
    if (this == null) com.weldarex.app.Left(ifNull) else com.weldarex.app.Right(this)


fun <Left, Right> Left.toLeft(): Either<Left, Right> = com.weldarex.app.Left(this)


fun <Left, Right> Right.toRight(): Either<Left, Right> = com.weldarex.app.Right(this)
