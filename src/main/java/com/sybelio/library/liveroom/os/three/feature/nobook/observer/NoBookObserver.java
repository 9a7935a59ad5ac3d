/*
 * Routes four no-book experiment socket message types and one player event to the owning
 * NoBookFeature. bindingObserver registers which keys arrive. The two handleMessage overloads then
 * decode each message and tell the feature to show its view, update it after a commit, or dismiss
 * it. A single NoBookInfo instance is reused by start broadcasts and status replies, so the
 * feature always receives the same object with some of its fields overwritten.
 */
package com.sybelio.library.liveroom.os.three.feature.nobook.observer;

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
import com.sybelio.library.liveroom.os.three.feature.nobook.NoBookFeature;
import com.sybelio.library.liveroom.os.three.feature.nobook.NoBookInfo;
import com.sybelio.utils.Utils;

public class NoBookObserver extends AbstractCourseObserverAll<NoBookFeature, MsgType> {

    private static final String TAG = "KVO::NoBookObserver";

    /**
     * Filled by both the broadcast case and the status case. isBroasCast records which of
     * broadCastData or data was written last; the other field keeps whatever an earlier message
     * left in it.
     */
    private NoBookInfo mData = new NoBookInfo();

    public NoBookObserver(NoBookFeature f) {
        super(f);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only keys registered here reach handleMessage, so a new case in either switch also needs
        // its key added here.
        bindingMsgType(
                MsgType.PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST,
                MsgType.COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES,
                MsgType.STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST,
                MsgType.CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES
        );
        // player completion event
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER);
    }

    @Override
    public void handleMessage(MsgType key, NoBookFeature feature, Message<?, ?> msg,
                                 MessageData<MsgType> data) {
        switch (key) {
            case PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST:{
                LiveLog.i(TAG, "PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST Handler");
                ResponseMessage.PushLiveNobookExperimentationBroadCast nbBroadcastMessage = SocketSupport.fixedValue(msg, ResponseMessage.PushLiveNobookExperimentationBroadCast.class);
                // A null result from fixedValue ends this case before mData, the timing log or the
                // view is touched.
                if(nbBroadcastMessage == null) return;
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                // Marks mData as carrying a broadcast and stores the new payload before the object
                // is handed to the feature.
                mData.isBroasCast = true;
                mData.broadCastData = nbBroadcastMessage;
                feature.showNobookEView(mData);
                // After the view is shown, event 2001 is posted with no payload through the course
                // event dispatcher; the status case below does the same.
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            }
            case COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES:{
                LiveLog.i(TAG, "COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES Handler");
                ResponseMessage.CommitLiveNobookExperimentationRes nbRes = SocketSupport.fixedValue(msg, ResponseMessage.CommitLiveNobookExperimentationRes.class);
                // For a commit reply, the decoded result goes to the feature first and the
                // countdown is removed after it.
                feature.showViewAfterCommit(nbRes);
                feature.removeCountDown();
                break;
            }
            case STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST:{
                LiveLog.i(TAG, "STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST Handler");
                feature.dismissFeatureView();
                break;
            }
            case CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES:{
                LiveLog.i(TAG, "CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES Handler");
                ResponseMessage.CheckNobookExperimentationStatusRes nbStatusRes = SocketSupport.fixedValue(msg, ResponseMessage.CheckNobookExperimentationStatusRes.class);
                // A missing reply, or one whose experimentation_addr is empty, makes the feature
                // dismiss its view.
                if(nbStatusRes == null || Utils.isStringEmpty(nbStatusRes.experimentation_addr)){//实验结束
                    feature.dismissFeatureView();
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(data);
                // A status reply switches the flag off and stores its result in data, leaving
                // broadCastData as it was.
                mData.isBroasCast = false;
                mData.data = nbStatusRes;
                feature.showNobookEView(mData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            }
        }
    }

    /**
     * Integer-keyed overload for events bound with bindingEvent. Only 2013 is handled, and it
     * dismisses the view; any other key is ignored.
     */
    @Override
    public void handleMessage(int key, NoBookFeature feature, Object msg, MessageData<Integer> data) {
        switch (key) {
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i(TAG, "COMPLETION_PLAYER Handler");
                feature.dismissFeatureView();
                break;
        }
    }
}
