package app.ixdavio.preview

/**
 * Every field defaults, so missing data gives zero size and a null imageUrl.
 */
data class IxdavioPreviewImage(
    val imageWidth: Int = 0,
    val imageHeight: Int = 0,
    val angle: Int = 0,
    val imageUrl: String? = null,
)
