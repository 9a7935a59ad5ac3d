/*
 * Source-only marker for properties; the compiler discards it after compiling.
 */
package app.lordano

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.PROPERTY)
annotation class SourceOnlyMarker
