/*
 * Playback teacher placeholder that sets the message from the status: a replay-ended notice for
 * LIVE_STATUS_STOP and a video-loading notice for every other status.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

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
        // Unlike the live variant, statuses other than stop read as loading rather than waiting
        // for the teacher.
        if(status == LiveStatus.LIVE_STATUS_STOP){
            //直播结束
            txPlaceholderMsg.setText("回看已结束〜");
        }else{
            txPlaceholderMsg.setText("视频正在加载中…");
        }
    }
}
