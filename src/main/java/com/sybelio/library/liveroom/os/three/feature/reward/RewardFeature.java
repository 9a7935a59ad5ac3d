/*
 * Shows starfish reward popups and fly-in animations in the live room and reports claimed
 * whole-class rewards back over the socket. RewardFeatureObserver, bound in initialFeature,
 * receives this feature, and the show methods each create a LiveRoomRewardStarView3s, add it to
 * the feature and configure it by reward type. When a view reports a claimed whole-class reward,
 * reportRewardCount sends a socket report and keeps the request's message number with its count in
 * mReqTempArray. On the matching response it posts to mHandler to broadcast the new count and play
 * the fly animation. releaseFeature drops pending posted work and the pending request map.
 */
package com.sybelio.library.liveroom.os.three.feature.reward;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.feature.event.NativeHaixingUpdateEvent;
import com.sybelio.library.liveroom.os.feature.reward.IRewardStarFeature;
import com.sybelio.library.liveroom.os.feature.reward.RewardStarView;
import com.sybelio.library.liveroom.os.feature.speakaudiovideo.SpeakReward;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone;
import com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.three.feature.reward.callback.IRewardStarViewFV;
import com.sybelio.library.liveroom.os.three.feature.reward.observer.RewardFeatureObserver;
import com.sybelio.library.liveroom.os.three.feature.reward.seastar.LiveRoomRewardStarView3s;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback;
import com.sybelio.library.liveroom.theme.CourseResources;
import com.sybelio.library.liveroom.utils.RewardRandomHelper;
import com.sybelio.view.toast.YQZYToast;

import java.util.HashMap;
import java.util.Locale;

import annotations.Nullable2;

public class RewardFeature extends AbstractOpenFeature implements IRewardStarViewFV, IRewardStarFeature {


    /**
     * Reward type codes passed to showRewardAnimationDialog and set on the star view; types 1 and
     * 2 share the sender layout, and type 5 gets no fly animation in showFlyStarAnim.
     */
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P = 1;

    public static final int EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_BROADCAST = 2;

    public static final int EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST = 3;

    public static final int EVENT_MESSAGE_COME_TO_CLASS_REWARD_P2P_BROADCAST = 4;

    public static final int EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION = 5;

    public static final int EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL = 6;

    public static final int EVENT_MESSAGE_RESPONSE_REWARD_STRATEGY = 7;

    /**
     * Bound to the looper of the thread that builds the feature; socket response callbacks post
     * their UI work here.
     */
    private Handler mHandler = new Handler();
    /**
     * Maps an outgoing request's msg_no to the count sent with it, so the response, matched by its
     * message key, can recover the count; entries leave on response or when releaseFeature clears
     * the map.
     */
    private HashMap<String, Integer> mReqTempArray = new HashMap<>();
    /**
     * Teacher id of the most recent whole-class reward dialog; reportRewardCount reports and logs
     * with this value.
     */
    private String teacherID;

    public RewardFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public RewardFeature(Context context, FeatureEnum featureEnum, int index) {
        super(context, featureEnum, index);
    }


    @Override
    public FeatureEnum feature() {
        return FeatureEnum.REWARD_BOARD;
    }

    /**
     * 显示海星飞入动画
     */
    @Override
    public void showFlyStarAnim(int type, int count) {
        // With no parent view there is nothing to fly into.
        if (null == parent) {
            return;
        }
        // Type 5 equals EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION, so examination rewards never
        // animate.
        if (5 == type) {
            return;
        }
        new RewardFlyAnim.Builder(parent)
                .count(count)
                .star()
                .fly();
    }

