/*
 * Routes the three contest socket messages to a QuicklyAnswerFeature. An open broadcast shows the
 * quick-answer view for its question id. The submit response and the close broadcast both dismiss
 * it. The open and submit cases also post numbered events on the course event dispatcher.
 */
package com.sybelio.library.liveroom.os.feature.quicklyanswer.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverMsg;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.feature.quicklyanswer.QuicklyAnswerFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.Contest;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;

public class QuicklyAnswerFeatureObserver extends AbstractCourseObserverMsg<QuicklyAnswerFeature, MsgType> {

    private static final String TAG = "KVO::QuicklyAnswerFeatureObserver";

    public QuicklyAnswerFeatureObserver(QuicklyAnswerFeature feature) {
        //订阅某一个特性
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        //监听抢答相关广播
        bindingMsgType(MsgType.OPEN_CONTEST_BROADCAST, MsgType.SUBMIT_CONTEST_RES, MsgType.CLOSE_CONTEST_BROADCAST);
    }

    @Override
    public void handleMessage(MsgType what, QuicklyAnswerFeature feature, Message<?, ?>
            message, MessageData<MsgType> o) {
        switch (what) {
            case OPEN_CONTEST_BROADCAST: {
                LiveLog.i(TAG, "OPEN_CONTEST_BROADCAST Handler");
                Contest contest = SocketSupport.fixedValue(message, Contest.class);
                // A missing message or a wait_time of 0 ends the case with no view and no event
                // ASK_KEY_BOARD_HIDE. Otherwise the view is shown only for a positive wait_time,
                // while ASK_KEY_BOARD_HIDE is sent either way: wait_time 5 shows the view and sends
                // ASK_KEY_BOARD_HIDE, and wait_time -1 only sends ASK_KEY_BOARD_HIDE.
                if (null == contest || 0 == contest.wait_time) {
                    break;
                } else if (CourseToolSupport.changeIntegerToInt(contest.wait_time) > 0) {
                    // Builds a fresh view and starts its three-second countdown.
                    feature.showQuicklyAnswerView(contest.question_id);
                }
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            }
            case SUBMIT_CONTEST_RES:
                LiveLog.i(TAG, "SUBMIT_CONTEST_RES Handler");
                // Dismissing is harmless if the view already removed itself after the click.
                feature.dismissQuicklyAnswerView();
                // Event SHOW_TOAST carries the text 抢答完成 after the view has been dismissed.
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "抢答完成");
                break;

            case CLOSE_CONTEST_BROADCAST:
                LiveLog.i(TAG, "CLOSE_CONTEST_BROADCAST Handler");
                // Close only dismisses; no event is posted for it.
                feature.dismissQuicklyAnswerView();
                break;
        }
    }
}
