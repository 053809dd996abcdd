/*
 * Koin factory that builds SessionDataImpl from the Android context and the scope's Analytics and
 * Moshi, and returns it declared as the SessionData type.
 */
package com.weldarex.app

import com.weldarex.app.components.Analytics
import com.weldarex.app.components.SessionData
import com.weldarex.app.components.SessionDataImpl
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SessionDataDefinition : Function2<Scope, ParametersHolder, SessionData> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionData =
        SessionDataImpl(
            scope.androidContext(),
            scope.get<Analytics>(),
            scope.get<Moshi>()
        )
}
