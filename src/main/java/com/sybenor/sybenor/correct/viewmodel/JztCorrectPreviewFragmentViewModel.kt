/*
 * Drives the photo preview screen. It rotates the captured photo, uploads it and runs topic
 * recognition when needed, and posts the bitmap, crop mode, crop size and recognized topics
 * through LiveData for the bound view. The page type in curImageData picks the branch at both
 * rotation and submit time: answer and translate types show one crop box, and the other known
 * types load a list of recognized topics. The first show and every rotate click go through
 * dispatchRotation, and each submit pairs a request coroutine in topicJob with a timeout coroutine
 * in answerJob. A data-binding adapter in the companion slides a view up and down inside its
 * ConstraintLayout while an upload runs.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.SizeF
import android.view.View
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.correct.utils.EventLogger
import com.sybenor.sybenor.correct.utils.UrlUtils
import com.sybenor.sybenor.ext.launchInViewModel
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * 拍照预览
 * Preview state lives in LiveData written with setValue, which must run on the main thread, so
 * every write here happens inside Dispatchers.Main.
 */
class JztCorrectPreviewFragmentViewModel : ViewModel(), LifecycleObserver {

    companion object {
        /**
         * Keyed weakly by the animated view, so an entry goes away once its view is collected.
         * Each value keeps the running animator and its attach listener, so a later binding of the
         * same view can undo both.
         */
        private val uploadAnimators =
            WeakHashMap<View, Pair<ValueAnimator, View.OnAttachStateChangeListener>>()

        @JvmStatic
        @BindingAdapter(value = ["correctIsExecUploadAnim"])
        fun bindUploadAnim(v: View, correctIsExecUploadAnim: Boolean) {
            // Removing the old entry first keeps a rebinding from stacking animators on one view.
            // The old listener is detached and the old animator cancelled whether the new flag is
            // true or false.
            uploadAnimators.remove(v)?.let { (animator, listener) ->
                v.removeOnAttachStateChangeListener(listener)
                animator.cancel()
            }
            // The view's parent is shown or hidden with the flag, so that parent must be a View;
            // it is also cast to ConstraintLayout each time the bias is applied.
            if (correctIsExecUploadAnim) {
                (v.parent as View)
                    .apply { visibility = View.VISIBLE }
                // Each true binding replaces any earlier animator with one that loops until the
                // flag turns false. One 2000 ms pass moves the bias from 0 to 1, then restarts at
                // the top.
                val viewRef = WeakReference(v)
                // The update listener reaches the view only through viewRef. That way the animator
                // stored as a map value does not keep its own weak key reachable.
                val animator = ValueAnimator.ofFloat(0f, 1f).setDuration(2000)
                    .apply {
                        repeatMode = ValueAnimator.RESTART
                        repeatCount = ValueAnimator.INFINITE
                        addUpdateListener { anim ->
                            viewRef.get()?.let { view -> applyVerticalBias(view, anim) }
                        }
                        start()
                    }
                // Pausing on detach and resuming on attach stops the loop from rewriting
                // constraints while the view is off the window. The animator keeps its current
                // fraction for when the view returns.
                val listener = object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(view: View) {
                        animator.resume()
                    }

                    override fun onViewDetachedFromWindow(view: View) {
                        animator.pause()
                    }
                }
                v.addOnAttachStateChangeListener(listener)
                uploadAnimators[v] = animator to listener
            } else {
                (v.parent as View)
                    .apply { visibility = View.GONE }
            }
        }

