/*
 * Submits the questions cut from a crop view for correction and waits for one result.
 * submitCorrectTopic builds the question list on IO and gives each item an id. It then checks that
 * every item has a cropped image URL, stores the list in queDetailList and suspends in
 * requestTopicResult. That method starts the work through Answerer.correctTopic and races three
 * paths to finish it: the callback, a 30-second timeout coroutine, and a coroutine polling
 * answerJob for a response body. An AtomicBoolean lets only the first path resume the caller.
 * handleSubmitResultIfNeeded then records a monitor event and shows a failure message on the main
 * thread.
 */
package com.sybenor.sybenor.correct.viewmodel

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import com.sybelio.view.toast.YQZYToast
import com.sybenor.sybenor.correct.model.JztCorrectOcrData.QueDetail
import com.sybenor.sybenor.correct.widget.JztCorrectCropView
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.ExperimentalTime

class JztCorrectPreviewFragmentViewModel : ViewModel() {
    /**
     * Assigned only in submitCorrectTopic, right before requestTopicResult, which passes this
     * field (not a parameter) to Answerer.correctTopic.
     */
    private var queDetailList: ArrayList<QueDetail>? = null
    /**
     * Shared by the callback, timeout and polling paths: replaced by the return of correctTopic,
     * and set to null by the timeout or by the poller once a body is read.
     */
    private var answerJob: AnswerSubmitJob? = null

    /**
     * submitCorrectTopic cancels this job when the crop view yields no questions.
     */
    var correctJob: Job? = null

    fun setAnswerJob(job: AnswerSubmitJob){
        answerJob = job
    }

    /**
     * Only forwards the cancel; the answerJob reference is left in place.
     */
    fun cancleJob(){
        answerJob?.cancelAnswerJob()
    }

    /**
     * Returns null when no crop view was found; otherwise it returns the list the view fills in
     * createTopicImageDataList, which the caller rejects if it is null or empty.
     */
    private suspend fun prepareCropViews(cropView: JztCorrectCropView?) : ArrayList<QueDetail>?{
        cropView?.let {
            it.createTopicImageDataList()
            return it.queDetailList
        }
        return null
    }

    /**
     * objId is derived from queUrl only where it is still null, so ids already set are kept and
     * items without a queUrl keep a null id.
     */
    private suspend fun prepareSubmitTopic(queDetailList: ArrayList<QueDetail>?){
        withContext(Dispatchers.IO){
            queDetailList?.forEach {
                if (it.objId == null){
                    it.objId = it.queUrl?.md5()
                }
            }
        }
        queDetailList?.forEach {
            it.imageUrlNet = null
        }
        Log.d("OCR", "segmentRun notifyClientHandlingFinished")
    }

    /**
     * These two jobs are fields so that each finishing path in requestTopicResult can cancel the
     * others.
     */
    private var timeoutJob: Job? = null
    private var requestJob: Job? = null

    @OptIn(ExperimentalTime::class)
    private suspend fun requestTopicResult() : RespBody{
        // A continuation may be resumed only once; a second resume throws, so every path goes
        // through returnResult.
        return suspendCoroutine { continuation ->
            fun clearTimeoutJob(){
                timeoutJob?.cancel()
                timeoutJob = null
            }


            // compareAndSet flips false to true for the first caller only, so any later callback,
            // timeout or poll result is dropped.
            val resumed = AtomicBoolean(false)
            fun returnResult(result: RespBody){
                if (continuation.context.isActive && resumed.compareAndSet(false, true)){
                    continuation.resume(result)
                }
            }

            // The returned job replaces answerJob, and the polling coroutine below reads its
            // response body.
            answerJob = Answerer.correctTopic(queDetailList, object : OcrCorrectResultCallback {
                override fun onSubmitSuccess(subject: String?) {
                    clearTimeoutJob()
                    requestJob?.cancel()
                    returnResult(RespBody(resultCode = 1000, message = subject, data = null))
                }

                override fun onOcrFailed(subject: String?) {
                    clearTimeoutJob()
                    requestJob?.cancel()
                    returnResult(RespBody(resultCode = 30000, message = subject, data = null))
                }

                override fun onServerFailed(message: String) {
                    clearTimeoutJob()
                    requestJob?.cancel()
                    returnResult(RespBody(resultCode = -1, message = message, data = null))
                }

                // This callback does not resume, so the wait goes on until a submit result, a
                // failure, the timeout or the poller ends it.
                override fun onOcrSuccess(ocrResponse: OcrResultInfoBean?) {
                    //接收到ocr识别结果
                }

            })

            // These coroutines run in their own new scopes, not in the caller's. The timer only
            // fires if no other path has cancelled it within 30 s; it then resumes with code -1.
            timeoutJob = CoroutineScope(Dispatchers.IO).launch {
                delay(30_000.milliseconds)
                requestJob?.cancel()
                answerJob?.cancelAnswerJob()
                answerJob = null
                returnResult(RespBody(resultCode = -1, message = "request timeout", data = null))
            }

            requestJob = CoroutineScope(Dispatchers.IO).launch {
                // Polls until answerJob exposes a response body or another path has resumed. yield()
                // lets requestJob?.cancel() from the callbacks stop this loop.
                while (!resumed.get()) {
                    yield()
                    val body = answerJob?.getRespResultBody()
                    if (body != null) {
                        clearTimeoutJob()
                        // Local images are deleted only on the polling path, before the caller is
                        // resumed.
                        answerJob?.deleteLocalImages()
                        // The body is read once above, before answerJob is set to null below.
                        returnResult(body as RespBody)
                        answerJob = null
                        break
                    }
                }
            }
        }
    }

