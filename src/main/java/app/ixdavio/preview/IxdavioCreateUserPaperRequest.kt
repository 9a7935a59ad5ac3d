/*
 * Bundles reqId, pages and questions; grade defaults to null, isMvp to true.
 */
package app.ixdavio.preview

data class IxdavioCreateUserPaperRequest(
    val reqId: String,
    val grade: Int? = null,
    val isMvp: Boolean? = true,
    val page: List<IxdavioCreateUserPaperPage>,
    val questionList: List<IxdavioCreateUserPaperQuestion>
)
