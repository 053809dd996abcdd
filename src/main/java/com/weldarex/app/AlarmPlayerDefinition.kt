/*
 * Builds an AlarmPlayer for Koin from the scope's Android context plus the SoundPlayer and
 * RxSchedulers resolved from the same scope; the call parameters are never read.
 */
package com.weldarex.app

import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.useCases.AlarmPlayer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AlarmPlayerDefinition : Function2<Scope, ParametersHolder, AlarmPlayer> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        AlarmPlayer(
            scope.androidContext(),
            scope.get<SoundPlayer>(),
            scope.get<RxSchedulers>()
        )
}
