/*
 * Routes five course events to StudyPetFeature. 70012 and 70014 play the show animation, 70013
 * plays the disappear animation, 70042 dismisses the view, and 100002 toggles the view's
 * visibility. StudyPetGuideView posts 70014 when its welcome animation finishes and 70042 when its
 * close button is tapped, which ties the welcome feature to this one.
 */
package com.sybelio.library.liveroom.os.small.feature.studypet;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class StudyPetObserver extends AbstractCourseObserverAll<StudyPetFeature, MsgType> {

    public StudyPetObserver(StudyPetFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // All five events must be bound here; handleMessage only reacts to these action codes.
        bindingEvent(CourseMessageEvent.ABU_VIEW_SHOW,CourseMessageEvent.ABU_VIEW_DISAPPEAR,CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH,CourseMessageEvent.CLOSE_STUDY_PET_VIEW,CourseMessageEvent.SCORE_RANK_MVP_VISIBLE_CHANGE);
    }

    @Override
    public void handleMessage(int action, StudyPetFeature feature, Object oaObj, MessageData<Integer> resultCode) {
        switch (action) {
            case CourseMessageEvent.ABU_VIEW_SHOW:
                feature.showStudyPetShowAnima();
                break;
            case CourseMessageEvent.ABU_VIEW_DISAPPEAR:
                feature.showStudyPetDisappearAnima();
                break;
            case CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH:
                // Arrives after the welcome animation ends, so the pet appears right after the
                // greeting.
                feature.showStudyPetShowAnima();
                break;
            case CourseMessageEvent.CLOSE_STUDY_PET_VIEW:
                feature.dismissView();
                break;
            case CourseMessageEvent.SCORE_RANK_MVP_VISIBLE_CHANGE:
                // oaObj must be a non-null Boolean: true hides the pet view and false shows it.
                feature.switchVisible((Boolean) oaObj);
                break;
            default:
        }
    }
}
