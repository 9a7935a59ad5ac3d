/*
 * Holds a total count alongside correct, wrong and half-correct counts.
 */
package app.ixdavio.preview

data class GradingStatistics(
    val totalCount: Int,
    val correctCount: Int,
    val wrongCount: Int,
    val halfCorrectCount: Int,
)
