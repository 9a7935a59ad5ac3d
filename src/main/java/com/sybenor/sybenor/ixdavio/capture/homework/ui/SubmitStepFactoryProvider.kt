/*
 * A lazy provider for SubmitStepFactory. Each invoke resolves the factory from the Koin scope of
 * the given component, using the optional qualifier and parameters, instead of keeping an
 * instance.
 */
package com.sybenor.sybenor.ixdavio.capture.homework.ui

import android.content.ComponentCallbacks
import com.sybenor.sybenor.ixdavio.capture.homework.submit.SubmitStepFactory
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

internal class SubmitStepFactoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> SubmitStepFactory {

    /**
     * getKoinScope is marked internal to Koin, which is why the opt-in is needed.
     */
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SubmitStepFactory {
        return callbacks.getKoinScope().get(
            SubmitStepFactory::class,
            qualifier,
            parameters
        )
    }
}
