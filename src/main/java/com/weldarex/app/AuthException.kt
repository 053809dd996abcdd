/*
 * Defines the error for a missing login, plus an RxJava Func1 that passes an AuthState through
 * unchanged when logged in and throws otherwise.
 */
package com.weldarex.app

import com.weldarex.app.entities.AuthState

import rx.functions.Func1

class AuthException : Throwable {
    constructor()
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)

    companion object {
        fun throwIfNotAuthorized(): Func1<in AuthState, out AuthState> {
            return Func1<AuthState, AuthState> { authState: AuthState ->
                if (!authState.isLoggedIn) throw AuthException("User not authorized")
                authState
            }
        }
    }
}
