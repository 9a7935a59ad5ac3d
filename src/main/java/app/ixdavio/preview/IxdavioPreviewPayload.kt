package app.ixdavio.preview

/**
 * Either list may be null, which differs from an empty list.
 */
data class IxdavioPreviewPayload(
    val structureInfo: List<SelectedQuestion>? = null,
    val imageInfo: List<IxdavioPreviewImage>? = null,
)
