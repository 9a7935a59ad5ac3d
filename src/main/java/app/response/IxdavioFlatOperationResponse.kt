package app.response

/**
 * 扁平化操作响应
 *
 * @property success 操作是否成功
 * @property operationId 操作 ID
 * @property errorCode 错误码
 * @property info 信息提示
 * @property message 消息内容
 */
data class IxdavioFlatOperationResponse(
    val success: Boolean? = null,
    val operationId: String? = null,
    val errorCode: Int? = null,
    val info: String? = null,
    val message: String? = null
)
