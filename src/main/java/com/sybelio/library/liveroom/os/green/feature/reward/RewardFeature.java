/*
 * Shows star ("海星") reward popups in the live room and reports an everyone-broadcast reward back
 * over the socket. The individual, everyone, examination and photo-wall entry methods all go
 * through showRewardAnimationDialog. It saves the reward type, count and teacher id in fields,
 * then adds a LiveRoomRewardStarView3s that is given this feature as its IRewardStarViewFV
 * callback. reportRewardCount reads the saved everyone-broadcast fields, keys the sent count by
 * request message number, and on the matching response posts the fly-star animation to mHandler.
 * It sends the values of the most recent everyone-broadcast popup.
 */
package com.sybelio.library.liveroom.os.green.feature.reward;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.green.feature.reward.callback.IRewardStarViewFV;
import com.sybelio.library.liveroom.os.green.feature.reward.observer.RewardFeatureObserver;
import com.sybelio.library.liveroom.os.green.feature.reward.seastar.LiveRoomRewardStarView3s;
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
import com.sybelio.library.liveroom.theme.CourseResources;
import com.sybelio.library.liveroom.utils.RewardRandomHelper;
import com.sybelio.view.toast.YQZYToast;

import java.util.HashMap;
import java.util.Locale;

import annotations.Nullable2;

/**
 * <p>Description:打赏模块 </p>
 *
 */
