/*
 * Keeps the student's open-mouth count and duration in step from two sources: the server's query
 * response and local event 60175, posted after each subjective pronunciation submission. Both
 * paths store the pair through OpenMouthVoiceTypeUtils and refresh the feature's display. Only the
 * local event also plays the animation, using totals read from calculateOpenMouthDurationAndNum
 * after the new values are stored.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.StudentOpenMouthFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

/**
 * 学生开口小节数据观察者
 */
public class StudentOpenMouthObserver extends AbstractCourseObserverAll<StudentOpenMouthFeature, MsgType> {
    private static final String TAG = "KVO::StudentOpenMouthObserver";

    public StudentOpenMouthObserver(StudentOpenMouthFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // One socket type and one local event; each arrives in the handleMessage overload with the
        // matching key type.
        bindingMsgType(new MsgType[]{MsgType.STUDENT_QUERY_OPEN_MOUTH_INFO_RES});
        bindingEvent(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION);
    }

    @Override
    public void handleMessage(MsgType what, StudentOpenMouthFeature feature, Message<?, ?> message, MessageData<MsgType> data) {
        switch (what) {
            case STUDENT_QUERY_OPEN_MOUTH_INFO_RES:
                LiveLog.i(TAG, "STUDENT_QUERY_OPEN_MOUTH_INFO_RES Handler");
                ResponseMessage.StudentQueryOpenMouthInfoRes queryOpenMouthInfoRes = SocketSupport.fixedValue(message, ResponseMessage.StudentQueryOpenMouthInfoRes.class);
                if (queryOpenMouthInfoRes != null) {
                    // open_mouth_time is divided by 1000 with truncation, e.g. 61999 gives 61, and
                    // that same value goes to the view; the last argument is true here and false
                    // in the event path.
                    OpenMouthVoiceTypeUtils.storageOpenMouthDurationAndNum(queryOpenMouthInfoRes.open_mouth_num, queryOpenMouthInfoRes.open_mouth_time / 1000, true);
                    feature.showOpenMouthInfoByView(queryOpenMouthInfoRes.open_mouth_num, (queryOpenMouthInfoRes.open_mouth_time / 1000));
                }
                break;
        }
    }

    @Override
    public void handleMessage(int what, StudentOpenMouthFeature feature, Object obj, MessageData<Integer> data) {
        switch (what) {
            case CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION:
                LiveLog.i(TAG, "STUDENT_OPEN_MOUTH_ANIMATION Handler");
                // A null payload skips everything. Entry 0 takes the argument position that the
                // query path fills with open_mouth_num, and entry 1 the one filled with
                // open_mouth_time divided by 1000.
                long[] openMouthInfo = (long[]) obj;
                if (openMouthInfo != null) {
                    OpenMouthVoiceTypeUtils.storageOpenMouthDurationAndNum(openMouthInfo[0], openMouthInfo[1], false);
                    feature.showOpenMouthInfoByView(openMouthInfo[0], openMouthInfo[1]);
                    // calculateOpenMouthDurationAndNum is called after the store call, and its two
                    // entries plus the untouched event payload go to showOpenMouthAnimation.
                    long[] openMouthTimeAndNum = OpenMouthVoiceTypeUtils.calculateOpenMouthDurationAndNum();
                    feature.showOpenMouthAnimation(openMouthTimeAndNum[0], openMouthTimeAndNum[1], obj);
                }
                break;
        }
    }
}
