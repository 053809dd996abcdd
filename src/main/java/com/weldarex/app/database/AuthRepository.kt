/*
 * Declares authentication: anonymous sign-in as a Single, streams of auth states and errors, plus
 * synchronous snapshot checks.
 */
package com.weldarex.app.database

import com.weldarex.app.database.entities.AuthState

import io.reactivex.Observable
import io.reactivex.Single

interface AuthRepository {
    fun loginAnonymously(): Single<AuthState>
    fun authState(): Observable<AuthState>
    val lastState: AuthState
    fun isLoggedIn(): Boolean
    fun authStateError(): Observable<Throwable>
}
