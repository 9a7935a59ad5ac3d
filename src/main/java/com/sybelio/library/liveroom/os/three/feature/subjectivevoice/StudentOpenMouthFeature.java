/*
 * Owns a StudentOpenMouthView pinned to the bottom-left of the parent layout and forwards
 * open-mouth totals to it, as a count and a number of seconds. initialFeature registers a
 * StudentOpenMouthObserver, creates the view and marks the recommend board as exclusive with this
 * feature. Both public show methods first call isIllegal, which blocks updates during playback and
 * during live lessons whose subjectType is not 1. showOpenMouthAnimation also passes the model on
 * to LiveRoomOpenMouthBottomAnimNotify.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.observer.StudentOpenMouthObserver;
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay.notify.LiveRoomOpenMouthBottomAnimNotify;
import com.sybelio.utils.Utils;

public class StudentOpenMouthFeature extends AbstractOpenFeature {

    private StudentOpenMouthView studentOpenMouthView;

    public StudentOpenMouthFeature(Context context, FeatureEnum hostFeature) {
        super(context, hostFeature);
    }


    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDENT_OPEN_MOUTH_BORAD;
    }

    @Override
    public void initialFeature(ViewGroup parentLayout) {
        // The observer is registered even when parentLayout is null. In that case the view field
        // stays null, so the show methods skip their view updates.
        super.initialFeature(parentLayout);

        //注册内部消息
        bingingObserverHandler(new StudentOpenMouthObserver(this));

        //尝试添加子View
        if (parentLayout != null) {
            studentOpenMouthView = new StudentOpenMouthView(parentLayout.getContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The left margin converts 0 through px2dp and stays 0; the bottom margin is 10 dp
            // converted to pixels.
            lp.leftMargin = ScreenUtils.px2dp(parentLayout.getContext(), 0);
            lp.bottomMargin = Utils.dip2px(parentLayout.getContext(), 10);
            parentLayout.addView(studentOpenMouthView, lp);
        }
        //与推荐看板互斥
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    public StudentOpenMouthFeature(Context context, FeatureEnum hostFeature, int autoDestroyTimeout) {
        super(context, hostFeature, autoDestroyTimeout);
    }

    private boolean isIllegal() {
        // Because && binds tighter than ||, this reads as (living and subjectType != 1) or
        // playback. So any playback returns true, and a live lesson with subjectType 1 returns
        // false.
        return ((LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1 || LiveCourseGlobalConfig.isPlayback()));
    }

    public void showOpenMouthAnimation(long openMousCount, long allUseTimeSecond, Object model) {
        if (isIllegal()) {
            return;
        }
        if (studentOpenMouthView != null) {
            studentOpenMouthView.showOpenMouthAnimal(openMousCount, allUseTimeSecond);
        }
        // The notify message is sent even when the view is null, as long as the check above
        // passed.
        CourseMessageDispatch.withNotify().sendMessage(LiveRoomOpenMouthBottomAnimNotify.class, model);
    }

    public void showOpenMouthInfoByView(long openMousCount, long allUseTimeSecond) {
        if (studentOpenMouthView != null) {
            // The check runs only after the null check, so a missing view returns before any
            // config is read.
            if (isIllegal()) {
                return;
            }
            studentOpenMouthView.fillDataForOpenMouthView(openMousCount, allUseTimeSecond);
        }
    }
}
