package app.ixdavio.preview

/**
 * Every field defaults, so missing data gives zero size and null url.
 */
data class IxdavioPreviewImage(
    val width: Int = 0,
    val height: Int = 0,
    val angle: Int = 0,
    val url: String? = null,
)
