/*
 * Koin factory that returns a new RemoteConfig with no constructor arguments, reading neither the
 * scope nor the parameters.
 */
package com.weldarex.app

import com.weldarex.app.components.RemoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RemoteConfigDefinition : Function2<Scope, ParametersHolder, RemoteConfig> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RemoteConfig {
        return RemoteConfig()
    }
}
