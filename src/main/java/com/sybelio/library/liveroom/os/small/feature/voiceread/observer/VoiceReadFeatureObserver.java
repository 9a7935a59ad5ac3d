/*
 * Routes three socket message types and two local event codes to VoiceReadFeature. bindingObserver
 * registers them, and the two handleMessage overloads dispatch by message type and by event code.
 * Start and no-finish messages both parse into ReadSentenceStartBroadcast and open a reading,
 * followed by event 2001. The stop broadcast and event 2013 close the reading, and 60101 stops the
 * recording.
 */
package com.sybelio.library.liveroom.os.small.feature.voiceread.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.voiceread.VoiceReadFeature;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class VoiceReadFeatureObserver extends AbstractCourseObserverAll<VoiceReadFeature, MsgType> {
    public VoiceReadFeatureObserver(VoiceReadFeature t) {
        super(t);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these three types reach the MsgType handler below.
        bindingMsgType(MsgType.READ_SENTENCE_START_BROADCAST, MsgType.SENTENCE_NO_FINISH_P2P, MsgType.READ_SENTENCE_STOP_BROADCAST);
        // COMPLETION_PLAYER: 播放完成, READ_SENTENCE_SUBMIT_AUTO: 自动提交跟读
        bindingEvent(
                CourseMessageEvent.COMPLETION_PLAYER,
                CourseMessageEvent.READ_SENTENCE_SUBMIT_AUTO
        );
    }

    @Override
    public void handleMessage(MsgType msgType, VoiceReadFeature observerView, Message<?, ?> message, MessageData<MsgType> msgTypeMessageData) {
        switch (msgType) {
            case READ_SENTENCE_START_BROADCAST:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_START_BROADCAST Handler");
                LiveLog.d("voice", VoiceReadFeatureObserver.this.getClass().getSimpleName() + " EVENT_MESSAGE_READ_SENTENCE_START_BROADCAST");
                // A message that cannot be parsed returns early: no timing log, no new view and no
                // 2001 event.
                ResponseMessage.ReadSentenceStartBroadcast readSentenceStartBroadcast = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceStartBroadcast.class);
                if (readSentenceStartBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(msgTypeMessageData);
                // The view is started before 2001 is dispatched, so listeners see the new reading
                // already in place.
                observerView.startReadSentence(readSentenceStartBroadcast);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;

            // Carries the same payload type as the start broadcast and is handled identically.
            // startReadSentence replaces any reading already open.
            case SENTENCE_NO_FINISH_P2P:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "SENTENCE_NO_FINISH_P2P Handler");
                LiveLog.d("voice", VoiceReadFeatureObserver.this.getClass().getSimpleName() + " EVENT_MESSAGE_READ_SENTENCE_NO_FINISH_P2P");
                ResponseMessage.ReadSentenceStartBroadcast readSentenceStartLastBroadcast = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceStartBroadcast.class);
                if (readSentenceStartLastBroadcast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(msgTypeMessageData);
                observerView.startReadSentence(readSentenceStartLastBroadcast);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case READ_SENTENCE_STOP_BROADCAST:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_STOP_BROADCAST Handler");
                // Needs no payload; it closes whatever reading is open, if any.
                observerView.cancelReadSentenceDialog();
                break;
        }

    }

    @Override
    public void handleMessage(int i, VoiceReadFeature voiceReadFeature, Object object, MessageData<Integer> messageData) {
        // Codes other than the two bound above fall through with no effect.
        switch (i) {
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "COMPLETION_PLAYER Handler");
                voiceReadFeature.cancelReadSentenceDialog();
                break;
            case CourseMessageEvent.READ_SENTENCE_SUBMIT_AUTO:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_SUBMIT_AUTO Handler");
                voiceReadFeature.stopRecord();
                break;
        }

    }
}
