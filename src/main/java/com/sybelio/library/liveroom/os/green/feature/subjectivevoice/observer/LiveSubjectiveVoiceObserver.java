/*
 * Drives the subjective pronunciation question screen by passing socket broadcasts and local
 * integer events to LiveOpenMouthVoiceFeature. Socket messages arrive in the MsgType overload of
 * handleMessage and local events in the int overload. A start or not-finished message resets and
 * shows the voice view. A stop message submits the recording when permission holds, then hides the
 * view. A submit result posts event 60175, which StudentOpenMouthObserver turns into stored
 * counters and an animation.
 */
package com.sybelio.library.liveroom.os.green.feature.subjectivevoice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.green.feature.subjectivevoice.LiveOpenMouthVoiceFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;

/**
 * 主观发音题
 */
public class LiveSubjectiveVoiceObserver extends AbstractCourseObserverAll<LiveOpenMouthVoiceFeature, MsgType> {
    private static final String TAG = "KVO::LiveSubjectiveVoiceObserver";

    public LiveSubjectiveVoiceObserver(LiveOpenMouthVoiceFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // A new case in the MsgType switch also needs its type listed here to be delivered.
        this.bindingMsgType(new MsgType[]{
                MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST,//开始发音广播
                MsgType.SUBJECTIVE_PHONETIC_STOP_BROADCAST,//结束发音广播
                MsgType.SUBJECTIVE_PHONETIC_SUBMIT_RES,//学生提交
                MsgType.SUBJECTIVE_PHONETIC_NO_FINISH_P2P
        });
        // These are the integer events handled by the int overload of handleMessage.
        this.bindingEvent(
                CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS,
                CourseMessageEvent.READYGO_ANIM_FINISH,
                CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED
        );
    }

    @Override
    public void handleMessage(int what, LiveOpenMouthVoiceFeature feature, Object obj, MessageData<Integer> data) {
        switch (what) {
            case CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS://权限
                LiveLog.i(TAG, "ACTIVITY_PREMISSION_SUCCESS Handler");
                // obj must be an OpenClassPermissionState here; only AUDIO_IN_VOICE_READ rebuilds
                // the view, and every other state is ignored.
                OpenClassPermissionState openClassPermissionState = (OpenClassPermissionState) obj;
                if (OpenClassPermissionState.AUDIO_IN_VOICE_READ.equals(openClassPermissionState)) {
                    // Dismiss comes before show so the view is rebuilt from a closed state rather
                    // than shown twice.
                    feature.dismissOpenMouthVoiceView();
                    feature.showLiveOpenMouthVoiceView();
                }
                break;
            case CourseMessageEvent.READYGO_ANIM_FINISH://预备好了动画之后显示
                LiveLog.i(TAG, "READYGO_ANIM_FINISH Handler");
                // Recording starts only after event 60194, not on the start broadcast itself.
                feature.startRecordView();
                break;
            case CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED:
                LiveLog.i(TAG, "SUBJECTIVE_PHONETIC_SUBMIT_DELAYED Handler");
                // The elapsed value is stop_time minus start_time, e.g. start 1000 and stop 6000
                // submit 5000, with question and teacher ids taken from the same broadcast.
                ResponseMessage.SubjectivePhoneticStopBroadcast broadcast = (ResponseMessage.SubjectivePhoneticStopBroadcast) obj;
                long time = broadcast.stop_time - broadcast.start_time;
                LiveSocketManager.INSTANCE.submitSubjectiveVoice(broadcast.question_id, time, broadcast.teacher_id);
                break;
        }
    }

    @Override
    public void handleMessage(MsgType what, LiveOpenMouthVoiceFeature feature, Message<?, ?> message, MessageData<MsgType> data) {
        // Without a feature nothing can be shown, so every socket message is dropped.
        if (feature == null) {
            return;
        }
        switch (what) {
            case SUBJECTIVE_PHONETIC_START_BROADCAST://开始发音广播
                LiveLog.i(TAG, "SUBJECTIVE_PHONETIC_START_BROADCAST Handler");
                // logTime receives the raw MessageData, so header timing is logged before any
                // decoding.
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                ResponseMessage.SubjectivePhoneticStartBroadcast startBroadcast = SocketSupport.fixedValue(message, ResponseMessage.SubjectivePhoneticStartBroadcast.class);
                if (startBroadcast == null) {
                    return;
                }
                // Empty event 2001 is posted before the view is rebuilt; the not-finished case
                // does the same.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                feature.dismissOpenMouthVoiceView();
                // The show flag is set true here and by the not-finished case, and false only by
                // the stop case.
                feature.setOpenMouthVoiceShow(true);
                feature.setCurrentStartBroadcastBean(startBroadcast);
                feature.showLiveOpenMouthVoiceView();
                break;
            case SUBJECTIVE_PHONETIC_STOP_BROADCAST://结束发音广播
                LiveLog.i(TAG, "SUBJECTIVE_PHONETIC_STOP_BROADCAST Handler");
                ResponseMessage.SubjectivePhoneticStopBroadcast stopBroadcast = SocketSupport.fixedValue(message, ResponseMessage.SubjectivePhoneticStopBroadcast.class);
                // A message that fails to decode ends handling without hiding the view.
                if (stopBroadcast == null) {
                    return;
                }
                // Submission from this device needs checkIfHasPermission to be true; the view is
                // hidden and the flag cleared either way.
                if (feature.checkIfHasPermission()) {
                    feature.submitSubjectiveVoiceFromStudent(stopBroadcast);
                }
                feature.dismissOpenMouthVoiceView();
                feature.setOpenMouthVoiceShow(false);
                break;
            case SUBJECTIVE_PHONETIC_SUBMIT_RES://学生端提交广播
                LiveLog.i(TAG, "SUBJECTIVE_PHONETIC_SUBMIT_RES Handler");
                ResponseMessage.SubjectivePhoneticSubmitRes phoneticSubmitRes = SocketSupport.fixedValue(message, ResponseMessage.SubjectivePhoneticSubmitRes.class);
                if (phoneticSubmitRes == null) {
                    return;
                }
                LiveLog.d("voice", "student submit");
                // checkIsTotalRight runs for every decoded result, while the counter event below
                // also needs permission.
                feature.checkIsTotalRight(phoneticSubmitRes.question_id);
                if (feature.checkIfHasPermission()) {
                    // record_time is divided by 1000 with truncation, so 4500 becomes 4, before
                    // getSingleTimeAndTotalCount builds the payload that StudentOpenMouthObserver
                    // casts to long[] and reads at indexes 0 and 1.
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(phoneticSubmitRes.record_time / 1000L));
                }
                break;
            case SUBJECTIVE_PHONETIC_NO_FINISH_P2P:
                LiveLog.i(TAG, "SUBJECTIVE_PHONETIC_NO_FINISH_P2P Handler");
                // Same steps as the start broadcast, except nothing is decoded, so
                // setCurrentStartBroadcastBean is not called and the feature keeps whatever start
                // broadcast it already holds.
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                feature.dismissOpenMouthVoiceView();
                feature.setOpenMouthVoiceShow(true);
                feature.showLiveOpenMouthVoiceView();
                break;
        }
    }


}
