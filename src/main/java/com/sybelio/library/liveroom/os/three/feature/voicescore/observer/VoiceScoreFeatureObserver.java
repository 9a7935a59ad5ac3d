/*
 * Routes voice-read socket messages and one numeric event to a VoiceScoreFeature. Start and rejoin
 * messages are parsed as VoiceRead, and stop messages as VoiceReadStop. Start reports that
 * answering began and starts the voice. Rejoin restarts the voice and queries answers. Stop
 * reports by question id and forwards that id. Event 2013 forwards a stop with no id.
 * handleMessage acts only on the types and event registered in bindingObserver.
 */
package com.sybelio.library.liveroom.os.three.feature.voicescore.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadStop;
import com.sybelio.library.liveroom.os.three.feature.voicescore.VoiceScoreFeature;

import java.util.Objects;

/**
 * startAnswerForBD, stopAnswerForBD and startAnswerForSearch are inherited from IAnswerReportBase,
 * which does the answer reporting.
 */
public class VoiceScoreFeatureObserver extends IAnswerReportBase<VoiceScoreFeature, MsgType> {

    public VoiceScoreFeatureObserver(VoiceScoreFeature voiceScoreFeature) {
        super(voiceScoreFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        // 语音
        bindingMsgType(new MsgType[]{
                MsgType.VOICE_READ_START_BROADCAST,
                MsgType.VOICE_READ_STOP_BROADCAST,
                MsgType.VOICE_NO_FINISH_P2P
        });

        // Event 2013 arrives through the int overload of handleMessage, not the MsgType switch.
        bindingEvent(
                CourseMessageEvent.COMPLETION_PLAYER
        );
    }

    @Override
    public void handleMessage(MsgType msgType, VoiceScoreFeature tlm, Message<?, ?> message, MessageData<MsgType> msgEvent) {
        switch (msgType) {

            case VOICE_READ_START_BROADCAST:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_READ_START_BROADCAST Handler");
                LiveLog.d("voice", getClass().getSimpleName() + " EVENT_MESSAGE_VOICE_READ_START_BROADCAST");

                VoiceRead voiceRead = SocketSupport.fixedValue(message, VoiceRead.class);
                // A null parse result drops the message before any time logging or reporting, and
                // a true is_small_class_1v1 drops it too, so those classes never start scoring
                // here.
                if (Objects.isNull(voiceRead)) return;
                if (CourseToolSupport.changeBooleanToBool(voiceRead.is_small_class_1v1)) return;

                SocketHeaderTimeSupport.INSTANCE.logTime(msgEvent);
                // Answer start is reported with 1 before the feature starts the voice; the rejoin
                // path instead queries answers after restarting.
                startAnswerForBD(1);
                tlm.startVoice(voiceRead);

                // Both start paths end by sending empty event 2001; the stop path does not.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOICE_READ_STOP_BROADCAST:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_READ_STOP_BROADCAST Handler");

                VoiceReadStop voiceReadStop = SocketSupport.fixedValue(message, VoiceReadStop.class);
                if (Objects.isNull(voiceReadStop)) return;
                if (CourseToolSupport.changeBooleanToBool(voiceReadStop.is_small_class_1v1)) return;

                // The stop is reported against its question id before the feature is told about
                // the same id.
                stopAnswerForBD(voiceReadStop.question_id);
                tlm.receiveVoiceStopBroadcast(voiceReadStop.question_id);
                break;

            case VOICE_NO_FINISH_P2P:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_NO_FINISH_P2P Handler");
                LiveLog.d("voice", getClass().getSimpleName() + " EVENT_MESSAGE_VOICE_NO_FINISH_P2P");

                VoiceRead resumeVoiceRead = SocketSupport.fixedValue(message, VoiceRead.class);
                if (Objects.isNull(resumeVoiceRead)) return;
                if (CourseToolSupport.changeBooleanToBool(resumeVoiceRead.is_small_class_1v1)) return;

                SocketHeaderTimeSupport.INSTANCE.logTime(msgEvent);
                // Rejoin restarts from the same VoiceRead shape but reports no new answer start.
                tlm.startVoiceForReJoin(resumeVoiceRead);

                // 作答查询接口
                startAnswerForSearch(1);

                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;

            default:
                break;
        }
    }

    @Override
    public void handleMessage(int event, VoiceScoreFeature tlm, Object data, MessageData<Integer> msgEvent) {
        if (event == CourseMessageEvent.COMPLETION_PLAYER) {
            LiveLog.i("KVO::VoiceScoreFeatureObserver", "COMPLETION_PLAYER Handler");

            // This event carries no question id, so the feature receives null and must accept it.
            tlm.receiveVoiceStopBroadcast(null);
        }
    }
}
