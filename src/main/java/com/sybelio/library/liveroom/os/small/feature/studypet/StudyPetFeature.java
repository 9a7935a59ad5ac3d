/*
 * Runs the pet animation view that StudyPetObserver drives from course events. Each show or
 * disappear call creates the view in the parent container on first use and sends empty message
 * 2001 on the course dispatcher. It then detaches and re-attaches the view and starts the matching
 * animation. dismissView drops the view and dismissFeatureView also releases it, so a later show
 * call builds a fresh view. Visibility can be toggled for the whole parent container or for the
 * view alone.
 */
package com.sybelio.library.liveroom.os.small.feature.studypet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

/**
 * 学宝动画特性
 */
public class StudyPetFeature extends AbstractOpenFeature {

    /**
     * Null until the first show call, and null again after dismissView or dismissFeatureView.
     */
    private StudyPetView view;

    public StudyPetFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public StudyPetFeature(Context context, FeatureEnum featureEnum, int type) {
        super(context, featureEnum, type);


    }

    @Override
    public void dismissFeatureView(boolean isForce) {
        // The view is torn down here before the base class finishes dismissing the feature.
        StudyPetView petView = view;
        dismissView();
        if (petView != null) {
            petView.onReleaseAll();
            view = null;
        }
        super.dismissFeatureView(isForce);
    }

    public void dismissView() {
        if (view != null) {
            view.dismissView();
            // Clearing the field after removal means the next show call builds a new view instead
            // of reusing a detached one.
            removeView(view);
            view = null;
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDY_PET;
    }

    public void hideRewardView() {
        // Hides the whole parent container, not just the pet view; showRewardView reverses it.
        parent.setVisibility(View.INVISIBLE);
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new StudyPetObserver(this));

    }

    public void showRewardView() {
        parent.setVisibility(View.VISIBLE);
    }

    /**
     * 播放学宝消失动画
     */
    public void showStudyPetDisappearAnima() {
        if (parent != null && view == null) {
            view = new StudyPetView(parent, parent.getContext());
        }
        // The view's getShowSvga flag gates the whole call: when it is false, no message is sent
        // and nothing plays.
        if(!view.getShowSvga()){
            return;
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Detaching first and then adding keeps this single instance attached once per call.
        removeViewNotDestroy(view);
        addView(view);
        view.showStudyPetDisappearAnima();

    }

    /**
     * 播放学宝动画
     */
    public void showStudyPetShowAnima() {
        if (parent != null && view == null) {
            view = new StudyPetView(parent, parent.getContext());
        }
        // Same gate as the disappear path: a false getShowSvga skips message 2001 and the
        // animation.
        if(!view.getShowSvga()){
            return;
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        removeViewNotDestroy(view);
        addView(view);
        view.showStudyPetShowAnima();

    }

    /**
     * Passing true sets the view INVISIBLE and passing false sets it VISIBLE. Nothing happens
     * while no view exists.
     */
    public void switchVisible(boolean isAppear) {
        if(view != null) {
            view.setVisibility(isAppear ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
