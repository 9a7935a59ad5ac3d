package app.ixdavio.preview

import android.graphics.RectF

/**
 * isModified is a constructor var, so setting it changes equals and hashCode; copy() shares the
 * same mutable RectF.
 */
data class IxdavioEditableQuestionBox(
    val localId: String,
    val sourceQuestionIndex: Int?,
    val questionNumber: String,
    val imageRect: RectF,
    val originalUuid: String? = null,
    var isModified: Boolean = false,
) {
    /**
     * A new RectF on every read, so edits to it never reach imageRect.
     */
    val imageRectCopy: RectF
        get() = RectF(imageRect)

    // The original uuid is kept only while the box is unmodified; otherwise the local id is used.
    val effectiveId: String
        get() = if (!isModified && !originalUuid.isNullOrBlank()) originalUuid else localId

    // Corner points clockwise from the top-left.
    val corners: List<List<Float>>
        get() = listOf(
            listOf(imageRect.left, imageRect.top),
            listOf(imageRect.right, imageRect.top),
            listOf(imageRect.right, imageRect.bottom),
            listOf(imageRect.left, imageRect.bottom)
        )
}
