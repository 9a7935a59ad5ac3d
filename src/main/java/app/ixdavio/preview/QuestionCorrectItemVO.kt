/*
 * Holds one question's correction record, where only questionId and correctStatus must be
 * non-null.
 */
package app.ixdavio.preview

data class QuestionCorrectItemVO(
    val questionId: String,
    val appUid: String?,
    val correctStatus: String,
    val score: String?,
    val correctResult: String?,
    val correctResultJson: String?,
)
