/*
 * Subscribes to event 70011 and passes that message's data to
 * StudyPetGuideFeature.showStudyPetView to start the welcome animation. Any other action reaching
 * handleMessage is ignored.
 */
package com.sybelio.library.liveroom.os.small.feature.studypet;

import android.content.Context;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class StudyPetGuideObserver extends AbstractCourseObserverAll<StudyPetGuideFeature, MsgType> {

    public StudyPetGuideObserver(StudyPetGuideFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only this event is bound, so it is the only action handleMessage is set up to receive.
        bindingEvent(CourseMessageEvent.ABU_WELCOME_VIEW_SHOW);
    }

    @Override
    public void handleMessage(int action, StudyPetGuideFeature feature, Object oaObj, MessageData<Integer> resultCode) {
        if (action == CourseMessageEvent.ABU_WELCOME_VIEW_SHOW) {
            LiveLog.i("KVO::StudyPetGuideObserver", "ABU_WELCOME_VIEW_SHOW Handler");
            feature.showStudyPetView(resultCode);
        }
    }
}