public class RewardFeature extends AbstractOpenFeature implements
        //打赏模块出现的类状View
        IRewardStarViewFV {

    /**
     * Reward type codes; showRewardAnimationDialog picks the popup text by these values, only type
     * 3 is reported by reportRewardCount, and type 5 never shows flying stars.
     */
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P = 1;
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_BROADCAST = 2;
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST = 3;
    public static final int EVENT_MESSAGE_COME_TO_CLASS_REWARD_P2P_BROADCAST = 4;
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION = 5;
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL = 6;


    /**
     * State of the most recently shown reward, overwritten by every showRewardAnimationDialog call.
     */
    private int type;
    private boolean isRight;
    private int rewardCount;
    private String teacherID;
    /**
     * State of the most recent everyone-broadcast reward, read later by reportRewardCount.
     */
    private int everyoneRewardCount;
    private String everyoneTeacherID;
    /**
     * Bound to the looper of the thread that constructs this feature; socket responses post their
     * view work here, and releaseFeature drops anything still queued.
     */
    private Handler mHandler = new Handler();
    /**
     * Maps a request's msg_no to the count sent with it, so the response recovers the count even
     * if rewardCount has since been overwritten. Entries leave on their response or on
     * releaseFeature.
     */
    private HashMap<String, Integer> mReqTempArray = new HashMap<>();


    public RewardFeature(Context context, FeatureEnum mFeatureEnum) {
        super(context, mFeatureEnum);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.REWARD_BOARD;
    }

    @Override
    public void initialFeature(ViewGroup root) {
        super.initialFeature(root);
        bingingObserverHandler(new RewardFeatureObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void dismissFeatureView(boolean isAnim) {
        super.dismissFeatureView(isAnim);
    }

    @Override
    public void releaseFeature() {
        super.releaseFeature();
        // Removes every pending runnable so no fly-star animation posted by a late socket response
        // runs after release.
        mHandler.removeCallbacksAndMessages(null);
        mReqTempArray.clear();
    }

    public void showRewardIndividual(RewardIndividual response) {
        // The count comes straight from the server; the sender line uses the teacher's nickname
        // and the receiver line uses the student's own nickname from COURSE_DATA.
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P, response.count, null, response.teacher_id, response.teacher_nickname, LiveCourseGlobalConfig.COURSE_DATA.nickname);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    public void showRewardEveryone(RewardEveryone everyone) {
        // The everyone-broadcast amount is drawn on the client between min_reward and max_reward,
        // and this same value is what reportRewardCount later sends as the count.
        int rewardCount = RewardRandomHelper.generateRandNumber(everyone.min_reward, everyone.max_reward);
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST, rewardCount, everyone.reward_id, everyone.teacher_id, "", "");
        LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_SHOW, everyone.teacher_id);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    @Override
    public void reportRewardCount(final int type, String rewardId) {
        // Only the everyone-broadcast type is reported over the socket; every other type just
        // shows a success toast.
        if (EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST == type) {
            // The teacher id and count come from the fields set by the last everyone-broadcast
            // showRewardAnimationDialog call, not from this method's arguments; only rewardId is
            // passed in.
            final String reportTeacherId = everyoneTeacherID;
            final int reportCount = everyoneRewardCount;
            LiveSocketManager.INSTANCE.rewardReport(reportTeacherId, reportCount, rewardId, new LiveSocketManager.SocketCallback() {
                @Override
                public void onRequestReady(@Nullable2 RequestPackage req) {
                    // The count is stored only when the request has a non-empty msg_no. Otherwise
                    // the response finds no entry and no star animation plays.
                    if (req != null && req.head_frame != null && !TextUtils.isEmpty(req.head_frame.msg_no)) {
                        mReqTempArray.put(req.head_frame.msg_no, reportCount);
                    }
                }

                @Override
                public void onResponse(@Nullable2 MsgType msgType, @Nullable2 Message<?, ?> response, @Nullable2 MsgPackage msgPkg) {
                    if (msgPkg != null) {
                        // remove() makes each request act once; a repeated or unknown key yields
                        // null and is ignored. getMsgKey must match the msg_no stored in
                        // onRequestReady.
                        final Integer count = mReqTempArray.remove(msgPkg.getMsgKey());
                        if (count != null) {
                            // View work runs on mHandler's thread rather than on the thread that
                            // delivered the socket callback.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Adds the pet bonus to the sent count, e.g. count 5 with
                                    // pet_reward_all 3 gives 8; with no pet config the total stays
                                    // 5.
                                    int totalCount = count;
                                    PetInfoConfig config = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig();
                                    if (config != null) {
                                        totalCount += CourseToolSupport.changeIntegerToInt(config.pet_reward_all);
                                    }
                                    RewardFeature.this.notifyHaixingNumChange(totalCount);
                                    RewardFeature.this.showFlyStarAnim(type, totalCount);
                                }
                            });
                        }
                    }
                }
            });
            // The log entry and event 60119 fire as soon as the request is issued, without waiting
            // for the response.
            LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_GET, reportTeacherId);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.UPDATA_RANK_LIST);
        } else {
            String tips = parent.getContext().getResources().getString(R.string.live_os_green_get_reward_success);
            YQZYToast.getCustomToast(tips).show();
        }
    }

    public void notifyHaixingNumChange(final int count) {
    }

    @Override
    public void showFlyStarAnim(int rewardtype, final int count) {
        // With no container there is nowhere to add the star views.
        if (parent == null) {
            return;
        }
        //考试部分不显示飞星
        if (EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION == rewardtype) {
            return;
        }
        StarFlyAnim.showFlyStarAnim(parent.getContext(), parent, count);
    }


    /**
     * Each call adds a new, separate popup view; removeSpecificView is what takes it away. Unlike
     * showFlyStarAnim, this needs parent to be non-null.
     */
    public void showRewardAnimationDialog(int type, int rewardCount, String reportId, String teacherId, String maleName, String feMaleName) {
        //初始化数据
        this.type = type;
        this.isRight = isRight;
        this.rewardCount = rewardCount;
        this.teacherID = teacherId;
        final LiveRoomRewardStarView3s rewardView = new LiveRoomRewardStarView3s(parent.getContext(), this);
        addView(rewardView);
        rewardView.setRewardType(type);
        String rewardStar = String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", rewardCount);
        // The everyone popup also shows the pet bonus when a pet config exists, and keeps rewardId
        // so the view can hand it back to reportRewardCount.
        if (EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST == this.type) {
            this.everyoneRewardCount = rewardCount;
            this.everyoneTeacherID = teacherId;
            PetInfoConfig config = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig();
            if (config != null) {
                rewardView.setPetRewardCount(CourseToolSupport.changeIntegerToInt(config.pet_reward_all));
                rewardView.setShowPet(CourseToolSupport.changeBooleanToBool(config.is_show_pet));
            }
            rewardView.setRewardCount(rewardCount);
            rewardView.showStarReward(true);
            rewardView.setRewardId(reportId);
        } else if (EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P == this.type || EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_BROADCAST == this.type) {
            // Formats sender and receiver, e.g. maleName "T" and feMaleName "S" give "T发给：S".
            String tips = String.format(Locale.SIMPLIFIED_CHINESE, "%1$s发给：%2$s", maleName, feMaleName);
            rewardView.setRewardCount(rewardCount);
            rewardView.showStarReward(tips);
        } else if (EVENT_MESSAGE_COME_TO_CLASS_REWARD_P2P_BROADCAST == this.type) {
            rewardView.setRewardCount(rewardCount);
            rewardView.showStarReward();
        } else if (EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION == this.type) {
            rewardView.setRewardCount(rewardCount);
            rewardView.showStarReward();
        } else if (EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL == this.type) {
            rewardView.setRewardCount(rewardCount);
            rewardView.showStarReward("恭喜获得拍照上墙奖励~");
        }
    }


    public void showCome2ClassReward(ResponseMessage.Come2ClassReward reward, MessageData<MsgType> data) {
        // A null reward or a count of zero or less shows nothing and sends no reward query.
        if (reward == null || CourseToolSupport.changeIntegerToInt(reward.reward_count) <= 0) {
            return;
        }
        //展示同学们被分享的内容
        String come2ClassShowContent;
        // On-time text includes the count and late text does not; the early-arrival check below
        // overrides either one.
        if (CourseToolSupport.changeBooleanToBool(reward.is_ontime)) {
            come2ClassShowContent = CourseResources.getDefault().getString(R.string.live_os_green_come2cls_reward_ontime, reward.reward_count);
        } else {
            come2ClassShowContent = CourseResources.getDefault().getString(R.string.live_os_green_come2cls_reward_lateness);
        }

        if (reward.arrive_class_reward_type == ResponseMessage.Come2ClassReward.ArriveClassRewardType.REWARD_BEFORE_FIFTEEN_MINUTE) {
            come2ClassShowContent = CourseResources.getDefault().getString(R.string.live_os_green_come2cls_reward_early, reward.reward_count);
        }

        LiveRoomRewardStarView3s mLiveRoomRewardView = new LiveRoomRewardStarView3s(parent.getContext(), this);
        addView(mLiveRoomRewardView);
        mLiveRoomRewardView.showClassmateContent(reward, come2ClassShowContent);
        // After the popup is added, rewardQuery(1) is sent and the show is logged. Unlike the
        // other show methods, event 2001 is not dispatched here.
        LiveSocketManager.INSTANCE.rewardQuery(1);
        LiveRoomSdkStatisticsManager.onEventInfo("come_class_reward_show");
    }

    public void showExaminationReward(int showStarNum) {
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION, showStarNum, null, "", "", "");
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    public void showPhotoWallReward(int showStarNum) {
        showRewardAnimationDialog(EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL, showStarNum, null, "", "", "");
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    /**
     * 摧毁对应的view
     *
     * @param view 要摧毁的view
     */
    @Override
    public void removeSpecificView(BaseObserverView view) {
        // The view is released before it is detached, so it can clean up while still attached.
        view.releaseView();
        removeView(view);
    }

}
