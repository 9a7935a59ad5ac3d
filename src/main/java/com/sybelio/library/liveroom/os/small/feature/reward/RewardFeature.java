/*
 * Shows reward feedback in the live room and reports the class-wide reward back to the server.
 * Reward events arrive through the RewardFeatureObserver bound in initialFeature. They open a
 * SeaStarRewardPop, or they record values through showRewardAnimationDialog. reportRewardCount
 * with type 3 sends a socket report: onRequestReady stores the pending count under the request's
 * msg_no, and onResponse takes it out by message key and posts the star update to mHandler.
 * mSeaStarRewardPop holds the most recently created popup for dismissRewardAnimationDialog.
 * releaseFeature clears pending posts and pending requests so that late responses do nothing.
 */
package com.sybelio.library.liveroom.os.small.feature.reward;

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
import com.sybelio.library.liveroom.os.feature.reward.IRewardStarFeature;
import com.sybelio.library.liveroom.os.feature.reward.RewardStarView;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView;
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.SeaStarRewardPop;
import com.sybelio.library.liveroom.os.small.feature.reward.callback.IRewardStarViewFV;
import com.sybelio.library.liveroom.os.small.feature.reward.observer.RewardFeatureObserver;
import com.sybelio.library.liveroom.os.small.feature.reward.seastar.LiveRoomRewardStarView3s;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PetInfoConfig;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RewardEveryone;
import com.sybelio.library.liveroom.os.socket.kodec.RewardIndividual;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager;
import com.sybelio.library.liveroom.os.trans.callback.CheckSeaStarCallback;
import com.sybelio.library.liveroom.theme.CourseResources;
import com.sybelio.view.toast.YQZYToast;

import java.util.HashMap;
import java.util.Locale;

import annotations.Nullable2;

public class RewardFeature extends AbstractOpenFeature implements IRewardStarViewFV, IRewardStarFeature{

    /**
     * Event codes for reward messages. The values 1, 5 and 6 are the same type numbers that
     * showRewardIndividual, showExaminationReward and showPhotoWallReward pass to
     * showRewardAnimationDialog.
     */
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_P2P = 1;//老师个人奖励
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_INDIVIDUAL_BROADCAST = 2;//老师个人奖励广播
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_EVERYONE_BROADCAST = 3;//老师全员奖励
    public static final int EVENT_MESSAGE_COME_TO_CLASS_REWARD_P2P_BROADCAST = 4;//准时到课奖励
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_EXAMINATION = 5;//考试奖励
    public static final int EVENT_MESSAGE_RESPONSE_REWARD_PHOTOWALL = 6;//拍照上墙奖励

    /**
     * type, rewardCount and teacherID are written only by showRewardAnimationDialog.
     * reportRewardCount reads rewardCount and teacherID, so it reports the values from the last
     * call to that method.
     */
    private int type;
    private boolean isRight;
    private int rewardCount;
    private String teacherID;
    /**
     * The Handler is bound to the looper of the thread that constructs the feature, so socket
     * responses are moved onto that thread. releaseFeature drops everything still queued on it.
     */
    private Handler mHandler = new Handler();
    /**
     * Maps a request's msg_no to the reward count captured when the request was ready. An entry is
     * added in onRequestReady and removed in onResponse, so a response with an unknown or
     * already-used key is ignored.
     */
    private HashMap<String, Integer> mReqTempArray = new HashMap<>();

    public RewardFeature(Context context, FeatureEnum featureEnum) {
        super(context, featureEnum);
    }

    public RewardFeature(Context context, FeatureEnum featureEnum, int index) {
        super(context, featureEnum, index);
    }

    @Nullable
    @Override
    public RewardStarView buildRewardStarView(Context mContext, final boolean hasFullScreen) {
        LiveRoomRewardStarView3s rewardStarView = new LiveRoomRewardStarView3s(mContext, this);
        rewardStarView.setHaveShowFlyAnim(!hasFullScreen);
        return rewardStarView;
    }

    /**
     * Only the popup currently held in mSeaStarRewardPop is released and detached. Setting the
     * field to null makes a second call a no-op.
     */
    public void dismissRewardAnimationDialog() {
        if (mSeaStarRewardPop != null) {
            mSeaStarRewardPop.releaseView();
            removeView(mSeaStarRewardPop);
            mSeaStarRewardPop = null;
        }
    }

    @Override
    public void dismissFeatureView(boolean isEnclose) {
        dismissRewardAnimationDialog();
        super.dismissFeatureView(isEnclose);
    }

    @Override
    public FeatureEnum feature() {
        return FeatureEnum.REWARD_BOARD;
    }

