/*
 * Wraps HomeworkRepository behind HomeworkApi. The three OCR calls go straight to the repository.
 * Each submission call checks its input first and returns ApiResult.Failure with code 3001 if the
 * check fails, without calling the repository. Otherwise it builds a request object, turns it into
 * JSON with one shared Gson, and passes the string to the repository. createUserPaper also reads
 * the logged-in user id from shared preferences and assigns page indexes and question uids.
 */
package app.homework.net

import app.ixdavio.preview.IxdavioGradingCreatePageInput as GradingCreatePageInput
import app.ixdavio.preview.IxdavioBatchSubmitItem
import app.ixdavio.preview.IxdavioBatchSubmitRequest
import app.ixdavio.preview.IxdavioCreateUserPaperArea
import app.ixdavio.preview.IxdavioCreateUserPaperPage as PaperPage
import app.ixdavio.preview.IxdavioCreateUserPaperQuestion as PaperQuestion
import app.ixdavio.preview.IxdavioCreateUserPaperRequest as PaperRequest
import app.ixdavio.preview.IxdavioPreviewQuestion as PreviewQuestion
import app.ixdavio.preview.toArea
import com.google.gson.Gson
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncOperationResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioSimpleMessageResponse
import com.sybenor.sybenor.ixdavio.capture.homework.model.IxdavioCreateUserPaperResponse
import com.sybenor.sybenor.ixdavio.capture.homework.repo.HomeworkRepository
import com.sybenor.sybenor.ixdavio.network.ApiResult
import java.util.UUID

/**
 * Repository 的包装实现
 */
class HomeworkApiImpl(private val repository: HomeworkRepository) : HomeworkApi {
    /**
     * One Gson instance is reused to turn every request object into JSON.
     */
    private val gson = Gson()

