package com.weldarex.app.useCases

import io.reactivex.ObservableTransformer
import io.reactivex.Single
import timber.log.Timber

// Runs the navigation for each action and emits the object instance of R, also in place of an error.
inline fun <T, reified R : Any> navigationTransformer(
    noinline navigate: (T) -> Unit
): ObservableTransformer<T, R> = ObservableTransformer { action ->
    action
        .flatMapSingle { Single.fromCallable { navigate(it) } }
        .map { R::class.objectInstance ?: throw IllegalArgumentException("Expecting object instance") }
        .doOnError { Timber.e(it) }
        .onErrorReturnItem(R::class.objectInstance)
}
