/*
 * Loads a correction record's details and tracks which cropped question is selected, exposing all
 * state as LiveData for the screen to observe. Fetching starts through loadDataOnce, which lets
 * getData run only once per ViewModel instance. Selecting a question goes through selectTopic or
 * doSelectTopic. Each selection cancels the previous one held in job, highlights the question in
 * the crop view, uploads its cropped image if it has no URL yet, and publishes a function name
 * with JSON arguments on webJsFunction. isShowLoading is raised while either flow runs.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.navigation.findNavController
import com.sybelio.activity.BaseFragmentActivity
import com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail
import com.sybenor.sybenor.correct.repo.JztCorrectRepository
import com.sybenor.sybenor.correct.view.JztCorrectActivity
import com.sybenor.sybenor.correct.widget.JztCorrectCropView
import com.sybenor.sybenor.correct.widget.JztCorrectResultBottomDragView
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.utils.ActivityUtils2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import org.json.JSONObject

class JztCorrectResultFragmentViewModel : ViewModel(), LifecycleObserver {
    /**
     * Record whose details getData requests; it must be set before loadDataOnce or getData is
     * called.
     */
    var recordId: String = ""

    val pageType: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    var currentUrl: String = ""

    val totalAndCorrectResultUrl: MutableLiveData<String> by lazy { MutableLiveData<String>() }

    val loadBitmap: MutableLiveData<Bitmap> by lazy { MutableLiveData<Bitmap>() }

    /**
     * Starts as "none"; nothing in this class changes it.
     */
    val startCropMode: MutableLiveData<String> by lazy { MutableLiveData<String>("none") }

    val cropMoreModeTopicDatas: MutableLiveData<ArrayList<QueDetail>> by lazy { MutableLiveData<ArrayList<QueDetail>>() }

    val curTopicData: MutableLiveData<QueDetail> by lazy { MutableLiveData<QueDetail>() }

    val isShowLoading: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>(false) }

    /**
     * Fraction written by onBottomDragPercentChanged; it starts at half, 0.5.
     */
    val bottomDragHeight: MutableLiveData<Float> by lazy { MutableLiveData<Float>(0.5f) }

    val webJsFunction: MutableLiveData<Pair<String, JSONObject>> by lazy { MutableLiveData<Pair<String, JSONObject>>() }

    /**
     * Cleared on the first loadDataOnce call so that later calls skip fetching.
     */
    var firstLoad = true

    fun getData(context: Context) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                isShowLoading.value = true
            }
            // The repository call runs on the IO dispatcher so the main thread is not blocked. The
            // LiveData writes around it stay on Main because setting value requires the main
            // thread.
            val data = withContext(Dispatchers.IO) {
                JztCorrectRepository.getHistoryDetails(recordId)
            }
            withContext(Dispatchers.Main) {
                handleDetailsResponse(data, context)
            }
            withContext(Dispatchers.Main) {
                isShowLoading.value = false
            }
        })
    }

    /**
     * Resets the loading flag so no loading state stays set once the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        isShowLoading.value = false
    }

    fun onBackClick(v: View) {
        // navigateUp returns false when the navigation stack has nothing to pop. Only then is the
        // hosting activity finished, which closes the screen.
        if (!v.findNavController().navigateUp()) {
            val baseFragmentActivity: BaseFragmentActivity? = ActivityUtils2.findActivity(v) as JztCorrectActivity?
            baseFragmentActivity?.finish()
        }
    }

    fun onBottomDragPercentChanged(
        v: JztCorrectResultBottomDragView,
        targetPercent: Float
    ) {
        bottomDragHeight.value = targetPercent
    }

    fun loadDataOnce(context: Context) {
        // The flag flips before fetching, so a second call returns at once even while the first
        // fetch is still running.
        if (firstLoad) {
            firstLoad = false
            getData(context)
        }
    }

    /**
     * Entry point used by the crop view; it always also tells observers that the question index
     * changed.
     */
    fun selectTopic(v: JztCorrectCropView, topicRectData: QueDetail, isRepeat: Boolean) {
        doSelectTopic(v, topicRectData, isRepeat, true)
    }

    fun doSelectTopic(
        v: JztCorrectCropView,
        topicRectData: QueDetail,
        isRepeat: Boolean,
        isChangeQueIndex: Boolean
    ) {
        // Selecting the same question again does nothing, so it triggers no repeat upload and no
        // web call.
        if (isRepeat) {
            return
        }
        // Cancel a selection that is still in progress before starting a new one
        job?.cancel()
        job = launchInViewModel({
            withContext(Dispatchers.Main) {
                isShowLoading.value = true
                curTopicData.value = topicRectData
                // Highlights the question in the crop view; a null queIndex leaves the view
                // unchanged.
                topicRectData.queIndex?.let { v.selectTopicByIndex(it) }
                if (isChangeQueIndex) {
                    // A null index or id is sent as an empty string, e.g.
                    // {"queIndex":"","aiCenPicQueId":""}.
                    val functionArgsJson = JSONObject()
                    functionArgsJson.put(
                        "queIndex",
                        curTopicData.value?.queIndex ?: ""
                    )
                    functionArgsJson.put(
                        "aiCenPicQueId",
                        curTopicData.value?.aiCenPicQueId ?: ""
                    )
                    webJsFunction.value =
                        Pair("aiTakePhotoChangeQuestion", functionArgsJson)
                }
                if (topicRectData.queUrl.isNullOrEmpty()) {
                    // Only questions without a URL are cropped and uploaded; a null index crops
                    // question 0.
                    val result = v.getCroppedTopic(topicRectData.queIndex ?: 0)
                    if (result != null && result.queBitmap != null) {
                        val queUploadResult =
                            withContext(Dispatchers.Main) {
                                JztCorrectRepository.uploadBitmapToOss(
                                    result.queBitmap,
                                    "${result.queIndex ?: ""}"
                                )
                            }
                        // The upload's URL and error text are stored on the cropped result
                        // returned by the crop view.
                        result.queUrl = queUploadResult.url
                        result._ossErrorCodeMessage = queUploadResult.errorCodeMessage
                    }
                }
                // With a non-empty URL, observers get a request to load analysis data. Without
                // one, for example after an empty or failed upload, they get a cancel request with
                // the same three arguments.
                if (topicRectData.queUrl?.isNotEmpty() == true) {
                    val functionArgsJson = JSONObject()
                    functionArgsJson.put(
                        "queIndex",
                        curTopicData.value?.queIndex ?: ""
                    )
                    functionArgsJson.put(
                        "aiCenPicQueId",
                        curTopicData.value?.aiCenPicQueId ?: ""
                    )
                    functionArgsJson.put(
                        "queUrl",
                        curTopicData.value?.queUrl ?: ""
                    )
                    webJsFunction.value =
                        Pair("aiTakePhotoLoadAnalysisData", functionArgsJson)
                } else {
                    val functionArgsJson = JSONObject()
                    functionArgsJson.put(
                        "queIndex",
                        curTopicData.value?.queIndex ?: ""
                    )
                    functionArgsJson.put(
                        "aiCenPicQueId",
                        curTopicData.value?.aiCenPicQueId ?: ""
                    )
                    functionArgsJson.put(
                        "queUrl",
                        curTopicData.value?.queUrl ?: ""
                    )
                    webJsFunction.value =
                        Pair("aiTakePhotoCancelLoadAnalysisData", functionArgsJson)
                }
                // Reset only when the block finishes. A selection cancelled by a newer one leaves
                // the spinner to that newer run.
                isShowLoading.value = false
            }
        })
    }

    /**
     * Latest selection coroutine; doSelectTopic cancels it before launching the next one.
     */
    var job: Job? = null
}
