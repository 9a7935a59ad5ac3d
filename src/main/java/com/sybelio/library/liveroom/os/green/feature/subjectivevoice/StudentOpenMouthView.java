/*
 * Formats and shows how often and how long the student has spoken, as a count with 次 and an mm:ss
 * time. showOpenMouthAnimal first returns for non-English courses. fillDataForOpenMouthView
 * formats the figures and then decides visibility again in isEnglishCourse. In small-class mode
 * the container stays hidden, and the text is posted as event 70026 instead.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType;

public class StudentOpenMouthView extends BaseObserverView {

    private LinearLayout llOpenMouthContainer;
    private TextView tvOpenMouthCount, tvOpenMouthDuration;

    public StudentOpenMouthView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.live_os_green_open_mouth_view, this, true);
        llOpenMouthContainer = (LinearLayout) inflate.findViewById(R.id.ll_open_mouth_container);
        tvOpenMouthCount = (TextView) inflate.findViewById(R.id.tv_open_mouth_count);
        tvOpenMouthDuration = (TextView) inflate.findViewById(R.id.tv_open_mouth_duration);
        // Small class hides the container from the start. Other modes align it to the parent's
        // bottom, since -1 equals RelativeLayout.TRUE.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
        }else{//绿屏和全屏
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)llOpenMouthContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            llOpenMouthContainer.setLayoutParams(layoutParams);

        }
    }


    @Override
    public void updateViewLayout() {
    }

    /**
     * 填充数据 并且显示
     * @param openMouthCount
     * @param duration
     */
    public void showOpenMouthAnimal(long openMouthCount,long duration) {
        // This duplicates the feature's subject check, so the view also refuses non-English
        // courses on its own.
        if (LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) {
            // 直播：当前播放直播视频并不是 英语课程
            return;
        }
        if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1) {
            // 回看：当前播放视频并不是 英语课程
           return;
        }

        showOpenMouthTotalTimeAndCount(openMouthCount, duration);



    }

    /**
     * 填充数据
     * @param openMouthCount
     * @param duration
     */
    public void fillDataForOpenMouthView(long openMouthCount,long duration){
        showOpenMouthTotalTimeAndCount(openMouthCount, duration);
        // This runs after formatting and overrides the visibility set there. For example, a count
        // of 3 in a half-live small-class playback ends up invisible.
        isEnglishCourse(openMouthCount);
    }

    /**
     * 判断是否为英语课
     */
    private void isEnglishCourse(long openMouthCount){
        // A subjectType of 1 in either info object counts as English, whatever the active mode; a
        // count of 0 always hides.
        if((LiveCourseGlobalConfig.LIVE_INFO.info.subjectType == 1 || LiveCourseGlobalConfig.PAYBACK_INFO.subjectType == 1)
                && openMouthCount > 0){

            if(LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.PAYBACK_INFO.videoSourceType == VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS){
                llOpenMouthContainer.setVisibility(View.INVISIBLE);
            }else {
                llOpenMouthContainer.setVisibility(View.VISIBLE);
            }

        }else{
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
        }
    }

    private void showOpenMouthTotalTimeAndCount(long openMouthCount,long duration) {
        // For example, 125 seconds gives minute 2 and second 5, shown as "02:05". The minutes are
        // not capped, so 6000 seconds shows as "100:00".
        int minute = (int)(duration/60);
        int second =(int)(duration - minute*60);
        String strMinute = minute + "";
        String strSecond = second + "";
        if (minute < 10) {
            strMinute = "0" + minute;
        }
        if (second < 10) {
            strSecond = "0" + second;
        }
        // A count of 0 hides the container but its text is still updated.
        if (openMouthCount > 0) {
            llOpenMouthContainer.setVisibility(View.VISIBLE);
        } else {
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
        }
        tvOpenMouthCount.setText(openMouthCount + "次");
        tvOpenMouthDuration.setText(strMinute + ":" + strSecond);
        // Small class always hides the container and sends a sentence instead. For example, count
        // 3 and 125 seconds gives 开口次数：3次  开口时间：02分05秒.
        if(LiveCourseGlobalConfig.isSmallClass()){
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
            String openMouthInfo = "开口次数："+openMouthCount+"次  开口时间："+strMinute+"分"+strSecond+"秒";
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SMALLCLAS_OPEN_MOUSE_TIME,openMouthInfo);
        }
    }

    @Override
    public void releaseView() {
    }
}