        /**
         * Rebuilds the parent's constraints on each frame: clone copies the current
         * ConstraintLayout set, only the vertical bias of v is changed, and applyTo writes it
         * back. It needs v to have an id and a ConstraintLayout parent. The coercion keeps the
         * bias in 0..1, so a value of 1.2 would be applied as 1.
         */
        private fun applyVerticalBias(v: View, valueAnimator: ValueAnimator) {
            val value = valueAnimator.animatedValue as Float
            ConstraintSet()
                .apply {
                    clone(v.parent as ConstraintLayout)
                }
                .apply {
                    setVerticalBias(v.id, value.coerceAtLeast(0F).coerceAtMost(1F))
                }
                .apply {
                    applyTo(v.parent as ConstraintLayout)
                }
        }
    }

    /**
     * topicJob holds the running submit request so navigateBack can cancel it. answerJob holds
     * that submit's timeout coroutine, and each submit cancels the previous timeout before
     * starting a new one.
     */
    var topicJob: Job? = null
    var answerJob: Job? = null

    // 上传中
    val uploadingState by lazy { MutableLiveData<Boolean>() }

    // 加载中
    val loadingState by lazy { MutableLiveData<Boolean>() }

    // 当前图片数据
    val curImageData by lazy { MutableLiveData<JztCorrectImageData>() }

    // 答案、译文结果地址
    val singleAndTranslateResultUrl by lazy { MutableLiveData<String>() }

    // 加载图片
    val loadBitmap by lazy { MutableLiveData<Bitmap>() }

    // 多题模式 - 题目数据
    val cropMoreModeTopicDatas by lazy { MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>>() }

    // 单题模式 - 默认尺寸
    val cropSingleModeSize by lazy { MutableLiveData<SizeF>() }

    // 裁剪模式
    val startCropMode by lazy { MutableLiveData<String>() }

    // 可选的旋转角度
    var rotationEnums: ArrayList<Int> = arrayListOf(0, 90, 180, 270)

    // 是否首次显示
    var enableWrapper: Boolean = true

    /**
     * 根据页面类型提交
     */
    fun submitByType(v: View, @IdRes cropViewId: Int) {
        // A null curImageData or an unknown page type falls to the empty else branch, so the click
        // does nothing.
        when (curImageData.value?.pageType) {
            JztCorrectActivityViewModel.answerKey, JztCorrectActivityViewModel.translateKey -> {
                submitSingleAndTranslateTopic(v, cropViewId)
            }
            JztCorrectActivityViewModel.aiPqaFullPageSource -> {
                submitTotalTopic(v, cropViewId)
            }
            JztCorrectActivityViewModel.aiWrongQuestionSource -> {
                submitErrorTopic(v, cropViewId)
            }
            JztCorrectActivityViewModel.aiPhotoCorrectSource -> {
                submitCorrectTopic(v, cropViewId)
            }
            else -> {
            }
        }
    }

    /**
     * 根据页面类型加载旋转后的数据
     */
    fun dispatchRotation(context: Context, rotation: Int) {
        // Single-topic types clear the last result, then show the rotated photo with the default
        // crop box. Multi-topic types run recognition again for the new rotation.
        when (curImageData.value?.pageType) {
            // Both calls launch their own coroutines and return at once. Both write
            // cropSingleModeSize: loadSingleTopicData uses the current bitmap size, and
            // getSingleTopicData uses a fixed size.
            JztCorrectActivityViewModel.answerKey, JztCorrectActivityViewModel.translateKey -> {
                loadSingleTopicData(context, rotation)
                getSingleTopicData(context, rotation)
            }
            JztCorrectActivityViewModel.aiPqaFullPageSource,
            JztCorrectActivityViewModel.aiWrongQuestionSource,
            JztCorrectActivityViewModel.aiPhotoCorrectSource -> {
                // All three multi-topic types share the same upload and recognition path; they
                // differ only at submit time.
                getMoreTopicOcrData(context, rotation)
            }
            else -> {
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Both flags are reset when the ViewModel is cleared, so any observer still bound sees no
        // loading or upload in progress.
        loadingState.value = false
        uploadingState.value = false
    }


    /**
     * 整页题目提交
     */
    fun submitTotalTopic(v: View, @IdRes cropType: Int) {
        // The topic list is null while recognition runs and stays null when it fails. This guard
        // therefore blocks a submit until loadMoreTopicOcr has posted at least one topic.
        if (cropMoreModeTopicDatas.value.isNullOrEmpty()) {
            YQZYToast.getCustomToast("识别失败，请点击重拍～").show()
            return
        }
        // answerJob is the submit's timeout; handleSubmitResponse cancels it.
        answerJob?.cancel()
        // Unlike the other submits, this one waits on awaitTotalTopicTimeout and reports through
        // handleTotalTopicTimeout. The request and response handling below match
        // submitCorrectTopic.
        answerJob = launchInViewModel({
            awaitTotalTopicTimeout()
            withContext(Dispatchers.Main) { handleTotalTopicTimeout() }
        })
        // The request runs on IO between two Main blocks. The uploading state is set before the
        // call, and the response is handled and the state reset only after the call returns.
        topicJob = launchInViewModel({
            withContext(Dispatchers.Main) { markUploadingStarted() }
            val response = withContext(Dispatchers.IO) { submitCorrectTopicRequest() }
            withContext(Dispatchers.Main) {
                handleSubmitResponse(response, v)
                resetUploadingState()
            }
        })
    }

    /**
     * 答案，译文提交
     */
    fun submitSingleAndTranslateTopic(v: View, @IdRes cropType: Int) {
        // This type has no topic-list guard, unlike the multi-topic submits, and the whole request
        // is left to submitAnswerSingleAndTranslateTopic.
        answerJob?.cancel()
        answerJob = launchInViewModel({
            awaitSubmitTimeout()
            withContext(Dispatchers.Main) { onSubmitTimeout() }
        })
        topicJob = launchInViewModel({
            submitAnswerSingleAndTranslateTopic(v, cropType)
        })
    }

    /**
     * 拍照批改提交
     */
    fun submitCorrectTopic(v: View, @IdRes cropType: Int) {
        if (cropMoreModeTopicDatas.value.isNullOrEmpty()) {
            YQZYToast.getCustomToast("识别失败，请点击重拍～").show()
            return
        }
        answerJob?.cancel()
        answerJob = launchInViewModel({
            awaitSubmitTimeout()
            withContext(Dispatchers.Main) { onSubmitTimeout() }
        })
        topicJob = launchInViewModel({
            withContext(Dispatchers.Main) { markUploadingStarted() }
            val response = withContext(Dispatchers.IO) { submitCorrectTopicRequest() }
            withContext(Dispatchers.Main) {
                handleSubmitResponse(response, v)
                resetUploadingState()
            }
        })
    }

    /**
     * 错题提交
     */
    fun submitErrorTopic(v: View, @IdRes cropType: Int) {
        if (cropMoreModeTopicDatas.value.isNullOrEmpty()) {
            YQZYToast.getCustomToast("识别失败，请点击重拍～").show()
            return
        }
        answerJob?.cancel()
        answerJob = launchInViewModel({
            awaitSubmitTimeout()
            withContext(Dispatchers.Main) { onSubmitTimeout() }
        })
        topicJob = launchInViewModel({
            withContext(Dispatchers.Main) { markUploadingStarted() }
            // Wrong-question submits use their own request and result objects, both given this
            // ViewModel, in place of submitCorrectTopicRequest and handleSubmitResponse.
            val response = withContext(Dispatchers.IO) { SubmitAnswerErrorTopicRequest(this@JztCorrectPreviewFragmentViewModel)() }
            withContext(Dispatchers.Main) {
                SubmitAnswerErrorTopicResult(this@JztCorrectPreviewFragmentViewModel, response, v)()
                resetUploadingState()
            }
        })
    }

    /**
     * 加载单图片数据
     */
    fun loadSingleTopicData(
        context: Context,
        rotation: Int
    ) {

        launchInViewModel({
            withContext(Dispatchers.Main) {
                // 记录当前的旋转角度
                curImageData.value?.rotation = rotation
                (context as? Activity)?.run {
                    // The rotation above is recorded even when context is not an Activity or the
                    // Activity is finishing; only the default size write is skipped then.
                    if (!isFinishing &&
                        !isDestroyed
                    ) {
                        // 以当前图片尺寸作为默认尺寸
                        val bitmap = loadBitmap.value
                        // With no bitmap loaded yet, the size falls back to zero, so a null
                        // loadBitmap gives SizeF(0F, 0F).
                        cropSingleModeSize.value = SizeF(
                            bitmap?.width?.toFloat() ?: 0F,
                            bitmap?.height?.toFloat() ?: 0F
                        )
                    }
                }
            }
        })
    }

    /**
     * 加载多题模式数据
     */
    fun loadMoreTopicOcr(
        context: Context,
        rotation: Int
    ) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                // 显示为加载中状态
                loadingState.value = true
                // Clearing the topics first makes the submit guards reject clicks while
                // recognition runs. It also keeps the previous rotation's topics from showing with
                // the new image.
                cropMoreModeTopicDatas.value = null
                // 记录当前的旋转角度
                curImageData.value?.rotation = rotation
            }
            // 耗时操作，识别题目
            val ocrResponse = withContext(Dispatchers.IO) {
                // Recognition sends the uploaded original image URL plus the rotation, not the
                // rotated bitmap, and the straightened image comes back as a URL in the response.
                RequestManager.correctTotalTopicRequest(
                    curImageData.value?.originImageUrl,
                    rotation
                )
            }

            val topicResult = ocrResponse?.result
            // A null response, a null result or an empty straightenUrl each counts as failure. The
            // server message is shown if present, else the fallback text, and the topic list is
            // left null.
            if (ocrResponse == null ||
                topicResult == null ||
                topicResult.straightenUrl.isNullOrEmpty()
            ) {
                // 失败提示语
                YQZYToast.getCustomToast(
                    ocrResponse?.error?.mErrorMessage.orEmpty().ifEmpty { "请求失败，请重拍" }
                ).show()
                loadingState.value = false
                return@launchInViewModel
            }
            // The straightened URL is kept on the image data. The bitmap shown next is loaded from
            // it, and loadTopicImage yields null if that load fails.
            curImageData.value?.straightenUrl = ocrResponse.result?.straightenUrl ?: ""
            // 设置为图片
            val bitmap = withContext(Dispatchers.Main) {
                loadTopicImage(context, ocrResponse.result?.straightenUrl)
            }
            loadBitmap.value = bitmap
            // An empty topic list still ends loading but leaves cropMoreModeTopicDatas null and
            // the crop mode unchanged, so the submit guards reject clicks until recognition
            // succeeds.
            if (!ocrResponse.result?.queDetails.isNullOrEmpty()) {
                // 赋值更新UI
                cropMoreModeTopicDatas.value = ocrResponse.result?.queDetails
                startCropMode.value = "more"
            } else {
                YQZYToast.getCustomToast(
                    ocrResponse.error?.mErrorMessage.orEmpty().ifEmpty { "切题失败，请重拍～" }
                ).show()
            }
            // 切换回查看状态
            loadingState.value = false
        })
    }

    /**
     * 在主线程加载图片，失败时返回 null
     */
    private suspend fun loadTopicImage(context: Context, url: String?): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            Glide.with(context)
                .asBitmap()
                .load(url)
                .into(object : CustomTarget<Bitmap>() {
                    // Each callback resumes only while the coroutine is still active, so a
                    // cancelled load or a second callback never resumes it again.
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        if (continuation.isActive) {
                            continuation.resume(resource)
                        }
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        if (continuation.isActive) {
                            continuation.resume(null)
                        }
                    }

                    // The target keeps no reference to the bitmap, so there is nothing to release
                    // when Glide clears it.
                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }


    /**
     * 获取下一个旋转角度
     */
    fun nextRotation(currentRotation: Int): Int {
        // Steps through rotationEnums in order and wraps around. For 270, index 3 becomes 4, and 4
        // % 4 = 0 gives 0. A value not in the list, such as 45, returns the first entry, or 0 if
        // the list is empty.
        var currentIndex = rotationEnums.indexOf(currentRotation)
        if (currentIndex == -1) {
            // 异常方案，直接走第一个选项
            return rotationEnums.firstOrNull() ?: 0
        }
        ++currentIndex
        currentIndex %= rotationEnums.size
        return rotationEnums[currentIndex]
    }


    /**
     * 重拍事件
     */
    fun onRetakeClick(v: View) {
        // The event is logged before navigateBack, which also cancels any running submit request.
        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick",
            hashMapOf(
                "buttonName" to "retake",
                "type" to curImageData.value?.pageType
            )
        )
        navigateBack(v)
    }

    /**
     * 旋转事件
     */
    fun onRotateClick(v: View) {
        // Null image data starts from 0, so the first click then yields 90.
        val rotation = curImageData.value?.rotation ?: 0
        val nextRotation = nextRotation(rotation)
        // The new angle is stored before dispatch, and the load functions store the same value
        // again once their coroutines run.
        curImageData.value?.rotation = nextRotation
        dispatchRotation(v.context, nextRotation)

        EventLogger.logEvent(
            "m_yHSr4rvBff",
            "Parent_AIPhotoPage_ButtonClick",
            hashMapOf(
                "buttonName" to "rotation",
                "type" to curImageData.value?.pageType
            )
        )
    }

    fun onSubmitClick(v: View, @IdRes id: Int) {
        submitByType(v, id)
    }


    /**
     * 返回上一页
     */
    fun navigateBack(v: View) {
        // Cancelling the request first stops its coroutine at its next suspension, so its
        // Main-thread result handling does not run after the screen is left.
        topicJob?.cancel()
        v.findNavController().navigateUp()
    }

    /**
     * 首次显示时加载数据
     */
    fun loadOnFirstShow(context: Context) {
        enableWrapper.run {
            if (this) {
                // The flag is cleared before dispatching, so only the first call loads and later
                // calls do nothing; the stored rotation is used, defaulting to 0.
                enableWrapper = false
                dispatchRotation(context, curImageData.value?.rotation ?: 0)
            }
        }
    }

    fun getMoreTopicOcrData(context: Context, rotation: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                loadingState.value = true
                // Crop mode is set to none while the rotated bitmap is shown, which drops the
                // previous crop overlay until recognition posts new topics.
                startCropMode.value = "none"

                //0步骤 执行旋转
                val rotateBitmap = JztCorrectRepository.rotateBitmap(
                    context,
                    curImageData.value?.originImageBitmap,
                    rotation
                )
                loadBitmap.value = rotateBitmap

                //1步骤 上传OSS
                if (curImageData.value?.originImageUrl.isNullOrEmpty()) {
                    val uploadImageResponse = withContext(Dispatchers.Main) {
                        JztCorrectRepository.uploadBitmapToOss(curImageData.value?.originImageBitmap)
                    }
                    // An empty url marks failure: uploadStatus becomes "2" and the event logs
                    // false with the error message. Success stores the URL, sets "1" and logs true
                    // with the URL.
                    if (uploadImageResponse.url.isNotEmpty()) {
                        //上传成功
                        curImageData.value?.originImageUrl = uploadImageResponse.url
                        curImageData.value?.uploadStatus = "1"
                        EventLogger.logEvent(
                            "m_yHSr4rvBff", "EVENT_CORRECT_OSS_UPLOAD",
                            hashMapOf("status" to true, "url" to uploadImageResponse.url)
                        )
                    } else {
                        curImageData.value?.uploadStatus = "2"
                        YQZYToast.getCustomToast("图片上传失败，请重拍～").show()
                        EventLogger.logEvent(
                            "m_yHSr4rvBff",
                            "EVENT_CORRECT_OSS_UPLOAD",
                            hashMapOf("status" to false, "message" to uploadImageResponse.errorCodeMessage)
                        )
                    }
                }
            }
            //2步骤 OCR识别 (the upload above gives originImageUrl, which the recognition sends)
            loadMoreTopicOcr(context, rotation)
        }
    }

    fun getSingleTopicData(context: Context, rotation: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                val rotateBitmap = JztCorrectRepository.rotateBitmap(
                    context,
                    curImageData.value?.originImageBitmap,
                    rotation
                )
                loadBitmap.value = rotateBitmap
            }
            withContext(Dispatchers.Main) {
                // These fixed values replace the bitmap-sized default from loadSingleTopicData
                // whenever this block runs after it. The "single" crop mode then switches the view
                // to one crop box.
                cropSingleModeSize.value = SizeF(1f, 0.33f)
                startCropMode.value = "single"
            }
        }
    }
}
