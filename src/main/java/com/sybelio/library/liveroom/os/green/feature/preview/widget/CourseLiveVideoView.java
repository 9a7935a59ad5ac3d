/*
 * Live-course video view that maps a LiveStatus to a background drawable for the master area and
 * to a placeholder message for the slave area. The master choice also reads the teacher and
 * assistant states in the shared LiveCourseGlobalConfig.LIVE_INFO, so the result depends on those
 * being current when this is called.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.entity.meta.LiveTeacherState;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CourseLiveVideoView extends CourseVideoView {

    public CourseLiveVideoView(Context context) {
        super(context);
    }

    public CourseLiveVideoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseLiveVideoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showMasterStatus(LiveStatus status) {
        // status.name() throws on null, so callers must pass a non-null status.
        LiveLog.d("livevideoview", "showMasterStatus: " + status.name());

        if (status == LiveStatus.LIVE_STATUS_STOP) {
            // A stopped course keeps the wait background while the assistant teacher is online,
            // and shows the finish background otherwise.
            if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.asistantTeacherState)) {
                setOpenClassMasterBg(R.drawable.live_os_common_class_wait);
            } else {
                setOpenClassMasterBg(R.drawable.live_os_common_class_finish);
            }
        } else if (status == LiveStatus.LIVE_STATUS_NOT_START) {
            setOpenClassMasterBg(R.drawable.live_os_common_class_wait);
        } else if (status == LiveStatus.LIVE_STATUS_PAUSED) {
            setOpenClassMasterBg(R.drawable.live_os_common_class_teacher_leave);
        } else if (LiveTeacherState.OFFLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
            setOpenClassMasterBg(R.drawable.live_os_common_class_teacher_leave);
        } else if (LiveTeacherState.ONLINE.equals(LiveCourseGlobalConfig.LIVE_INFO.teacherState)) {
            setOpenClassMasterBg(R.drawable.live_os_common_class_loading);
        }
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Only a stop status gets the ended text; all others show the waiting text.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("\u8bfe\u7a0b\u5df2\u7ecf\u7ed3\u675f\u4e86\u301c");
        } else {
            txPlaceholderMsg.setText("\u8001\u5e08\u6b63\u5728\u8d76\u5f80\u76f4\u64ad\u95f4\u2026");
        }
    }
}
