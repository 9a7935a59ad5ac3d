/*
 * Hosts the bottom-left open-mouth animation overlay. initialFeature registers
 * StudentOpenMouthAnimObserver, whose notifications call showOpenMouthAnimation. That method
 * returns early when the course state rules the overlay out. Otherwise it lazily creates a single
 * StudentOpenMouthAnimView, re-attaches it to this feature and starts its animation.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice.overlay;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.utils.Utils;

public class StudentOpenMouthAnimFeature extends AbstractOpenFeature {
    /**
     * Created on first show and reused afterwards. It stays null if the animation is never allowed
     * or no parent exists.
     */
    private StudentOpenMouthAnimView studentOpenMouthView;

    public StudentOpenMouthAnimFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public StudentOpenMouthAnimFeature(Context context, FeatureEnum feature, int id) {
        super(context, feature, id);
    }

    private void initView() {
        // Without a parent there is no context for the view, so nothing is created and the field
        // can still be null on return.
        if (null == parent) return;
        if (studentOpenMouthView == null) {
            studentOpenMouthView = new StudentOpenMouthAnimView (parent.getContext());
        }
        // Android rejects adding a view that already has a parent, so the reused view is detached
        // without being destroyed before it is added again.
        if (studentOpenMouthView.getParent() != null) {
            removeViewNotDestroy(studentOpenMouthView);
        }
        addView(studentOpenMouthView);
    }

    // hidden in playback, and in live courses whose subject type is not 1
    private boolean isIllegal() {
        // Because && binds tighter than ||, subjectType is read only while living. Playback is
        // ruled out whatever the subject type.
        return LiveCourseGlobalConfig.isLiving() && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1 || LiveCourseGlobalConfig.isPlayback();
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDENT_OPEN_MOUTH_BORAD_ANIM;
    }

    @NonNull
    @Override
    protected RelativeLayout.LayoutParams generateLayoutParams() {
        // Falls back to 200 px when there is no parent. Otherwise the height is 100 dp, which is
        // 200 px at a density of 2. The width wraps the content.
        int height = 200;
        if(parent != null){
            height = Utils.dip2px(parent.getContext(), 100.0F);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = ScreenUtils.px2dp(parent.getContext(), 0);
        params.bottomMargin = ScreenUtils.dp2px(parent.getContext(), 10);
        return params;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registering the observer is what connects the bottom-animation notify to
        // showOpenMouthAnimation.
        bingingObserverHandler(new StudentOpenMouthAnimObserver(this));
    }

    public void showOpenMouthAnimation(long num, long duration) {
        if (isIllegal()) {
            return;
        }
        // initView returns early without a parent, so the view call below relies on a parent
        // having been set by initialFeature.
        initView();
        studentOpenMouthView.showOpenMouthAnimal(num, duration);
    }
}
