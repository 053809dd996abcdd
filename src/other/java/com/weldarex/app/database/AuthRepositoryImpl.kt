/*
 * Keeps Firebase authentication state in a BehaviorRelay that starts as logged out. The relay is
 * fed both by an anonymous sign-in begun at construction and by Firebase's auth-state listener.
 * Sign-in failures go to a separate PublishRelay, and isLoggedIn and lastState read the relay's
 * latest value.
 */
package com.weldarex.app.database

import com.google.firebase.auth.FirebaseAuth
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.weldarex.app.database.entities.AuthState
import com.weldarex.app.database.entities.User
import com.weldarex.app.toOption

import durdinapps.rxfirebase2.RxFirebaseAuth

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function

import timber.log.Timber

class AuthRepositoryImpl(val firebaseAuth: FirebaseAuth) : AuthRepository {

    /**
     * BehaviorRelay replays the latest state to each new subscriber, so late observers still see
     * the current login.
     */
    private val authStateSubject: BehaviorRelay<AuthState> =
        BehaviorRelay.createDefault(AuthState(isLoggedIn = false))
    /**
     * PublishRelay does not replay, so errors raised before a subscriber attaches never reach it.
     */
    private val authStateErrorSubject: PublishRelay<Throwable> = PublishRelay.create()

    override fun isLoggedIn(): Boolean {
        return authStateSubject.value?.isLoggedIn ?: false
    }

    override val lastState: AuthState
        get() = authStateSubject.value.toOption()
            .fold(AuthState(isLoggedIn = false), { user -> user })


    init {
        Timber.d("Init auth")
        // The result is ignored here, because loginAnonymously already pushes success into the
        // relay and turns failure into a logged-out item.
        loginAnonymously().subscribe()
        RxFirebaseAuth.observeAuthState(firebaseAuth)
            .map { authResult ->
                authResult.currentUser.toOption().fold(
                    AuthState(isLoggedIn = false),
                    { user -> AuthState(isLoggedIn = true, user = User(user.uid, true)) })
            }
            .doOnError { Timber.e(it) }
            .onErrorResumeNext(Function<Throwable, ObservableSource<out AuthState>> { t -> Observable.empty<AuthState>() })
            .subscribe(authStateSubject)
    }


    override fun loginAnonymously(): Single<AuthState> {
        return RxFirebaseAuth.signInAnonymously(firebaseAuth)
            .map { authResult ->
                AuthState(true, User(authResult.user!!.uid, true))
            }
            .doOnSuccess { authState -> authStateSubject.accept(authState) }
            .doOnError { authStateErrorSubject.accept(it) }
            .onErrorReturnItem(AuthState(isLoggedIn = false))
            .toSingle()
    }

    override fun authState(): Observable<AuthState> =
        authStateSubject.doOnEach{
            Timber.d("authState ${it}")
        }

    override fun authStateError(): Observable<Throwable> =
        authStateErrorSubject.doOnEach{
            Timber.d("authStateError ${it}")
        }
}
