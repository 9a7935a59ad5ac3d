/*
 * Routes socket messages and numbered events to SpeechRecognizerFeature. A voice token response is
 * stored in the global live info, where the feature's token check reads it, and recognition is
 * then retried. Events close the view, start recognition or go to startCountDown.
 */
package com.sybelio.library.liveroom.os.green.feature.speechrecognizer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.GetSmallClassAliVoiceTokenRes;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

/**
 * 语音识别Observer
 *
 */

public class SpeechRecognizerObserver extends AbstractCourseObserverAll<SpeechRecognizerFeature, MsgType> {

    public SpeechRecognizerObserver(SpeechRecognizerFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // The token response is subscribed to only when useEngineYQ is false; the four events are
        // bound in every case.
        if (!this.iSubject.useEngineYQ()) {
            bindingMsgType(new MsgType[]{
                    MsgType.GET_SMALL_CLASS_ALI_VOICE_TOKEN_RES,
            });
        }
        bindingEvent(CourseMessageEvent.HIDE_VOICE_ROCOGNIZER,
                CourseMessageEvent.SHOW_VOICE_ROCOGNIZER,
                CourseMessageEvent.VOICE_PERMISSION_SPEEC_RECOGNIZER,
                CourseMessageEvent.GET_LIVE_CONFIG_INFO
        );

    }

    @Override
    public void handleMessage(MsgType what, SpeechRecognizerFeature recognizerFeature, Message<?, ?> message, MessageData<MsgType> messageData) {
       switch (what) {
           case GET_SMALL_CLASS_ALI_VOICE_TOKEN_RES:
               LiveLog.i("KVO::SpeechRecognizerObserver", "GET_SMALL_CLASS_ALI_VOICE_TOKEN_RES Handler");
               // Any other message class under this type is ignored.
               if (message instanceof GetSmallClassAliVoiceTokenRes) {
                   GetSmallClassAliVoiceTokenRes aliVoiceTokenRes = (GetSmallClassAliVoiceTokenRes) message;
                   // The token is stored before startRecognizer runs, because that call reads
                   // aliVoiceTokenRes from LIVE_INFO.
                   LiveCourseGlobalConfig.LIVE_INFO.aliVoiceTokenRes = aliVoiceTokenRes;
                   recognizerFeature.startRecognizer();
               }
               break;
            default:
       }
    }

    /**
     * event事件
     */
    @Override
    public void handleMessage(int eventName, SpeechRecognizerFeature recognizerFeature, Object data, MessageData<Integer> messageData) {
        switch (eventName) {
            // 70022 closes the view, 70021 and 70027 both start recognition, and 60181 goes to
            // startCountDown.
            case CourseMessageEvent.HIDE_VOICE_ROCOGNIZER:
                LiveLog.i("KVO::SpeechRecognizerObserver", "dismissView Handler");
                recognizerFeature.dismissView();
                break;
            case CourseMessageEvent.SHOW_VOICE_ROCOGNIZER:
            case CourseMessageEvent.VOICE_PERMISSION_SPEEC_RECOGNIZER:
                LiveLog.i("KVO::SpeechRecognizerObserver", "startRecognizer Handler");
                recognizerFeature.startRecognizer();
                break;
            case CourseMessageEvent.GET_LIVE_CONFIG_INFO:
                LiveLog.i("KVO::SpeechRecognizerObserver", "startCountDown Handler");
                recognizerFeature.startCountDown();
                break;
        }
    }
}
