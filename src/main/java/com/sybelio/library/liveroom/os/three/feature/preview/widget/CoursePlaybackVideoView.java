/*
 * Drives the main and secondary video-area placeholders for playback. It maps LiveStatus to
 * message text and to the inherited showMasterNotPlay or setOpenClassMasterBg, with no
 * teacher-state or screen-mode checks.
 */
package com.sybelio.library.liveroom.os.three.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

/**
 * <p>
 * Description: 直播回看视图组件
 * <p>
 */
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
        // Stop and not-started set the message text before calling showMasterNotPlay, and start
        // sets the loading background. LIVE_STATUS_PAUSED, any other status and null fall through
        // every check and change nothing.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            // 回看结束
            txPlaceholderMsg.setText("回看已结束");
            showMasterNotPlay();
        } else if (status == LiveStatus.LIVE_STATUS_NOT_START) {
            // 回看即将开始
            txPlaceholderMsg.setText("回看即将开始");
            showMasterNotPlay();
        } else if (status == LiveStatus.LIVE_STATUS_START) {
            // 视频加载中
            setOpenClassMasterBg(R.drawable.live_os_common_class_loading);
        }
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        // Stop shows the playback-ended message; any other status shows loading.
        if (status == LiveStatus.LIVE_STATUS_STOP) {
            txPlaceholderMsg.setText("回看已结束〜");
        } else {
            txPlaceholderMsg.setText("视频正在加载中…");
        }
    }
}
