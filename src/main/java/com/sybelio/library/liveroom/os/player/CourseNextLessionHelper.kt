/*
 * Enables or disables a next-lesson button from a service lookup, and broadcasts
 * TransformNextLessionNotify when the button is clicked with a known next room id. register clears
 * the stored id, sends a request built from the global course data, then on reply stores the id
 * and updates the button on the UI thread. The shared singleton keeps that id between the reply
 * and any later click.
 */
package com.sybelio.library.liveroom.os.player

import android.view.View
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.notify.TransformNextLessionNotify
import com.sybelio.library.liveroom.service.LiveRoomService
import com.sybelio.library.liveroom.service.call.LiveServiceCallKey
import org.json.JSONObject

class CourseNextLessionHelper {

    companion object {
        private const val TAG = "CourseNextLessionPlayHelper"

        @JvmStatic
        val default: CourseNextLessionHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CourseNextLessionHelper()
        }
    }

    @JvmField
    var nextClazzRoomId: String = ""

    fun register(rl_next_lession_btn: View?) {
        // Cleared first so that a click before the new reply arrives is ignored instead of using
        // an earlier room id.
        nextClazzRoomId = ""
        val reqParams = JSONObject().apply {
            // If reading the course data throws, the request is still sent with whatever fields
            // were put before the failure.
            try {
                val data = LiveCourseGlobalConfig.COURSE_DATA
                put("segmentLessonId", data.segmentLessonId)
                put("userId", data.userId)
                put("playMode", 2)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        LiveRoomService.call(LiveServiceCallKey.CHECK_NEXT_LESSION_INFO.name, reqParams) {
            nextClazzRoomId = it.optString("nextClazzRoomId", "")
            // When no activity is available the id is still stored, but the button's state is left
            // unchanged.
            LiveCourseGlobalConfig.activcity?.runOnUiThread {
                if (rl_next_lession_btn != null) {
                    if (nextClazzRoomId.isNotEmpty()) {
                        rl_next_lession_btn.isEnabled = true
                        rl_next_lession_btn.alpha = 1f
                    } else {
                        rl_next_lession_btn.isEnabled = false
                        rl_next_lession_btn.alpha = 0.6f
                    }
                }
            }

        }
        // The id is read at click time, so clicks only act once a non-empty reply has arrived.
        rl_next_lession_btn?.setOnClickListener {
            if (nextClazzRoomId.isNotEmpty()) {
                CourseMessageDispatch.withNotify().sendEmptyMessage(TransformNextLessionNotify::class.java)
            }
        }
    }
}