    @Override
    public void initialFeature(final ViewGroup feature) {
        // The observer is bound after the base initialisation, so reward events are handled only
        // once the feature's view group is set up.
        super.initialFeature(feature);
        bingingObserverHandler(new RewardFeatureObserver(this));
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD);
    }

    @Override
    public void releaseFeature() {
        // Passing null removes every pending runnable and message on mHandler. Clearing the map
        // means a response arriving after release finds no count and shows nothing.
        super.releaseFeature();
        mHandler.removeCallbacksAndMessages(null);
        mReqTempArray.clear();
    }

    @Override
    public void removeSpecificView(BaseObserverView view) {
        view.releaseView();
        removeView(view);
    }

    @Override
    public void reportRewardCount(int rewardType, String id) {
        if (3 == rewardType) {
            LiveSocketManager.INSTANCE.rewardReport(teacherID, rewardCount, id, new LiveSocketManager.SocketCallback() {
                @Override
                public void onRequestReady(@Nullable2 RequestPackage pack) {
                    // If there is no msg_no, nothing is stored, so the matching response later
                    // finds no count and is dropped.
                    if (pack != null && pack.head_frame != null && !TextUtils.isEmpty(pack.head_frame.msg_no)){
                        mReqTempArray.put(pack.head_frame.msg_no, rewardCount);
                    }
                }

                @Override
                public void onResponse(@Nullable2 MsgType type, @Nullable2 Message<?, ?> data, @Nullable2 MsgPackage msgPackage) {
                    if (msgPackage != null) {
                        // remove() both looks up and consumes the entry, so a duplicate response
                        // for the same key is handled only once.
                        final Integer count = mReqTempArray.remove(msgPackage.getMsgKey());
                        if (count != null) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    int starNum = count;
                                    PetInfoConfig petInfoConfig = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig();
                                    if (petInfoConfig != null) {
                                        // The pet bonus from the live info's pet config is added
                                        // on top of the reported count only when that config
                                        // exists.
                                        starNum += CourseToolSupport.changeIntegerToInt(petInfoConfig.pet_reward_all);
                                    }
                                    notifyHaixingNumChange(starNum);
                                    showFlyStarAnim(rewardType, starNum);
                                }
                            });
                        }
                    }
                }
            });
            // The log entry and event 60119 are sent right after the request is issued, without
            // waiting for the server response.
            LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_GET, teacherID);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.UPDATA_RANK_LIST);
        } else {
            YQZYToast.getCustomToast("收取成功").show();
        }
    }

    /**
     * Shows nothing when the reward count is 0 or less, or when the class is not a small class.
     * The text is chosen in order: the on-time text by default, then the late text if is_ontime is
     * false. The before-fifteen-minutes type overrides both, so a late student with that type
     * still gets the before-time text.
     */
    public void showCome2ClassReward(final ResponseMessage.Come2ClassReward come2ClassReward, final MessageData<MsgType> data) {
        if (come2ClassReward == null) return;
        if (CourseToolSupport.changeIntegerToInt(come2ClassReward.reward_count) > 0 && LiveCourseGlobalConfig.isSmallClass()) {
            String defaultText = CourseResources.getDefault().getString(R.string.live_os_small__is_ontime_come_to_class_reward_num, come2ClassReward.reward_count);
            if (!CourseToolSupport.changeBooleanToBool(come2ClassReward.is_ontime)) {
                defaultText = CourseResources.getDefault().getString(R.string.live_os_small__is_late_come_to_class_reward_num, come2ClassReward.reward_count);
            }

            if (come2ClassReward.arrive_class_reward_type == ResponseMessage.Come2ClassReward.ArriveClassRewardType.REWARD_BEFORE_FIFTEEN_MINUTE){
                defaultText = CourseResources.getDefault().getString(R.string.live_os_small_beforetime_come_to_class_reward_num, come2ClassReward.reward_count);
            }

            // Unlike the other popups, this one receives the incoming message data. Its close
            // listener only detaches the view; mSeaStarRewardPop keeps the reference until
            // dismissRewardAnimationDialog runs.
            mSeaStarRewardPop = new SeaStarRewardPop(parent.getContext(),data);
            mSeaStarRewardPop.showSeaStarReward(defaultText, come2ClassReward.reward_count);
            mSeaStarRewardPop.setCloseListener(new BaseRewardPopView.OnRewardViewClose() {
                @Override
                public void onCloseView(BaseObserverView baseView, String tag) {

                        removeView(baseView);
                }
            });

            addView(mSeaStarRewardPop);
            LiveRoomSdkStatisticsManager.onEventInfo("come_class_reward_show");
        }
    }

    public void showExaminationReward(int rewardCount) {
        // Type 5 with empty teacher and nickname strings records only the count for later
        // reporting.
        showRewardAnimationDialog(5, rewardCount, "", "", "");
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    @Override
    public void showFlyStarAnim(int rewardType, int starNum) {

    }

    /**
     * A small class gets the photo wall popup; other classes fall back to
     * showRewardAnimationDialog with type 6. Event 2001 is sent in both cases.
     */
    public void showPhotoWallReward(int rewardCount) {
        if(LiveCourseGlobalConfig.isSmallClass()){
            mSeaStarRewardPop = new SeaStarRewardPop(parent.getContext());
            mSeaStarRewardPop.setCloseListener(new BaseRewardPopView.OnRewardViewClose() {
                @Override
                public void onCloseView(BaseObserverView baseView, String tag) {
                        removeView(baseView);
                }
            });
            mSeaStarRewardPop.showPhotoWallReward(rewardCount, "恭喜获得拍照上墙奖励~");
            addView(mSeaStarRewardPop);
        }else{
            showRewardAnimationDialog(6, rewardCount, "", "", "");
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

  private SeaStarRewardPop mSeaStarRewardPop;

    /**
     * Stores type, count and teacher id for a later reportRewardCount call, then builds the
     * display text. The default text is the star count form; types 1 and 2 use the teacher and
     * student form, so teacher A and student B give "A发给：B". The locale is fixed so that the
     * number formatting does not depend on the device.
     */
    public void showRewardAnimationDialog(int type, int rewardCount, String teacherID, String teacherNickname, String studentNickname) {
        this.type = type;
        isRight = isRight;
        this.rewardCount = rewardCount;
        this.teacherID = teacherID;
        String msg = String.format(Locale.SIMPLIFIED_CHINESE, "海星 +%1$d", rewardCount);

        if (3 == type) {
            int starNum = 0;
            PetInfoConfig petInfoConfig = LiveCourseGlobalConfig.LIVE_INFO.getPetInfoConfig();
            if(petInfoConfig != null){
                starNum = CourseToolSupport.changeIntegerToInt(petInfoConfig.pet_reward_all);
            }
        } else if (1 == type || 2 == type) {
            msg = String.format(Locale.SIMPLIFIED_CHINESE, "%1$s发给：%2$s", teacherNickname, studentNickname);
        }
    }

    public void notifyHaixingNumChange(int starNum){

    }

    /**
     * rewardEveryone must not be null, because teacher_id is read without a check. In new
     * playback, a reward already marked as taken by PAYBACK_INFO sends event 5001 with a notice
     * and returns before the popup, the REWARD_ALL_SHOW log and event 2001.
     */
    public void showRewardEveryone(final RewardEveryone rewardEveryone) {
        if(LiveCourseGlobalConfig.isNewPlayback()){
            //回放时校验海星是否领取过，已领取则提示
            if(LiveCourseGlobalConfig.PAYBACK_INFO.checkSeaStar(rewardEveryone.reward_id)){
                CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.SHOW_TOAST,"该奖励已领取过");
                return;
            }
        }

        mSeaStarRewardPop = new SeaStarRewardPop(parent.getContext());
        mSeaStarRewardPop.setCloseListener(new BaseRewardPopView.OnRewardViewClose() {
            @Override
            public void onCloseView(BaseObserverView baseView, String tag) {

                    removeView(baseView);
            }
        });
        mSeaStarRewardPop.showRewardEveryone(rewardEveryone);
        addView(mSeaStarRewardPop);

        LiveLogReportManager.reportReportLog(LiveLogReportType.REWARD_ALL_SHOW, rewardEveryone.teacher_id);
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

    /**
     * In new playback, the HTTP check through PlaybackHttpManager finishes first. Its result is
     * ignored, and showRewardEveryone then makes its own PAYBACK_INFO check. Outside new playback,
     * the reward is shown directly.
     */
    public void showRewardEveryoneNew(final RewardEveryone rewardEveryone) {
        if(LiveCourseGlobalConfig.isNewPlayback()){
            PlaybackHttpManager.checkSeaStar(rewardEveryone.reward_id, new CheckSeaStarCallback() {
                @Override
                public void onFinished(boolean hased) {
                    //不管是否领取过，都交给showRewardEveryone处理
                        showRewardEveryone(rewardEveryone);

                }
            });
        }else{
            showRewardEveryone(rewardEveryone);
        }
    }

    public void showRewardIndividual(RewardIndividual rewardIndividual) {

        // The count is logged before any branch, so it is recorded for every class type.
        LiveRoomSdkStatisticsManager.onEventAnyInfo("reward_individual_p2p",rewardIndividual.count);
        if (LiveCourseGlobalConfig.isSmallClass()) {
            // A small class gets a popup whose text joins the teacher's nickname with the current
            // student's nickname. Other classes go through showRewardAnimationDialog with type 1
            // and the teacher id, which makes that id available to reportRewardCount. Event 2001
            // is sent either way.
            mSeaStarRewardPop = new SeaStarRewardPop(parent.getContext());
            mSeaStarRewardPop.setCloseListener(new BaseRewardPopView.OnRewardViewClose() {
                @Override
                public void onCloseView(BaseObserverView baseView, String tag) {

                    removeView(baseView);
                }
            });
            mSeaStarRewardPop.showSeaStarReward(rewardIndividual.teacher_nickname + "发给：" +LiveCourseGlobalConfig.COURSE_DATA.nickname, rewardIndividual.count);
            addView(mSeaStarRewardPop);
        } else {
            showRewardAnimationDialog(1, rewardIndividual.count, rewardIndividual.teacher_id,
                    rewardIndividual.teacher_nickname, LiveCourseGlobalConfig.COURSE_DATA.nickname);
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE);
    }

}
