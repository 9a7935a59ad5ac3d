/*
 * Repeatable source-only marker for classes and properties, discarded at compile time.
 */
package app.lordano

@Repeatable
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.CLASS, AnnotationTarget.PROPERTY)
annotation class RepeatableMarker
