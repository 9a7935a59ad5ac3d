/*
 * Groups a preview's question structures and images; both lists default to null.
 */
package app.ixdavio.preview

data class IxdavioPreviewPayload(
    val structureList: List<IxdavioPreviewQuestion>? = null,
    val images: List<IxdavioPreviewImage>? = null,
)
