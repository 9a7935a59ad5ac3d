package app.ixdavio.preview

import android.graphics.RectF

data class IxdavioQuestionBoxPayload(
    val localId: String,
    val sourceQuestionIndex: Int?,
    val questionNumber: String,
    val left: Float,
    val top: Float,
    val right: Float,
    val bottom: Float,
    val originalUuid: String? = null,
    val isModified: Boolean = false,
) {
    /**
     * Arguments are positional, so their order must match IxdavioEditableQuestionBox's constructor; the
     * four edges become one RectF.
     */
    fun toBox(): IxdavioEditableQuestionBox = IxdavioEditableQuestionBox(
        localId,
        sourceQuestionIndex,
        questionNumber,
        RectF(left, top, right, bottom),
        originalUuid,
        isModified,
    )
}