    @Override
    public void initialFeature(ViewGroup view) {
        super.initialFeature(view);
        bingingObserverHandler(new RewardFeatureObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    @Nullable
    public RewardStarView buildRewardStarView(Context context, boolean isHistory) {
        LiveRoomRewardStarView3s rewardStarView = new LiveRoomRewardStarView3s(context, this);
        // History views skip the fly animation; live ones show it.
        rewardStarView.setHaveShowFlyAnim(!isHistory);
        return rewardStarView;
    }


    @Override
    public void removeSpecificView(BaseObserverView view) {
        // Releases the view's own resources before it is detached.
        view.releaseView();
        removeView(view);
    }

    @Override
    public void dismissFeatureView(boolean isForbid) {
        dismissRewardAnimationDialog();
        super.dismissFeatureView(isForbid);
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
        // Drops runnables posted by socket responses so no count update or fly animation runs
        // after release.
        mHandler.removeCallbacksAndMessages(null);
        mReqTempArray.clear();
    }

    public void showRewardIndividual(RewardIndividual rewardIndividual) {
        LiveRoomSdkStatisticsManager.onEventAnyInfo("reward_individual_p2p", Integer.valueOf(rewardIndividual.count));
        // The sender line shows the teacher nickname sending to the current user's course
        // nickname.
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P, rewardIndividual.count, null, rewardIndividual.teacher_id, rewardIndividual.teacher_nickname, LiveCourseGlobalConfig.COURSE_DATA.nickname);
        // Each path that shows a reward to the user also sends event 2001 afterwards.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }


    public void showExaminationReward(int count) {
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION, count, null, "", "", "");
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    public void showPhotoWallReward(int count) {
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL, count, null, "", "", "");
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    public void showRewardStrategyDialog(int rewardType, int count) {
        LiveRoomRewardStarView3s rewardStarView = new LiveRoomRewardStarView3s(parent.getContext(), this);
        addView(rewardStarView);
        rewardStarView.setRewardType(rewardType);
        rewardStarView.setRewardCount(count);
        // Uses a fixed label and broadcasts the count at once, unlike the whole-class path, which
        // broadcasts only after the report response arrives.
        rewardStarView.showStarReward("海星押注奖励");

        notifyHaixingNumChange(count);
    }

    public void showRewardAnimationDialog(int type, int count, String rewardId, String teacherId, String nickName, String myName) {
        LiveRoomRewardStarView3s rewardStarView = new LiveRoomRewardStarView3s(parent.getContext(), this);
        addView(rewardStarView);
        rewardStarView.setRewardType(type);
        String content = String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", count);
        // Whole-class rewards also set the pet bonus and pet visibility from the pet config when
        // one exists, and store the reward id on the view.
        if (EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST == type) {
            teacherID = teacherId;
            PetInfoConfig accountInfo = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig();
            if (null != accountInfo) {
                rewardStarView.setPetRewardCount(CourseToolSupport.changeIntegerToInt(accountInfo.pet_reward_all));
                rewardStarView.setShowPet(CourseToolSupport.changeBooleanToBool(accountInfo.is_show_pet));
            }
            rewardStarView.setRewardCount(count);
            rewardStarView.showStarReward(true);
            rewardStarView.setRewardId(rewardId);
        } else if (EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P == type || EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_BROADCAST == type) {
            // For example nickName "A" and myName "B" give "A发给：B".
            String sender = String.format(Locale.SIMPLIFIED_CHINESE, "%1$s发给：%2$s", nickName, myName);
            rewardStarView.setRewardCount(count);
            rewardStarView.showStarReward(sender);
        } else if (EVENT_MESSAGE_COME_TO_CLASS_REWARD_P2P_BROADCAST == type) {
            rewardStarView.setRewardCount(count);
            rewardStarView.showStarReward();
        } else if (EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION == type) {
            rewardStarView.setRewardCount(count);
            rewardStarView.showStarReward();
        } else if (EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL == type) {
            rewardStarView.setRewardCount(count);
            rewardStarView.showStarReward("恭喜获得拍照上墙奖励~");
            // Among these branches only photo-wall broadcasts the new count when it is shown.
            notifyHaixingNumChange(count);
        }
    }

    public void notifyHaixingNumChange(int count) {
        // Event 10004 carries the count inside a NativeHaixingUpdateEvent.
        CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.EVENT_NATIVE_HAIXING_UPDATE, new NativeHaixingUpdateEvent(count));
    }

    public void showRewardEveryoneNew(final RewardEveryone rewardEveryone) {
        // In new playback the server is asked first, and the reward is shown from the callback
        // whatever isReceived is; showRewardEveryone then checks the local playback record.
        if (LiveCourseGlobalConfig.isNewPlayback()) {
            PlaybackHttpManager.checkSeaStar(rewardEveryone.reward_id, new CheckSeaStarCallback() {
                @Override
                public void onFinished(boolean isReceived) {
                    showRewardEveryone(rewardEveryone);
                }
            });
        } else {
            showRewardEveryone(rewardEveryone);
        }
    }

    public void showRewardEveryone(RewardEveryone rewardEveryone) {
        // Already claimed in playback: event 5001 carries a notice instead of the dialog being
        // shown.
        if (LiveCourseGlobalConfig.isNewPlayback() && LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(rewardEveryone.reward_id)) {
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "该奖励已领取过");
        } else {
            // RewardRandomHelper draws the count between min_reward and max_reward, so viewers can
            // see different numbers for the same reward.
            showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST, RewardRandomHelper.generateRandNumber(rewardEveryone.min_reward, rewardEveryone.max_reward), rewardEveryone.reward_id, rewardEveryone.teacher_id, "", "");
            LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_SHOW, rewardEveryone.teacher_id);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
        }
    }

    @Override
    public void reportRewardCount(final int rewardType, String rewardId, final int count) {

        // Only whole-class rewards are reported over the socket; every other type just shows a
        // success toast.
        if (EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST == rewardType) {
            LiveSocketManager.INSTANCE.rewardReport(teacherID, count, rewardId, new LiveSocketManager.SocketCallback() {
                @Override
                public void onRequestReady(@Nullable2 RequestPackage requestPackage) {
                    // msg_no is the key the response is matched by, so a request without one is
                    // never stored and its response shows nothing.
                    if (null != requestPackage && null != requestPackage.head_frame) {
                        if (!TextUtils.isEmpty(requestPackage.head_frame.msg_no)) {
                            mReqTempArray.put(requestPackage.head_frame.msg_no, count);
                        }
                    }
                }

                @Override
                public void onResponse(@Nullable2 MsgType msgType, @Nullable2 Message<?, ?> wireProtoData, @Nullable2 MsgPackage msgPackage) {
                    if (null != msgPackage) {
                        // remove returns null for unknown or already handled keys, so each request
                        // is acted on at most once.
                        final Integer count = mReqTempArray.remove(msgPackage.getMsgKey());
                        if (null != count) {
                            // Posted to mHandler so the broadcast and animation run on its looper
                            // rather than on the socket callback's thread.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    PetInfoConfig accountInfo = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig();
                                    int showCount = count;
                                    if (null != accountInfo) {
                                        // Adds the pet bonus: count 5 with pet_reward_all 2 gives
                                        // showCount 7 for both the broadcast and the fly
                                        // animation.
                                        showCount += CourseToolSupport.changeIntegerToInt(accountInfo.pet_reward_all);
                                    }
                                    notifyHaixingNumChange(showCount);
                                    showFlyStarAnim(rewardType, showCount);
                                }
                            });
                        }
                    }
                }
            });
            // Logged, and event 60119 sent, as soon as the report is issued without waiting for
            // its response; the rank presenter refreshes its list on that event while its view is
            // shown.
            LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_GET, teacherID);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.UPDATA_RANK_LIST);
        } else {
            YQZYToast.getCustomToast(parent.getContext().getResources().getString(R.string.live_os_three_get_reward_success)).show();
        }
    }

    public void showRewardContent(SpeakReward rewardContent) {
        // A null reward or a count of zero or less shows nothing.
        if (null != rewardContent && CourseToolSupport.changeIntegerToInt(rewardContent.getRewardCount()) > 0) {
            LiveRoomRewardStarView3s rewardStarView = new LiveRoomRewardStarView3s(parent.getContext(), this);
            addView(rewardStarView);
            rewardStarView.showRewardContent(rewardContent.getRewardCount(), rewardContent.getTips());
            LiveSocketManager.INSTANCE.rewardQuery(1);
            LiveRoomSdkStatisticsManager.onEventInfo("come_class_reward_show");
        }
    }

    public void showCome2ClassReward(ResponseMessage.Come2ClassReward come2ClassReward, MessageData<MsgType> data) {
        if (null != come2ClassReward && CourseToolSupport.changeIntegerToInt(come2ClassReward.reward_count) > 0) {
            // On-time arrivals get the on-time text with the count and late ones the lateness
            // text; the before-fifteen-minute type then replaces either with the early text.
            String content = CourseToolSupport.changeBooleanToBool(Boolean.valueOf(come2ClassReward.is_ontime)) ?
                    CourseResources.getDefault().getString(R.string.live_os_three_3s_come2cls_reward_ontime, Integer.valueOf(come2ClassReward.reward_count))
                    : CourseResources.getDefault().getString(R.string.live_os_three_3s_come2cls_reward_lateness);
            if (ResponseMessage.Come2ClassReward.ArriveClassRewardType.REWARD_BEFORE_FIFTEEN_MINUTE == come2ClassReward.arrive_class_reward_type) {
                content = CourseResources.getDefault().getString(R.string.live_os_three_3s_come2cls_reward_early, Integer.valueOf(come2ClassReward.reward_count));
            }
            LiveRoomRewardStarView3s rewardStarView = new LiveRoomRewardStarView3s(parent.getContext(), this);
            addView(rewardStarView);
            rewardStarView.showClassmateContent(come2ClassReward, content);
            LiveSocketManager.INSTANCE.rewardQuery(1);
            LiveRoomSdkStatisticsManager.onEventInfo("come_class_reward_show");
        }
    }

    public void dismissRewardAnimationDialog() {

    }
}
