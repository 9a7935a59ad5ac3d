/*
 * Sets the live-class text on the screen-share placeholder overlay. The base
 * CourseTeacherHolderView.showStatus makes the overlay visible, then calls showSlaverStatus here
 * to pick one of two messages from the LiveStatus.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

/**
 * <p>
 * Description:直播课教室传屏蒙层处理类
 * <p>
 */
public class CourseLiveTeacherHolderView extends CourseTeacherHolderView{

    public CourseLiveTeacherHolderView(Context context) {
        super(context);
    }

    public CourseLiveTeacherHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CourseLiveTeacherHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Only LIVE_STATUS_STOP shows the course-ended message. Every other status, including
        // paused or not started, shows the teacher-on-the-way message.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("课程已经结束了〜");
        } else {
            txPlaceholderMsg.setText("老师正在赶往直播间…");
        }
    }
}
