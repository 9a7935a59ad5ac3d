/*
 * Shows a welcome pet animation when StudyPetGuideObserver receives event 70011. On its first
 * call, showStudyPetView builds a StudyPetGuideView tied to this feature and the incoming message
 * data. It then sends 2001, attaches the view and starts the welcome animation. When that
 * animation finishes, the view calls dismissView here, which stops its animations, detaches it and
 * clears the field.
 */
package com.sybelio.library.liveroom.os.small.feature.studypet;

import android.content.Context;
import android.view.ViewGroup;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;

/**
 * 学宝欢迎动画特性
 */
public class StudyPetGuideFeature extends AbstractOpenFeature {

    /**
     * Null until showStudyPetView runs and again after dismissView; while it is set, later calls
     * reuse it.
     */
    private StudyPetGuideView guideView;

    public StudyPetGuideFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public StudyPetGuideFeature(Context context, FeatureEnum featureEnum, int type) {
        super(context, featureEnum, type);


    }

    @Override
    public void dismissFeatureView(boolean isForce) {
        dismissView();
        super.dismissFeatureView(isForce);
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


    /**
     * 播放学宝动画
     */
    public void showStudyPetView(MessageData data) {
        // The message data is only used when the view is created, so a reused view keeps its first
        // data.
        if (parent != null && guideView == null) {
            guideView = new StudyPetGuideView(parent.getContext(), this, data);
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        addView(guideView);
        guideView.showStudyPetAnima();

    }

}