    override suspend fun startImageOcr(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse> {
        return repository.startImageRecognition(imageUrl)
    }

    override suspend fun fetchImageOcrResult(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse> {
        return repository.startImageCorrection(imageUrl)
    }

    override suspend fun retryImageOcr(imageUrl: String): ApiResult<IxdavioAsyncOperationResponse> {
        return repository.startImageSplit(imageUrl)
    }

    /**
     * Finds the bounding box of the polygon points and adds an x-oss-process crop parameter to the
     * image URL. For example, points (10.5, 20) and (110.9, 80) give x_10, y_20, w_100 (from 100.4
     * truncated) and h_60. The parameter is joined with "&" if the URL already has a "?", and with
     * "?" otherwise.
     */
    private fun buildCropUrl(correctedImage: String, position: List<List<Float>>?): String {
        // A blank URL, a null point list or an empty point list returns the URL unchanged, with no
        // crop.
        if (correctedImage.isBlank() || position.isNullOrEmpty()) return correctedImage

        var minX = Float.MAX_VALUE
        var minY = Float.MAX_VALUE
        var maxX = -Float.MAX_VALUE
        var maxY = -Float.MAX_VALUE

        for (point in position) {
            // Points with fewer than two coordinates are skipped, and coordinates after the first
            // two are ignored.
            if (point.size < 2) continue
            minX = minOf(minX, point[0])
            minY = minOf(minY, point[1])
            maxX = maxOf(maxX, point[0])
            maxY = maxOf(maxY, point[1])
        }

        // If every point was skipped, minX is still MAX_VALUE, so the URL is returned without a
        // crop.
        if (minX == Float.MAX_VALUE || minY == Float.MAX_VALUE) return correctedImage

        // Values are truncated toward zero. The minimum of 1 keeps a flat box, such as one from a
        // single point, at a width or height of 1 instead of 0.
        val width = (maxX - minX).toInt().coerceAtLeast(1)
        val height = (maxY - minY).toInt().coerceAtLeast(1)

        val separator = if (correctedImage.contains("?")) "&" else "?"
        return "$correctedImage${separator}x-oss-process=image/crop," +
            "x_${minX.toInt()},y_${minY.toInt()},w_${width},h_${height}"
    }

    override suspend fun submitSelectedQuestions(
        studentId: Long,
        subject: String,
        questionSource: String,
        grade: Int?,
        originalImage: String,
        correctedImage: String,
        selectedQuestions: List<PreviewQuestion>
    ): ApiResult<IxdavioSimpleMessageResponse> {
        // Each selected question becomes one item. All items share the same original and corrected
        // image, and only the cropped questionImage differs.
        val items = selectedQuestions.map { pq ->
            IxdavioBatchSubmitItem(
                originalImage = originalImage,
                correctedImage = correctedImage,
                questionImage = buildCropUrl(correctedImage, pq.positions)
            )
        }

        val request = IxdavioBatchSubmitRequest(
            studentId = studentId,
            subject = subject,
            questionSource = questionSource,
            grade = grade,
            items = items
        )
        val requestJson = gson.toJson(request)
        return repository.submitPaperData(requestJson)
    }

    @Deprecated(message = "Use box.localId instead")
    private fun buildQuestionKey(userId: Long, timestamp: Long, pageIndex: Int?, questionIndex: Int): String {
        // Builds keys like "7_1700_p2_r5". The "_p" part is left out when pageIndex is null.
        return if (pageIndex != null) {
            "${userId}_${timestamp}_p${pageIndex}_r${questionIndex}"
        } else {
            "${userId}_${timestamp}_r${questionIndex}"
        }
    }

    override suspend fun createUserPaper(
        pageModels: List<GradingCreatePageInput>,
        grade: Int?
    ): ApiResult<IxdavioCreateUserPaperResponse> {
        // Rejects the call when there are no pages or no page has any boxes, so at least one
        // question will be sent.
        if (pageModels.isEmpty() || pageModels.all { it.boxes.isEmpty() }) {
            return ApiResult.Failure(errorMsg = "请先选择题目", errorCode = 3001)
        }

        // This checks every page, including pages without boxes that are dropped later. All three
        // image URLs must be non-blank.
        val urlsValid = pageModels.all {
            it.originalImageUrl.isNotBlank() &&
                    it.correctedImageUrl.isNotBlank() &&
                    it.handwritingRemovedImageUrl.isNotBlank()
        }
        if (!urlsValid) {
            return ApiResult.Failure(errorMsg = "图片数据异常，请重试", errorCode = 3001)
        }

        val userIdText = SharedPreferencesManager.getString(
            "shared_preferences_set",
            "login_user_id",
            ""
        )
        // If the stored id is missing or not a number, userId becomes 0, and this value is used in
        // fallback uids.
        val userId = userIdText.toLongOrNull() ?: 0L
        val timestamp = System.currentTimeMillis()

        // Pages without boxes are dropped here, so pageIndex below counts positions in this
        // filtered list. That keeps it matched to the order of nestPages.
        val validPageModels = pageModels.filter { it.boxes.isNotEmpty() }
        // The prefix, the current millis and a random UUID make reqId unique for each call.
        val requestId = "android_" + timestamp + "_" + UUID.randomUUID()
        // A grade of zero or less is sent as null.
        val paperGrade = grade?.takeIf { it > 0 }
        val nestPages = validPageModels.map {
            PaperPage(
                originalImage = it.originalImageUrl,
                correctedImage = it.correctedImageUrl,
                handwritingRemovedImage = it.handwritingRemovedImageUrl
            )
        }

        val questionList = mutableListOf<PaperQuestion>()

        // Fallback uids in one call share userId and timestamp, so they differ only by box.sourceQuestionIndex.
        validPageModels.forEachIndexed { pageIndex, pageModel ->
            val questions = pageModel.boxes.map { box ->
                val area = box.imageRect.toArea()
                // Reuse the box's id (the one grading results are matched by) when it is usable,
                // otherwise build a client-side one
                val uid = if (!box.effectiveId.isNullOrBlank()) {
                    box.effectiveId
                } else {
                    "client_${userId}_${timestamp}_${box.sourceQuestionIndex}"
                }
                // Each question gets one area entry. It holds the filtered page index and passes
                // the same converted rect twice.
                PaperQuestion(uid = uid, area = listOf(IxdavioCreateUserPaperArea(pageIndex, area, area)))
            }
            questionList.addAll(questions)
        }

        // isMvp is always sent as true.
        val request = PaperRequest(
            reqId = requestId,
            grade = paperGrade,
            isMvp = true,
            page = nestPages,
            questionList = questionList
        )

        if (request.questionList.isEmpty()) {
            return ApiResult.Failure(errorMsg = "请先选择题目", errorCode = 3001)
        }

        val requestJson = gson.toJson(request)

        return repository.createUserPaper(requestJson)
    }

    override suspend fun submitQuestionItems(
        studentId: Long,
        subject: String,
        questionSource: String,
        grade: Int?,
        items: List<IxdavioBatchSubmitItem>
    ): ApiResult<IxdavioSimpleMessageResponse> {
        // An empty item list is rejected with code 3001 before any request is built.
        if (items.isEmpty()) {
            return ApiResult.Failure(errorMsg = "未选择题目", errorCode = 3001)
        }
        val request = IxdavioBatchSubmitRequest(
            studentId = studentId,
            subject = subject,
            questionSource = questionSource,
            grade = grade,
            items = items
        )
        val requestJson = gson.toJson(request)
        return repository.submitPaperData(requestJson)
    }
}
