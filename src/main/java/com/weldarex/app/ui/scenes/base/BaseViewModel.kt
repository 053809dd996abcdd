/*
 * Base MVI view model in which user actions enter a relay, the action processor turns them into
 * results, and the reducer folds those results into view states, starting from initialViewState.
 * The state stream drops consecutive duplicates and replays the latest state to new subscribers.
 * It is connected in the constructor, so processing runs even when no view is attached. transform
 * feeds a view's action stream into the relay, dispatch pushes one action, and onCleared ends
 * every subscription.
 */
package com.weldarex.app.ui.scenes.base

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModel
import com.jakewharton.rxrelay2.PublishRelay
import com.mobile.sanitex.epromo.ui.scenes.base.BaseActionProcessor
import com.weldarex.app.components.RxSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

@SuppressLint("CheckResult")
abstract class BaseViewModel
        <I : UserAction, R : BaseResult, S : BaseViewState, N : BaseNavigator>
    (
    val processor: BaseActionProcessor<I, R, N>,
    private val initialViewState: S,
    private val reducer: (S, R) -> S,
    private val rxSchedulers: RxSchedulers
    ) : ViewModel() {

    private val disposable = CompositeDisposable()
    fun Disposable.addToDisposable() {
        disposable.add(this)
    }

    private val input: PublishRelay<I> = PublishRelay.create<I>()
    private val viewState: Observable<S>


    init {
        this.viewState = input
                .doOnNext { action ->
                    Timber.d("[MVI UserAction][${this::class.simpleName}:${hashCode()%10000}] $action")
                }
                .compose<R> { processor.apply(it) }
                .scan(initialViewState, reducer)
                .distinctUntilChanged()
                .doOnNext { state ->
                    Timber.d("[MVI ViewState][${this::class.simpleName}:${hashCode()%10000}] $state")
                }
                .replay(1)
                .autoConnect()
        Timber.d("[Lifecycle] Initiating ViewModel [${this::class.simpleName}:${hashCode()%10000}]")
        // This first subscription triggers autoConnect, so scan emits initialViewState immediately
        // and replay holds it for later views.
        viewState.subscribe().addToDisposable()
    }

    override fun onCleared() {
        super.onCleared()
        disposable.clear()
    }

    /*
     * Simple MVI 'wiring' quick and dirty
     */
    fun transform(userActions: Observable<I>): Observable<S> {
        // Each call adds another subscription to the relay, and earlier ones remain until
        // onCleared.
        userActions.subscribe(input).addToDisposable()
        return viewState
    }

    fun dispatch(userAction: I) {
        input.accept(userAction)
    }


}
