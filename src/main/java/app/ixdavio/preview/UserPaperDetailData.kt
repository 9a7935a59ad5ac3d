/*
 * Holds paper, questions and task id, each defaulting to null or empty.
 */
package app.ixdavio.preview

data class UserPaperDetailData(
    val paper: PaperEntity? = null,
    val questions: List<UserPaperQuestionVO> = emptyList(),
    val taskId: String? = null
)
