/*
 * Drives the pen writing screen: init stores the lesson and course context that later handlers
 * read, the confirm dialog starts a pen-data upload followed by a homework commit, and finishing
 * the screen also drops popup homeworks whose ids are parsed from penData. The commit request runs
 * off the main thread, and its response is handed back on Main to launchCommit together with this
 * view model and the clicked view.
 */
package com.sybenor.sybenor.pen.viewmodel

import android.os.Handler
import android.os.Looper
import android.view.View
import com.sybelio.activity.BaseFragmentActivity
import com.sybelio.library.yqpensdk.cache.YQPenUploadCallback
import com.sybelio.network.HttpUtils
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.R
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.getStringById
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.pen.view.PenWriteActivity
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.utils.getActivityFromView
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

class PenWriteActivityViewModel : BaseViewModel() {
    var penData: String = ""
    var sessionId: String = ""
    var lessonName: String = ""
    var courseId: String = ""
    var courseName: String = ""
    var url: String = ""
    var activity: BaseFragmentActivity? = null
    /**
     * Main-looper handler used to move the upload callback onto the main thread before the commit
     * coroutine is launched.
     */
    val handler = Handler(Looper.getMainLooper())


    /**
     * Must run before the dialog, web page or stats handlers, which read these fields; url
     * defaults to empty when not given.
     */
    fun init(
        penData: String,
        sessionId: String,
        lessonName: String,
        courseId: String,
        courseName: String,
        url: String = "",
        activity: BaseFragmentActivity
    ) {
        this.penData = penData
        this.sessionId = sessionId
        this.lessonName = lessonName
        this.courseId = courseId
        this.courseName = courseName
        this.activity = activity
        this.url = url
    }


    /**
     * Closes the hosting PenWriteActivity if the view resolves to one, then collects pumaPageId
     * from each object in the penData JSON array and removes those popup homeworks.
     */
    fun finishWithPageIds(view: View) {
        (view.getActivityFromView() as PenWriteActivity?)?.let {
            it.finish()
        }
        // Invalid JSON or a non-object element throws inside this block, so nothing is removed and
        // the error is only printed.
        try {
            val array = JSONArray(penData)
            val data = ArrayList<String>()
            for (index in 0 until array.length()) {
                val item = array.optJSONObject(index)
                data.add(item.optString("pumaPageId"))
            }
            PenWriteSupport.instance.removePopupHomeworks(data)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    //提交弹框
    fun showConfirmDialog(view: View) {
        val fragment = CommonConfirmDialogFragment.newInstanceWithButtons(
            getStringById(R.string.ok),
            getStringById(R.string.cancel),
            "提交后新增笔迹不在本次批改范围， 确定提交么？"
        )
        // On OK, show loading, start the upload-then-commit chain and report the submit event.
        fragment.setOkListener {
            LoadingDialogHelper.showLoading(view.context)
            uploadPenData(view)

            StatsHelper.reportJsonEvent(
                "m_DCpdhEWUSw",
                "o_OK7bCc6Buk",
                true,
                hashMapOf(
                    "courseId" to courseId,
                    "courseName" to courseName,
                    "segmentLessonId" to sessionId,
                    "segmentLessonName" to lessonName,
                    "subtype_num" to "1"
                )

            )
        }
        fragment.showSafely(activity, "CommonConfirmDialogFragment")

    }


    /**
     * Opens url through openSpenPage with the flag set to true and reports the click with type 2.
     */
    fun openWebPage(view: View) {
        CommonWebViewActivity.openSpenPage(activity, url,true)

        StatsHelper.reportJsonEvent(
            "m_DCpdhEWUSw",
            "o_1PGsVDGdeI",
            true,
            hashMapOf(
                "courseId" to courseId,
                "courseName" to courseName,
                "segmentLessonId" to sessionId,
                "segmentLessonName" to lessonName,
                "type" to "2"
            )
        )
    }

    fun uploadPenData(view: View) {
        // The success flag is not checked, so the commit request runs after every finished upload,
        // whether it failed or not.
        JinshuPenInfoManager.getInstance().checkAndUpload(object : YQPenUploadCallback {
            override fun onUploadFinished(success: Boolean) {
                handler.post {
                    try {
                        // commitHomework blocks on the network, so it runs on IO, and its result
                        // is passed to launchCommit on Main; exceptions thrown while launching are
                        // swallowed.
                        this@PenWriteActivityViewModel.launchInViewModel({
                            val resp = withContext(Dispatchers.IO) {
                                commitHomework(sessionId)
                            }
                            withContext(Dispatchers.Main) {
                                launchCommit(resp, this@PenWriteActivityViewModel, view)
                            }
                        })
                    } catch (e: Throwable) {

                    }
                }
            }
        })
    }

    /**
     * POSTs the lesson id as lessonId to the commit endpoint and returns the wrapped response or
     * error synchronously.
     */
    fun commitHomework(sessionId: String): RespBody<XueError, JSONObject> {
        val params = hashMapOf<String, Serializable?>()
        params["lessonId"] = sessionId
        return RequestUtils.requestWithParams(
            "/app/spen/homework/spen-commit.vpage", params, null, HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }
}
