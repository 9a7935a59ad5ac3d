/*
 * Shows the MVP celebration to the student who won it, at most once per course, and tears it down
 * again. initialFeature registers MvpObserver and a session observer and marks the recommend board
 * as exclusive. MvpObserver calls showMVPView on an MVP broadcast, and calls dismissFeatureView on
 * a continue-right message or when the animation's finish event arrives. The per-course shown flag
 * is written by MvpView itself, so showMVPView only reads it.
 */
package com.sybelio.library.liveroom.os.small.feature.mvp;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class MvpFeature extends AbstractOpenFeature {

    private MvpView view;


    public MvpFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public MvpFeature(Context context, FeatureEnum featureEnum, int i) {
        super(context, featureEnum, i);
    }


    /**
     * 关闭并释放MVP视图
     *
     * @param isExit
     */
    @Override
    public void dismissFeatureView(boolean isExit) {
        dismissView();
        if (view != null) {
            view.onReleaseAll();
        }
        // Base teardown runs last, after the MVP view has been stopped and detached.
        super.dismissFeatureView(isExit);

    }


    /**
     * Clearing the field means the next showMVPView builds a fresh MvpView; a second call in a row
     * does nothing.
     */
    public void dismissView() {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
    }


    @Override
    public FeatureEnum feature() {
        return FeatureEnum.MVP_CONTINUE_RIGNT;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new MvpObserver(this));
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    public void showMVPView(String targetAccount) {
        // Only the local user's own account qualifies; an empty or different id returns without
        // effect.
        if (!TextUtils.isEmpty(targetAccount) && LiveCourseGlobalConfig.COURSE_DATA.userId.equals(targetAccount)) {
            // A stored true under this course token means the animation already ran, so it is not
            // shown again.
            boolean alreadyShow = LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userMVPCourseToken(), false);
            if (!alreadyShow) {
                if (parent != null) {
                    if (view == null) {
                        view = new MvpView(parent, parent.getContext());
                    }
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                // The view is first removed without being destroyed and then re-added, so a reused
                // view is never attached twice.
                removeViewNotDestroy(view);
                addView(view);
                view.showMVPAnima(targetAccount);
            }
        }
    }

}
