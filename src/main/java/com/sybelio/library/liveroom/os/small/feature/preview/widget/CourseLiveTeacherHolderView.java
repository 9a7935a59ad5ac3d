/*
 * Live-class teacher placeholder that turns the status received from the base view into a message,
 * with an ended notice for a stopped class and a waiting-for-teacher notice otherwise.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CourseLiveTeacherHolderView extends CourseTeacherHolderView {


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
        // Every status other than LIVE_STATUS_STOP, including paused or not started, gets the
        // waiting message.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            //直播结束
            txPlaceholderMsg.setText("课程已经结束了〜");
        } else {
            txPlaceholderMsg.setText("老师正在赶往直播间…");
        }
    }
}
