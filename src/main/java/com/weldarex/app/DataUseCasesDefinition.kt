/*
 * Koin factory for DataUseCasesImpl that wires in the Processor and RxSchedulers resolved from the
 * same scope, needing no Android context or call parameters.
 */
package com.weldarex.app

import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.useCases.DataUseCasesImpl
import com.weldarex.app.useCases.Processor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DataUseCasesDefinition : Function2<Scope, ParametersHolder, DataUseCasesImpl> {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        DataUseCasesImpl(
            scope.get<Processor>(),
            scope.get<RxSchedulers>()
        )
}
