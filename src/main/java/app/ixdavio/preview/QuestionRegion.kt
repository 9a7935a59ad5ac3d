/*
 * Places stem and answer boxes on a page index, each with an optional crop image URL.
 */
package app.ixdavio.preview

data class QuestionRegion(
    val pageIndex: Int?,
    val stem: RegionBox?,
    val stemCropImageUrl: String?,
    val answer: RegionBox?,
    val answerCropImageUrl: String?,
)
