/*
 * Routes reward socket messages and numeric reward events to a RewardFeature. bindingObserver
 * registers which message types and event ids reach this observer. The two handleMessage overloads
 * then dispatch by message type or event id. Each branch decodes its payload with
 * SocketSupport.fixedValue and returns early when decoding yields null, so the feature methods
 * never see a null payload.
 */
package com.sybelio.library.liveroom.os.three.feature.reward.observer;

import android.content.Context;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserverAll;
import com.sybelio.library.liveroom.os.feature.speakaudiovideo.SpeakReward;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone;
import com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual;
import com.sybelio.library.liveroom.os.socket.kodec.SmallClassGetPhotoWallRewardRes;
import com.sybelio.library.liveroom.os.three.feature.reward.RewardFeature;

/**
 * 打赏相关的功能
 * 1.打赏
 * 2.表扬
 * 3.小课堂指定打赏
 *
 */
public class RewardFeatureObserver extends AbstractCourseObserverAll<RewardFeature, MsgType> {

    public RewardFeatureObserver(RewardFeature courseFeature) {
        super(courseFeature);
    }

    @Override
    public void bindingObserver(Context context) {
        // Only message types listed here reach the MsgType overload of handleMessage.
        bindingMsgType(new MsgType[]{MsgType.REWARD_INDIVIDUAL_P2P, MsgType.REWARD_INDIVIDUAL_BROADCAST,
                MsgType.REWARD_EVERYONE_BROADCAST,
                MsgType.COME_TO_CLASS_REWARD_P2P,
                MsgType.SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES});

        // event ids: reward speak, 70011, 70014, close come-to-class view, reward strategy, examination reward from stop
        bindingEvent(CourseMessageEvent.EVENT_MESSAGE_REWARD_SPEAK,
                CourseMessageEvent.ABU_WELCOME_VIEW_SHOW, CourseMessageEvent.ABU_WELCOME_VIEW_PLAY_FINISH,
                CourseMessageEvent.CLOSE_COMETOCLASS_VIEW, CourseMessageEvent.EVENT_MESSAGE_REWARD_STRATEGY,
                CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP);
    }

    @Override
    public void handleMessage(MsgType keyCode, RewardFeature courseFeature, Message<?, ?> oldMessage, MessageData<MsgType> messageData) {

        switch (keyCode) {

            case REWARD_INDIVIDUAL_P2P: {
                LiveLog.i("KVO::RewardFeatureObserver", "REWARD_INDIVIDUAL_P2P Handler");
                RewardIndividual rewardIndividual = SocketSupport.fixedValue(oldMessage, RewardIndividual.class);
                if (rewardIndividual == null) {
                    return;
                }
                courseFeature.showRewardIndividual(rewardIndividual);
            }
            break;
            case REWARD_EVERYONE_BROADCAST: {
                LiveLog.i("KVO::RewardFeatureObserver", "REWARD_EVERYONE_BROADCAST Handler");
                RewardEveryone rewardEveryone = SocketSupport.fixedValue(oldMessage, RewardEveryone.class);
                if (rewardEveryone == null) {
                    return;
                }
                courseFeature.showRewardEveryoneNew(rewardEveryone);
            }
            break;
            case COME_TO_CLASS_REWARD_P2P: {
                LiveLog.i("KVO::RewardFeatureObserver", "COME_TO_CLASS_REWARD_P2P Handler");
                ResponseMessage.Come2ClassReward come2ClassReward = SocketSupport.fixedValue(oldMessage, ResponseMessage.Come2ClassReward.class);
                if (come2ClassReward == null) {
                    return;
                }
                // Unlike the other branches, this one also passes messageData on to the feature.
                courseFeature.showCome2ClassReward(come2ClassReward, messageData);
            }
            break;
            case SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES: {
                LiveLog.i("KVO::RewardFeatureObserver", "SMALL_CLASS_GET_PHOTO_WALL_REWARD_RES Handler");
                SmallClassGetPhotoWallRewardRes res = SocketSupport.fixedValue(oldMessage, SmallClassGetPhotoWallRewardRes.class);
                if (res == null) {
                    return;
                }
                // A photo wall reward is only shown when the count is positive; zero or negative
                // counts are dropped silently.
                if(res.count > 0){
                    courseFeature.showPhotoWallReward(res.count);
                }
            }
            break;
            // Bound types without a case of their own end here and do nothing.
            default:break;
        }
    }

    @Override
    public void handleMessage(int keyCode, RewardFeature courseFeature, Object value, MessageData<Integer> messageData) {
        switch (keyCode) {
            case CourseMessageEvent.EVENT_MESSAGE_REWARD_STRATEGY: {
                LiveLog.i("KVO::RewardFeatureObserver", "EVENT_MESSAGE_REWARD_STRATEGY Handler");
                // Expects value to be an Integer. A non-positive flag means no strategy dialog is
                // shown.
                int flag = (int) value;
                if(flag <= 0){
                    return;
                }
                //弹窗
                courseFeature.showRewardStrategyDialog(7,flag);
            }
            break;
            case CourseMessageEvent.EVENT_MESSAGE_REWARD_SPEAK: {
                LiveLog.i("KVO::RewardFeatureObserver", "EVENT_MESSAGE_REWARD_SPEAK Handler");
                // The speak reward payload is converted the same way as socket messages, so a
                // value of the wrong type leads to an early return.
                SpeakReward speakReward = SocketSupport.fixedValue(value, SpeakReward.class);
                if(speakReward == null){
                    return;
                }
                courseFeature.showRewardContent(speakReward);
            }
            break;
            case CourseMessageEvent.SHOW_EXAMINATION_REWARD_FROM_STOP: {
                LiveLog.i("KVO::RewardFeatureObserver", "SHOW_EXAMINATION_REWARD_FROM_STOP Handler");
                // Expects value to be an Integer and passes it to the feature unchanged.
                courseFeature.showExaminationReward((Integer) value);
            }
            break;

            case CourseMessageEvent.CLOSE_COMETOCLASS_VIEW: {
                LiveLog.i("KVO::RewardFeatureObserver", "CLOSE_COMETOCLASS_VIEW Handler");
                // Carries no payload; value is ignored and the reward animation dialog is
                // dismissed.
                courseFeature.dismissRewardAnimationDialog();
            }
            break;
        }
    }
}
