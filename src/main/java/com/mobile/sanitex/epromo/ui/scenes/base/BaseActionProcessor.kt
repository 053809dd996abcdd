/*
 * Turns a stream of user actions into a stream of results by sharing one subscription to the
 * actions among pipelines that a subclass supplies, then merging what they emit. Subclasses
 * usually split the shared stream by action type through ofTypeCompose. navigationTransformer
 * wraps navigation side effects that end in a singleton result.
 */
package com.mobile.sanitex.epromo.ui.scenes.base

import com.weldarex.app.ui.scenes.base.BaseNavigator
import com.weldarex.app.ui.scenes.base.BaseResult
import com.weldarex.app.ui.scenes.base.UserAction

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Single

import timber.log.Timber

abstract class BaseActionProcessor<A : UserAction, R : BaseResult, N : BaseNavigator> :
    ObservableTransformer<A, R> {

    lateinit var navigator: N

    abstract fun getActionProcessors(shared: Observable<A>): List<Observable<out R>>

    override fun apply(intent: Observable<A>): ObservableSource<R> {
        // publish shares one upstream subscription, so each pipeline sees every action once
        // instead of subscribing to intent separately.
        val observable = intent.publish { shared ->
            Observable.merge(getActionProcessors(shared))
        }

        return observable
    }

    inline fun <reified A> Observable<in A>.ofTypeCompose(
        observableTransformer: ObservableTransformer<A, out R>
    ): Observable<R> {
        // Actions that are not instances of A are dropped before the transformer sees them.
        return ofType(A::class.java).compose(observableTransformer)
    }

    // Runs the navigation for each action and emits the singleton object of R afterwards (also on error).
    protected inline fun <A, reified R>
            navigationTransformer(crossinline navigate: (A) -> Unit): ObservableTransformer<A, R> {
        return ObservableTransformer { action: Observable<A> ->
            action
                .flatMapSingle { a -> Single.fromCallable { navigate(a) }.doOnError { Timber.e(it) }.onErrorReturnItem(Unit) }
                .map {
                    // objectInstance is null unless R is an object declaration. The thrown error
                    // is logged and replaced by an empty stream, since listOfNotNull then holds
                    // nothing.
                    R::class.objectInstance
                        ?: throw IllegalArgumentException("Expecting object instance")
                }
                .doOnError {
                    Timber.e(it)
                }
                .onErrorResumeNext(Observable.fromIterable(listOfNotNull(R::class.objectInstance)))
        }
    }
}
