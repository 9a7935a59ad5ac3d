/*
 * Subscribes a QuestionAnswerFeature to questionnaire broadcasts from the course socket. Each
 * broadcast is converted from its wire message into a QuestionnaireBroadcast and handed to the
 * feature's showSurveyView, and then event ASK_KEY_BOARD_HIDE is posted on the course event
 * dispatcher. The feature given to the constructor is the one passed back to handleMessage.
 */
package com.sybelio.library.liveroom.os.feature.questionanswer.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverMsg;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.feature.questionanswer.QuestionAnswerFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;

public class QuestionAnswerFeatureObserver extends AbstractCourseObserverMsg<QuestionAnswerFeature, MsgType> {

    private static final String TAG = "KVO::QuestionAnswerFeatureObserver";

    public QuestionAnswerFeatureObserver (QuestionAnswerFeature feature) {
        //订阅某一个特性
        super(feature);
    }

    @Override
    public void bindingObserver (Context context) {
        //监听问卷广播
        bindingMsgType(MsgType.QUESTIONNAIRE_BROADCAST);
    }

    @Override
    public void handleMessage (MsgType what, QuestionAnswerFeature feature, Message<?, ?>
            message, MessageData<MsgType> o) {
        // Only QUESTIONNAIRE_BROADCAST is bound in bindingObserver, so this is the only case that
        // can arrive here.
        switch (what) {
            case QUESTIONNAIRE_BROADCAST: {
                LiveLog.i(TAG, "QUESTIONNAIRE_BROADCAST Handler");
                // When fixedValue returns null, the case ends right away, so neither the survey
                // view nor event ASK_KEY_BOARD_HIDE is produced.
                ResponseMessage.QuestionnaireBroadcast questionnaire = SocketSupport.fixedValue(message, ResponseMessage
                        .QuestionnaireBroadcast.class);
                if (null == questionnaire) {
                    break;
                }
                feature.showSurveyView(questionnaire);
                // Sent only after the survey view has been requested, never for an unreadable
                // broadcast.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            }
        }
    }
}
