/*
 * Hosts the study pet's show and disappear animations in the live room. StudyPetObserver is bound
 * in initialFeature and turns course events into calls on the show, disappear, dismiss and
 * visibility methods. The view is created on the first animation request and kept in a field.
 * dismissView stops it, removes it and clears the field, so the next request builds a new one.
 * Both show methods send event 2001 and re-attach the view, unless the view reports getShowSvga
 * false, in which case they do nothing more.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class StudyPetFeature extends AbstractOpenFeature {
    /**
     * Null until an animation is requested, and null again after dismissView. Every non-null value
     * comes from one of the two show methods.
     */
    private StudyPetView view;

    public StudyPetFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public StudyPetFeature(Context context, FeatureEnum featureEnum, int type) {
        super(context, featureEnum, type);
    }

    @Override
    public void dismissFeatureView(boolean isQuit) {
        StudyPetView current = view;
        dismissView();
        if (current != null) {
            current.onReleaseAll();
            view = null;
        }
        super.dismissFeatureView(isQuit);
    }

    public void dismissView() {
        if (view != null) {
            view.dismissView();
            removeView(view);
            view = null;
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDY_PET;
    }

    public void hideRewardView() {
        // Hides the whole parent container, not just the pet view, so everything in it stays
        // hidden until showRewardView.
        parent.setVisibility(View.INVISIBLE);

    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        // Registered after the base initialisation, so events only reach this feature once it has
        // been given its parent.
        bingingObserverHandler(new StudyPetObserver(this));
    }

    public void showRewardView() {
        parent.setVisibility(View.VISIBLE);

    }

    public void showStudyPetDisappearAnima() {
        if (parent != null && view == null) {
            view = new StudyPetView(parent, parent.getContext());
        }
        // When the view reports false, nothing below runs: no 2001 event and no re-attach, and the
        // cached view stays where it was.
        if (!view.getShowSvga()) return;
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        // Detaching before addView lets repeated requests reuse one cached instance instead of
        // adding it to the container again.
        this.removeViewNotDestroy(view);
        addView(view);
        view.showStudyPetDisappearAnima();
    }

    public void showStudyPetShowAnima() {
        if (parent != null && view == null) {
            view = new StudyPetView(parent, parent.getContext());
        }
        if (!view.getShowSvga()) return;
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        this.removeViewNotDestroy(view);
        addView(view);
        view.showStudyPetShowAnima();

    }

    public void switchVisible(boolean isShow) {
        if (view != null) {
            view.setVisibility(isShow ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
