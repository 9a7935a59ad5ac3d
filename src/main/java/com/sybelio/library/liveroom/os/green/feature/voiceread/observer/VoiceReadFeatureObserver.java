/*
 * Routes socket messages and numbered local events into a VoiceReadFeature. bindingObserver
 * subscribes to three message types and two event ids. The two handleMessage overloads map each of
 * them onto startReadSentence, cancelReadSentenceDialog or stopRecord. Start-type messages are
 * parsed into ReadSentenceStartBroadcast and ignored if parsing fails.
 */
package com.sybelio.library.liveroom.os.green.feature.voiceread.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.green.feature.voiceread.VoiceReadFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class VoiceReadFeatureObserver extends AbstractCourseObserverAll<VoiceReadFeature, MsgType> {


    public VoiceReadFeatureObserver(VoiceReadFeature data) {
        super(data);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only the types and ids registered here reach the handlers below, so a new switch case
        // also needs an entry here.
        bindingMsgType(
                MsgType.READ_SENTENCE_START_BROADCAST,
                MsgType.SENTENCE_NO_FINISH_P2P,
                MsgType.READ_SENTENCE_STOP_BROADCAST
        );
        bindingEvent(
                CourseMessageEvent.COMPLETION_PLAYER,
                CourseMessageEvent.READ_SENTENCE_SUBMIT_AUTO);
    }

    @Override
    public void handleMessage(MsgType type, VoiceReadFeature container, Message<?, ?> message, MessageData<MsgType> messageType) {
        switch (type) {
            case READ_SENTENCE_START_BROADCAST: {
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_START_BROADCAST Handler");
                LiveLog.d(getClass().getSimpleName(), " EVENT_MESSAGE_READ_SENTENCE_START_BROADCAST");
                //朗读
                ResponseMessage.ReadSentenceStartBroadcast msg = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceStartBroadcast.class);
                // An unparsable message returns before the header time is logged, the task is
                // started or event 2001 is sent.
                if (msg == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(messageType);
                // startReadSentence cancels any running task first, so a repeated start replaces
                // the current read view.
                container.startReadSentence(msg);

                // Event 2001 is sent only after the read view has been started.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            }
            break;
            case SENTENCE_NO_FINISH_P2P: {
                LiveLog.i("KVO::VoiceReadFeatureObserver", "SENTENCE_NO_FINISH_P2P Handler");
                LiveLog.d(getClass().getSimpleName(), " EVENT_MESSAGE_READ_SENTENCE_NO_FINISH_P2P");
                // This message is parsed as the same ReadSentenceStartBroadcast payload and
                // handled like a start, rebuilding the read view.
                ResponseMessage.ReadSentenceStartBroadcast msg = SocketSupport.fixedValue(message, ResponseMessage.ReadSentenceStartBroadcast.class);
                if (msg == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(messageType);
                container.startReadSentence(msg);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
            }
            break;
            case READ_SENTENCE_STOP_BROADCAST: {
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_STOP_BROADCAST Handler");
                // Stop carries no payload to parse; it tears down every read view the feature
                // holds.
                container.cancelReadSentenceDialog();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int type, VoiceReadFeature container, Object message, MessageData<Integer> messageType) {
        // Event ids other than 2013 and 60101 fall through without action.
        switch (type) {
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "COMPLETION_PLAYER Handler");
                // Handled exactly like the stop broadcast, removing all read views.
                container.cancelReadSentenceDialog();
                break;
            case CourseMessageEvent.READ_SENTENCE_SUBMIT_AUTO:
                LiveLog.i("KVO::VoiceReadFeatureObserver", "READ_SENTENCE_SUBMIT_AUTO Handler");
                // Only stops recording on the views; it neither removes them nor submits anything
                // here.
                container.stopRecord();
                break;
        }
    }
}
