/*
 * Carries a paper-detail reply, and with its defaults absent fields, data included, read as false
 * or null.
 */
package app.ixdavio.preview

data class QueryUserPaperDetailResponse(
    val success: Boolean = false,
    val result: String? = null,
    val code: Int? = null,
    val info: String? = null,
    val msg: String? = null,
    val data: UserPaperDetailData? = null,
)
