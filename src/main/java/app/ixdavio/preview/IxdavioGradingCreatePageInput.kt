/*
 * Groups three image URL strings with a list of editable question boxes.
 */
package app.ixdavio.preview

data class IxdavioGradingCreatePageInput(
    val originalImageUrl: String,
    val correctedImageUrl: String,
    val handwritingRemovedImageUrl: String,
    val boxes: List<IxdavioEditableQuestionBox>
)
