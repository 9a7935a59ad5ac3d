/*
 * Holds one previewed question's number, stem, standard answer, position lists and uuid; every
 * field has a default.
 */
package app.ixdavio.preview

data class IxdavioPreviewQuestion(
    val index: Int = 0,
    val questionNumber: String? = null,
    val questionStem: String? = null,
    val questionStandardAnswer: String? = null,
    val positions: List<List<Float>>? = null,
    val uuid: String? = null,
)
