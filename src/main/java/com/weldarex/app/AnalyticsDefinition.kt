/*
 * Koin factory that creates an Analytics instance from the scope's Android context and ignores any
 * parameters passed in.
 */
package com.weldarex.app

import com.weldarex.app.components.Analytics
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AnalyticsDefinition : Function2<Scope, ParametersHolder, Analytics> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        Analytics(scope.androidContext())
}
