/*
 * Extensions that assign a mutable property reference from Koin by the property's reified type,
 * with no qualifier or parameters. The instance comes from one of three sources: the global
 * context's root scope, a given Koin instance's root scope, or a given scope.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.zalvevo

import kotlin.reflect.KMutableProperty0
import org.koin.core.Koin
import org.koin.core.scope.Scope

inline fun <reified T>KMutableProperty0<T>.inject()
{
    val lateinit = org.koin.mp.KoinPlatformTools.defaultContext().get().scopeRegistry.rootScope
    set(lateinit.get(T::class,null,null))
}

inline fun <reified T>KMutableProperty0<T>.injectWithKoin(
    koin: Koin
)
{
    val lateinit = koin.scopeRegistry.rootScope
    set(lateinit.get(T::class,null,null))
}

inline fun <reified T>KMutableProperty0<T>.injectWithScope(
    scope: Scope
)
{
    set(scope.get(T::class, null, null))
}
