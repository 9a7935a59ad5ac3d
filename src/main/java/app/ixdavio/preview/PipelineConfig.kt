/*
 * Two mutable switches: correction defaults to on, handwriting removal to off.
 */
package app.ixdavio.preview

data class PipelineConfig(
    var enableCorrection: Boolean = true,
    var enableHandwritingRemoved: Boolean = false,
)
