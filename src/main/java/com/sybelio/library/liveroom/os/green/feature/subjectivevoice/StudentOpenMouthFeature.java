/*
 * Shows a student's speaking count and duration in English courses. initialFeature binds
 * StudentOpenMouthObserver and pins a StudentOpenMouthView to the bottom-left of the parent.
 * showOpenMouthAnimation refreshes the view and posts LiveRoomOpenMouthBottomAnimNotify with the
 * caller's object. showOpenMouthInfoByView only refreshes the figures. Both return early when the
 * live or playback course has a subjectType other than 1.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.observer.StudentOpenMouthObserver;
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay.notify.LiveRoomOpenMouthBottomAnimNotify;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;

public class StudentOpenMouthFeature extends AbstractOpenFeature {

    private StudentOpenMouthView studentOpenMouthView;

    public StudentOpenMouthFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public StudentOpenMouthFeature(Context context, FeatureEnum featureEnum, int index) {
        super(context, featureEnum, index);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDENT_OPEN_MOUTH_BORAD;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new StudentOpenMouthObserver(this));

        // With a null parent no view is created, and later calls skip the view update.
        if(parent != null){
            studentOpenMouthView = new StudentOpenMouthView(parent.getContext());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The left margin is 0 and the bottom margin is 10dp converted to pixels, both set on
            // the wrap-content view.
            layoutParams.leftMargin = ScreenUtils.px2dp(parent.getContext(), 0);
            layoutParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getContext().getResources().getDisplayMetrics());
            parent.addView(studentOpenMouthView, layoutParams);
        }

        // Declares the recommend board exclusive with this one.
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    /**
     * 显示开口动画
     * @param openMouthCount 开口次数
     * @param openMouthDuration 开口秒数
     * @param object 动画停止动画需要传入的参数
     */
    public void showOpenMouthAnimation(long openMouthCount, long openMouthDuration,Object object){
        if (isIllegal()){
            return;
        }
        if (studentOpenMouthView != null) {
            studentOpenMouthView.showOpenMouthAnimal(openMouthCount, openMouthDuration);
        }
        // The notification is posted even when the view is null, but only after the subject check
        // has passed.
        CourseMessageDispatch.withNotify().sendMessage(LiveRoomOpenMouthBottomAnimNotify.class,object);
    }

    public void showOpenMouthInfoByView(long openMouthCount,long openMouthDuration){
        if (studentOpenMouthView != null) {
            // The subject check sits inside the null check, so a missing view skips both.
            if (isIllegal()) {//不合法时不能显示开口次数的界面  直接return
                return;
            }
            studentOpenMouthView.fillDataForOpenMouthView(openMouthCount, openMouthDuration);
        }
    }


    /**
     * True when the active mode, live or playback, has a subjectType other than 1. With neither
     * mode active it returns false.
     */
    private boolean isIllegal(){
        if(LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1){
            return true;
        }

        if(LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1){
            // 当前播放视频并不是 英语课程
            return true;
        }
        return false;
    }
}
