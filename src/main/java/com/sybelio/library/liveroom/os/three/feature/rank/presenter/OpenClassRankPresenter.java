/*
 * Drives a rank list for one of three rank kinds. The rank type given at construction decides
 * which socket replies addEventListener subscribes to. Each reply is decoded, stored in
 * OpenClassRankModel, and the model's list and own-rank entry are pushed to the view. Course event
 * 60119 makes the model request the list again while the fragment reports its rank view as shown.
 * addEventListener must run before replies can arrive, and after onDestroy the view and model are
 * gone, so requestRankList does nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.rank.presenter;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.EnergyListRes;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.three.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.os.three.feature.rank.model.OpenClassRankModel;
import com.sybelio.library.liveroom.support.widget.ILiveListView;

/**
 * 排行榜presenter
 *
 */
public class OpenClassRankPresenter implements CourseEventObserver, CourseMsgObserver<MsgType> {
    private ILiveListView mIView;
    /**
     * Public, and set to null by onDestroy; requestRankList checks it for null before using it.
     */
    public OpenClassRankModel mModel;

    /**
     * Chooses the subscription set and is passed to the model's request: 100 maps to reward query
     * replies plus individual reward broadcasts, 101 to vote rank group replies, 102 to energy
     * list replies; any other value subscribes only to event 60119.
     */
    private int mRankType = 0;

    public OpenClassRankPresenter(ILiveListView iView, int rankType) {
        this.mIView = iView;
        mModel = new OpenClassRankModel();
        mRankType = rankType;
    }

    public void addEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "addEventListener");
        }
        // Subscribed for every rank type, so even an unknown mRankType still refreshes on event
        // 60119.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.UPDATA_RANK_LIST);
        if (mRankType == 100) {
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.REWARD_QUERY_RES);
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.REWARD_INDIVIDUAL_BROADCAST);
        } else if (mRankType == 101) {
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.VOTE_RANK_GROUP_RES);
        } else if (mRankType == 102) {
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.ENERGY_LIST_RES);
        }
    }

    public void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "deleteEventListener");
        }
        CourseMessageDispatch.withEventIfNotNull().unsubscribe(this);
        CourseMessageDispatch.withMsgIfNotNull().unsubscribe(this);
    }

    /**
     * UI层销毁时调用
     */
    public void onDestroy() {
        // Clearing both references turns later requestRankList calls into no-ops and makes the
        // REWARD_INDIVIDUAL_BROADCAST and event 60119 branches skip the view.
        mIView = null;
        mModel = null;
    }

    /**
     * 请求榜单
     */
    public void requestRankList() {
        if (mModel != null) {
            mModel.requestRankList(mRankType);
        }
    }

    @Override
    public void handleMessage(MsgType type, Message<?, ?> wireProtoData, MessageData<MsgType> messageData) {
        // Each reply branch runs in the same order: decode with SocketSupport.fixedValue, return
        // on null, store in the model, refresh the list, then show the own-rank entry tagged with
        // the matching rank type; the cast means mIView must be an OpenClassRankFragment.
        if (mModel == null || mIView == null) {
            return;
        }
        switch (type) {
            case REWARD_QUERY_RES:
                ResponseMessage.RewardQueryRes responseRewardQueryRes = SocketSupport.fixedValue(wireProtoData, ResponseMessage.RewardQueryRes.class);
                if (null == responseRewardQueryRes) {
                    return;
                }
                mModel.setRankBeenList(responseRewardQueryRes);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment) mIView).showMineRankView(mModel.getSelfRankBean(), 100);
                break;
            case VOTE_RANK_GROUP_RES:
                ResponseMessage.VoteRank voteRank = SocketSupport.fixedValue(wireProtoData, ResponseMessage.VoteRank.class);
                if (null == voteRank) {
                    return;
                }
                mModel.setAnswerRankList(voteRank);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment) mIView).showMineRankView(mModel.getSelfRankBean(), 101);
                break;
            case ENERGY_LIST_RES:
                EnergyListRes energyListRes = SocketSupport.fixedValue(wireProtoData, EnergyListRes.class);
                if (null == energyListRes) {
                    return;
                }
                mModel.setEnergyRankList(energyListRes);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment) mIView).showMineRankView(mModel.getSelfRankBean(), 102);
                break;
            // Refreshes only the individual star display without touching the model, and skips a
            // view already cleared by onDestroy.
            case REWARD_INDIVIDUAL_BROADCAST:
                if (null != mIView) {
                    ((OpenClassRankFragment) mIView).updateIndividualStar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int event, Object object, MessageData<Integer> messageData) {
        switch (event) {
            case CourseMessageEvent.UPDATA_RANK_LIST:
                // Requests a refresh only while the view exists and its rank view is visible;
                // after onDestroy mIView is null and the event is ignored.
                if (null != mIView && ((OpenClassRankFragment) mIView).isRankViewShow()) {
                    requestRankList();
                }
                break;
        }
    }
}
