/*
 * Plays the study pet's welcome animation when StudyPetGuideObserver reports event 70011. The
 * guide view is built on first use from that event's message data and kept until dismissView.
 * dismissView stops its animations, removes it and clears the field. The view calls dismissView on
 * this feature itself when the welcome animation finishes, so a later 70011 builds a fresh view.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

public class StudyPetGuideFeature extends AbstractOpenFeature {
    private StudyPetGuideView guideView;

    public StudyPetGuideFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public StudyPetGuideFeature(Context context, FeatureEnum featureEnum, int type) {
        super(context, featureEnum, type);
    }

    @Override
    public void dismissFeatureView(boolean isQuit) {
        dismissView();
        super.dismissFeatureView(isQuit);
    }

    public void dismissView() {
        if (guideView != null) {
            guideView.dismissView();
            removeView(guideView);
            guideView = null;
        }
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.STUDY_PET_GUIDE;
    }

    @Override
    public void initialFeature(ViewGroup parent) {
        super.initialFeature(parent);
        bingingObserverHandler(new StudyPetGuideObserver(this));
    }

    public void showStudyPetView(MessageData petHat) {
        if (parent != null && guideView == null) {
            // The message data only reaches the view here, at creation. Later events that arrive
            // while the view exists reuse it with its original data.
            guideView = new StudyPetGuideView(parent.getContext(),this, petHat);
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        addView(guideView);
        guideView.showStudyPetAnima();
    }
}
