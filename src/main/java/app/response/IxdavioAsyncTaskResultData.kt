package app.response

/**
 * 异步任务结果数据
 *
 * @property status 任务状态
 * @property data 任务结果数据
 */
data class IxdavioAsyncTaskResultData(
    val status: String? = null,

    val data: String? = null
)
