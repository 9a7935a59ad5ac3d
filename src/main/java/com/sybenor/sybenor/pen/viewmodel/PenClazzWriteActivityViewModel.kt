/*
 * Drives a pen-writing screen whose click handlers report a stats event and submit, open a help
 * page, or close the activity. Submission runs in a coroutine. It asks JinshuLiveInfoManager to
 * close the note and reads the returned page array. It then uploads each page's snapshot image and
 * drawing data through uploadFile and posts the collected URLs with the material's lesson segment
 * id via SpenApi. uploadFile turns a callback-based OssFileUploader into a suspend call and names
 * each object from the material's room and paper ids plus the logged-in student id.
 */
package com.sybenor.sybenor.pen.viewmodel

import android.app.Activity
import android.view.View
import app.study.api.SpenApi
import app.urls.AppConfig
import com.sybelio.logger.YrLogger
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.data.SpenMaterial
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.OssConfigSupplier
import com.sybenor.sybenor.pen.oss.OssCoroutineUploader
import com.sybenor.sybenor.pen.oss.OssFileUploader
import com.sybenor.sybenor.pen.view.PenClazzWriteActivity
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class PenClazzWriteActivityViewModel : BaseViewModel() {
    /**
     * Receives each OssFileUploader queued by uploadFile; the upload outcome comes back only
     * through that runner's callback.
     */
    private val uploader = OssConfigSupplier()

    /**
     * courseId through lessonName are used only in the stats event sent on submit, and empty
     * strings are sent as they stand.
     */
    var courseId: String = ""
    var courseName: String = ""
    var lessonId: String = ""
    var lessonName: String = ""
    /**
     * Supplies lessonSegmentId for the submission and roomId and paperId for upload names; while
     * null, each of these becomes an empty string.
     */
    var material: SpenMaterial? = null
    var helpUrl: String? = null

    /**
     * Does nothing unless the view resolves to a PenClazzWriteActivity; the stats event, with
     * subtype_num fixed at "1", is reported before submission starts.
     */
    fun onSubmitClick(v: View){
        (ActivityUtils2.getActivity(v) as PenClazzWriteActivity?)?.let {
            StatsHelper.reportJsonEvent(
                "m_DCpdhEWUSw", "o_HqiYnsOujD", true, hashMapOf(
                    "courseId" to courseId,
                    "courseName" to courseName,
                    "lessonId" to lessonId,
                    "lessonName" to lessonName,
                    "subtype_num" to "1"
                )
            )
            submitPenData(it)
        }

    }
    fun onNoteClick(v: View) {
        (ActivityUtils2.getActivity(v) as PenClazzWriteActivity?)?.let {
            CommonWebViewActivity.openSpenPage(it, helpUrl, true)
        }
    }

    fun onCloseClick(v: View) {
        (ActivityUtils2.getActivity(v) as PenClazzWriteActivity?)?.finish()
    }

    /**
     * Returns at once; the work runs in a GlobalScope coroutine, so the dialog helpers below
     * switch to Main. Any exception thrown inside dismisses loading and shows a retry toast.
     */
    fun submitPenData(activity: Activity) {
        GlobalScope.launch {
            try {
                val submitJson = JSONObject()
                //关闭笔记
                val closeJson = JSONObject()
                closeJson.put("pen_close_note", true)
                closeJson.put("type", "pen_result")
                YrLogger.d("BPenView", "call： $closeJson")
                val jinshuLiveInfoManager = JinshuLiveInfoManager.getInstance()
                // The reply is parsed as a JSON array of page objects carrying handwritingCount,
                // pumaPageId, snapImagePath and drawDataPath; a reply that is not an array throws
                // into the outer catch.
                val any = jinshuLiveInfoManager.call(closeJson.toString())
                val jsonArray = JSONArray(any)
                // The blank check runs before loading is shown, so the no-handwriting toast path
                // needs no dismiss.
                if (isBlankPenResult(jsonArray)) {
                    ToastUtils.showToast("未检测到笔迹，请书写后提交")
                    return@launch
                }
                showLoading(activity)
                YrLogger.d("BPenView", "result： $any")
                val segmentId = material?.lessonSegmentId ?: ""
                submitJson.put("lessonSegmentId", segmentId)
                //解析笔记回调
                val picsJsonArray = JSONArray()
                // Pages are handled in order and each upload is awaited before the next, so two
                // pages mean up to four sequential uploads.
                for (i in 0 until jsonArray.length()) {
                    val jsonObject = jsonArray.optJSONObject(i)
                    val picsJsonObject = JSONObject()
                    val snapImagePath = jsonObject.optString("snapImagePath")
                    val handwritingCount = jsonObject.optInt("handwritingCount", 0)
                    picsJsonObject.put("pageId", jsonObject.optString("pumaPageId"))
                    picsJsonObject.put("handwritingCount", handwritingCount)
                    // A missing snapshot path or a failed image upload ends the whole submission
                    // after dismissing loading, with no toast and nothing sent.
                    if (SystemUtils.isEmpty(snapImagePath)) {
                        dismissLoadingDialog()
                        return@launch
                    }
                    val res = uploadFile(snapImagePath, "jpg")
                    if (!res.result) {
                        dismissLoadingDialog()
                        return@launch
                    }
                    picsJsonObject.put("picUrl", res.path)
                    val drawDataPath = jsonObject.optString("drawDataPath")
                    if (SystemUtils.isEmpty(drawDataPath)) {
                        dismissLoadingDialog()
                        return@launch
                    }
                    // a failed handwriting upload leaves the page without a handwriting url
                    var path = try {
                        val file = File(drawDataPath)
                        // A missing or empty drawing file gives a null handwritingUrl instead of
                        // aborting; only a failed upload of an existing file aborts.
                        if (file.exists() && file.length().toInt() != 0) {
                            val result = uploadFile(drawDataPath, "json")
                            if (!result.result) {
                                dismissLoadingDialog()
                                return@launch
                            }
                            result.path
                        } else {
                            null
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        null
                    }
                    // With a null value, org.json's put removes the key, so the page is sent
                    // without handwritingUrl.
                    picsJsonObject.put("handwritingUrl", path)
                    picsJsonArray.put(picsJsonObject)
                }
                submitJson.put("pics", picsJsonArray)
                // The submit call runs on Dispatchers.Default, and the activity finishes only when
                // the result's error is null; otherwise loading is just dismissed.
                val result = withContext(Dispatchers.Default) {
                    SpenApi.submitNoteByPen(submitJson.toString())
                }
                withContext(Dispatchers.Main) {
                    dismissLoadingDialog()
                    if (result.error == null) {
                        activity.finish()
                    }
                }
            } catch (throwable: Throwable) {
                dismissLoadingDialog()
                throwable.printStackTrace()
                ToastUtils.showToast("提交失败，请重试")
            }
        }
    }

    /**
     * Switches to Main because callers run on the coroutine's background dispatcher.
     */
    suspend fun dismissLoadingDialog() {
        withContext(Dispatchers.Main) {
            LoadingDialogHelper.dismissLoading()
        }
    }

    /**
     * An empty array, or one where every page's handwritingCount is 0 or missing, counts as blank;
     * counts [0, 3] return false at the second page.
     */
    private fun isBlankPenResult(jsonArray: JSONArray): Boolean{
        if (jsonArray.length() == 0) {
            return true
        }
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.optJSONObject(i)
            val handwritingCount = jsonObject.optInt("handwritingCount", 0)
            if (handwritingCount != 0) {
                return false
            }
        }
        return true
    }

    suspend fun showLoading(activity: Activity) {
        withContext(Dispatchers.Main) {
            LoadingDialogHelper.showLoading(activity)
        }
    }

    /**
     * Suspends until the uploader's callback resumes with its success flag and remote path.
     * Objects go under pen_images/production or pen_images/testing and then a yyyyMMdd folder.
     * Room r1, student 7 and paper p2 at 14:05:09.123 give r1_7_p2_140509123.jpg.
     */
    suspend fun uploadFile(url: String, type: String): OssCoroutineUploader.UploadResult = suspendCoroutine { cont ->
        val time = Date(System.currentTimeMillis())
        val format = if (AppConfig.isProductionEnv()) "pen_images/production/" else "pen_images/testing/"
        val paperId = material?.paperId?:""
        val roomId = material?.roomId ?: ""
        val studentId = LoginUtils.getStudentId()
        val name = roomId + "_" + studentId + "_" + paperId + "_" + SimpleDateFormat("HHmmssSSS").format(time) + "." + type
        val folderName = format + SimpleDateFormat("yyyyMMdd").format(time) + "/"
        uploader.addRunner(OssFileUploader(url, folderName, name) { result, path ->
            run {
                cont.resume(OssCoroutineUploader.UploadResult(result, path))
            }
        })
    }
}
