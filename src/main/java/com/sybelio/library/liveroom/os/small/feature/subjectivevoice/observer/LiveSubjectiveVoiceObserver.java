/*
 * Turns subjective-voice socket messages and in-app events into calls on
 * LiveOpenMouthVoiceFeature. bindingObserver registers four message types and three event ids.
 * Socket messages arrive in the MsgType handler and events in the int handler. A start broadcast
 * opens the recording view, and a stop broadcast submits, when permission is held, and closes it.
 * A submit result is turned into event 60175 carrying this round's time and count, which
 * StudentOpenMouthObserver consumes. During playback with the new API, only the speak-together
 * view is shown or hidden instead.
 */
package com.sybelio.library.liveroom.os.small.feature.subjectivevoice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.subjectivevoice.LiveOpenMouthVoiceFeature;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;

/**
 * Observer bound to one LiveOpenMouthVoiceFeature, which both handleMessage overloads receive as
 * their feature argument.
 */
public class LiveSubjectiveVoiceObserver extends AbstractCourseObserverAll<LiveOpenMouthVoiceFeature, MsgType> {
    public LiveSubjectiveVoiceObserver(LiveOpenMouthVoiceFeature openMouthFeature) {
        super(openMouthFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Each message type here must have a case in the MsgType handler below; an unlisted type
        // never reaches it.
        bindingMsgType(new MsgType[]{MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST,
                MsgType.SUBJECTIVE_PHONETIC_STOP_BROADCAST,
                MsgType.SUBJECTIVE_PHONETIC_SUBMIT_RES,
                MsgType.SUBJECTIVE_PHONETIC_NO_FINISH_P2P});
        // permission granted, ready-go animation finished, delayed submit
        bindingEvent(
                CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS,
                CourseMessageEvent.READYGO_ANIM_FINISH,
                CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED);
    }

    @Override
    public void handleMessage(MsgType msgType, LiveOpenMouthVoiceFeature openMouthFeature, Message<?, ?> msg, MessageData<MsgType> messageData) {
        // Every case calls into the feature, so a null feature ends handling before any parsing or
        // logging.
        if (openMouthFeature == null) {
            return;
        }
        switch (msgType) {
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver","SUBJECTIVE_PHONETIC_START_BROADCAST Handler");
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                // The start bean is parsed before event 2001 is sent, and 2001 goes out on both
                // the playback and live paths.
                ResponseMessage.SubjectivePhoneticStartBroadcast msgBean = SocketSupport.fixedValue(msg, ResponseMessage.SubjectivePhoneticStartBroadcast.class);
                if (msgBean == null) {
                    return;
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                // The playback new-API path only shows the speak-together view, and live view
                // state is left untouched.
                if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.isPlaybackNewApi()) {
                    openMouthFeature.showSpeakTogetherView(msgBean);
                } else {
                    // Dismissing before showing rebuilds the view if a previous round is still on
                    // screen. The show flag and start bean are set before
                    // showLiveOpenMouthVoiceView runs.
                    openMouthFeature.dismissOpenMouthVoiceView();
                    openMouthFeature.setOpenMouthVoiceShow(true);
                    openMouthFeature.setCurrentStartBroadcastBean(msgBean);
                    openMouthFeature.showLiveOpenMouthVoiceView();
                }
                break;
            case SUBJECTIVE_PHONETIC_STOP_BROADCAST:
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver","SUBJECTIVE_PHONETIC_STOP_BROADCAST Handler");
                ResponseMessage.SubjectivePhoneticStopBroadcast smsgBean = SocketSupport.fixedValue(msg, ResponseMessage.SubjectivePhoneticStopBroadcast.class);
                // A stop broadcast that fails to parse returns without dismissing the view, so the
                // view stays open.
                if (smsgBean == null) {
                    return;
                }
                if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.isPlaybackNewApi()) {
                    openMouthFeature.hideSpeakTogetherView();
                } else {
                    // Only the submit depends on permission; the view is dismissed and the show
                    // flag cleared either way.
                    if (openMouthFeature.checkIfHasPermission()) {
                        openMouthFeature.submitSubjectiveVoiceFromStudent(smsgBean);
                    }
                    openMouthFeature.dismissOpenMouthVoiceView();
                    openMouthFeature.setOpenMouthVoiceShow(false);
                }
                break;
            case SUBJECTIVE_PHONETIC_SUBMIT_RES:
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver","SUBJECTIVE_PHONETIC_SUBMIT_RES Handler");
                ResponseMessage.SubjectivePhoneticSubmitRes spsmsgBean = SocketSupport.fixedValue(msg, ResponseMessage.SubjectivePhoneticSubmitRes.class);
                // A result that fails to parse skips both the total-right check and the 60175
                // event.
                if (spsmsgBean == null) {
                    return;
                } else {
                    LiveLog.d("voice", "student submit");
                }
                openMouthFeature.checkIsTotalRight(spsmsgBean.question_id);
                if (openMouthFeature.checkIfHasPermission()) {
                    // record_time / 1000 is integer division, so 4500 becomes 4 before it is
                    // converted into the array that the 60175 handler reads.
                    CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION, OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(spsmsgBean.record_time / 1000));
                }
                break;
            case SUBJECTIVE_PHONETIC_NO_FINISH_P2P:
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver","SUBJECTIVE_PHONETIC_NO_FINISH_P2P Handler");
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                // No payload is parsed here. The view is reopened as on the live start path, but
                // no new start bean is stored.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                openMouthFeature.dismissOpenMouthVoiceView();
                openMouthFeature.setOpenMouthVoiceShow(true);
                openMouthFeature.showLiveOpenMouthVoiceView();
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int event, LiveOpenMouthVoiceFeature openMouthFeature, Object data, MessageData<Integer> messageData) {
        switch (event) {
            case CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED:
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver","SUBJECTIVE_PHONETIC_SUBMIT_DELAYED Handler");
                // useTime is stop_time minus start_time in the bean's own units, for example 16000
                // - 1000 = 15000.
                ResponseMessage.SubjectivePhoneticStopBroadcast msgBean = (ResponseMessage.SubjectivePhoneticStopBroadcast) data;
                long useTime = msgBean.stop_time - msgBean.start_time;
                LiveSocketManager.INSTANCE.submitSubjectiveVoice(msgBean.question_id,useTime,msgBean.teacher_id);
                break;
            case CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS:
                // Permission results other than AUDIO_IN_VOICE_READ are ignored. On a match the
                // view is dismissed and shown again, so it rebuilds now that permission is held.
                OpenClassPermissionState premissionState = (OpenClassPermissionState) data;
                if (OpenClassPermissionState.AUDIO_IN_VOICE_READ.equals(premissionState)) {
                    LiveLog.i("KVO::LiveSubjectiveVoiceObserver","ACTIVITY_PREMISSION_SUCCESS Handler");
                    openMouthFeature.dismissOpenMouthVoiceView();
                    openMouthFeature.showLiveOpenMouthVoiceView();
                }
                break;
            case CourseMessageEvent.READYGO_ANIM_FINISH:
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver","READYGO_ANIM_FINISH Handler");
                // Recording starts only once the ready-go animation has finished.
                openMouthFeature.startRecordView();
                break;
            default:
                break;
        }
    }
}
