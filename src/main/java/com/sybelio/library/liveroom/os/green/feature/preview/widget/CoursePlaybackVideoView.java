/*
 * Playback video view. For stopped or not-started playback the master status sets placeholder text
 * and also calls showMasterNotPlay from CourseVideoView, while the slave status only ever sets
 * text.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CoursePlaybackVideoView extends CourseVideoView {
    public CoursePlaybackVideoView(Context context) {
        super(context);
    }

    public CoursePlaybackVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoursePlaybackVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CoursePlaybackVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void showMasterStatus(LiveStatus status) {
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            // 播放结束之后，会显示无视频
            txPlaceholderMsg.setText("\u56de\u770b\u5df2\u7ed3\u675f");
            showMasterNotPlay();
        } else if (status == LiveStatus.LIVE_STATUS_NOT_START) {
            // Not started is treated like stopped: the text differs, but the master is switched to
            // its not-playing state as well.
            txPlaceholderMsg.setText("\u56de\u770b\u5373\u5c06\u5f00\u59cb");
            showMasterNotPlay();
        }else if(status==LiveStatus.LIVE_STATUS_START){
            txPlaceholderMsg.setText("\u89c6\u9891\u6b63\u5728\u52a0\u8f7d\u4e2d\u2026");
        }
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Only a stop status gets the ended text, and all others show the loading text.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("\u56de\u770b\u5df2\u7ed3\u675f\u301c");
        } else {
            txPlaceholderMsg.setText("\u89c6\u9891\u6b63\u5728\u52a0\u8f7d\u4e2d\u2026");
        }
    }
}
