/*
 * Caches Koin's getClassName results per class: nameOf reads the cache, and computeName fills it
 * on a miss.
 */
package app.zalvevo

import kotlin.reflect.KClass

private val typeNameCache = org.koin.mp.KoinPlatformTools.safeHashMap<KClass<*>, String>()
fun KClass<*>.nameOf(): String = typeNameCache[this] ?: computeName()
fun KClass<*>.computeName(): String = org.koin.mp.KoinPlatformTools.getClassName(this).also { typeNameCache[this] = it }
