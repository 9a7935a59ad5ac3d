/*
 * Pairs a page index with a stem area and a stem-plus-answer area.
 */
package app.ixdavio.preview

data class IxdavioCreateUserPaperArea(
    val pageIndex: Int,
    val stemArea: IxdavioCreateUserPaperRect,
    val stemAnswerArea: IxdavioCreateUserPaperRect
)
