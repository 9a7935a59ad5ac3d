/*
 * Shows an MVP animation view for the current user at most once per course and tears it down on
 * dismissal. showMVPView lazily builds MvpView under the parent set during initialFeature, re-adds
 * it and starts the animation. dismissView stops it, detaches it and clears the reference, so the
 * next show builds a fresh view. initialFeature binds MvpObserver and CourseCommonSessionObserver
 * and marks RECOMMEND_BOARD as exclusive with this feature.
 */
package com.sybelio.library.liveroom.os.three.feature.mvp;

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

    public MvpFeature(Context context, FeatureEnum feature) {
        super(context, feature);
    }

    public MvpFeature(Context context, FeatureEnum feature, int index) {
        super( context, feature, index );
    }

    @Override
    public void dismissFeatureView(boolean isDestroy) {
        // The view is stopped, detached and cleared before the base class handles the dismissal.
        dismissView();
        if(view != null){
            view.onReleaseAll();
        }
        super.dismissFeatureView(isDestroy);
    }

    public void dismissView(){
        if(view != null){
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

    public void showMVPView(String userId) {
        // only for the current user, and only once per course
        if(TextUtils.isEmpty(userId)||!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(userId)|| LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(LiveCourseGlobalConfig.userMVPCourseToken(),false)){
            return;
        }
        if (parent != null && view == null) {
            view = new MvpView(parent,parent.getContext());
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Removing the view first, without destroying it, keeps a reused view from being added to
        // the parent twice when showMVPView runs again.
        removeViewNotDestroy(view);
        addView(view);
        view.showMVPAnima(userId);
    }

}
