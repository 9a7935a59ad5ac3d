/*
 * Adds chainable KoinApplication extensions that fill the Koin property registry from the
 * environment or from a properties file, each returning the same application; the opt-in is needed
 * because propertyRegistry is internal Koin API.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package app.koin

import org.koin.core.KoinApplication
import org.koin.core.registry.loadEnvironmentProperties
import org.koin.core.registry.loadPropertiesFromFile

fun KoinApplication.loadDefaultProperties(): KoinApplication {
    koin.propertyRegistry.loadEnvironmentProperties()

    return this
}

fun KoinApplication.loadProperties(fileName: String = "/koin.properties"): KoinApplication {
    koin.propertyRegistry.loadPropertiesFromFile(fileName)

    return this
}
