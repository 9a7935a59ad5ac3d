/*
 * Subscribes only to course event 70011 and hands its message data to
 * StudyPetGuideFeature.showStudyPetView. Any other code reaching handleMessage is ignored.
 */
package com.sybelio.library.liveroom.os.three.feature.studypet;

import android.content.Context;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class StudyPetGuideObserver extends
        AbstractCourseObserverAll<StudyPetGuideFeature, MsgType> {

    public StudyPetGuideObserver(StudyPetGuideFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingEvent(CourseMessageEvent.ABU_WELCOME_VIEW_SHOW);
    }

    @Override
    public void handleMessage(int what, StudyPetGuideFeature messageCallBack, Object object,
            MessageData<Integer> messageData) {
        switch (what) {
            case CourseMessageEvent.ABU_WELCOME_VIEW_SHOW:
                // The whole MessageData is passed on unchanged and becomes the constructor data of
                // the guide view.
                messageCallBack.showStudyPetView(messageData);
                break;
            default:
                break;
        }
    }
}
