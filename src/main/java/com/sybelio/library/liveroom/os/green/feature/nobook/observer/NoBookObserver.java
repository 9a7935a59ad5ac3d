/*
 * Listens on the live-room socket for no-book experiment messages and turns each one into a call
 * on the NoBookFeature session, plus one player event that closes the view. Start broadcasts and
 * status-check replies both fill the same NoBookInfo, mark which source it came from, show the
 * experiment view and then send empty event 2001. Commit replies refresh the view and remove the
 * countdown, and stop broadcasts close it. bindingObserver must run first, since only the message
 * types and event it registers reach the two handleMessage overloads.
 */
package com.sybelio.library.liveroom.os.green.feature.nobook.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.green.feature.nobook.NoBookFeature;
import com.sybelio.library.liveroom.os.green.feature.nobook.NoBookInfo;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.utils.Utils;

public class NoBookObserver extends AbstractCourseObserverAll<NoBookFeature, MsgType> {

    /**
     * One NoBookInfo is reused for every message and passed to showNobookEView each time, so a
     * field set by one message stays until another overwrites it. For example, a check reply
     * replaces data but leaves broadCastData from an earlier broadcast in place.
     */
    private NoBookInfo mData = new NoBookInfo();

    public NoBookObserver(NoBookFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // These four socket types go to the MsgType overload of handleMessage; the event
        // registered below goes to the int overload.
        bindingMsgType(new MsgType[]{
                MsgType.PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST,
                MsgType.COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES,
                MsgType.STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST,
                MsgType.CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES
        });
        // 播放完成事件
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER);
    }

    @Override
    public void handleMessage(MsgType target, NoBookFeature session, Message<?, ?> message, MessageData<MsgType> data) {
        switch (target) {
            case PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST:
                LiveLog.i("KVO::NoBookObserver", "PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST Handler");
                ResponseMessage.PushLiveNobookExperimentationBroadCast broadCast = SocketSupport.fixedValue(message,
                        ResponseMessage.PushLiveNobookExperimentationBroadCast.class);
                // A broadcast that fixedValue cannot turn into
                // PushLiveNobookExperimentationBroadCast is dropped: no timing log, no state
                // change and no view.
                if (broadCast == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                // Setting isBroasCast to true marks broadCastData as the current source. The
                // status-check branch sets it to false and fills data instead.
                mData.isBroasCast = true;
                mData.broadCastData = broadCast;
                session.showNobookEView(mData);
                // Event 2001 is sent only after the view has been shown. The same happens in the
                // status-check branch.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES:
                LiveLog.i("KVO::NoBookObserver", "COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES Handler");
                ResponseMessage.CommitLiveNobookExperimentationRes commitRes = SocketSupport.fixedValue(message,
                        ResponseMessage.CommitLiveNobookExperimentationRes.class);
                // Unlike the other two parsing branches, this result goes to showViewAfterCommit
                // without a null check.
                session.showViewAfterCommit(commitRes);
                session.removeCountDown();
                break;
            case STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST:
                LiveLog.i("KVO::NoBookObserver", "STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST Handler");
                session.dismissFeatureView();
                break;
            case CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES:
                LiveLog.i("KVO::NoBookObserver", "CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES Handler");
                ResponseMessage.CheckNobookExperimentationStatusRes checkRes = SocketSupport.fixedValue(message,
                        ResponseMessage.CheckNobookExperimentationStatusRes.class);
                // A missing reply or an empty experimentation_addr closes the feature view. The
                // steps after the if are skipped in both cases.
                if (checkRes == null || Utils.isStringEmpty(checkRes.experimentation_addr)) {
                    session.dismissFeatureView();
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                mData.isBroasCast = false;
                mData.data = checkRes;
                session.showNobookEView(mData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
        }
    }

    @Override
    public void handleMessage(int target, NoBookFeature session, Object event, MessageData<Integer> object) {
        // Every other event code reaching this overload is ignored.
        if (target == CourseMessageEvent.COMPLETION_PLAYER) {
            LiveLog.i("KVO::NoBookObserver", "COMPLETION_PLAYER Handler");
            session.dismissFeatureView();
        }
    }
}
