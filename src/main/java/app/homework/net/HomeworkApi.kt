/*
 * Declares the homework network operations a caller can use. Three image OCR calls take an image
 * URL and return an async operation result. Three submission calls send the selected preview
 * questions, a multi-page user paper, or prebuilt batch items, and each returns an ApiResult.
 */
package app.homework.net

import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioPreviewQuestion as PreviewQuestion
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncOperationResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioSimpleMessageResponse
import com.sybenor.sybenor.ixdavio.capture.homework.model.IxdavioCreateUserPaperResponse
import com.sybenor.sybenor.ixdavio.network.ApiResult

interface HomeworkApi {
    suspend fun startImageOcr(
        imageUrl: String
    ): ApiResult<IxdavioAsyncOperationResponse>

    /**
     * HomeworkApiImpl passes this call to the repository's image correction request, and passes
     * retryImageOcr to its image split request.
     */
    suspend fun fetchImageOcrResult(
        imageUrl: String
    ): ApiResult<IxdavioAsyncOperationResponse>

    suspend fun retryImageOcr(
        imageUrl: String
    ): ApiResult<IxdavioAsyncOperationResponse>
    /**
     * 提交勾选的题目
     */
    suspend fun submitSelectedQuestions(
        studentId: Long,
        subject: String,
        questionSource: String,
        grade: Int?,
        originalImage: String,
        correctedImage: String,
        selectedQuestions: List<PreviewQuestion>
    ): ApiResult<IxdavioSimpleMessageResponse>
    /**
     * 创建用户 UP 卷（多页）
     */
    suspend fun createUserPaper(
        pageModels: List<GradingCreatePageInput>,
        grade: Int?
    ): ApiResult<IxdavioCreateUserPaperResponse>
    /**
     * 批量提交选中的题目
     */
    suspend fun submitQuestionItems(
        studentId: Long,
        subject: String,
        questionSource: String,
        grade: Int?,
        items: List<IxdavioBatchSubmitItem>
    ): ApiResult<IxdavioSimpleMessageResponse>
}
