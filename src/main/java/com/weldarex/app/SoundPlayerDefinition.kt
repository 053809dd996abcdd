/*
 * Koin factory that creates SoundPlayerImpl from the scope's Android context, declared as the
 * SoundPlayer type that AlarmPlayerDefinition requests from the scope.
 */
package com.weldarex.app

import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.components.SoundPlayerImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SoundPlayerDefinition : Function2<Scope, ParametersHolder, SoundPlayer> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): SoundPlayer =
        SoundPlayerImpl(scope.androidContext())
}
