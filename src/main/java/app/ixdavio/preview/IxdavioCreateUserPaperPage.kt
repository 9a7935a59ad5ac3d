/*
 * Immutable value holding one page's original, corrected and handwriting-removed image strings.
 */
package app.ixdavio.preview

data class IxdavioCreateUserPaperPage(
    val originalImage: String,
    val correctedImage: String,
    val handwritingRemovedImage: String
)
