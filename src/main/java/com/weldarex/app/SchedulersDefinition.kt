/*
 * Koin factory that bundles RxJava's io, Android main-thread and single-thread schedulers into one
 * RxSchedulers, passed positionally in that order, without reading the scope.
 */
package com.weldarex.app

import com.weldarex.app.components.RxSchedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SchedulersDefinition : Function2<Scope, ParametersHolder, RxSchedulers> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        RxSchedulers(
            Schedulers.io(),
            AndroidSchedulers.mainThread(),
            Schedulers.single()
        )
}
