/*
 * Koin factory that creates a CurrentTheme from the scope's Android context; parameters passed to
 * the definition are not used.
 */
package com.weldarex.app

import com.weldarex.app.view.CurrentTheme
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CurrentThemeDefinition : Function2<Scope, ParametersHolder, CurrentTheme> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        CurrentTheme(scope.androidContext())
}
