/*
 * Shows a student's open-mouth count and total speaking time, formatted as mm:ss, in a small
 * container. In small class the container stays hidden and the totals are sent as text with event
 * 70026 instead. showOpenMouthAnimal applies its own subjectType checks before formatting.
 * fillDataForOpenMouthView formats first and then lets isEnglishCourse decide the final
 * visibility.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice;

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
    private TextView tvOpenMouthCount;
    private TextView tvOpenMouthDuration;


    public StudentOpenMouthView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);

        View view = LayoutInflater.from(context).inflate(R.layout.live_os_small_open_mouth_view, this,
                true);

        llOpenMouthContainer = view.findViewById(R.id.ll_open_mouth_container);
        tvOpenMouthCount = view.findViewById(R.id.tv_open_mouth_count);
        tvOpenMouthDuration = view.findViewById(R.id.tv_open_mouth_duration);
        // Small class hides the container from the start. Otherwise it is pinned to the bottom of
        // its parent, and the cast requires that parent to be a RelativeLayout.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llOpenMouthContainer.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            llOpenMouthContainer.setLayoutParams(layoutParams);
        }

    }

    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {

    }

    public void showOpenMouthAnimal(long openMouthCount, long totalOpenDuration) {

        // Returns early for a live course or a playback whose subjectType is not 1; otherwise it
        // formats and shows the totals.
        if ((LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1)) {
            return;
        }

        if ((LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1)) {
            return;
        }

        showOpenMouthTotalTimeAndCount(openMouthCount, totalOpenDuration);
    }


    private void showOpenMouthTotalTimeAndCount(long openMouthCount/*开口说总次数*/, long totalOpenDuration/*开口时长*/) {

        // totalOpenDuration is taken as seconds and split into whole minutes and leftover seconds,
        // each zero-padded to two digits. For example, 125 gives 2 and 5, shown as 02:05, and 3725
        // gives 62 and 5, shown as 62:05; minutes past 99 take three digits.
        int minute = (int) (totalOpenDuration / 60);
        int second = (int) (totalOpenDuration - minute * 60);

        String strMinute = minute < 10 ? "0" + minute : minute + "";

        String strSecond = second < 10 ? "0" + second : second + "";

        // A count of zero or less hides the container, but the texts below are still updated.
        if (openMouthCount > 0) {
            llOpenMouthContainer.setVisibility(View.VISIBLE);
        } else {
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
        }

        tvOpenMouthCount.setText(openMouthCount + "次");

        tvOpenMouthDuration.setText(strMinute + ":" + strSecond);

        // In small class the container is hidden whatever the count, and the totals are sent as
        // text instead; count 3 with 125 seconds gives 开口次数：3次  开口时间：02分05秒.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
            String openMouthownSucInfo = "开口次数：" + openMouthCount + "次" + "  开口时间：" + strMinute + "分" + strSecond + "秒";

            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SMALLCLAS_OPEN_MOUSE_TIME, openMouthownSucInfo);
        }

    }


    //刷新view数据
    public void fillDataForOpenMouthView(long openMouthCount, long totalOpenDuration) {
        showOpenMouthTotalTimeAndCount(openMouthCount, totalOpenDuration);
        // Runs after the formatting, so its visibility choice overrides the one set there.
        isEnglishCourse(openMouthCount);
    }

    private void isEnglishCourse(long openMouthCount) {
        // The test passes if either the live info or the playback info has subjectType 1. The
        // container is then visible only for a positive count, outside small class and outside a
        // playback whose video source is VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS; it is hidden in every
        // other case.
        if ((LiveCourseGlobalConfig.LIVE_INFO.info.subjectType == 1 ||
                LiveCourseGlobalConfig.PAYBACK_INFO.subjectType == 1)) {
            if (openMouthCount > 0) {
                if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.PAYBACK_INFO.videoSourceType == VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS) {
                    llOpenMouthContainer.setVisibility(View.INVISIBLE);
                } else {
                    llOpenMouthContainer.setVisibility(View.VISIBLE);
                }
            } else {
                llOpenMouthContainer.setVisibility(View.INVISIBLE);
            }
        } else {
            llOpenMouthContainer.setVisibility(View.INVISIBLE);
        }
    }

}
