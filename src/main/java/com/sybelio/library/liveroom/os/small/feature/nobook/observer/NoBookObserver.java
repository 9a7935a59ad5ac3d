/*
 * Reacts to the live-room socket messages and one local event that drive the nobook experiment
 * view, translating each into calls on the bound NoBookFeature. bindingObserver subscribes to four
 * message types and event 2013, and the two handleMessage overloads route them. The push broadcast
 * and the status response both fill the single shared NoBookInfo, flip its isBroasCast flag to say
 * which source it came from, hand it to the feature for display, and then send event 2001. A
 * commit response refreshes the view and removes the countdown, while a stop broadcast or event
 * 2013 dismisses it.
 */
package com.sybelio.library.liveroom.os.small.feature.nobook.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.nobook.NoBookFeature;
import com.sybelio.library.liveroom.os.small.feature.nobook.NoBookInfo;
import com.sybelio.library.liveroom.os.socket.SocketHeaderTimeSupport;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.utils.Utils;

public class NoBookObserver extends AbstractCourseObserverAll<NoBookFeature, MsgType> {

    /**
     * Created once in the constructor and reused for every push and status message, so the feature
     * always receives the same instance. A field written by an earlier message stays set after a
     * later message of the other kind.
     */
    private NoBookInfo mData;

    public NoBookObserver(NoBookFeature binding) {
        super(binding);
        mData = new NoBookInfo();
    }

    @Override
    public void bindingObserver(Context mContext) {
        // Only these four socket types reach the MsgType overload of handleMessage. Any other type
        // that gets through falls to the default branch and does nothing.
        bindingMsgType(new MsgType[]{MsgType.PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST, MsgType.COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES, MsgType.STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST, MsgType.CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES});
        // Registers the integer event that the int overload below handles. Without this call,
        // event 2013 would never reach this observer.
        bindingEvent(CourseMessageEvent.COMPLETION_PLAYER);
    }

    @Override
    public void handleMessage(MsgType key, NoBookFeature feature, Message<?, ?> value, MessageData<MsgType> messageCategory) {
        switch (key) {
            case PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST:
                LiveLog.i("KVO::NoBookObserver", "PUSH_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST Handler");
                // fixedValue gives back the payload typed as the push broadcast class. When it
                // yields null, the handler returns before it logs the time, changes mData or
                // touches the view.
                ResponseMessage.PushLiveNobookExperimentationBroadCast nobookHtmlBroadCastMsg = SocketSupport.fixedValue(value, ResponseMessage.PushLiveNobookExperimentationBroadCast.class);
                if (nobookHtmlBroadCastMsg == null) {
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(messageCategory);
                // A true flag tells the feature to read broadCastData. The status branch below
                // sets it to false and fills data instead.
                mData.isBroasCast = true;
                mData.broadCastData = nobookHtmlBroadCastMsg;

                // The view is shown first, and event 2001 is sent afterwards, every time a
                // broadcast is accepted.
                feature.showNobookEView(mData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
                break;
            case COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES:
                LiveLog.i("KVO::NoBookObserver", "COMMIT_LIVE_NOBOOK_EXPERIMENTATION_RES Handler");
                // The commit result goes to the feature without a null check. The countdown is
                // removed only after the view has been updated from that result.
                ResponseMessage.CommitLiveNobookExperimentationRes commitRes = SocketSupport.fixedValue(value, ResponseMessage.CommitLiveNobookExperimentationRes.class);
                feature.showViewAfterCommit(commitRes);
                feature.removeCountDown();
                break;
            case STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST:
                LiveLog.i("KVO::NoBookObserver", "STOP_LIVE_NOBOOK_EXPERIMENTATION_BROADCAST Handler");
                // A stop broadcast only dismisses the view and leaves mData untouched.
                feature.dismissFeatureView();
                break;
            case CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES:
                LiveLog.i("KVO::NoBookObserver", "CHECK_NOBOOK_EXPERIMENTATION_STATUS_RES Handler");
                ResponseMessage.CheckNobookExperimentationStatusRes data = SocketSupport.fixedValue(value, ResponseMessage.CheckNobookExperimentationStatusRes.class);
                // The view is dismissed when there is no status payload or when its
                // experimentation_addr is empty.
                if(data == null || Utils.isStringEmpty(data.experimentation_addr)){
                    feature.dismissFeatureView();
                    return;
                }
                SocketHeaderTimeSupport.INSTANCE.logTime(messageCategory);
                // Stores the status payload and marks the data as not coming from a broadcast. The
                // view is then shown and event 2001 is sent, just as in the push branch.
                mData.isBroasCast = false;
                mData.data = data;
                feature.showNobookEView(mData);
                CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);

                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int key, NoBookFeature feature, Object value, MessageData<Integer> messageCategory) {
        switch (key) {
            // Event 2013 is handled like the stop broadcast and closes the nobook view. All other
            // integer keys are ignored.
            case CourseMessageEvent.COMPLETION_PLAYER:
                LiveLog.i("KVO::NoBookObserver", "COMPLETION_PLAYER Handler");
                feature.dismissFeatureView();
                break;
        }
    }
}
