/*
 * One item's id and three optional image strings, defaulting empty or null.
 */
package app.ixdavio.preview

data class IxdavioBatchSubmitItem(
    val hadesId: String = "",
    val originalImage: String? = null,
    val correctedImage: String? = null,
    val questionImage: String? = null
)
