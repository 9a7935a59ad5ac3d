/*
 * Keeps the student's open-mouth count and duration up to date from two sources. One is a socket
 * reply to the info query, whose open_mouth_time is divided by 1000 with integer division, for
 * example 61500 becomes 61. The other is event 60175, whose long[] payload is produced after a
 * subjective-voice submit. Both paths store the pair through OpenMouthVoiceTypeUtils, marked true
 * for the query reply and false for the event, and both update the feature's info view. Only the
 * event path then asks for the accumulated totals and plays the animation.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.StudentOpenMouthFeature;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class StudentOpenMouthObserver extends AbstractCourseObserverAll<StudentOpenMouthFeature, MsgType> {
    public StudentOpenMouthObserver(StudentOpenMouthFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(new MsgType[]{MsgType.STUDENT_QUERY_OPEN_MOUTH_INFO_RES});
        // open mouth animation event
        bindingEvent(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION);
    }

    @Override
    public void handleMessage(MsgType msgType, StudentOpenMouthFeature feature, Message<?, ?> msg, MessageData<MsgType> messageData) {
        switch (msgType) {
            case STUDENT_QUERY_OPEN_MOUTH_INFO_RES:
                LiveLog.i("KVO::StudentOpenMouthObserver","STUDENT_QUERY_OPEN_MOUTH_INFO_RES Handler");
                ResponseMessage.StudentQueryOpenMouthInfoRes queryMsg = SocketSupport.fixedValue(msg, ResponseMessage.StudentQueryOpenMouthInfoRes.class);
                // A reply that fails to parse leaves both the stored values and the view
                // unchanged.
                if (queryMsg != null) {
                    OpenMouthVoiceTypeUtils.storageOpenMouthDurationAndNum(queryMsg.open_mouth_num, queryMsg.open_mouth_time/1000, true);
                    feature.showOpenMouthInfoByView(queryMsg.open_mouth_num, queryMsg.open_mouth_time/1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int messageId, StudentOpenMouthFeature feature, Object msg, MessageData<Integer> messageData) {
        switch (messageId) {
            case CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION:
                LiveLog.i("KVO::StudentOpenMouthObserver","STUDENT_OPEN_MOUTH_ANIMATION Handler");
                // The payload must be a long[] with at least two elements. A null array is
                // skipped, and any other type fails at this cast.
                long[] openMouthDurationAndNum = (long[]) msg;
                if (openMouthDurationAndNum != null) {
                    // Element 0 and element 1 are passed in the same order to storage and to the
                    // view.
                    OpenMouthVoiceTypeUtils.storageOpenMouthDurationAndNum(openMouthDurationAndNum[0], openMouthDurationAndNum[1], false);
                    feature.showOpenMouthInfoByView(openMouthDurationAndNum[0], openMouthDurationAndNum[1]);
                    // The totals are read only after this round has been stored. Element 0 and
                    // element 1 of the result go to the animation together with the raw payload.
                    long[] totalOpenDurationAndNum = OpenMouthVoiceTypeUtils.calculateOpenMouthDurationAndNum();
                    feature.showOpenMouthAnimation(totalOpenDurationAndNum[0], totalOpenDurationAndNum[1], msg);
                }
                break;
            default:
                break;
        }
    }
}
