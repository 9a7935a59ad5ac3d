/*
 * Playback video view in which the master status sets both text and background, while the slave
 * status only sets the placeholder text. A stopped or not-started replay sets a message and then
 * calls showMasterNotPlay, and a started replay sets the loading background.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.socket.kodec.LiveStatus;

public class CoursePlaybackVideoView extends CourseVideoView{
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
        // Statuses other than STOP, NOT_START and START, such as paused, change nothing here, so
        // the previous text and background stay as they were.
        if(status == LiveStatus.LIVE_STATUS_STOP){
            //直播结束
            txPlaceholderMsg.setText("回看已结束");
            showMasterNotPlay();
        }else if(status == LiveStatus.LIVE_STATUS_NOT_START){
            txPlaceholderMsg.setText("回看即将开始");
            showMasterNotPlay();
        }else if(status == LiveStatus.LIVE_STATUS_START){
            // A started replay sets only the background and keeps whatever message text was set
            // earlier.
            setSmallClassMasterBg(R.drawable.live_os_small_liveroom_open_class_loading_bg);
        }
    }

    @Override
    public void showSlaverStatus(LiveStatus status) {
        if(status == LiveStatus.LIVE_STATUS_STOP){
            //直播结束
            txPlaceholderMsg.setText("回看已结束〜");
        }else{
            txPlaceholderMsg.setText("视频正在加载中…");
        }
    }
}
