/*
 * Koin factory that creates a NotificatorImpl from the scope's Android context; its declared
 * result is the concrete class rather than a wider type.
 */
package com.weldarex.app

import com.weldarex.app.components.NotificatorImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificatorDefinition : Function2<Scope, ParametersHolder, NotificatorImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        NotificatorImpl(
            scope.androidContext()
        )
}
