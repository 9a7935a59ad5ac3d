/*
 * Turns a tapped message into navigation. handleMessage dispatches on the message category:
 * categories 1 and 7 go to handleLiveUrl, and every other valid category goes through
 * handlePushData to openPushUrl, which opens either a study web view or an AppRouter page.
 * handleLiveUrl parses a live URL and checks the room in the background, then enters
 * handleLivePushMsg, or on error 20040 falls back to handlePlaybackMsg. Room types 1 and 2 open
 * web pages, while types 3 and 4 go through pushOpenLive to native live or playback. Each
 * showLoading call is matched by a dismissLoading call inside its request callback.
 */
package com.sybenor.sybenor.message.helper

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.sybenor.sybenor.arouter.AppRouter
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.main.SchemeActivity
import com.sybenor.sybenor.message.model.data.MessageListRespData
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.study.model.StudyRoomInfo
import com.sybenor.sybenor.utils.AppLogger
import com.sybenor.sybenor.utils.AsyncRequests
import com.sybenor.sybenor.utils.SystemUtils
import com.sybenor.sybenor.utils.VideoUtils
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.webkit.view.StudyWebViewActivity
import app.urls.AppConfig
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object MessageActionHelper {

    private const val TAG = "MessageAction"
    /**
     * These constants are compared both against a message category in handleMessage and against a
     * room type in the live and playback handlers.
     */
    const val TYPE_1 = 1
    const val TYPE_2 = 2
    const val TYPE_3 = 3
    const val TYPE_4 = 4
    const val TYPE_5 = 5
    const val TYPE_6 = 6
    const val TYPE_7 = 7

    /**
     * Rejects a missing context, message, pushData or URL with a user toast, a log line and a
     * test-only toast. Otherwise it forwards the push type, URL and extra title to openPushUrl,
     * and isStudy chooses the study web view over the router.
     */
    private fun handlePushData(context: Context?, message: MessageListRespData.Message.MessageData?, isStudy: Boolean) {
        if (context == null || message == null || message.pushData == null) {
            showToast("此操作不兼容，请下载最新App！")
            AppLogger.errorTagged(TAG, "error occurred, push data is null!")
            showTestToast("push data为空")
            return
        }
        val pushData = message.pushData
        if (TextUtils.isEmpty(pushData.url)) {
            showToast("此操作不兼容，请下载最新App！")
            AppLogger.errorTagged(TAG, "error occurred, push data is null!")
            showTestToast("push data为空")
            return
        }
        // A null extra gives an empty title instead of null.
        openPushUrl(context, pushData.type, pushData.url, pushData.extra.let { if (it == null) "" else it.title }, isStudy)
    }

    /**
     * Handles room types 1 and 2 by fetching the room URL and opening it as a page. Types 3 and 4
     * go to pushOpenLive. Any other room type does nothing. handleLiveUrl always passes playMode
     * 1, so the live path is taken there.
     */
    @JvmStatic
    fun handleLivePushMsg(context: Context?, roomType: Int, classRoomId: Long,
                          liveCourseName: String, playMode: Int) {
        if (context == null) {
            return
        }
        if (roomType == TYPE_1 || roomType == TYPE_2) {
            LoadingDialogHelper.showLoading(context)
            AsyncRequests.requestAsync({ requestRoomInfo(classRoomId) },
                AsyncRequests.ResultCallback<StudyRoomInfo, XueError> { info, e ->
                    LoadingDialogHelper.dismissLoading()
                    // The request counts as failed only when there is no result and an error is
                    // present. After that, type 1 opens an in-app titled page and type 2 goes
                    // through SystemUtils.openUrl.
                    if (info == null && e != null) {
                        showToast(e.mErrorMessage)
                        return@ResultCallback
                    }
                    if (roomType == TYPE_1) {
                        CommonWebViewActivity.openPageWithTitle(context, info?.roomUrl, liveCourseName)
                    } else {
                        SystemUtils.openUrl(context, info?.roomUrl)
                    }
                })
        } else if (roomType == TYPE_3 || roomType == TYPE_4) {
            // Inside SchemeActivity, the live screen opens straight away with needAnim false.
            // Elsewhere the random loading screen runs first and its callback opens the live
            // screen with needAnim true.
            if (context is SchemeActivity) {
                pushOpenLive(context, classRoomId, playMode, false)
            } else {
                LiveHelper.showRandomLoading(context, null, false) {
                    pushOpenLive(context, classRoomId, playMode, true)
                }
            }
        }
    }

    private fun requestRoomInfo(classRoomId: Long): RespBody<*, *> = ApiRequests.getInstance().getRoomUrl(classRoomId)

    @JvmStatic
    fun handleMessage(context: Context?, message: MessageListRespData.Message.MessageData?) {
        // Categories below 1 are rejected. For example, category 0 only logs and shows the test
        // toast.
        if (context == null || message == null || message.category < 1) {
            AppLogger.errorTagged(TAG, "error occurred, message is null or message category is invalid!")
            showTestToast("消息的category字段不正确")
            return
        }
        // Category 2 uses the study web view. Categories 3 to 6, and any other value of 1 or more,
        // open through the router.
        when (message.category) {
            TYPE_1, TYPE_7 -> handleLiveUrl(context, message)
            TYPE_2 -> handlePushData(context, message, true)
            TYPE_3, TYPE_4, TYPE_5, TYPE_6 -> handlePushData(context, message, false)
            else -> handlePushData(context, message, false)
        }
    }

    /**
     * For room types 1 and 2 the given URL opens directly in the study web view. For other types
     * the URL is only checked for emptiness, and the playback data is fetched by room id.
     */
    private fun handlePlaybackMsg(context: Context?, roomType: Int, clazzRoomId: Long,
                                  url: String, title: String?) {
        if (context == null || TextUtils.isEmpty(url)) {
            showTestToast("回放地址为空")
            return
        }
        if (roomType == TYPE_1 || roomType == TYPE_2) {
            StudyWebViewActivity.launchStudyUrlWithTitle(context, url, title)
        } else {
            LoadingDialogHelper.showLoading(context)
            AsyncRequests.requestAsync({ requestPlaybackInfo(clazzRoomId) },
                AsyncRequests.ResultCallback<JSONObject, XueError> { result, error ->
                    LoadingDialogHelper.dismissLoading()
                    // A missing result with an error shows the no-playback toast. A present result
                    // shows the watch alert before playback opens.
                    if (result == null && error != null) {
                        showToast("此节暂无回放")
                        return@ResultCallback
                    }
                    if (result != null) {
                        LiveHelper.watchPlaybackAlert(context, clazzRoomId) {
                            VideoUtils.openPlayback(context, result, clazzRoomId)
                        }
                    }
                })
        }
    }

    private fun requestPlaybackInfo(classRoomId: Long): RespBody<*, *> = ApiRequests.getInstance().getPlaybackInfo(classRoomId)

    /**
     * Expects a URL whose host is "live" and whose query holds roomType, clazzRoomId and
     * optionally courseName. For example, ?roomType=3&clazzRoomId=42&courseName=Math gives room
     * type 3 and room id 42.
     */
    private fun handleLiveUrl(context: Context?, message: MessageListRespData.Message.MessageData?) {
        if (context == null || message == null) {
            return
        }
        val pushData = message.pushData
        if (pushData == null || TextUtils.isEmpty(pushData.url)) {
            AppLogger.errorTagged(TAG, "error occurred, push data is null!")
            showTestToast("push data或者url是空")
            return
        }
        val uri = Uri.parse(pushData.url)
        if (uri == null || !TextUtils.equals("live", uri.host)) {
            AppLogger.errorTagged(TAG, "error occurred, live url is invalid!")
            showTestToast("url不合法")
            return
        }
        var roomType = 0
        var classRoomId: Long = 0
        // A missing parameter leaves its value at 0. If parsing fails, any value already parsed is
        // kept. For example, roomType=3 with clazzRoomId=abc leaves 3 and 0, and the check below
        // then stops the flow.
        try {
            val roomTypeStr = uri.getQueryParameter("roomType")
            roomType = (if (roomTypeStr != null) java.lang.Integer.parseInt(roomTypeStr) else 0)
            val classRoomIdStr = uri.getQueryParameter("clazzRoomId")
            classRoomId = (if (classRoomIdStr != null) java.lang.Long.parseLong(classRoomIdStr) else 0)
        } catch (e: NumberFormatException) {
            AppLogger.errorTagged(TAG, "error occurred, parse roomType or clazzRoomId error!")
            showTestToast("url取不出roomType或者clazzRoomId")
        }

        // Both values must be positive, otherwise nothing happens beyond the logs above. The check
        // request runs without a loading dialog.
        if (roomType > 0 && classRoomId > 0) {
            AsyncRequests.requestAsync({ requestLiveRoom(classRoomId) }, object : AsyncRequests.ResultCallback<JSONObject, XueError> {
                override fun onResult(data: JSONObject?, error: XueError?) {
                    // With no error the live flow starts with playMode 1. A missing courseName
                    // becomes an empty title.
                    if (error == null) {
                        val courseName = uri.getQueryParameter("courseName")
                        handleLivePushMsg(context, roomType, classRoomId,
                            courseName ?: "", 1)
                    } else if (error.mErrorCode == 20040 && error.errorData != null) {
                        // Error 20040 carries a playback URL in its error data
                        val url = error.errorData!!.optString("playbackUrl")
                        // optString returns an empty string when the key is absent, and
                        // handlePlaybackMsg then stops at its empty-URL check whatever the room
                        // type.
                        handlePlaybackMsg(context, roomType, classRoomId, url,
                            pushData.extra.let { if (it != null) it.title else "" })
                    } else {
                        showToast(error.mErrorMessage)
                    }
                }
            })
        }
    }

    private fun requestLiveRoom(classRoomId: Long): RespBody<*, *> = ApiRequests.getInstance().checkPlayUrl(classRoomId)

    fun openPushUrl(context: Context?, pushType: Int, url: String, title: String?, isStudy: Boolean) {
        if (context == null || pushType <= 0 || TextUtils.isEmpty(url)) {
            showTestToast("push type 不对，或者 push data的url为空")
            return
        }
        var targetUrl = url
        // Push type 200 gets the login token appended to its URL
        if (pushType == 200) {
            val sb = StringBuilder(url)
            sb.append(if (sb.contains("?")) "&token=" else "?token=")
            sb.append(LoginUtils.getToken())
            targetUrl = sb.toString()
        }
        if (isStudy) {
            StudyWebViewActivity.launchStudyUrlWithTitle(context, targetUrl, title)
        } else {
            AppRouter.getInstance().openUriStringWithParamsAndTitle(ActivityStack.getInstance().currentActivity(), targetUrl, null, title)
        }
    }

    /**
     * Fetches the room URL by id and hands the outcome to openRoomWebPage.
     */
    private fun openStudyRoom(context: Context, classRoomId: Long, title: String) {
        AsyncRequests.requestAsync({ requestStudyRoom(classRoomId) },
            AsyncRequests.ResultCallback<StudyRoomInfo, XueError> { info, e -> openRoomWebPage(context, title, info, e) })
    }

    private fun requestStudyRoom(classRoomId: Long): RespBody<*, *> = ApiRequests.getInstance().getRoomUrl(classRoomId)

    /**
     * Dismisses any loading dialog before opening the room URL as a titled page.
     */
    private fun openRoomWebPage(context: Context, title: String, info: StudyRoomInfo?, e: XueError?) {
        LoadingDialogHelper.dismissLoading()
        CommonWebViewActivity.openPageWithTitle(context, info!!.roomUrl, title)
    }

    /**
     * Shows a loading dialog, then requests playback info for playMode 2 or live enter parameters
     * for any other mode. needAnim is true only when the call comes after the random loading
     * screen.
     */
    private fun pushOpenLive(context: Context, classRoomId: Long, playMode: Int, needAnim: Boolean) {
        LoadingDialogHelper.showLoading(context)
        AsyncRequests.requestAsync({ requestLiveOrPlayback(playMode, classRoomId) },
            object : AsyncRequests.ResultCallback<JSONObject, XueError> {
                override fun onResult(data: JSONObject?, e: XueError?) {
                    LoadingDialogHelper.dismissLoading()
                    // Playback fails with a toast and a failure report in two cases: an error with
                    // no data, or data whose token is empty or the literal string "null".
                    if (playMode == 2) {
                        if (data == null && e != null) {
                            showToast("此节暂无回放")
                            VideoUtils.reportOpenLiveStreamFail(e.mErrorCode.toString() + "", e.mErrorMessage,
                                "/app/course/playBackInfo.vpage")
                            return
                        }
                        if (data != null) {
                            val token = data.optString("token")
                            if (TextUtils.isEmpty(token) || "null" == token) {
                                showToast("此节暂无回放")
                                // When e is null, the nullable code converts to the string "null",
                                // so the report still gets a code string.
                                VideoUtils.reportOpenLiveStreamFail((if (e == null) null else e.mErrorCode).toString() + "",
                                    "token 为空", "/app/course/playBackInfo.vpage")
                                return
                            }
                        }
                        if (needAnim) {
                            LiveHelper.watchPlaybackAlert(context, classRoomId) {
                                VideoUtils.openPlayback(context, data, classRoomId)
                            }
                        } else {
                            VideoUtils.openPlayback(context, data, classRoomId)
                        }
                    } else if (e == null && data != null) {
                        // needAnim chooses between the courseware loading screen and a silent
                        // courseware preload. Both then open the native live stream with the JSON
                        // as text.
                        if (needAnim) {
                            LiveHelper.showCoursewareLoading(context, data.toString()) {
                                VideoUtils.openNativeLiveStream(context, data.toString())
                            }
                        } else {
                            LiveHelper.preloadCourseware(context, data.toString()) {
                                VideoUtils.openNativeLiveStream(context, data.toString())
                            }
                        }
                    } else {
                        // Reached when the live request failed or returned no data. The report
                        // names the live enter-params path instead of the playback path.
                        showToast(e?.mErrorMessage)
                        VideoUtils.reportOpenLiveStreamFail((if (e == null) null else e.mErrorCode).toString() + "",
                            if (e == null) null else e.mErrorMessage,
                            "/app/center/17live/enterparams.vpage")
                    }
                }
            })
    }

    /**
     * loadSessionKey runs before either request, inside the same request lambda.
     */
    private fun requestLiveOrPlayback(playMode: Int, classRoomId: Long): RespBody<*, *> {
        ApiRequests.getInstance().loadSessionKey()
        return if (playMode == 2) {
            ApiRequests.getInstance().getPlaybackInfo(classRoomId)
        } else {
            ApiRequests.getInstance().getLiveEnterParams(classRoomId)
        }
    }

    /**
     * Shows a prefixed toast only in the test environment and does nothing otherwise.
     */
    private fun showTestToast(errorMsg: String) {
        if (AppConfig.isTestEnv()) {
            showToast("[TEST环境才会弹出]：$errorMsg")
        }
    }
}
