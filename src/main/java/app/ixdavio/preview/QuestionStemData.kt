/*
 * Nullable fields for one question's stem, options, answer and analysis; sub-questions are typed
 * Any, so readers must cast them themselves.
 */
package app.ixdavio.preview

data class QuestionStemData(
    val questionType: Int?,
    val hasImage: Boolean?,
    val hasTable: Boolean?,
    val questionNumber: String?,
    val score: Int?,
    val hasAnswer: Boolean?,
    val stemContent: String?,
    val optionList: List<QuestionOption>?,
    val subQuestionList: Any?,
    val answer: String?,
    val analysis: String?,
)
