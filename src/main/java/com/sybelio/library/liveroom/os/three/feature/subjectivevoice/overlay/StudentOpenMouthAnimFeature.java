/*
 * Hosts StudentOpenMouthAnimView as a bottom-left overlay and plays its open-mouth summary
 * animation when StudentOpenMouthAnimObserver delivers a notify. The view is created lazily on the
 * first showOpenMouthAnimation call after a parent exists, and it is re-attached on every call.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice.overlay;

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
 * Desc:被抽取到的学生主观语音界面，动画部分
 */
public class StudentOpenMouthAnimFeature extends AbstractOpenFeature {
    private StudentOpenMouthAnimView studentOpenMouthView;

    public StudentOpenMouthAnimFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public StudentOpenMouthAnimFeature(Context context, FeatureEnum featureEnum, int type) {
        super(context, featureEnum, type);
    }

    private void initView() {
        // Without a parent there is nothing to attach to, so no view is created or added.
        if (parent == null) {
            return;
        }

        if (studentOpenMouthView == null) {
            studentOpenMouthView = new StudentOpenMouthAnimView(parent.getContext());
        }

        // A view that already has a parent must be detached before addView, because Android
        // rejects adding a child that already has one. The field keeps the same instance for
        // reuse.
        if (studentOpenMouthView.getParent() != null) {
            removeViewNotDestroy(studentOpenMouthView);
        }
        addView(studentOpenMouthView);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDENT_OPEN_MOUTH_BORAD_ANIM;
    }

    @NonNull
    @Override
    public RelativeLayout.LayoutParams generateLayoutParams() {
        // Height is 100dp once a parent exists, otherwise a fixed 200 pixels. Width wraps the
        // content.
        int height = 200;
        if (parent != null) {
            height = Utils.dip2px(parent.getContext(), 100);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.leftMargin = ScreenUtils.px2dp(parent.getContext(), 0);
        params.bottomMargin = Utils.dip2px(parent.getContext(), 10);
        return params;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);

        // Registers the observer that turns bottom-animation notifies into showOpenMouthAnimation
        // calls on this feature.
        bingingObserverHandler(new StudentOpenMouthAnimObserver(this));
    }

    private boolean isIllegal() {
        // True while living with a subjectType other than 1, or during playback. In those cases
        // the animation is skipped.
        return (LiveCourseGlobalConfig.isLiving()
                && LiveCourseGlobalConfig.LIVE_INFO.info.subjectType != 1)
                || LiveCourseGlobalConfig.isPlayback();

    }

    /**********************notify 处理**********************/

    public void showOpenMouthAnimation(long openWordNum, long openTime) {
        if (isIllegal()) {
            return;
        }
        // initView runs on every call and re-attaches the same view instance before the animation
        // plays.
        initView();

        studentOpenMouthView.showOpenMouthAnimal(openWordNum, openTime);
    }
}
