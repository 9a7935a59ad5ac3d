/*
 * Backs a pen-note screen whose click handlers read the pen data, session id, optional web URL and
 * host activity that configure stores. Submitting goes in a fixed order: the pen SDK's info
 * manager checks and uploads first. Its callback then posts to the main looper, which launches a
 * coroutine. That coroutine runs the blocking commit request on the IO dispatcher and passes the
 * response to launchCommit on Main.
 */
package com.sybenor.sybenor.pen.viewmodel

import android.os.Handler
import android.os.Looper
import android.view.View
import com.sybelio.activity.BaseFragmentActivity
import com.sybelio.library.yqpensdk.cache.YQPenUploadCallback
import com.sybelio.network.HttpUtils
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.pen.view.PenWriteActivity
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.Serializable
import java.util.HashMap

class PenNoteActivityViewModel : BaseViewModel() {
    /**
     * These fields are set only by configure, so it must run before any handler reads them.
     */
    var penData: String = ""
    var sessionId: String = ""
    var activity: BaseFragmentActivity? = null
    var url: String = ""
    val handler = Handler(Looper.getMainLooper())

    fun configure(penData: String, sessionId: String, url: String = "", activity: BaseFragmentActivity) {
        this.penData = penData
        this.sessionId = sessionId
        this.activity = activity
        this.url = url
    }

    fun onCloseClick(v: View) {
        // Closes the activity found from the clicked view, and does nothing when the lookup
        // returns null.
        val activity = ActivityUtils2.findActivity(v) as PenWriteActivity?
        activity?.finish()
    }

    fun onPlaceholderClick(v: View) {

    }

    fun onOpenWebClick(v: View) {
        // Opens the page with the activity and url saved by configure, not the clicked view.
        CommonWebViewActivity.openUrl(activity, url)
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
                            // The request blocks, so it runs on IO, and the response goes to
                            // launchCommit on Main along with this view model and the clicked
                            // view.
                            val resp = withContext(Dispatchers.IO) {
                                commitHomework(sessionId)
                            }
                            withContext(Dispatchers.Main) {
                                launchCommit(resp, this@PenNoteActivityViewModel, v)
                            }
                        })
                    }
                }
            }
        })
    }

    fun commitHomework(sessionId: String): RespBody<XueError, JSONObject> {
        val params = HashMap<String, Serializable>().apply {
            // The session id is sent under the key lessonId as the only parameter.
            this["lessonId"] = sessionId
        }
        return RequestUtils.doRequest<JSONObject>(
            "/app/spen/homework/spen-commit.vpage",
            params, null, HttpUtils.HttpMethod.HTTP_METHOD_POST, true
        )
    }
}
