/*
 * Bridges the live-room library to the app. doHandleCall answers keyed service calls for the next
 * playback lesson, playback token data and pen practice material. The other overrides react to
 * library events: they convert courseware into app material models, post exit events, open the web
 * route, and update app flags, alarms and pen state as the SDK enters or leaves a room. Practice
 * material is read from PenWriteSupport.instance first and fetched through LiveHelper only when
 * absent.
 */
package com.sybenor.sybenor.service

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sybelio.activity.ActivityManager
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.coursewaredownload.CoursewareListResult
import com.sybelio.library.liveroom.router.LiveRoomRouter
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.service.call.LiveRoomServiceCallback
import com.sybelio.library.liveroom.service.call.LiveServiceCallKey
import com.sybelio.library.router.YQRouter
import com.sybelio.manager.EventCenterManager
import com.sybelio.service.PostMan
import com.sybelio.utils.ContextProvider
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.common.data.SpenMaterial
import com.sybenor.sybenor.common.data.SpenMaterialPage
import com.sybenor.sybenor.common.data.SpenPageExt
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.helper.LiveHelper
import com.sybenor.sybenor.pen.JinShuScanActivity
import com.sybenor.sybenor.pen.PenWriteSupport
import com.sybenor.sybenor.utils.PendingTextHolder
import com.sybenor.sybenor.utils.VideoUtils
import com.sybenor.sybenor.utils.alarm.AlarmRemindManager
import app.prefs.AppConfigStore
import org.json.JSONObject

class CommonServiceImpl : LiveRoomService() {

