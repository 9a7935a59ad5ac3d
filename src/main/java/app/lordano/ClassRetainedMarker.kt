/*
 * Marks classes; BINARY retention keeps it in bytecode, hidden from reflection.
 */
package app.lordano

@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class ClassRetainedMarker
