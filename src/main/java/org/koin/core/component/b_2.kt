package org.koin.core.component

import org.koin.core.scope.Scope

/**
 * Koin scoped component
 */
interface b_2 : a {
    @Deprecated(message = "not used internaly anymore")
    fun b() {
        // close() runs only when the scope from e() is not closed yet.
        if (e().isNotClosed()) {
            e().close()
        }
    }

    /**
     * Get the scope of this component
     */
    fun e(): Scope
}
