/*
 * Routes red-packet socket messages to LiveRoomStarRedFeature. bindingObserver subscribes to the
 * message types, and handleMessage casts each payload to its concrete type and calls the matching
 * feature method. Start broadcasts go through showRedNew, which may first query the server in
 * playback; unfinished-packet messages call showRed directly; submit results report the reward
 * count; stop broadcasts close the packet.
 */
package com.sybelio.library.liveroom.os.three.feature.starred;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.StartRedPacketBroadcast;
import com.sybelio.library.liveroom.os.socket.kodec.SubmitRedPacketRes;

public class LiveRoomStarRedObserver extends AbstractCourseObserverAll<LiveRoomStarRedFeature, MsgType> {

    public LiveRoomStarRedObserver(LiveRoomStarRedFeature feature) {
        super(feature);
    }

    @Override
    public void bindingObserver(Context context) {
        // After this subscription the dispatcher calls handleMessage with the bound feature for
        // each listed type.
        CourseMessageDispatch.withMsg().subscribe(this,
                MsgType.START_RED_PACKET_BROADCAST,
                MsgType.RED_PACKET_BUBBLE_BROADCAST,
                MsgType.STOP_RED_PACKET_BROADCAST,
                MsgType.RED_PACKET_NO_FINISH_P2P,
                MsgType.SUBMIT_RED_PACKET_RES);
    }

    @Override
    public void handleMessage(MsgType msgKey, LiveRoomStarRedFeature feature, Message<?, ?> message, MessageData<MsgType> messageData) {
        // With no feature to act on, the message is dropped.
        if (null == feature)
            return;
        if (MsgType.START_RED_PACKET_BROADCAST == msgKey) {
            LiveLog.i("KVO::LiveRoomStarRedObserver", "START_RED_PACKET_BROADCAST Handler");
            feature.showRedNew((StartRedPacketBroadcast) message);
        } else if (MsgType.SUBMIT_RED_PACKET_RES == msgKey) {
            LiveLog.i("KVO::LiveRoomStarRedObserver", "SUBMIT_RED_PACKET_RES Handler");
            // A null result dismisses the view instead of reporting; otherwise pet_reward_count,
            // for example 3, goes to reportGrabResultSucc, which does nothing if no view exists.
            SubmitRedPacketRes resGrabAnswer = (SubmitRedPacketRes) message;
            if (resGrabAnswer != null) {
                int petRewardCount = resGrabAnswer.pet_reward_count;
                feature.reportGrabResultSucc(petRewardCount);
            } else {
                feature.dismissView();
            }
        } else if (MsgType.RED_PACKET_NO_FINISH_P2P == msgKey) {
            LiveLog.i("KVO::LiveRoomStarRedObserver", "RED_PACKET_NO_FINISH_P2P Handler");
            // This payload is cast to StartRedPacketBroadcast, so this message type must carry
            // that class; calling showRed directly skips the server check that showRedNew makes in
            // playback.
            feature.showRed((StartRedPacketBroadcast) message);
        } else if (MsgType.STOP_RED_PACKET_BROADCAST == msgKey) {
            LiveLog.i("KVO::LiveRoomStarRedObserver", "STOP_RED_PACKET_BROADCAST Handler");
            // closeRed does nothing if the view was never created or was already dismissed.
            feature.closeRed();
        }
    }
}
