/*
 * Sets the playback text on the screen-share placeholder overlay. The base showStatus makes the
 * overlay visible, then calls showSlaverStatus here to choose between a playback-ended message and
 * a video-loading message.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

/**
 * <p>
 * Description:回看录播课教室传屏蒙层处理类
 * <p>
 */
public class CoursePlaybackTeacherHolderView extends CourseTeacherHolderView{

    public CoursePlaybackTeacherHolderView(Context context) {
        super(context);
    }

    public CoursePlaybackTeacherHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlaybackTeacherHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Only LIVE_STATUS_STOP counts as ended; any other status shows the loading message.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("回看已结束〜");
        } else {
            txPlaceholderMsg.setText("视频正在加载中…");
        }
    }
}
