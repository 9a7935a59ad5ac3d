package app.ixdavio.preview

import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse

/** 多页流水线完成后的结果数据 */
data class IxdavioMultiPagePipelineResult(
    val pageIndex: Int,
    val originalImageUrl: String,
    val correctedImageUrl: String,
    val handwritingRemovedImageUrl: String = "",   // 去笔迹图URL
    val response: IxdavioAsyncTaskResultResponse,
)
