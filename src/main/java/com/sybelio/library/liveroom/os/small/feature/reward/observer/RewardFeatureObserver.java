/*
 * Routes incoming socket messages and internal numeric events to reward display calls on the
 * RewardFeature given to the constructor. bindingObserver registers which message types and event
 * codes this observer receives, and the base class then calls one of the two handleMessage
 * overloads. Each message case converts the wire payload to its typed form with
 * SocketSupport.fixedValue and drops the message when that yields null.
 */
package com.sybelio.library.liveroom.os.small.feature.reward.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.reward.RewardFeature;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone;
import com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassGetPhotoWallRewardRes;

/**
 * The first type parameter is the feature that receives every action, and the second is the key
 * for socket messages.
 */
public class RewardFeatureObserver extends AbstractCourseObserverAll<RewardFeature, MsgType> {

    public RewardFeatureObserver(RewardFeature observerAction) {
        super(observerAction);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only these message types are delivered to the MsgType overload of handleMessage.
        bindingMsgType(MsgType.REWARD_INDIVIDUAL_P2P,
                MsgType.REWARD_INDIVIDUAL_BROADCAST,
                MsgType.REWARD_EVERYONE_BROADCAST,
                MsgType.COME_TO_CLASS_REWARD_P2P,
                MsgType.SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES);
        // These codes are delivered to the int overload below, which matches them in its switch,
        // so a change here must be mirrored there.
        bindingEvent(CourseMessageEvent.ABU_WELCOME_VIEW_SHOW, CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH, CourseMessageEvent.CLOSE_COMETOCLASS_VIEW, CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP);
    }

    @Override
    public void handleMessage(MsgType msgType, RewardFeature courseAction, Message<?, ?> wire, MessageData<MsgType> messageData) {
        switch (msgType){
            case REWARD_INDIVIDUAL_P2P:
                LiveLog.i("KVO::RewardFeatureObserver", "REWARD_INDIVIDUAL_P2P Handler");
                RewardIndividual rewardIndividual = SocketSupport.fixedValue(wire,RewardIndividual.class);
                // Returning here skips the feature call when the payload can't be read as this
                // type.
                if(rewardIndividual == null) return;
                courseAction.showRewardIndividual(rewardIndividual);
                break;
            case REWARD_EVERYONE_BROADCAST:
                LiveLog.i("KVO::RewardFeatureObserver", "REWARD_EVERYONE_BROADCAST Handler");
                RewardEveryone rewardEveryone = SocketSupport.fixedValue(wire,RewardEveryone.class);
                if(rewardEveryone == null) return;
                courseAction.showRewardEveryoneNew(rewardEveryone);
                break;
            case COME_TO_CLASS_REWARD_P2P:
                LiveLog.i("KVO::RewardFeatureObserver", "COME_TO_CLASS_REWARD_P2P Handler");
                ResponseMessage.Come2ClassReward come2ClassReward = SocketSupport.fixedValue(wire, ResponseMessage.Come2ClassReward.class);
                if(come2ClassReward == null){
                    return;
                }
                // Only this case passes messageData along with the payload.
                courseAction.showCome2ClassReward(come2ClassReward,messageData);
                break;
            case SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES:
                LiveLog.i("KVO::RewardFeatureObserver", "SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES Handler");
                SmallClassGetPhotoWallRewardRes photoWallRewardRes = SocketSupport.fixedValue(wire, SmallClassGetPhotoWallRewardRes.class);
                // A null payload and a count of zero or less both show nothing; for example, a
                // count of 3 shows a photo wall reward of 3, and a count of 0 is dropped.
                if(photoWallRewardRes != null && photoWallRewardRes.count > 0){
                    courseAction.showPhotoWallReward(photoWallRewardRes.count);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int event, RewardFeature courseAction, Object value, MessageData<Integer> messageData) {
        // With no default case, any other code passes through without effect.
        switch (event) {
            // close the come-to-class view
            case CourseMessageEvent.CLOSE_COMETOCLASS_VIEW:
                LiveLog.i("KVO::RewardFeatureObserver", "CLOSE_COMETOCLASS_VIEW Handler");
                courseAction.dismissRewardAnimationDialog();
                break;
            // show the examination reward after stop
            case CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP:
                LiveLog.i("KVO::RewardFeatureObserver", "SHOW_EXAMINATION_REWARD_FROM_STOP Handler");
                // value must be an Integer here, or the cast throws ClassCastException.
                courseAction.showExaminationReward((Integer) value);
                break;
        }
    }
}
