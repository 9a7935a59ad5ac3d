/*
 * Connects SpeechRecognizerFeature to the message bus: integer events show or hide the recognizer
 * or call startCountDown. Only when the feature does not use the YQ engine are voice-token
 * responses bound; they are stored globally before the recognizer starts.
 */
package com.sybelio.library.liveroom.os.small.feature.speechrecognizer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class SpeechRecognizerObserver extends AbstractCourseObserverAll<SpeechRecognizerFeature, MsgType> {

    public SpeechRecognizerObserver(SpeechRecognizerFeature iSubject) {
        super(iSubject);
    }

    @Override
    public void bindingObserver(Context context) {
        // useEngineYQ returns true in SpeechRecognizerFeature, so for that class the token
        // response is never bound.
        if (!iSubject.useEngineYQ()) {
            bindingMsgType(new MsgType[]{MsgType.GET_SMALL_CLASS_ALI_VOICE_TOKEN_RES});
        }
        bindingEvent(
                CourseMessageEvent.HIDE_VOICE_ROCOGNIZER,
                CourseMessageEvent.SHOW_VOICE_ROCOGNIZER,
                CourseMessageEvent.VOICE_PERMISSION_SPEEC_RECOGNIZER,
                CourseMessageEvent.GET_LIVE_CONFIG_INFO

        );
    }

    @Override
    public void handleMessage(MsgType eventType, SpeechRecognizerFeature feature, Message<?, ?> msgPacket, MessageData<MsgType> data) {
        switch (eventType) {
            case GET_SMALL_CLASS_ALI_VOICE_TOKEN_RES:
                LiveLog.i("KVO::SpeechRecognizerObserver", "GET_SMALL_CLASS_ALI_VOICE_TOKEN_RES Handler");
                // A packet of another type is ignored rather than cast.
                if (msgPacket instanceof GetSmallClassAliVoiceTokenRes) {
                    GetSmallClassAliVoiceTokenRes tokenRes = (GetSmallClassAliVoiceTokenRes) msgPacket;
                    // The token is stored first so that the availability check inside
                    // startRecognizer finds it in LIVE_INFO.
                    LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes = tokenRes;
                    feature.startRecognizer();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int eventType, SpeechRecognizerFeature feature, Object object, MessageData<Integer> data) {
        switch (eventType) {
            case CourseMessageEvent.GET_LIVE_CONFIG_INFO:
                LiveLog.i("KVO::SpeechRecognizerObserver", "GET_LIVE_CONFIG_INFO Handler");
                feature.startCountDown();
                break;
            // Both events share the show path; a repeat only reruns the checks, because the
            // feature builds its view just once.
            case CourseMessageEvent.SHOW_VOICE_ROCOGNIZER:
            case CourseMessageEvent.VOICE_PERMISSION_SPEEC_RECOGNIZER:
                LiveLog.i("KVO::SpeechRecognizerObserver", "SHOW_VOICE_ROCOGNIZER Handler");
                feature.startRecognizer();
                break;
            case CourseMessageEvent.HIDE_VOICE_ROCOGNIZER:
                LiveLog.i("KVO::SpeechRecognizerObserver", "HIDE_VOICE_ROCOGNIZER Handler");
                // Only the view is removed and the countdown stopped; the feature itself is not
                // dismissed.
                feature.dismissView();
                break;
            default:
                break;
        }
    }

}
