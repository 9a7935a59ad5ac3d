/*
 * Keeps the student's open-mouth count and duration up to date on StudentOpenMouthFeature. A
 * server query response is stored through OpenMouthVoiceTypeUtils with the flag true and then
 * shown. Event 60175, raised after a submitted recording, is stored with the flag false and shown.
 * It is then followed by the animation built from calculateOpenMouthDurationAndNum.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.StudentOpenMouthFeature;

public class StudentOpenMouthObserver extends AbstractCourseObserverAll<StudentOpenMouthFeature, MsgType> {

    public StudentOpenMouthObserver(StudentOpenMouthFeature liveInfo) {
        super(liveInfo);
    }

    @Override
    public void bindingObserver(Context context) {
        bindingMsgType(MsgType.STUDENT_QUERY_OPEN_MOUTH_INFO_RES);

        // 开口动画事件
        bindingEvent(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION);
    }


    @Override
    public void handleMessage(MsgType eventMsgId, StudentOpenMouthFeature featureValue, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (eventMsgId) {
            case STUDENT_QUERY_OPEN_MOUTH_INFO_RES:
                LiveLog.i("KVO::StudentOpenMouthObserver", "STUDENT_QUERY_OPEN_MOUTH_INFO_RES Handler");
                ResponseMessage.StudentQueryOpenMouthInfoRes studentQueryOpenMouthInfoRes = SocketSupport.fixedValue(message, ResponseMessage.StudentQueryOpenMouthInfoRes.class);
                if (studentQueryOpenMouthInfoRes != null) {
                    // open_mouth_time is divided by 1000 with truncation before storing and
                    // showing, so 61500 becomes 61. The count is passed unchanged.
                    OpenMouthVoiceTypeUtils.storageOpenMouthDurationAndNum(studentQueryOpenMouthInfoRes.open_mouth_num, studentQueryOpenMouthInfoRes.open_mouth_time / 1000, true);
                    featureValue.showOpenMouthInfoByView(studentQueryOpenMouthInfoRes.open_mouth_num, studentQueryOpenMouthInfoRes.open_mouth_time / 1000);
                }
                break;
        }
    }

    @Override
    public void handleMessage(int eventMsgId, StudentOpenMouthFeature featureValue, Object object, MessageData<Integer> referenceValue) {
        switch (eventMsgId) {
            case CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION:
                LiveLog.i("KVO::StudentOpenMouthObserver", "STUDENT_OPEN_MOUTH_ANIMATION Handler");
                long[] openMouthInfo = (long[]) object;
                if (openMouthInfo != null) {
                    // Index 0 goes where the query path passes the count, and index 1 where it
                    // passes the divided time, so senders of 60175 must keep that order. The array
                    // needs at least two entries.
                    OpenMouthVoiceTypeUtils.storageOpenMouthDurationAndNum(openMouthInfo[0], openMouthInfo[1], false);
                    featureValue.showOpenMouthInfoByView(openMouthInfo[0], openMouthInfo[1]);
                    long[] totalInfo = OpenMouthVoiceTypeUtils.calculateOpenMouthDurationAndNum();
                    // Totals are recalculated after the new figures are stored, so they include
                    // this recording. The raw payload is forwarded as well.
                    featureValue.showOpenMouthAnimation(totalInfo[0], totalInfo[1], object);
                }
                break;
        }
    }

}
