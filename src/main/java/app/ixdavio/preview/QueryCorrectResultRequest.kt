/*
 * Carries only the id of the paper for a correct-result query.
 */
package app.ixdavio.preview

data class QueryCorrectResultRequest(
    val paperId: String,
)
