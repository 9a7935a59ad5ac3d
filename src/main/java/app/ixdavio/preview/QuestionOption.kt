/*
 * Label and content of one option; either may be null.
 */
package app.ixdavio.preview

data class QuestionOption(
    val label: String?,
    val content: String?,
)
