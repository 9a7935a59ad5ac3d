/*
 * Turns live-room socket pushes for voice reading into calls on VoiceScoreFeature. Start and
 * rejoin messages open an answer report and start the reading, while the stop message and the
 * player-completion event end it. Each socket payload is first converted to its message class.
 * Payloads that fail conversion or are flagged as small-class 1v1 are dropped before anything
 * changes. The answer-report methods of the base class (startAnswerForBD, stopAnswerForBD,
 * startAnswerForSearch) are called next to the feature calls so the report and the reading stay in
 * step.
 */
package com.sybelio.library.liveroom.os.green.feature.voicescore.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.green.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadStop;

public class VoiceScoreFeatureObserver extends IAnswerReportBase<VoiceScoreFeature, MsgType> {

    public VoiceScoreFeatureObserver(VoiceScoreFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Subscribes to the three message types that the first handleMessage overload switches on;
        // any other type reaches its default branch and is ignored.
        bindingMsgType(new MsgType[]{MsgType.VOICE_READ_START_BROADCAST, MsgType.VOICE_READ_STOP_BROADCAST,
                MsgType.VOICE_NO_FINISH_P2P});
        // Event 2013 is the only integer event that the second handleMessage overload acts on.
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER);
    }

    @Override
    public void handleMessage(MsgType msgType, VoiceScoreFeature feature,
                              Message<?, ?> message,
                              MessageData<MsgType> msgData) {
        switch (msgType) {
            case VOICE_READ_START_BROADCAST:
                // 语音跟读开始广播
                LiveLog.d("voice", getClass().getSimpleName()
                        + " EVENT_MESSAGE_VOICE_READ_START_BROADCAST");
                // A null result means the payload could not be read as VoiceRead, so the message
                // is ignored.
                VoiceRead voiceRead = SocketSupport.fixedValue(message, VoiceRead.class);
                if (voiceRead == null) {
                    return;
                }
                // Messages for 1v1 small classes return here, so this feature neither reports nor
                // shows anything for them.
                if (CourseToolSupport.changeBooleanToBool(voiceRead.is_small_class_1v1)) {
                    return;
                }
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_READ_START_BROADCAST Handler");
                SocketHeaderTimeSupport.INSTANCE.logTime(msgData);
                // The answer report starts before the feature starts the reading; the rejoin
                // branch passes the same argument 1 to its own start call.
                super.startAnswerForBD(1);
                feature.startVoice(voiceRead);

                // Once the reading has started, the empty event 2001 is dispatched; the rejoin
                // branch sends the same event.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOICE_READ_STOP_BROADCAST:
                // 语音跟读结束广播
                VoiceReadStop voiceReadStopBean = SocketSupport.fixedValue(message, VoiceReadStop.class);
                if (voiceReadStopBean == null) {
                    return;
                }
                if (CourseToolSupport.changeBooleanToBool(voiceReadStopBean.is_small_class_1v1)) {
                    return;
                }
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_READ_STOP_BROADCAST Handler");
                // The report is closed with the payload's question ID before the feature is told,
                // so both use the same ID.
                super.stopAnswerForBD(voiceReadStopBean.question_id);
                feature.receiveVoiceStopBroadcast(voiceReadStopBean.question_id);
                break;
            case VOICE_NO_FINISH_P2P:
                LiveLog.d("voice", getClass().getSimpleName()
                        + " EVENT_MESSAGE_VOICE_NO_FINISH_P2P");
                // Handled like the start broadcast but through the rejoin entry points; here the
                // feature call comes before startAnswerForSearch.
                VoiceRead voiceReJoinRead = SocketSupport.fixedValue(message, VoiceRead.class);
                if (voiceReJoinRead == null) {
                    return;
                }
                if (CourseToolSupport.changeBooleanToBool(voiceReJoinRead.is_small_class_1v1)) {
                    return;
                }
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_NO_FINISH_P2P Handler");
                SocketHeaderTimeSupport.INSTANCE.logTime(msgData);
                feature.startVoiceForReJoin(voiceReJoinRead);
                startAnswerForSearch(1);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int eventType, VoiceScoreFeature feature, Object message,
                              MessageData<Integer> msgData) {
        // Only event 2013 is handled; other event codes do nothing.
        switch (eventType) {
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "COMPLETION_PLAYER Handler");
                // A player completion carries no question ID, so null is passed, unlike the stop
                // broadcast, which passes the ID from its payload.
                feature.receiveVoiceStopBroadcast(null);
                break;
        }
    }
}
