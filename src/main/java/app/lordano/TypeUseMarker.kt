/*
 * Marker on type uses, kept in bytecode but not visible to reflection.
 */
package app.lordano

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.TYPE)
annotation class TypeUseMarker
