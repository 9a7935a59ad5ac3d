package org.koin.core.component

import org.koin.core.Koin

/**
 * Koin component
 */
interface a {
    /**
     * Get the Koin instance, by default the global one
     */
    fun a(): Koin = org.koin.mp.KoinPlatformTools.defaultContext().get()
}
