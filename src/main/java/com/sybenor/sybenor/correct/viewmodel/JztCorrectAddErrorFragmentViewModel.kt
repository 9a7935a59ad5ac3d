/*
 * Drives a screen that loads a photo, lets the user pick one detected question from it and adds
 * that question to the wrong-question book, keeping all screen state in LiveData fields for the
 * view to observe. loadDataIfFirst runs getData once, which loads the rotated bitmap for
 * curImageData and switches the crop mode to "more". onTopicSelected stores the chosen question in
 * curTopicData and posts a (function name, JSON) pair to webJsFunction. addErrorBook then reads
 * curTopicData, uploads a cropped image if the question has no URL yet, joins the book and posts a
 * completion pair. curImageData should be set before loading, and a topic selected before adding.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectImageData
import com.sybenor.sybenor.correct.model.JztCorrectOcrData
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.correct.widget.JztCorrectCropView
import com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.request.XueError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.json.JSONObject

class JztCorrectAddErrorFragmentViewModel : ViewModel(), LifecycleObserver {
    /**
     * 添加错题本Job
     **/
    var errorBookJob: Job? = null
    /**
     * Starts false; getData sets it true while the bitmap loads and false afterwards.
     */
    val isShowLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    /**
     * Fraction for the bottom drag view, starting at 0.42; setBottomDragHeight stores the target
     * fraction as given.
     */
    val bottomDragHeight: MutableLiveData<Float> by lazy {
        MutableLiveData(0.42f)
    }

    /**
     * Passed as the first argument when joining the wrong-question book; starts empty until set
     * from outside.
     */
    var currentSource = ""
    val curImageData: MutableLiveData<JztCorrectImageData> by lazy {
        MutableLiveData()
    }
    val selectedSubjectUrl: MutableLiveData<String> by lazy {
        MutableLiveData()
    }

    val loadBitmap: MutableLiveData<Bitmap> by lazy {
        MutableLiveData()
    }

    /**
     * Starts as "none"; getData switches it to "more" once the bitmap is set.
     */
    val startCropMode: MutableLiveData<String> by lazy {
        MutableLiveData("none")
    }

    val cropMoreModeTopicDatas: MutableLiveData<ArrayList<JztCorrectOcrData.QueDetail>> by lazy {
        MutableLiveData()
    }

    val curTopicData: MutableLiveData<JztCorrectOcrData.QueDetail> by lazy {
        MutableLiveData()
    }

    /**
     * Each value pairs a JS function name with its JSON argument; observers are expected to
     * forward it to the page.
     */
    val webJsFunction: MutableLiveData<Pair<String, JSONObject>> by lazy {
        MutableLiveData()
    }

    /**
     * 是否是第一次加载界面
     **/
    var firstLoad = true
    /**
     * 获取界面展示的数据
     **/
    fun getData(context: Context) {
        // The load and its loading flag both run on the main thread, so LiveData values can be
        // assigned directly.
        launchInViewModel({
            withContext(Dispatchers.Main) {
                isShowLoading.value = true
                // A null curImageData passes a null straightenUrl to the repository.
                loadBitmap.value =
                    JztCorrectRepository.loadRotatedBitmap(
                        context,
                        curImageData.value?.straightenUrl
                    )
                startCropMode.value = "more"
            }
            withContext(Dispatchers.Main) {
                // Clears the flag in a second block, after the bitmap and crop mode are set.
                isShowLoading.value = false
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * 返回
     * */
    fun onBackClick(view: View) {
        view.findNavController().navigateUp()
    }

    /**
     * 移动底部拖拽高度
     * */
    fun setBottomDragHeight(view: JztCorrectResultBottomDragView, targetPercent: Float) {
        bottomDragHeight.value = targetPercent
    }

    /**
     * 首次
     * */
    fun loadDataIfFirst(context: Context) {
        // The flag is cleared before loading, so later calls do nothing even if the load fails.
        if (firstLoad) {
            firstLoad = false
            getData(context)
        }
    }

    /**
     * 题目选中
     */
    fun onTopicSelected(
        view: JztCorrectCropView,
        topicRectData: JztCorrectOcrData.QueDetail,
        isRepeat: Boolean
    ) {
        // Reselecting the same topic neither changes curTopicData nor posts a new JS call.
        if (isRepeat) {
            return
        }
        curTopicData.value = topicRectData
        webJsFunction.value =  Pair(
            "aiTakePhotoSelectWrongQuestion",
            JSONObject().apply {
                // Null fields become empty strings, so a topic with no queIndex sends "queIndex":
                // "".
                put("queIndex", topicRectData.queIndex ?: "")
                put("isAdded", topicRectData.wrongQueBook ?: "")
            }
        )
    }

    /**
     * 添加到错题本
     * */
    fun addErrorBook(view: JztCorrectCropView, subject: String?, grade: String?) {
        // Cancels any earlier add still running, so only the latest request posts its result.
        errorBookJob?.cancel()
        errorBookJob = launchInViewModel({
            withContext(Dispatchers.Main) {
                /** 先上传到Oss，保证oss链接不为空**/
                if (curTopicData.value?.queUrl.isNullOrBlank()) {
                    // Missing queIndex falls back to 0, so the crop uses the first question index.
                    val croppedBitmap = view.getCroppedTopic(
                        curTopicData.value?.queIndex ?: 0
                    )
                    croppedBitmap?.queBitmap?.let {
                        //上传ossUrl
                        val ossData = withContext(Dispatchers.Main) {
                            JztCorrectRepository.uploadBitmapToOss(
                                it, croppedBitmap.queIndex?.toString() ?: ""
                            )
                        }
                        // The URL and error message are written onto the object returned by
                        // getCroppedTopic; the check below reads queUrl from curTopicData.
                        croppedBitmap.queUrl = ossData.url
                        croppedBitmap._ossErrorCodeMessage = ossData.errorCodeMessage
                    }
                }
                // Joining only happens with a non-empty queUrl; a null or empty URL falls through
                // to the image-failure toast.
                curTopicData.value?.queUrl?.takeIf { it.isNotEmpty() }?.let {
                    val addWrongBookResult = withContext(Dispatchers.IO) {
                        JztCorrectRepository.joinWrongQuestionBook(
                            currentSource, JztCorrectActivityViewModel.aiWrongQuestionSource,
                            subject = subject,
                            originalUrl = curImageData.value?.originImageUrl,
                            straightenUrl = curImageData.value?.straightenUrl,
                            singleQueUrl = it,
                            grade = grade,
                        )
                    }
                    // On success the topic and the crop view are both marked as added, so the
                    // completion message below reports true.
                    if (addWrongBookResult?.success == true) {
                        curTopicData.value?.wrongQueBook = true
                        view.setTopicHasAdd(curTopicData.value?.queIndex ?: 0, true)
                    } else {
                        // Uses the server message when the error is a XueError, else a generic
                        // retry toast.
                        val errorMessage = (addWrongBookResult?.error as? XueError)?.mErrorMessage
                        YQZYToast.getCustomToast(errorMessage ?: "添加错题本失败，请重试～").show()
                    }
                } ?: run {
                    YQZYToast.getCustomToast("添加错题本图片失败，请重试～").show()
                }
                // Posted after every attempt, whether it succeeded or failed. success mirrors
                // wrongQueBook, so a topic never added reports false.
                webJsFunction.value = Pair(
                    "addAITakePhotoWrongQuestionComplete",
                    JSONObject().apply {
                        put("queIndex", curTopicData.value?.queIndex ?: "")
                        put("aiCenPicQueId", curTopicData.value?.aiCenPicQueId ?: "")
                        put("queUrl", curTopicData.value?.queUrl ?: "")
                        put("success", curTopicData.value?.wrongQueBook ?: false)
                    }
                )
            }
        })
    }
}
