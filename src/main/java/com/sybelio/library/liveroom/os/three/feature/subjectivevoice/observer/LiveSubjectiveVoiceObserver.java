/*
 * Runs the spoken-practice question flow for one LiveOpenMouthVoiceFeature, driven by socket
 * messages and local course events. Socket messages go to the MsgType overload of handleMessage.
 * They open, close or re-open the recording view, or in playback mode toggle a read-along view.
 * Integer events go to the int overload. They re-open the view after a permission grant, start
 * recording after the ReadyGo animation, or submit a delayed answer through LiveSocketManager.
 * When a submission result reaches a user with permission, event 60175 is raised, and
 * StudentOpenMouthObserver consumes it to update the open-mouth figures.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.context.OpenMouthVoiceTypeUtils;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState;
import com.sybelio.library.liveroom.os.three.feature.subjectivevoice.LiveOpenMouthVoiceFeature;

public class LiveSubjectiveVoiceObserver extends AbstractCourseObserverAll<LiveOpenMouthVoiceFeature, MsgType> {

    public LiveSubjectiveVoiceObserver(LiveOpenMouthVoiceFeature liveInfo) {
        super(liveInfo);
    }

    @Override
    public void bindingObserver(Context context) {
        // The message types here are handled by the MsgType overload of handleMessage, and the
        // event ids below by the int overload.
        bindingMsgType(MsgType.SUBJECTIVE_PHONETIC_START_BROADCAST,   //开始发送练读试题
                MsgType.SUBJECTIVE_PHONETIC_STOP_BROADCAST,    //停止发送练读试题
                MsgType.SUBJECTIVE_PHONETIC_SUBMIT_RES,        //老师端收到学生提交的语音
                MsgType.SUBJECTIVE_PHONETIC_NO_FINISH_P2P);   //重连的时候需要语音打断继续

        // 权限请求成功、ReadyGo 动画结束、延迟提交语音
        bindingEvent(CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS,
                CourseMessageEvent.READYGO_ANIM_FINISH,
                CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED);
    }

    @Override
    public void handleMessage(int eventMsgId, LiveOpenMouthVoiceFeature featureValue, Object object, MessageData<Integer> referenceValue) {
        switch (eventMsgId) {
            // Only the voice-read permission state re-opens the view. Any other state does
            // nothing, and so does a null payload, because equals is called on the constant.
            case CourseMessageEvent.ACTIVITY_PREMISSION_SUCCESS:
                //请求权限成功，之前因为权限dialog暂时取消的操作需要重新弹出open view
                OpenClassPermissionState openClassPermissionState = (OpenClassPermissionState) object;
                if (OpenClassPermissionState.AUDIO_IN_VOICE_READ.equals(openClassPermissionState)) {
                    LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "ACTIVITY_PREMISSION_SUCCESS Handler");
                    featureValue.dismissOpenMouthVoiceView();
                    featureValue.showLiveOpenMouthVoiceView();
                }
                break;
            case CourseMessageEvent.READYGO_ANIM_FINISH:
                //开启录音，或者弹出星星等操作
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "READYGO_ANIM_FINISH Handler");
                featureValue.startRecordView();
                break;
            case CourseMessageEvent.SUBJECTIVE_PHONETIC_SUBMIT_DELAYED:
                //提交语音答案
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "SUBJECTIVE_PHONETIC_SUBMIT_DELAYED Handler");
                ResponseMessage.SubjectivePhoneticStopBroadcast responseMessage = (ResponseMessage.SubjectivePhoneticStopBroadcast) object;
                // The recorded length is stop_time minus start_time from the stop broadcast. For
                // example, start 1000 and stop 6000 give 5000, which is submitted together with
                // the question and teacher ids.
                long record = responseMessage.stop_time - responseMessage.start_time;
                LiveSocketManager.INSTANCE.submitSubjectiveVoice(responseMessage.question_id, record, responseMessage.teacher_id);
                break;
        }
    }

    @Override
    public void handleMessage(MsgType eventMsgId, LiveOpenMouthVoiceFeature featureValue, Message<?, ?> message, MessageData<MsgType> messageData) {
        // A null feature drops every socket message before any parsing or logging.
        if (featureValue == null) {
            return;
        }
        switch (eventMsgId) {
            case SUBJECTIVE_PHONETIC_START_BROADCAST:
                //开始发送练读试题
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "SUBJECTIVE_PHONETIC_START_BROADCAST Handler");
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                ResponseMessage.SubjectivePhoneticStartBroadcast broadcast = SocketSupport.fixedValue(message, ResponseMessage.SubjectivePhoneticStartBroadcast.class);

                // An unparsable start message is ignored, and the recording view stays as it was.
                if (broadcast == null) {
                    return;
                }

                // Empty event 2001 is posted before any view change, on both the start path and
                // the reconnect path.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

                //播放播放器专用
                if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.isPlaybackNewApi()) {
                    // In playback through the new API the broadcast only goes to the read-along
                    // view. Neither the show flag nor the stored broadcast bean is updated in this
                    // branch.
                    featureValue.showSpeakTogetherView(broadcast);
                } else {
                    //直播显示操作
                    featureValue.dismissOpenMouthVoiceView();
                    // On the live path the show flag and the new broadcast are stored before
                    // showLiveOpenMouthVoiceView is called, so the view opens after the current
                    // question is in place.
                    featureValue.setOpenMouthVoiceShow(true);
                    featureValue.setCurrentStartBroadcastBean(broadcast);
                    featureValue.showLiveOpenMouthVoiceView();
                }
                break;
            case SUBJECTIVE_PHONETIC_STOP_BROADCAST:
                //告诉学生端录音停止了
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "SUBJECTIVE_PHONETIC_STOP_BROADCAST Handler");
                ResponseMessage.SubjectivePhoneticStopBroadcast stopBroadcast =
                        SocketSupport.fixedValue(message, ResponseMessage.SubjectivePhoneticStopBroadcast.class);

                // An unparsable stop message is ignored, and the recording view stays as it was.
                if (stopBroadcast == null) {
                    return;
                }

                //播放播放器专用
                if (LiveCourseGlobalConfig.isPlayback() && LiveCourseGlobalConfig.isPlaybackNewApi()) {
                    featureValue.hideSpeakTogetherView();
                } else {
                    //如果是主播身份，则不需要走以下流程
                    if (featureValue.checkIfHasPermission()) {
                        // Only users passing checkIfHasPermission submit their recording. On the
                        // live path the view is closed and the show flag cleared for everyone.
                        featureValue.submitSubjectiveVoiceFromStudent(stopBroadcast);
                    }

                    featureValue.dismissOpenMouthVoiceView();
                    featureValue.setOpenMouthVoiceShow(false);
                }
                break;
            case SUBJECTIVE_PHONETIC_SUBMIT_RES:
                //老师端收到学生提交的语音
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "SUBJECTIVE_PHONETIC_STOP_BROADCAST Handler");
                ResponseMessage.SubjectivePhoneticSubmitRes submitRes =
                        SocketSupport.fixedValue(message, ResponseMessage.SubjectivePhoneticSubmitRes.class);

                if (submitRes == null) {
                    return;
                }

                LiveLog.d("voice", "student submit");
                // checkIsTotalRight runs for every parsed submission. Only users passing
                // checkIfHasPermission then raise event 60175. Its payload comes from
                // getSingleTimeAndTotalCount applied to record_time divided by 1000 with
                // truncation, so 2500 gives 2.
                featureValue.checkIsTotalRight(submitRes.question_id);

                //如果是主播身份，则不需要走以下流程
                if (featureValue.checkIfHasPermission()) {
                    //通知播放开口动画
                    CourseMessageDispatch.withEvent()
                            .sendMessage(CourseMessageEvent.STUDENT_OPEN_MOUTH_ANIMATION,
                                    OpenMouthVoiceTypeUtils.getSingleTimeAndTotalCount(submitRes.record_time / 1000L));
                }
                break;
            case SUBJECTIVE_PHONETIC_NO_FINISH_P2P:
                //重连的时候需要语音打断继续
                LiveLog.i("KVO::LiveSubjectiveVoiceObserver", "SUBJECTIVE_PHONETIC_NO_FINISH_P2P Handler");
                // The reconnect path mirrors the live start path, with two differences. It has no
                // playback branch, and it does not replace the stored broadcast bean, so the
                // re-opened view works from the question stored earlier.
                SocketHeaderTimeSupport.INSTANCE.logTime(messageData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

                //直播显示操作
                featureValue.dismissOpenMouthVoiceView();
                featureValue.setOpenMouthVoiceShow(true);
                featureValue.showLiveOpenMouthVoiceView();
                break;
            default:
                break;
        }
    }

}
