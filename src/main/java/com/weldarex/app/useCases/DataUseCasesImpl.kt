/*
 * Sends dispatched UserActions through the Processor to get Results, which the reducer folds
 * starting from AppState.initial. Consecutive equal states are dropped, and each emitted state is
 * stored in _state. The stream is shared, and new subscribers receive the latest state.
 */
package com.weldarex.app.useCases

import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.database.entities.AppState
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class DataUseCasesImpl(
    private val processor: Processor,
    rxSchedulers: RxSchedulers
) {

    private var _state: AppState = AppState.initial
    /**
     * Lets the Processor read the current state lazily. Until the first emission this is
     * AppState.initial.
     */
    private val latestState: () -> AppState
        get() = { _state }

    val input: PublishSubject<UserActions> = PublishSubject.create()

    /**
     * PublishSubject does not buffer, so actions dispatched while nothing subscribes are lost.
     */
    val state: Observable<AppState> = input
        .compose { intent -> processor.apply(intent, latestState) }
        .scan(AppState.initial) { state, results ->
            reducer.invoke(state, results)
        }
        .distinctUntilChanged { s1, s2 ->
            val sameFlag = (s1 == s2)
            if (sameFlag) {
                Timber.e("[Distinct Captured] $s1")
            }
            sameFlag
        }
        .doOnNext {
            _state = it
        }
        .replay(1)
        .refCount(1)


    /**
     * Pushes this UserAction into the input stream
     */
    fun dispatch(userAction: UserActions) {
        input.onNext(userAction)
    }


    init {
        Timber.d("[Lifecycle] Initiating ViewModel [${this::class.simpleName}:${hashCode() % 10000}]")
    }
}
