/*
 * One batch request: student, subject and source, with reasons and knowledge points shared by
 * every item.
 */
package app.ixdavio.preview

data class IxdavioBatchSubmitRequest(
    val studentId: Long,
    val subject: String,
    val questionSource: String,
    val grade: Int? = null,
    val reportType: String = "PHOTO_UPLOAD",
    val wrongReasons: List<String> = emptyList(),
    val knowledgePoints: List<String> = emptyList(),
    val items: List<IxdavioBatchSubmitItem>
)
