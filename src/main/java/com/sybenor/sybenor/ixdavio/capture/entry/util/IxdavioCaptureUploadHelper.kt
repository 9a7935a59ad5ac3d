/*
 * Uploads a local image file through an ImageUploadManager and returns the resulting URL, or null.
 * uploadLocalImage first checks that the file exists. It then has compressForUploadIfNeeded, with
 * computeSampleSize and scaleDownBitmap, re-encode the image as a smaller JPEG where that saves
 * bytes, and builds a dated object directory and a timestamped name. It then runs up to two
 * attempts through uploadSingleAttempt, which turns the observer callbacks into a suspend call
 * bounded by a timeout. The manager is cleared on the main thread before each attempt and after
 * each failed one, and a finally block deletes any temporary compressed copy.
 */
package com.sybenor.sybenor.ixdavio.capture.entry.util

import android.graphics.BitmapFactory
import android.util.Log
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadManager
import com.sybenor.sybenor.ixdavio.capture.core.upload.ImageUploadRequest
import com.sybenor.sybenor.ixdavio.capture.core.upload.UploadObserver
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object IxdavioCaptureUploadHelper {
    private const val TAG = "KAOLA_UPLOAD_TG"
    private const val OSS_BUCKET = "homework"
    private const val UPLOAD_TIMEOUT_MS = 20_000L
    private const val MAX_UPLOAD_ATTEMPTS = 2
    private const val MAX_UPLOAD_IMAGE_EDGE = 1920
    private const val UPLOAD_JPEG_QUALITY = 85

    private fun buildDatedDirectory(prefix: String): String {
        // Locale.US keeps the date digits ASCII whatever the device locale, giving
        // "prefix/yyyy/MM/dd".
        val datePath = SimpleDateFormat("yyyy/MM/dd", Locale.US).format(Date())
        return "$prefix/$datePath"
    }

    /**
     * Doubles the factor until the decoded long edge is at most twice MAX_UPLOAD_IMAGE_EDGE, so
     * decoding stays cheap and scaleDownBitmap does the exact final resize; e.g. 8000 gives 1
     * (8000), 2 (4000), then 4 (2000), so 4 is returned, while any edge up to 3840 returns 1.
     */
    private fun computeSampleSize(longestEdge: Int): Int {
        var sampleSize = 1
        while (longestEdge / sampleSize > MAX_UPLOAD_IMAGE_EDGE * 2) {
            sampleSize *= 2
        }
        return sampleSize.coerceAtLeast(1)
    }

    private fun scaleDownBitmap(
        source: android.graphics.Bitmap,
        maxEdge: Int
    ): android.graphics.Bitmap {
        // The unchanged instance is returned when already small enough, and the caller's identity
        // check (!==) relies on that to decide what to recycle; e.g. 3000x2000 with maxEdge 1920
        // scales by 0.64 to 1920x1280, and coerceAtLeast(1) keeps very thin images from reaching a
        // zero dimension.
        val currentMaxEdge = maxOf(source.width, source.height)
        if (currentMaxEdge <= maxEdge) return source
        val scale = maxEdge.toFloat() / currentMaxEdge.toFloat()
        val targetWidth = (source.width * scale).toInt().coerceAtLeast(1)
        val targetHeight = (source.height * scale).toInt().coerceAtLeast(1)
        return android.graphics.Bitmap.createScaledBitmap(source, targetWidth, targetHeight, true)
    }

    /**
     * Runs on the IO dispatcher, and every failure path returns the original file, so callers only
     * ever get a readable file back.
     */
    private suspend fun compressForUploadIfNeeded(source: File): File = withContext(Dispatchers.IO) {
        try {
            // Without a parent directory there is nowhere to write the copy beside the source, so
            // the original is used.
            val targetDir = source.parentFile ?: return@withContext source
            // Bounds-only decoding reads the dimensions without allocating pixels; non-positive
            // results mean the file could not be read as an image.
            val boundsOptions = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
            }
            BitmapFactory.decodeFile(source.absolutePath, boundsOptions)
            val srcWidth = boundsOptions.outWidth
            val srcHeight = boundsOptions.outHeight
            if (srcWidth <= 0 || srcHeight <= 0) {
                return@withContext source
            }
            val sampleSize = computeSampleSize(maxOf(srcWidth, srcHeight))
            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSize
            }
            val decoded = BitmapFactory.decodeFile(source.absolutePath, decodeOptions) ?: return@withContext source
            val scaled = try {
                // The decoded bitmap is freed here only when scaling produced a new one; otherwise
                // it is the same object that the finally block recycles.
                scaleDownBitmap(decoded, MAX_UPLOAD_IMAGE_EDGE).also { result ->
                    if (result !== decoded) {
                        decoded.recycle()
                    }
                }
            } catch (error: Exception) {
                // Frees the decoded bitmap before rethrowing, so the outer catch can fall back to
                // the source without leaking it.
                if (!decoded.isRecycled) {
                    decoded.recycle()
                }
                throw error
            }
            try {
                // A timestamped name beside the source avoids overwriting it; the copy is always
                // JPEG, even for a PNG source.
                val output = File(targetDir, "${source.nameWithoutExtension}_upload_${System.currentTimeMillis()}.jpg")
                FileOutputStream(output).use { stream ->
                    scaled.compress(android.graphics.Bitmap.CompressFormat.JPEG, UPLOAD_JPEG_QUALITY, stream)
                }
                val sourceSize = source.length()
                val compressedSize = output.length()
                // The copy is kept only if it is non-empty and strictly smaller; an already
                // compact JPEG re-encoded at quality 85 can come out larger, and then it is
                // deleted and the original sent.
                if (compressedSize <= 0L || compressedSize >= sourceSize) {
                    output.delete()
                    source
                } else {
                    Log.d(
                        TAG,
                        "compressForUploadIfNeeded:compressed source=${source.length()}, target=${output.length()}, path=${output.absolutePath}"
                    )
                    output
                }
            } finally {
                scaled.recycle()
            }
        } catch (error: Exception) {
            Log.w(TAG, "compressForUploadIfNeeded:failed path=${source.absolutePath}", error)
            source
        }
    }

    private suspend fun uploadSingleAttempt(
        imageUploadManager: ImageUploadManager,
        localPath: String,
        directory: String,
        fileName: String,
        attempt: Int
    ): String? {
        // A null result comes either from the timeout or from onError resuming with null, and the
        // log line below runs in both cases.
        return withTimeoutOrNull(UPLOAD_TIMEOUT_MS) {
            // The upload is started and its callbacks are handled on the main thread.
            withContext(Dispatchers.Main) {
                suspendCancellableCoroutine<String?> { continuation ->
                    imageUploadManager.upload(
                        ImageUploadRequest(
                            localPath = localPath,
                            bucket = OSS_BUCKET,
                            objectDir = directory,
                            fileName = fileName
                        ),
                        object : UploadObserver {
                            override fun onSuccess(url: String) {
                                Log.d(TAG, "uploadLocalImage:onSuccess localPath=$localPath, attempt=$attempt, url=$url")
                                // The isActive check keeps a late callback from resuming a
                                // continuation that the timeout has already cancelled or that has
                                // already been resumed.
                                if (continuation.isActive) {
                                    continuation.resume(url)
                                }
                            }

                            override fun onProgress(progress: Int) {
                                Log.d(TAG, "uploadLocalImage:onProgress localPath=$localPath, attempt=$attempt, progress=$progress")
                            }

                            override fun onError(code: Int, msg: String?) {
                                Log.d(
                                    TAG,
                                    "uploadLocalImage:onError localPath=$localPath, attempt=$attempt, code=$code, msg=${msg ?: "unknown"}"
                                )
                                if (continuation.isActive) {
                                    continuation.resume(null)
                                }
                            }
                        }
                    )
                    // Cancellation only logs here, and nothing in this block stops the manager's
                    // upload.
                    continuation.invokeOnCancellation {
                        Log.w(TAG, "uploadLocalImage:cancelled localPath=$localPath, attempt=$attempt")
                    }
                }
            }
        }.also { result ->
            if (result == null) {
                Log.d(TAG, "uploadLocalImage:timeout localPath=$localPath, attempt=$attempt, timeoutMs=$UPLOAD_TIMEOUT_MS")
            }
        }
    }

    /**
     * Returns null for a missing file or after every attempt fails, and a blank URL counts as a
     * failure.
     */
    suspend fun uploadLocalImage(
        imageUploadManager: ImageUploadManager,
        localPath: String,
        objectDirPrefix: String
    ): String? {
        val sourceFile = File(localPath)
        Log.d(
            TAG,
            "uploadLocalImage:start localPath=$localPath, exists=${sourceFile.exists()}, size=${sourceFile.length()}, objectDirPrefix=$objectDirPrefix"
        )
        if (!sourceFile.exists()) {
            Log.d(TAG, "uploadLocalImage:fileMissing localPath=$localPath")
            return null
        }
        val uploadFile = compressForUploadIfNeeded(sourceFile)
        // Files without an extension are named with "jpg".
        val ext = uploadFile.extension.ifEmpty { "jpg" }
        val directory = buildDatedDirectory(objectDirPrefix)
        // The name is computed once, so a retry targets the same object name and directory as the
        // first attempt.
        val fileName = "${System.currentTimeMillis()}_${uploadFile.nameWithoutExtension}.$ext"
        Log.d(
            TAG,
            "uploadLocalImage:requestPrepared bucket=$OSS_BUCKET, directory=$directory, fileName=$fileName, uploadPath=${uploadFile.absolutePath}, uploadSize=${uploadFile.length()}"
        )
        return try {
            // The return inside repeat leaves uploadLocalImage directly on success, and the
            // finally block still runs.
            repeat(MAX_UPLOAD_ATTEMPTS) { index ->
                val attempt = index + 1
                Log.d(TAG, "uploadLocalImage:attemptStart localPath=$localPath, attempt=$attempt/$MAX_UPLOAD_ATTEMPTS")
                withContext(Dispatchers.Main) {
                    // Resets the manager before each attempt, on the same main thread where
                    // uploads are started.
                    imageUploadManager.clear()
                }
                val uploadedUrl = uploadSingleAttempt(
                    imageUploadManager = imageUploadManager,
                    localPath = uploadFile.absolutePath,
                    directory = directory,
                    fileName = fileName,
                    attempt = attempt
                )
                if (!uploadedUrl.isNullOrBlank()) {
                    Log.d(TAG, "uploadLocalImage:attemptSuccess localPath=$localPath, attempt=$attempt")
                    return uploadedUrl
                }
                Log.w(TAG, "uploadLocalImage:attemptFailed localPath=$localPath, attempt=$attempt")
                withContext(Dispatchers.Main) {
                    imageUploadManager.clear()
                }
                // The 300 ms pause comes only between attempts, not after the last one.
                if (attempt < MAX_UPLOAD_ATTEMPTS) {
                    delay(300)
                }
            }
            Log.d(TAG, "uploadLocalImage:allAttemptsFailed localPath=$localPath")
            null
        } finally {
            // Only the temporary compressed copy is deleted, never the caller's original file.
            if (uploadFile.absolutePath != sourceFile.absolutePath) {
                uploadFile.delete()
            }
        }
    }
}
