/*
 * Carries a correction-result reply, and every field has a default, so absent fields read as false
 * or null.
 */
package app.ixdavio.preview

data class QueryCorrectResultResponse(
    val success: Boolean = false,
    val result: String? = null,
    val code: Int? = null,
    val info: String? = null,
    val msg: String? = null,
    val data: List<QuestionCorrectItemVO>? = null,
)
