package app.response

/**
 * 扁平化试卷响应
 *
 * @property success 操作是否成功
 * @property paperId 试卷 ID
 * @property errorCode 错误码
 * @property info 信息提示
 * @property message 消息内容
 */
data class IxdavioFlatPaperResponse(
    val success: Boolean? = null,
    val paperId: String? = null,
    val errorCode: Int? = null,
    val info: String? = null,
    val message: String? = null
)
