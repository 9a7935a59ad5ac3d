/*
 * Turns socket messages and course events into calls on VoiceReadFeature. bindingObserver
 * registers three message types and two event numbers, and the two handleMessage overloads
 * dispatch them. A start broadcast and a not-finished P2P message are treated the same: parse the
 * body as ReadSentenceStartBroadcast, log the header time, start reading and send event 2001. A
 * stop broadcast or event 2013 tears the reading views down. Event 60101 only stops recording.
 */
package com.sybelio.library.liveroom.os.three.feature.voiceread.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.voiceread.VoiceReadFeature;

public class VoiceReadFeatureObserver extends AbstractCourseObserverAll<VoiceReadFeature, MsgType> {

    public VoiceReadFeatureObserver(VoiceReadFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these three message types reach the message overload below; any other value falls
        // through the switch with no effect.
        bindingMsgType(MsgType.READ_SENTENCE_START_BROADCAST, MsgType.SENTENCE_NO_FINISH_P2P, MsgType.READ_SENTENCE_STOP_BROADCAST);
        // Only these two event numbers reach the int overload below.
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER, CourseMessageEvent.READ_SENTENCE_SUBMIT_AUTO);
    }

    @Override
    public void handleMessage(MsgType type, final VoiceReadFeature feature, Message<?, ?> message, MessageData<MsgType> msgData) {
        switch (type) {
            case READ_SENTENCE_START_BROADCAST:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_START_BROADCAST Handler");
                LiveLog.d(getClass().getSimpleName(), " EVENT_MESSAGE_READ_SENTENCE_START_BROADCAST");
                ResponseMessage.ReadSentenceStartBroadcast mResponseMessage = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceStartBroadcast.class);
                // An unparseable start message is dropped before the time is logged, so no view is
                // created and event 2001 is not sent.
                if (mResponseMessage == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(msgData);
                feature.startReadSentence(mResponseMessage);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case SENTENCE_NO_FINISH_P2P:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "SENTENCE_NO_FINISH_P2P Handler");
                LiveLog.d(getClass().getSimpleName(), " EVENT_MESSAGE_READ_SENTENCE_NO_FINISH_P2P");
                // Parsed as a start broadcast, so this message reopens the reading view exactly
                // like READ_SENTENCE_START_BROADCAST.
                ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceStartBroadcast.class);
                if (readSentenceStartBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(msgData);
                feature.startReadSentence(readSentenceStartBroadcast);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case READ_SENTENCE_STOP_BROADCAST:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_STOP_BROADCAST Handler");
                // Removes reading views even when the student never submitted.
                feature.cancelReadSentenceDialog();
                break;

        }
    }

    @Override
    public void handleMessage(int event, final VoiceReadFeature feature, Object object, MessageData<Integer> msgData) {
        switch (event) {
            case CourseMessageEvent.READ_SENTENCE_SUBMIT_AUTO:
                // 自动提交
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_SUBMIT_AUTO Handler");
                // Only stops recording in the open views; they are not removed here.
                feature.stopRecord();
                break;
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "COMPLETION_PLAYER Handler");
                // Removes all reading views, the same way a stop broadcast does.
                feature.cancelReadSentenceDialog();
                break;
        }
    }

}
