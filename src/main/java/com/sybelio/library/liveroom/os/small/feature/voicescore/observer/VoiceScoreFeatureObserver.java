/*
 * Routes three socket message types and one local event into VoiceScoreFeature. Start and rejoin
 * messages decode a VoiceRead, stop messages a VoiceReadStop. Each is dropped when its payload
 * does not decode, or when it is flagged small-class 1v1 while the session is not new playback.
 * Otherwise the base-class answer hooks run, the feature is started or stopped, and start paths
 * also send event 2001. Event 2013 stops the question with a null ID.
 */
package com.sybelio.library.liveroom.os.small.feature.voicescore.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.voicescore.VoiceScoreFeature;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead;
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadStop;

public class VoiceScoreFeatureObserver extends IAnswerReportBase<VoiceScoreFeature, MsgType> {

    public VoiceScoreFeatureObserver(VoiceScoreFeature feature) {
        super(feature);
    }

    /**
     * The registered types and event must stay in step with the cases of the two handleMessage
     * overloads below.
     */
    @Override
    public void bindingObserver(Context context) {

        /* XMPP */
        bindingMsgType(new MsgType[]{MsgType.VOICE_READ_START_BROADCAST,
                MsgType.VOICE_READ_STOP_BROADCAST,
                MsgType.VOICE_NO_FINISH_P2P});

        /* Event Binding: player completion */
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER);
    }

    @Override
    public void handleMessage(MsgType msg, VoiceScoreFeature holder, Message<?, ?> xmppMessage, MessageData<MsgType> obtain) {
        switch (msg) {
            case VOICE_READ_START_BROADCAST:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_READ_START_BROADCAST Handler");
                LiveLog.d("voice", getClass().getSimpleName() + " EVENT_MESSAGE_VOICE_READ_START_BROADCAST");
                // fixedValue decodes the payload; a null result skips logging, hooks and the
                // feature call.
                VoiceRead voiceRead = SocketSupport.fixedValue(xmppMessage, VoiceRead.class);
                if (voiceRead == null) {
                    return;
                }
                // Both conditions must hold to skip, so a 1v1 message is still handled under new
                // playback.
                if (CourseToolSupport.changeBooleanToBool(voiceRead.is_small_class_1v1) && !LiveCourseGlobalConfig.isNewPlayback()) {
                    // 小班课1V1 旧回放 不处理语音题
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(obtain);
                // Here the base hook runs before the feature starts; the rejoin path below uses
                // startAnswerForSearch and calls it after startVoiceForReJoin.
                startAnswerForBD(1);
                holder.startVoice(voiceRead);
                // Event 2001 is sent only after the feature has been started.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case VOICE_READ_STOP_BROADCAST:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_READ_STOP_BROADCAST Handler");
                VoiceReadStop voiceReadStop = SocketSupport.fixedValue(xmppMessage, VoiceReadStop.class);
                if (voiceReadStop == null) {
                    return;
                }
                if (CourseToolSupport.changeBooleanToBool(voiceReadStop.is_small_class_1v1) && !LiveCourseGlobalConfig.isNewPlayback()) {
                    // 小班课1V1 旧回放 不处理语音题
                    return;
                }
                // The base hook receives the question ID before the feature is told to stop.
                stopAnswerForBD(voiceReadStop.question_id);
                holder.receiveVoiceStopBroadcast(voiceReadStop.question_id);
                break;
            case VOICE_NO_FINISH_P2P:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "VOICE_NO_FINISH_P2P Handler");
                LiveLog.d("voice", getClass().getSimpleName() + " EVENT_MESSAGE_VOICE_NO_FINISH_P2P");
                // Rejoin reuses the VoiceRead payload but enters the feature through
                // startVoiceForReJoin instead of startVoice.
                VoiceRead voiceReadRejoin = SocketSupport.fixedValue(xmppMessage, VoiceRead.class);
                if (voiceReadRejoin == null) {
                    return;
                }
                if (CourseToolSupport.changeBooleanToBool(voiceReadRejoin.is_small_class_1v1) && !LiveCourseGlobalConfig.isNewPlayback()) {
                    // 小班课1V1 旧回放 不处理语音题
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(obtain);
                holder.startVoiceForReJoin(voiceReadRejoin);
                startAnswerForSearch(1);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
        }
    }

    /**
     * Local event overload; only 2013 is acted on, and any other event falls through with no
     * effect.
     */
    @Override
    public void handleMessage(int event, VoiceScoreFeature holder, Object xmppMsg, MessageData<Integer> msg) {
        switch (event) {
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::VoiceScoreFeatureObserver", "COMPLETION_PLAYER Handler");
                // No stop message exists for this event, so null is passed in place of a question
                // ID.
                holder.receiveVoiceStopBroadcast(null);
                break;
        }
    }
}
