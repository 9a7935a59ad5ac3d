/*
 * Routes reward socket messages and a few numeric events to a RewardFeature. bindingObserver
 * registers the message types and event ids this observer listens for. The MsgType overload of
 * handleMessage converts each raw message into its typed payload with SocketSupport.fixedValue and
 * calls the matching show method on the feature. The int overload reads a star count from the
 * event data and passes it on.
 */
package com.sybelio.library.liveroom.os.green.feature.reward.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.green.feature.reward.RewardFeature;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone;
import com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassGetPhotoWallRewardRes;

public class RewardFeatureObserver extends AbstractCourseObserverAll<RewardFeature, MsgType> {
    public RewardFeatureObserver(RewardFeature courseFeature) {
        super(courseFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Message types delivered to the MsgType overload of handleMessage below.
        bindingMsgType(MsgType.REWARD_INDIVIDUAL_P2P,
                MsgType.REWARD_INDIVIDUAL_BROADCAST,
                MsgType.REWARD_EVERYONE_BROADCAST,
                MsgType.COME_TO_CLASS_REWARD_P2P,
                MsgType.SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES);
        // Event ids delivered to the int overload of handleMessage; only 70041 has a case there,
        // and the others fall to the default branch.
        bindingEvent(CourseMessageEvent.ABU_WELCOME_VIEW_SHOW,
                CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH,
                CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP);
    }

    @Override
    public void handleMessage(MsgType type, RewardFeature feature, Message<?, ?> msg, MessageData<MsgType> messageData) {
        switch (type) {
            case REWARD_INDIVIDUAL_P2P: {
                LiveLog.i("KVO::RewardFeatureObserver", "REWARD_INDIVIDUAL_P2P Handler");
                // Every case converts the message with fixedValue and returns on null, so the
                // feature is never called with a missing payload.
                RewardIndividual individual = SocketSupport.fixedValue(msg, RewardIndividual.class);
                if (individual == null) return;
                feature.showRewardIndividual(individual);
            }
            break;
            case REWARD_EVERYONE_BROADCAST: {
                LiveLog.i("KVO::RewardFeatureObserver", "REWARD_EVERYONE_BROADCAST Handler");
                RewardEveryone everyone = SocketSupport.fixedValue(msg, RewardEveryone.class);
                if (everyone == null) return;
                feature.showRewardEveryone(everyone);
            }
            break;
            case COME_TO_CLASS_REWARD_P2P: {
                LiveLog.i("KVO::RewardFeatureObserver", "COME_TO_CLASS_REWARD_P2P Handler");
                ResponseMessage.Come2ClassReward come2ClassReward = SocketSupport.fixedValue(msg, ResponseMessage.Come2ClassReward.class);
                if (come2ClassReward == null) return;
                // Unlike the other cases, this one also forwards messageData to the feature.
                feature.showCome2ClassReward(come2ClassReward, messageData);
            }
            break;
            case SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES: {
                LiveLog.i("KVO::RewardFeatureObserver", "SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES Handler");
                SmallClassGetPhotoWallRewardRes smallClassGetPhotoWallRewardRes = SocketSupport.fixedValue(msg, SmallClassGetPhotoWallRewardRes.class);
                // A reward count of zero or less is dropped here, so showPhotoWallReward only ever
                // receives a positive count. For example, a count of 0 returns before the feature
                // is called.
                if (smallClassGetPhotoWallRewardRes == null || smallClassGetPhotoWallRewardRes.count <= 0)
                    return;
                feature.showPhotoWallReward(smallClassGetPhotoWallRewardRes.count);
            }
            break;
        }
    }

    @Override
    public void handleMessage(int type, RewardFeature feature, Object data, MessageData<Integer> messageData) {
        switch (type) {
            case CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP:
                // The event data is unboxed as an Integer star count and passed straight to
                // showExaminationReward.
                int star = (Integer) data;
                feature.showExaminationReward(star);
                break;
            default:
                break;
        }
    }
}
