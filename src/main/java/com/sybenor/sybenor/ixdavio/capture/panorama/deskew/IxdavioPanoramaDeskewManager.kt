/*
 * Turns a local panorama photo into a deskewed copy: it shrinks the photo, uploads it, starts a
 * remote deskew task, polls that task until it ends, then downloads and downsizes the corrected
 * image into the cache directory. Each photo is keyed by its original path, and two maps share
 * that key: one holds the running Deferred job and one holds a StateFlow snapshot that UI code can
 * read or observe. runDeskew is the only writer of the upload and deskew stages, and it moves them
 * forward in a fixed order. Every failure becomes a DeskewResult with an error message and an
 * empty corrected path; cancellation is the one exception and still propagates.
 */
package com.sybenor.sybenor.ixdavio.capture.panorama.deskew

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log
import app.homework.net.HomeworkApi
import app.ixdavio.preview.IxdavioPreviewPayload as PreviewPayload
import com.google.gson.Gson
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.polling.AsyncTaskPoller
import com.sybenor.sybenor.ixdavio.capture.core.upload.AliOssImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.entry.util.IxdavioCaptureUploadHelper
import com.sybenor.sybenor.ixdavio.network.ApiResult
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class IxdavioPanoramaDeskewManager(
    private val executor: HomeworkApi,
    private val asyncTaskPoller: AsyncTaskPoller,
    private val imageUploadManager: ImageUploadManager = AliOssImageUploadManager()
) {
    /**
     * SupervisorJob keeps one failed deskew job from cancelling the others, and Dispatchers.IO
     * suits the blocking file, bitmap and HTTP work done inside each job.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Running or finished jobs, keyed by original path, so submit can return the same Deferred for
     * a repeated path instead of starting a second job.
     */
    private val jobs = ConcurrentHashMap<String, Deferred<DeskewResult>>()
    /**
     * Per-path progress snapshots; a flow is created lazily by the first submit, observe or update
     * for that path.
     */
    private val taskStates = ConcurrentHashMap<String, MutableStateFlow<PanoramaDeskewTaskSnapshot>>()

    // Serializes uploads across concurrently running deskew jobs.
    private val uploadMutex = Mutex()

    /**
     * Creates the state flow first, so observers see an initial snapshot even when an existing job
     * is returned. A finished job stays in the map too, so calling submit again gives back its old
     * result until retry or cancel removes it.
     */
    fun submit(originalPath: String, cacheDir: File): Deferred<DeskewResult> {
        getOrCreateTaskState(originalPath)
        jobs[originalPath]?.let { existing ->
            return existing
        }

        val job = scope.async {
            runDeskew(originalPath, cacheDir)
        }
        jobs[originalPath] = job
        return job
    }

    /**
     * Returns null for a path that was never submitted or observed, or that has been cancelled,
     * because it does not create a flow.
     */
    fun getTaskState(originalPath: String): PanoramaDeskewTaskSnapshot? {
        return taskStates[originalPath]?.value
    }

    fun observeTaskState(originalPath: String): StateFlow<PanoramaDeskewTaskSnapshot> {
        return getOrCreateTaskState(originalPath).asStateFlow()
    }

    /**
     * Cancels any earlier job and resets an existing snapshot to its defaults before starting a
     * new run, so observers do not keep showing the old error or stage.
     */
    fun retry(originalPath: String, cacheDir: File): Deferred<DeskewResult> {
        jobs.remove(originalPath)?.cancel()
        taskStates[originalPath]?.value = PanoramaDeskewTaskSnapshot(originalPath = originalPath)
        val job = scope.async {
            runDeskew(originalPath, cacheDir)
        }
        jobs[originalPath] = job
        return job
    }

    /**
     * Removes both the job and its state, so getTaskState returns null for this path afterwards.
     */
    fun cancel(originalPath: String) {
        jobs.remove(originalPath)?.cancel()
        taskStates.remove(originalPath)
    }

    /**
     * Also clears the upload manager, so uploads that are in flight or queued there are dropped
     * along with the jobs.
     */
    fun cancelAll() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        taskStates.clear()
        imageUploadManager.clear()
    }

    /**
     * Runs the steps strictly in order: mark uploading, shrink the source, upload, start the task,
     * read the operation id, poll, check the status, parse the payload, then download. Each step
     * writes a FAILED state and returns early, so a later step never runs with missing input.
     */
    private suspend fun runDeskew(originalPath: String, cacheDir: File): DeskewResult {
        return try {
            updateTaskState(originalPath) {
                it.copy(
                    uploadState = PanoramaUploadState.UPLOADING,
                    deskewState = PanoramaDeskewStageState.WAITING,
                    errorMessage = null
                )
            }
            // Falls back to the original path when shrinking is not possible, so the upload always
            // has a file to send.
            val uploadSourcePath = prepareUploadSource(originalPath, cacheDir)
            // Only one job uploads at a time, even when several paths are being deskewed at once.
            val originalOssUrl = uploadMutex.withLock {
                IxdavioCaptureUploadHelper.uploadLocalImage(
                    imageUploadManager = imageUploadManager,
                    localPath = uploadSourcePath,
                    objectDirPrefix = OSS_PREFIX
                )
            }
            // A null or blank URL counts as a failed upload, so both stages become FAILED.
            if (originalOssUrl.isNullOrBlank()) {
                updateTaskState(originalPath) {
                    it.copy(
                        uploadState = PanoramaUploadState.FAILED,
                        deskewState = PanoramaDeskewStageState.FAILED,
                        errorMessage = "图片上传失败"
                    )
                }
                return DeskewResult(
                    originalLocalPath = originalPath,
                    correctedLocalPath = "",
                    correctedOSSUrl = "",
                    errorMessage = "图片上传失败"
                )
            }
            updateTaskState(originalPath) {
                it.copy(
                    uploadState = PanoramaUploadState.SUCCESS,
                    deskewState = PanoramaDeskewStageState.RUNNING,
                    originalOssUrl = originalOssUrl,
                    errorMessage = null
                )
            }

            // The Failure branch returns from runDeskew itself, so only the Success branch feeds
            // takeIf. A null data value or a blank id both come out as null here.
            val operationId = when (val apiResult = executor.startImageOcr(originalOssUrl)) {
                is ApiResult.Success -> apiResult.data?.operationIdOrData
                is ApiResult.Failure -> {
                    val errorMessage = apiResult.errorMsg ?: "发起摆正失败"
                    updateTaskState(originalPath) {
                        it.copy(
                            deskewState = PanoramaDeskewStageState.FAILED,
                            errorMessage = errorMessage
                        )
                    }
                    return DeskewResult(
                        originalLocalPath = originalPath,
                        correctedLocalPath = "",
                        correctedOSSUrl = "",
                        errorMessage = errorMessage
                    )
                }
            }?.takeIf { it.isNotBlank() }
            if (operationId.isNullOrBlank()) {
                updateTaskState(originalPath) {
                    it.copy(
                        deskewState = PanoramaDeskewStageState.FAILED,
                        errorMessage = "未获取到摆正 operationId"
                    )
                }
                return DeskewResult(
                    originalLocalPath = originalPath,
                    correctedLocalPath = "",
                    correctedOSSUrl = "",
                    errorMessage = "未获取到摆正 operationId"
                )
            }

            // Suspends until the poller reports an outcome; the method name selects which remote
            // async task is being polled.
            val pollResult = asyncTaskPoller.poll(
                methodName = "sc_scan_file_async",
                operationId = operationId
            )
            // Errors reported by the poller itself are checked before the status, so a poll that
            // failed is never read as an incomplete task.
            pollResult.errorMessage?.let { pollError ->
                updateTaskState(originalPath) {
                    it.copy(
                        deskewState = PanoramaDeskewStageState.FAILED,
                        errorMessage = pollError
                    )
                }
                return DeskewResult(
                    originalLocalPath = originalPath,
                    correctedLocalPath = "",
                    correctedOSSUrl = "",
                    errorMessage = pollError
                )
            }

            // Any status other than COMPLETED counts as a failure, and the server message is used
            // when there is one.
            if (pollResult.status != STATUS_COMPLETED) {
                val errorMessage = pollResult.response?.message ?: "摆正未完成"
                updateTaskState(originalPath) {
                    it.copy(
                        deskewState = PanoramaDeskewStageState.FAILED,
                        errorMessage = errorMessage
                    )
                }
                return DeskewResult(
                    originalLocalPath = originalPath,
                    correctedLocalPath = "",
                    correctedOSSUrl = "",
                    errorMessage = errorMessage
                )
            }

            // Only the first image in the payload is used; an empty list, a missing payload or
            // malformed JSON all end up in the branch below.
            val previewPayload = parseDeskewResult(pollResult.response)
            val correctedOssUrl = previewPayload?.images?.firstOrNull()?.imageUrl
            if (correctedOssUrl.isNullOrBlank()) {
                updateTaskState(originalPath) {
                    it.copy(
                        deskewState = PanoramaDeskewStageState.FAILED,
                        errorMessage = "未获取到摆正后的图片"
                    )
                }
                return DeskewResult(
                    originalLocalPath = originalPath,
                    correctedLocalPath = "",
                    correctedOSSUrl = "",
                    errorMessage = "未获取到摆正后的图片"
                )
            }

            // The corrected URL is kept in the snapshot even when the download fails, but the
            // returned DeskewResult leaves it empty.
            val correctedLocalPath = downloadImage(correctedOssUrl, cacheDir)
            if (correctedLocalPath == null) {
                updateTaskState(originalPath) {
                    it.copy(
                        deskewState = PanoramaDeskewStageState.FAILED,
                        correctedOssUrl = correctedOssUrl,
                        errorMessage = "摆正图下载失败"
                    )
                }
                return DeskewResult(
                    originalLocalPath = originalPath,
                    correctedLocalPath = "",
                    correctedOSSUrl = "",
                    errorMessage = "摆正图下载失败"
                )
            }
            updateTaskState(originalPath) {
                it.copy(
                    deskewState = PanoramaDeskewStageState.SUCCESS,
                    correctedLocalPath = correctedLocalPath,
                    correctedOssUrl = correctedOssUrl,
                    errorMessage = null
                )
            }
            DeskewResult(
                originalLocalPath = originalPath,
                correctedLocalPath = correctedLocalPath,
                correctedOSSUrl = correctedOssUrl,
                errorMessage = null
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val errorMessage = e.message ?: "摆正失败"
            updateTaskState(originalPath) {
                it.copy(
                    uploadState = if (it.uploadState == PanoramaUploadState.UPLOADING) {
                        PanoramaUploadState.FAILED
                    } else {
                        it.uploadState
                    },
                    deskewState = PanoramaDeskewStageState.FAILED,
                    errorMessage = errorMessage
                )
            }
            DeskewResult(
                originalLocalPath = originalPath,
                correctedLocalPath = "",
                correctedOSSUrl = "",
                errorMessage = errorMessage
            )
        }
    }

    private fun parseDeskewResult(response: IxdavioAsyncTaskResultResponse?): PreviewPayload? {
        // The deskew result is a JSON string carried inside the task response; a blank string
        // skips parsing.
        val result = response?.dataMessage.orEmpty()
        if (result.isBlank()) return null
        return try {
            // Any parse exception gives null, which the caller treats as a missing corrected
            // image.
            Gson().fromJson(result, PreviewPayload::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Returns the absolute path of the downloaded, possibly downsized file, or null on any
     * exception, including HTTP error responses, which make inputStream throw.
     */
    private fun downloadImage(imageUrl: String, cacheDir: File): String? {
        return try {
            val tempDir = File(cacheDir, "kaola_panorama_deskew").also { it.mkdirs() }
            // A random file name keeps concurrent downloads from writing to the same file.
            val tempFile = File(tempDir, "deskew_${UUID.randomUUID()}.jpg")
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            try {
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                connection.requestMethod = "GET"
                val inputStream = connection.inputStream
                inputStream.use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }
            } finally {
                // The connection is disconnected even when the copy throws; the outer catch still
                // turns that failure into null.
                connection.disconnect()
            }
            // Runs only after the stream has fully closed, because it decodes and rewrites the
            // same file.
            downsampleIfNeeded(tempFile)
            tempFile.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Rewrites the file in place with a power-of-two sample size. For example, a longest side of
     * 5000 gives 5000/2 = 2500, which is still above 2048, so the size goes to 4 and 5000/4 = 1250
     * fits. Failures are only logged, which leaves the full-size file.
     */
    private fun downsampleIfNeeded(file: File) {
        try {
            // A bounds-only decode reads the dimensions without loading pixels; if that fails, the
            // sizes stay non-positive and the early return below is taken.
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(file.absolutePath, options)
            val longestSide = maxOf(options.outWidth, options.outHeight)
            if (longestSide <= DOWNLOAD_MAX_SAMPLE_SIZE) return

            var sampleSize = 1
            while (longestSide / sampleSize > DOWNLOAD_MAX_SAMPLE_SIZE) {
                sampleSize *= 2
            }

            val bitmap = BitmapFactory.decodeFile(
                file.absolutePath,
                BitmapFactory.Options().apply { inSampleSize = sampleSize }
            ) ?: return
            // Recompresses at quality 90 over the original bytes; if decoding returned null, the
            // file is left untouched.
            file.outputStream().use { output ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, output)
            }
            bitmap.recycle()
        } catch (e: Exception) {
            Log.w(TAG, "downsampleIfNeeded:skip", e)
        }
    }

    /**
     * Returns a cached, shrunk JPEG for upload, or the original path when the file is missing,
     * cannot be decoded, or cannot be written.
     */
    private fun prepareUploadSource(originalPath: String, cacheDir: File): String {
        return try {
            val sourceFile = File(originalPath)
            if (!sourceFile.exists()) return originalPath
            val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(originalPath, options)
            if (options.outWidth <= 0 || options.outHeight <= 0) return originalPath

            val uploadDir = File(cacheDir, "kaola_panorama_upload").also { it.mkdirs() }
            // The key combines the path hash, the modification time and the file size. If the same
            // file is edited, the key changes and a fresh copy is made; an unchanged file reuses
            // its earlier copy.
            val cacheKey = StringBuilder()
                .append(sourceFile.absolutePath.hashCode())
                .append('_')
                .append(sourceFile.lastModified())
                .append('_')
                .append(sourceFile.length())
                .toString()
            val uploadFile = File(uploadDir, "upload_${cacheKey}.jpg")
            // An empty file left by a failed earlier write is ignored and regenerated.
            if (uploadFile.exists() && uploadFile.length() > 0L) {
                return uploadFile.absolutePath
            }

            val maxDimension = UPLOAD_MAX_DIMENSION
            val longestSide = maxOf(options.outWidth, options.outHeight)
            // Halves until the integer quotient fits. For example, a 6000 px side gives 6000/2 =
            // 3000, which is above 2200, so the size goes to 4 and 6000/4 = 1500 fits. The result
            // is a power of two, which is the form inSampleSize works best with.
            var sampleSize = 1
            while (longestSide / sampleSize > maxDimension) {
                sampleSize *= 2
            }
            val sampledBitmap = BitmapFactory.decodeFile(
                originalPath,
                BitmapFactory.Options().apply {
                    inSampleSize = sampleSize
                    // RGB_565 uses half the memory of ARGB_8888 and drops alpha, which JPEG output
                    // cannot store anyway.
                    inPreferredConfig = Bitmap.Config.RGB_565
                }
            ) ?: return originalPath
            // Handles any decoded size that is still above the limit after sampling.
            val finalBitmap = scaleBitmap(sampledBitmap, maxDimension)
            try {
                uploadFile.outputStream().use { output ->
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, UPLOAD_JPEG_QUALITY, output)
                }
            } finally {
                // scaleBitmap returns its input when no scaling is needed, so this identity check
                // stops the same bitmap from being recycled twice.
                if (finalBitmap !== sampledBitmap) {
                    finalBitmap.recycle()
                }
                sampledBitmap.recycle()
            }
            // If compression wrote nothing, the original file is uploaded instead.
            if (uploadFile.exists() && uploadFile.length() > 0L) uploadFile.absolutePath else originalPath
        } catch (e: Exception) {
            Log.w(TAG, "prepareUploadSource:useOriginal path=$originalPath", e)
            originalPath
        }
    }

    /**
     * Keeps the aspect ratio. For example, 2400x1200 with a limit of 2200 gives a scale of 0.9167
     * and a result of 2200x1100. coerceAtLeast(1) stops a very thin image from collapsing to zero
     * width or height.
     */
    private fun scaleBitmap(bitmap: Bitmap, maxDimension: Int): Bitmap {
        val longestSide = maxOf(bitmap.width, bitmap.height)
        if (longestSide <= maxDimension) return bitmap
        val scale = maxDimension.toFloat() / longestSide.toFloat()
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
    }

    private fun getOrCreateTaskState(originalPath: String): MutableStateFlow<PanoramaDeskewTaskSnapshot> {
        return taskStates.getOrPut(originalPath) {
            MutableStateFlow(PanoramaDeskewTaskSnapshot(originalPath = originalPath))
        }
    }

    /**
     * Reads the current snapshot and writes its transformed copy. It creates the flow if it is
     * missing, so an update can bring back an entry that was removed.
     */
    private fun updateTaskState(
        originalPath: String,
        transform: (PanoramaDeskewTaskSnapshot) -> PanoramaDeskewTaskSnapshot
    ) {
        val stateFlow = getOrCreateTaskState(originalPath)
        stateFlow.value = transform(stateFlow.value)
    }

    companion object {
        private const val TAG = "IxdavioPanoramaDeskew"
        private const val OSS_PREFIX = "kaola/entry/panorama"
        private const val STATUS_COMPLETED = "COMPLETED"
        /**
         * Limit in pixels for the longest side of downloaded corrected images.
         */
        private const val DOWNLOAD_MAX_SAMPLE_SIZE = 2048
        /**
         * Limit in pixels for the longest side of the image sent to upload.
         */
        private const val UPLOAD_MAX_DIMENSION = 2200
        private const val UPLOAD_JPEG_QUALITY = 85
    }
}
