package org.koin.core.component

import org.koin.core.scope.Scope

/**
 * Koin scoped component
 */
interface b_2 : a {
    @Deprecated(message = "not used internaly anymore")
    fun b() {
        // c() runs only when M() returns true on the scope from e().
        if (e().M()) {
            e().c()
        }
    }

    /**
     * Get the scope of this component
     */
    fun e(): Scope
}
