/*
 * Backs the paper-writing pen screen with the same submit path as the note screen, keyed by a
 * homework id and put behind a confirmation dialog. Confirming shows a loading dialog, starts
 * requestData and reports a stats event. requestData waits for the pen SDK's check-and-upload
 * callback, posts to the main looper, runs the blocking commit on the IO dispatcher and hands the
 * response to launchCommit on Main. Closing instead finishes the screen and removes the pages
 * listed in penData from the popup homework list.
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
import com.sybenor.sybenor.pen.view.PenPaperWriteActivity
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

class PenPaperWriteActivityViewModel : BaseViewModel() {

    /**
     * These fields are set by configure, which must run before the dialog or submit path reads
     * homeworkId or activity.
     */
    var penData: String = ""
    var homeworkId: String = ""
    var activity: BaseFragmentActivity? = null
    val handler = Handler(Looper.getMainLooper())

    fun configure(penData: String, homeworkId: String, activity: BaseFragmentActivity) {
        this.penData = penData
        this.homeworkId = homeworkId
        this.activity = activity
    }

    fun saveAndClose(v: View) {
        // The activity is finished first, and the cleanup below still runs because it does not use
        // the activity.
        val activity = ActivityUtils2.findActivity(v) as PenPaperWriteActivity?
        activity?.finish()
        //保存一下数据
        try {
            // penData is read as a JSON array of objects, each giving its pumaPageId; for
            // [{"pumaPageId":"a"},{"pumaPageId":"b"}] the list passed on is [a, b].
            val jsonArray = JSONArray(penData)
            val result = arrayListOf<String>()
            for (i in 0 until jsonArray.length()) {
                val job = jsonArray.optJSONObject(i)
                val pumaPageId = job.optString("pumaPageId")
                result.add(pumaPageId)
            }
            PenWriteSupport.instance.removePopupHomeworks(result)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun showConfirmDialog(v: View) {
        CommonConfirmDialogFragment.newInstanceWithButtons(getStringById(R.string.ok), getStringById(R.string.cancel), "提交后新增笔迹不在本次批改范围， 确定提交么？").apply {
            // Only the OK listener starts submission, passing the clicked view on so the response
            // handling gets it.
            setOkListener {
                LoadingDialogHelper.showLoading(v.context)
                requestData(v)
                StatsHelper.reportJsonEvent("m_DCpdhEWUSw", "o_OK7bCc6Buk", true, hashMapOf("homeworkId" to homeworkId, "subtype_num" to "1"))
            }
        }.showSafely(activity, "CommonConfirmDialogFragment")
    }

    fun requestData(v: View) {
        val penInfoManager = JinshuPenInfoManager.getInstance()
        penInfoManager.checkAndUpload(object : YQPenUploadCallback {
            override fun onUploadFinished(p0: Boolean) {
                // Posting moves the launch onto the main looper whatever thread the SDK calls back
                // on. The upload flag p0 is not checked, so the commit follows either outcome.
                handler.post {
                    runCatching {
                        launchInViewModel({
                            val resp = withContext(Dispatchers.IO) {
                                commitHomework(homeworkId)
                            }
                            withContext(Dispatchers.Main) {
                                launchCommit(resp, this@PenPaperWriteActivityViewModel, v)
                            }
                        })
                    }
                }
            }
        })
    }

    fun commitHomework(homeworkId: String): RespBody<XueError, JSONObject> {
        val params = HashMap<String, Serializable>().apply {
            // Only homeworkId is sent, in a POST to the paper commit path. The call blocks, which
            // is why requestData runs it on IO.
            this["homeworkId"] = homeworkId
        }
        return RequestUtils.doRequest<JSONObject>(
            "/app/study/paper-commit.vpage",
            params, null, HttpUtils.HttpMethod.HTTP_METHOD_POST, true
        )
    }
}
