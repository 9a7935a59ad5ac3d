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
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class StudyPetObserver extends
        AbstractCourseObserverAll<StudyPetFeature, MsgType> {

    public StudyPetObserver(StudyPetFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingEvent(70012,
                70013,
                70014,
                70042,
                100002
        );
    }

    @Override
    public void handleMessage(int what, StudyPetFeature messageCallBack, Object object,
            MessageData<Integer> messageData) {
        switch (what) {
            case 70014:
            case 70012:
                messageCallBack.showStudyPetShowAnima();
                break;
            case 70013:
                messageCallBack.showStudyPetDisappearAnima();
                break;
            case 70042:
                messageCallBack.dismissView();
                break;
            case 100002:
                // The 100002 sender must pass a Boolean; null throws on unboxing and any other
                // type fails the cast.
                messageCallBack.switchVisible((Boolean) object);
                break;
            default:
                break;
        }
    }
}
