/*
 * One question: its index, OCR status string, and nullable stem data, regions and hadesId.
 */
package app.ixdavio.preview

data class UserPaperQuestionVO(
    val id: String,
    val appUid: String?,
    val questionIndex: Int,
    val ocrStatus: String,
    val stemData: QuestionStemData?,
    val regions: List<QuestionRegion>?,
    val hadesId: String?
)
