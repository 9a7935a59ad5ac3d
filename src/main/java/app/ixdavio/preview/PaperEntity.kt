/*
 * Holds a paper's id, status, name, subject, grade, photo and OCR counts, thumbnail URL and times;
 * every field is nullable and defaults to null.
 */
package app.ixdavio.preview

data class PaperEntity(
    val id: String? = null,
    val status: String? = null,
    val name: String? = null,
    val subject: String? = null,
    val grade: Int? = null,
    val photoCount: Int? = null,
    val totalCount: Int? = null,
    val ocrCompletedCount: Int? = null,
    val thumbnailUrl: String? = null,
    val createTime: Long? = null,
    val updateTime: Long? = null,
)
