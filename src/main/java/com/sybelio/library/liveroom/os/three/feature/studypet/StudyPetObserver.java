/*
 * Routes course events to StudyPetFeature. 70012 and 70014 play the show animation, 70013 the
 * disappear animation, and 70042 removes the view. 100002 switches visibility using the Boolean in
 * object. StudyPetGuideView sends 70014 when its welcome ends and 70042 when the user closes the
 * pet.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class StudyPetObserver extends
        AbstractCourseObserverAll<StudyPetFeature, MsgType> {

    public StudyPetObserver(StudyPetFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingEvent(CourseMessageEvent.ABU_VIEW_SHOW,
                CourseMessageEvent.ABU_VIEW_DISAPPEAR,
                CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH,
                CourseMessageEvent.CLOSE_STUDY_PET_VIEW,
                CourseMessageEvent.SCORE_RANK_MVP_VISIBLE_CHANGE
        );
    }

    @Override
    public void handleMessage(int what, StudyPetFeature messageCallBack, Object object,
            MessageData<Integer> messageData) {
        switch (what) {
            case CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH:
            case CourseMessageEvent.ABU_VIEW_SHOW:
                messageCallBack.showStudyPetShowAnima();
                break;
            case CourseMessageEvent.ABU_VIEW_DISAPPEAR:
                messageCallBack.showStudyPetDisappearAnima();
                break;
            case CourseMessageEvent.CLOSE_STUDY_PET_VIEW:
                messageCallBack.dismissView();
                break;
            case CourseMessageEvent.SCORE_RANK_MVP_VISIBLE_CHANGE:
                // The 100002 sender must pass a Boolean; null throws on unboxing and any other
                // type fails the cast.
                messageCallBack.switchVisible((Boolean) object);
                break;
            default:
                break;
        }
    }
}
