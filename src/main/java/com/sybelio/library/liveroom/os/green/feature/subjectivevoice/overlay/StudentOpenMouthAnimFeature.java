/*
 * Hosts the bottom-left overlay that plays a banner animation after a student's open-mouth
 * submission. initialFeature binds StudentOpenMouthAnimObserver, which calls
 * showOpenMouthAnimation with a two-value payload. That method returns early when isIllegal
 * rejects the course's subject type. Otherwise it attaches one reused StudentOpenMouthAnimView and
 * starts its animation.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.utils.Utils;

/**
 *学生开口提交后动画
 */
public class StudentOpenMouthAnimFeature extends AbstractOpenFeature {
    /**
     * Created lazily on first show, kept afterwards, and re-added on every show.
     */
    private StudentOpenMouthAnimView studentOpenMouthView;

    public StudentOpenMouthAnimFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public StudentOpenMouthAnimFeature(Context context, FeatureEnum feature, int bizType) {
        super(context, feature, bizType);
    }

    private void initView(){
        // Does nothing while parent is null, so the view is created only once the feature has a
        // parent.
        if (parent != null) {
            if (studentOpenMouthView == null) {
                studentOpenMouthView = new StudentOpenMouthAnimView(parent.getContext());
            }
            // A view that still has a parent is detached first, because Android's addView rejects
            // a child that already has one.
            if (studentOpenMouthView.getParent() != null) {
                removeViewNotDestroy(studentOpenMouthView);
            }
            addView(studentOpenMouthView);
        }
    }

    private boolean isIllegal() {
        // True, meaning no animation, when the course is live and LIVE_INFO's subjectType is not
        // 1, or is playback and PAYBACK_INFO's subjectType is not 1; with neither mode flag set it
        // is false.
        return (LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1) ||
                (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.subjectType != 1);

    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDENT_OPEN_MOUTH_BORAD_ANIM;
    }

    @NonNull
    @Override
    public RelativeLayout.LayoutParams generateLayoutParams() {
        // Height is 100 dp converted to pixels, e.g. 300 px at a density of 3; the raw 200 applies
        // only when parent is null.
        int height = parent == null ? 200 : Utils.dip2px(parent.getContext(), 100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The left margin goes through px2dp with 0; the bottom margin is 10 dp converted to pixels.
        layoutParams.leftMargin = ScreenUtils.px2dp(parent.getContext(), 0);
        layoutParams.bottomMargin = Utils.dip2px(parent.getContext(), 10);
        return layoutParams;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Binding happens once here; the observer keeps this feature and calls
        // showOpenMouthAnimation on it.
        bingingObserverHandler(new StudentOpenMouthAnimObserver(this));
    }

    public void showOpenMouthAnimation(long openMouthInfoTime, long openMouthInfoNum) {
        if (isIllegal()) {
            return;
        }
        // initView runs on every call, so the view is detached and added again before the
        // animation starts.
        initView();
        studentOpenMouthView.showOpenMouthAnimal(openMouthInfoTime, openMouthInfoNum);
    }
}
