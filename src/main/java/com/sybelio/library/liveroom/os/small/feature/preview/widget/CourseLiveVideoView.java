/*
 * Live-class video view that reacts to status changes for both video sources. showMasterStatus
 * logs the master status and, only in small-class mode, chooses a background drawable from that
 * status and the teacher and assistant state held in the shared LiveCourseGlobalConfig.LIVE_INFO.
 * The slave status path only changes the placeholder text, choosing between an ended message and a
 * teacher-arriving message.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CourseLiveVideoView extends CourseVideoView {

    public CourseLiveVideoView(Context context) {
        super(context);
    }

    public CourseLiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseLiveVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void showSlaverStatus(LiveStatus status) {
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            //直播结束
            txPlaceholderMsg.setText("课程已经结束了〜");
        } else {
            txPlaceholderMsg.setText("老师正在赶往直播间…");
        }
    }

    /**
     * Sets one background for each status and reads the global LIVE_INFO when it is called, so its
     * flags must be current before the status arrives. For example, STOP with isDelayedExitRoom
     * set to true shows the wait-exit image whatever the assistant state is.
     */
    private void showSmallClassMasterBg(LiveStatus status) {
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            //直播结束
            LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
            if (info.isDelayedExitRoom) {
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_wait_exit);
            } else if (LiveTeacherState.ONLINE.equals(info.asistantTeacherState)) {
                //助教在上课
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_teacher_comming_bg);
            } else {
                //老师未上课
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_end_bg);
            }
        } else if (status == LiveStatus.LIVE_STATUS_NOT_START) {
            // When the class has not started, an ONLINE assistant gives the teacher-coming image
            // and any other assistant state, including null, gives the not-started image. equals
            // is called on the constant, so a null state is simply not equal.
            if (!LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState)) {
                //老师未上课
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_no_start_bg);
            } else {
                //助教在上课
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_teacher_comming_bg);
            }
        } else if (status == LiveStatus.LIVE_STATUS_PAUSED) {
            //暂停
            setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_teacher_leaving_bg);
        } else {
            // Remaining statuses, such as started, depend on the main teacher: OFFLINE gives the
            // leaving image, ONLINE the loading image, and any other value leaves the current
            // background unchanged.
            if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_teacher_leaving_bg);
            } else if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
                setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_loading_bg);
            }
        }
    }

    @Override
    public void showMasterStatus(LiveStatus status) {
        LiveLog.d("livevideoview", "showMasterStatus: " + status.name());
        // Outside small-class mode the status is only logged and no background changes.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            showSmallClassMasterBg(status);
        }
    }
}
