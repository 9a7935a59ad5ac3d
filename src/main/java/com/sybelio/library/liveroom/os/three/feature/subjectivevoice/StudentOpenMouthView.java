/*
 * Displays a student's open-mouth count and total speaking time, as "N次" and "mm:ss", in a
 * container kept at the bottom of its parent. fillDataForOpenMouthView writes both texts and then
 * sets visibility from subject and class type. showOpenMouthAnimal writes the same texts but sets
 * visibility from the count alone. init must run first, because every update uses the views it
 * looks up.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.VideoSourceType;

public class StudentOpenMouthView extends BaseObserverView {


    private LinearLayout llOpenMouthContainer;


    private TextView tvOpenMouthCount;
    private TextView tvOpenMouthDuration;


    public StudentOpenMouthView(Context context) {
        super(context);
    }


    @Override
    public void releaseView() {

    }

    @Override
    public void updateViewLayout() {

    }


    @Override
    public void init(Context context) {
        super.init(context);
        View v = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_mouth_view, this, true);
        llOpenMouthContainer = (LinearLayout) v.findViewById(R.id.ll_open_mouth_container);
        tvOpenMouthCount = (TextView) v.findViewById(R.id.tv_open_mouth_count);

        tvOpenMouthDuration = (TextView) v.findViewById(R.id.tv_open_mouth_duration);


        // The cast requires the container's parent to give it RelativeLayout.LayoutParams;
        // otherwise it throws a ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) llOpenMouthContainer.getLayoutParams();
        p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        llOpenMouthContainer.setLayoutParams(p);
    }


    /**
     * Hides the container when the count is zero or below, or when neither the live nor the
     * playback subjectType is 1. Otherwise it shows the container, except in a small class or when
     * the playback videoSourceType is VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS.
     */
    private void isEnglishCourse(long openMousCount) {
        if (!(LiveCourseGlobalConfig.LIVE_INFO.info.subjectType == 1 || LiveCourseGlobalConfig.PAYBACK_INFO.subjectType == 1)
                || openMousCount <= 0) {
            llOpenMouthContainer.setVisibility(INVISIBLE);
        } else {
            //不是小班
            if (!LiveCourseGlobalConfig.isSmallClass() && LiveCourseGlobalConfig.PAYBACK_INFO.videoSourceType != VideoSourceType.VIDEO_SOURCE_HALF_LIVE_SMALL_CLASS) {
                llOpenMouthContainer.setVisibility(VISIBLE);
            } else {
                llOpenMouthContainer.setVisibility(INVISIBLE);
            }
        }
    }


    private void showOpenMouthTotalTimeAndCount(long openMousCount, long allUseTimeSecond) {

        // For example, 125 seconds gives min 2 and second 5, shown as "02:05". 3725 seconds gives
        // "62:05", because minutes are never wrapped into hours.
        int min = (int) (allUseTimeSecond / 60);
        int second = (int) (allUseTimeSecond - min * 60);

        String minStr = min < 10 ? "0" + min : min + "";
        String secStr = second < 10 ? "0" + second : second + "";

        if (openMousCount > 0) {
            llOpenMouthContainer.setVisibility(VISIBLE);
        } else {
            llOpenMouthContainer.setVisibility(INVISIBLE);
        }

        tvOpenMouthCount.setText(openMousCount + "次");

        tvOpenMouthDuration.setText(minStr + ":" + secStr);
    }

    /**
     * Order matters here: the first call sets visibility from the count alone, and the second call
     * can then override it to hidden based on subject and class checks.
     */
    public void fillDataForOpenMouthView(long openMousCount, long allUseTimeSecond) {

        //次数和时间
        showOpenMouthTotalTimeAndCount(openMousCount, allUseTimeSecond);

        //判断是否是英语课
        isEnglishCourse(openMousCount);

    }


    /**
     * Despite the name, no animation starts here. It returns early in a live lesson when the
     * LIVE_INFO subjectType is not 1, or during playback when the PAYBACK_INFO subjectType is not
     * 1. Otherwise it only refreshes the texts and the count-based visibility.
     */
    public void showOpenMouthAnimal(long openMousCount, long allUseTimeSecond) {

        if (LiveCourseGlobalConfig.isLiving()) {
            if (LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) {
                return;

            }
        }
        if (LiveCourseGlobalConfig.isPlayback()) {
            if (LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1) {
                return;
            }
        }
        showOpenMouthTotalTimeAndCount(openMousCount, allUseTimeSecond);
    }


}
