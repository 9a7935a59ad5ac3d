/*
 * Pairs total and completed counts with a list of per-question result items.
 */
package app.ixdavio.preview

data class GradingProgress(
    val totalCount: Int,
    val completedCount: Int,
    val results: List<QuestionCorrectItemVO>,
)
