package com.sybenor.sybenor.correct.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sybelio.logger.YrLogger
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Puts a history record (one earlier quick correction, fetched by its bussId) on the result
 * screen: the paper type, the straightened picture and the recognized questions.
 *
 * The picture goes into loadBitmap before the questions go into cropMoreModeTopicDatas, because
 * the fragment builds its web page on the first non-empty question list and the crop view draws
 * the question boxes over the picture it already holds.
 *
 * A failed request, or a record without questions, shows the server's message (or a fixed one)
 * and leaves the screen empty.
 */
internal suspend fun JztCorrectResultFragmentViewModel.handleDetailsResponse(
    response: RespBody<XueError, JztCorrectOcrData>?,
    context: Context
) {
    val record = response?.result
    // success is left null by the two-argument RespBody, so only a missing result counts as failure.
    if (response == null || record == null) {
        YrLogger.d(JztCorrectActivityViewModel.logTag, "history details failed: ${response?.error?.mErrorMessage}")
        YQZYToast.getCustomToast(
            response?.error?.mErrorMessage?.ifEmpty { null } ?: "加载失败，请重试～"
        ).show()
        return
    }
    record.type?.let { pageType.value = it }
    // The straightened picture is the one the question coordinates refer to; the original is
    // only a fallback for records saved before straightening existed.
    val imageUrl = record.straightenUrl?.ifEmpty { null } ?: record.originalUrl
    loadBitmap.value = loadRecordImage(context, imageUrl)
    val questions = record.queDetails
    if (questions.isNullOrEmpty()) {
        YQZYToast.getCustomToast("没有识别到题目～").show()
        return
    }
    cropMoreModeTopicDatas.value = questions
    startCropMode.value = "more"
}

/**
 * Loads the record's picture with Glide; null when the url is empty or loading fails.
 */
private suspend fun loadRecordImage(context: Context, url: String?): Bitmap? {
    if (url.isNullOrEmpty()) return null
    return suspendCancellableCoroutine { continuation ->
        Glide.with(context)
            .asBitmap()
            .load(url)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (continuation.isActive) continuation.resume(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (continuation.isActive) continuation.resume(null)
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }
}