    companion object {

        /**
         * Empty callback for calls whose reply is not needed.
         */
        private fun discardResult(json: JSONObject) {
            /* Nothing */
        }

        /**
         * Accepts either the launch parameters or an object that wraps them as a JSON string under
         * enterParams. It requests material only when the spen flag is true. Any parse failure, or
         * a null from fixJSON hitting the !! assertion, is caught and printed, so callers never
         * see an exception.
         */
        fun prefetchSpenMaterial(jsonString: String) {
            try {
                var json = JSONObject(jsonString)
                if (json.has("enterParams")) {
                    json = JSONObject(json.optString("enterParams"))
                }
                json = LiveRoomRouter.fixJSON(json)!!

                val liveId = LiveRoomService.optLiveId(json)
                val userId = LiveRoomService.optUserId(json)

                if (json.optBoolean("spen", false)) {
                    // Only liveId and userId are sent, so the QUERY_MATERIAL branch below reads
                    // segmentLessonId as an empty string if this call reaches it.
                    LiveRoomService.call("QUERY_MATERIAL", JSONObject().apply {
                        put("liveId", liveId)
                        put("userId", userId)
                    }) {
                        discardResult(it)
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Dispatches on the call key, and an unrecognised key leaves the callback unnotified. Every
     * reply goes through callback?.notify, so a null callback drops the result.
     */
    override fun doHandleCall(type: String, jsonObject: JSONObject?, callback: LiveRoomServiceCallback?) {
        if (type == LiveServiceCallKey.CHECK_NEXT_LESSION_INFO.name) {
            val segmentLessonId = jsonObject?.optString("segmentLessonId")
            val userId = jsonObject?.optString("userId")
            val playMode = jsonObject?.optInt("playMode")
            // optInt yields 0 for a missing key, so playMode is null only when jsonObject itself
            // is null. Any mode other than 2 replies with an empty nextClazzRoomId.
            if (playMode != null && playMode == 2) {
                if (segmentLessonId.isNullOrEmpty()) {
                    callback?.notify(JSONObject().apply {
                        put("nextClazzRoomId", "")
                    })
                } else {
                    // The lookup is asynchronous, and the reply is sent from its callback with
                    // whatever id it produced.
                    LiveHelper.getNextPlaybackId(segmentLessonId) {
                        callback?.notify(JSONObject().apply {
                            put("nextClazzRoomId", it)
                        })
                    }
                }
            } else {
                callback?.notify(JSONObject().apply {
                    put("nextClazzRoomId", "")
                })
            }
        } else if (type == LiveServiceCallKey.GET_NEXT_LESSION_TOKEN_INFO.name) {
            val nextClazzRoomId = jsonObject?.optString("nextClazzRoomId")
            val userId = jsonObject?.optString("userId")
            val playMode = jsonObject?.optInt("playMode")
            if (playMode != null && playMode == 2 && !nextClazzRoomId.isNullOrEmpty()) {
                // Enriches the returned data in place: segmentLessonId takes the next room id,
                // play_mode is fixed at 2 and source carries the current pending text.
                LiveHelper.getNextPlaybackData(nextClazzRoomId) { json: JSONObject? ->
                    json?.also {
                        it.put("from", "AIXueStudent")
                        it.put("segmentLessonId", nextClazzRoomId)
                        it.put("play_mode", 2)
                        val source = PendingTextHolder.text
                        it.put("source", source)
                    }
                    // A null result still notifies, with an empty object, so the caller gets a
                    // reply on this path.
                    callback?.notify(json ?: JSONObject())
                    // The pending text is reported only when data came back, and cleared either
                    // way, so a later lesson does not report it again.
                    PendingTextHolder.text.also {
                        if (json != null) VideoUtils.reportSuccess(it)
                        PendingTextHolder.text = ""
                    }
                }
            }
        } else if (type == "QUERY_MATERIAL") {
            val userId = jsonObject?.optString("userId")
            val liveId = jsonObject?.optString("liveId")
            val  segmentLessonId = jsonObject?.optString("segmentLessonId")
            // Without a liveId there is no key for the practice lookup, so an empty object with no
            // result field is returned.
            if (!liveId.isNullOrEmpty()) {
                // Practice info already held by PenWriteSupport answers immediately; otherwise it
                // is fetched and read back.
                val practiceInfoJson = PenWriteSupport.instance.getPracticeInfo(liveId)
                if (practiceInfoJson != null) {
                    callback?.notify(JSONObject().apply {
                        put("result", practiceInfoJson)
                    })
                } else {
                    LiveHelper.queryMaterial(segmentLessonId, liveId, userId) {
                        // Read again after the fetch completes; if it is still absent, result is
                        // an empty object rather than missing.
                        val practiceInfo = PenWriteSupport.instance.getPracticeInfo(liveId)
                        callback?.notify(JSONObject().apply {
                            put("result", practiceInfo ?: JSONObject())
                        })
                    }
                }
            } else {
                callback?.notify(JSONObject())
            }
        }
    }

    override fun onCheckEnv() {
        // The environment check needs an Activity, so it is skipped when there is no top activity.
        val activity: Activity? = ActivityManager.getInstance().topActivity
        if (activity != null) {
            LiveRoomLibraryConfig.checkEnv(activity)
        }
    }

    override fun onCoursewareListResult(result: CoursewareListResult?) {
        val list = mutableListOf<SpenMaterial>()
        // Copies each library material into the app's SpenMaterial models field by field. A null
        // result or list yields an empty list, which is still passed to preloadMaterials.
        result?.data?.spenMaterial?.forEach { src ->
            val dst = SpenMaterial()
            dst.roomId = src.roomId
            dst.paperId = src.paperId
            dst.paperType = src.paperType
            dst.pageList = mutableListOf<SpenMaterialPage>().apply {
                src.pageList.forEach { srcPage ->
                    add(SpenMaterialPage().apply {
                        pageUrl = srcPage.pageUrl
                        pumaPageId = srcPage.pumaPageId
                        pageId = srcPage.pageId
                        ossMarkPath = srcPage.ossMarkPath
                        handwriteUrlToday = srcPage.handwriteUrlToday
                        handwriteUrlHistory = srcPage.handwriteUrlHistory
                        // A SpenPageExt is always created; when the source page has no pageExt,
                        // its four sizes are null.
                        pageExt = SpenPageExt().apply {
                            paperWidth = srcPage.pageExt?.paperWidth
                            paperHeight = srcPage.pageExt?.paperHeight
                            pixelWidth = srcPage.pageExt?.pixelWidth
                            pixelHeight = srcPage.pageExt?.pixelHeight
                        }
                    })
                }
            }
            list.add(dst)
        }

        PenWriteSupport.instance.preloadMaterials(list)
    }

    override fun onExitCourseRoom() {
        EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4010))
        EventCenterManager.asynSendEvent(EventCenterManager.EventMessage(4011))
    }

    override fun onOpenWebView(context: Context, url: String) {
        try {
            // Navigates with the application context rather than the given one, and routing
            // failures are printed and swallowed.
            YQRouter.getIntance().build("yq_web")
                .withString("load_url", url)
                .navigation(ContextProvider.getApplicationContext())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun openActivity(context: Context, postMan: PostMan) {
        // The library's own handling runs first, then the name selects app-side actions; a null or
        // unknown name adds nothing.
        super.openActivity(context, postMan)
        postMan.name?.let {
            when (it) {
                "live_sdk_enter_live_room" -> {
                    // Entering a room sets the flag and cancels the reminder alarm. Exiting
                    // reverses both and also runs the pen info check and upload.
                    AppConfigStore.isInitialized = true
                    AlarmRemindManager.getInstance().cancelAlarm()
                }
                "live_sdk_exit" -> {
                    AppConfigStore.isInitialized = false
                    AlarmRemindManager.getInstance().scheduleAlarm(false)
                    JinshuPenInfoManager.getInstance().checkAndUpload()
                }
                "live_sdk_open_pen_scan" -> {
                    // The scan screen opens only once the pen engine has initialised; otherwise
                    // only a toast is shown.
                    if (JinshuPenInfoManager.getInstance().initFlutterPen) {
                        context.startActivity(Intent(context, JinShuScanActivity::class.java))
                    }else{
                        ToastUtils.show("蓝牙笔引擎启动中，请稍后重试")
                    }
                }
                else->{}
            }
        }
    }
}