    /**
     * Two chains test the same conditions in the same order. The first chain records one monitor
     * event and the second shows a message; the first match wins in both. When no check matches,
     * only monitorNoError runs and no message is shown. The method returns null on every path.
     */
    private suspend fun handleSubmitResultIfNeeded(
        respBody: RespBody
    ):VModel? {
        mViewModel.setUploadImageUrlList(null)
        if (respBody == null) {
            CorrectMonitor.monitorResultUnknown()
        } else if (isAgain(respBody.resultCode)) {
            CorrectMonitor.monitorOcrCorrectDataError("多题场景识别接口错误")
        } else if (isLocked(respBody.resultCode)) {
            CorrectMonitor.monitorResultLocked()
        } else if (isServiceError(respBody.resultCode.toString())) {
            CorrectMonitor.monitorResultServiceError()
        } else if (isNetBlock(respBody.resultCode)) {
            CorrectMonitor.monitorResultNetError()
        } else {
            CorrectMonitor.monitorNoError()
        }
        if (respBody == null) {
            onGetServerResultFailed("接口返回错误")
            return null
        } else if (isAgain(respBody.resultCode)) {
            onGetServerResultFailed("接口返回错误")
        } else if (isLocked(respBody.resultCode)) {
            onGetServerResultFailed(respBody.message)
        } else if (isServiceError(respBody.resultCode.toString())) {
            onGetServerResultFailed("接口返回错误")
        } else if (isNetBlock(respBody.resultCode)) {
            onGetServerResultFailed("接口返回错误")
        }
        return null
    }

    private fun prepareSubmitAnswer(){

    }

    private fun finishCorrect(){

    }

    /**
     * The crop view is looked up two parents above v. If the view tree differs, cropView is null
     * and the submit ends at the empty-list check.
     */
    suspend fun submitCorrectTopic(
        v: View,
        cropViewId: Int
    ){
        val cropView = (v.parent?.parent as ViewGroup?)
            ?.findViewById<JztCorrectCropView>(cropViewId)
        val submitTopics = withContext(Dispatchers.IO){
            prepareCropViews(cropView)
        }
        // This early return skips finishCorrect, unlike the other two outcomes below.
        if (submitTopics.isNullOrEmpty()) {
            YQZYToast.getCustomToast("图片裁切失败，请重拍～").show()
            correctJob?.cancel()
            return
        }
        withContext(Dispatchers.Main){
            prepareSubmitAnswer()
        }
        withContext(Dispatchers.IO){
            prepareSubmitTopic(submitTopics)
        }
        // 每道题都需要有裁切后的图片地址
        if (!submitTopics.all { !it?.queUrl.isNullOrEmpty() }){
            YQZYToast.getCustomToast("图片裁切失败，请重拍～").show()
        }else{
            queDetailList = submitTopics
            // This suspends until a path in requestTopicResult resumes it, or about 30 s at most
            // through the timeout.
            val response = withContext(Dispatchers.IO) {
                requestTopicResult()
            }
            withContext(Dispatchers.Main){
                handleSubmitResultIfNeeded(response)
            }
        }
        withContext(Dispatchers.Main){
            finishCorrect()
        }
    }

}
