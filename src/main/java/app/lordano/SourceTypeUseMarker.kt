/*
 * Source-only marker placed on type uses, discarded at compile time.
 */
package app.lordano

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.TYPE)
annotation class SourceTypeUseMarker
