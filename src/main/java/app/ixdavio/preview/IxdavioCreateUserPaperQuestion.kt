/*
 * Pairs a question uid with its areas; contentPictures defaults to empty.
 */
package app.ixdavio.preview

data class IxdavioCreateUserPaperQuestion(
    val uid: String,
    val contentPictures: List<String> = emptyList(),
    val area: List<IxdavioCreateUserPaperArea>
)
