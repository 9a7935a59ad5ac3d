/*
 * Handles an activity result only when the request code is 1005. It clears the current student's
 * catpure flag, schedules event CONTROL_RTC_VIDEO_NOTIFY with the user id after 1000 ms, and shows
 * a success or failure toast. It then sends TAKE_PHOTOWALL_SUCCESS or TAKE_PHOTOWALL_FAILED to
 * match that toast.
 */
package com.sybelio.library.liveroom.os.activity.live.logic

import android.app.Activity
import android.content.Intent
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.activity.base.logic.BaseActivityLogic
import com.sybelio.library.liveroom.os.activity.live.LiveOsRoomActivity
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.view.toast.YQZYToast

class LiveActivityResultLogic(activity: LiveOsRoomActivity?) : BaseActivityLogic<LiveOsRoomActivity>(activity) {

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == 1005){ //通知拍照

            val liveInfo = LiveCourseGlobalConfig.LIVE_INFO
            val courseData = LiveCourseGlobalConfig.COURSE_DATA

            // If the current user is not found among the students, the result is dropped with no
            // toast and no event.
            val channelUserInfo = liveInfo.filterStudent(courseData.userId)
            if(channelUserInfo == null){
                return
            }

            channelUserInfo.catpure = false
            // The delayed event is sent whatever the result code is, before the success or failure
            // branch runs.
            CourseMessageDispatch.withEvent().sendMessageDelayed(CourseMessageEvent.CONTROL_RTC_VIDEO_NOTIFY, courseData.userId, 1000)
            if (resultCode == Activity.RESULT_OK) {
                YQZYToast.getCustomToast("拍照成功〜！").show()
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.TAKE_PHOTOWALL_SUCCESS)
            } else {
                YQZYToast.getCustomToast("拍照失败，请重新拍照").show()
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.TAKE_PHOTOWALL_FAILED)
            }
        }
    }
}
