/*
 * Connects a rank view to OpenClassRankModel for one list type fixed at construction (100 star,
 * 101 answer, 102 energy). addEventListener subscribes to event 60119 and to that type's socket
 * responses. handleMessage decodes each response, has the model rebuild its list, and then pushes
 * the list and the self row to the view. Event 60119 triggers a new query, but only while the rank
 * view is shown. The view must be an OpenClassRankFragment, because its own methods are reached by
 * casting; onDestroy drops both view and model.
 */
package com.sybelio.library.liveroom.os.small.feature.rank.presenter;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.os.small.feature.rank.model.OpenClassRankModel;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.EnergyListRes;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.widget.ILiveListView;

public class OpenClassRankPresenter implements CourseEventObserver, CourseMsgObserver<MsgType> {
    private ILiveListView mIView;
    /**
     * Chooses both the subscriptions and the query type, and it is not changed after construction.
     */
    private int mRankType = 0;
    /**
     * Set to null by onDestroy, after which requestRankList does nothing.
     */
    public OpenClassRankModel mModel;

    public OpenClassRankPresenter(ILiveListView iView, int type) {
        mIView = iView;
        mModel = new OpenClassRankModel();
        mRankType = type;
    }


    //事件监听
    public void addEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "addEventListener");
        }
        // Event 60119 is subscribed for every type; the integer handleMessage turns it into a
        // refresh.
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.UPDATA_RANK_LIST);

        // Star lists also listen for individual broadcasts, which are forwarded to the fragment's
        // updateIndividualStar rather than rebuilding the list.
        if (mRankType == 100) {
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.REWARD_QUERY_RES);//明星榜
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.REWARD_INDIVIDUAL_BROADCAST);//个人明星发牌
        } else if (mRankType == 101) {
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.VOTE_RANK_GROUP_RES);//答题榜
        } else if (mRankType == 102) {
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.ENERGY_LIST_RES);//能量闯关榜
        }
    }

    public void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "deleteEventListener");
        }
        // Removes this presenter from the event dispatcher that delivers 60119 and from the socket message dispatcher.
        CourseMessageDispatch.withEventIfNotNull().unsubscribe(this);
        CourseMessageDispatch.withMsgIfNotNull().unsubscribe(this);
    }

    public void onDestroy() {
        // Clearing both references lets them be released; requestRankList and the 60119 handler
        // check for null afterwards.
        mIView = null;
        mModel = null;
    }

    public void requestRankList() {
        if (mModel != null) {
            mModel.requestRankList(mRankType);
        }
    }


    @Override
    public void handleMessage(MsgType msgType, Message<?, ?> msg, MessageData<MsgType> message) {
        // Each response case decodes with SocketSupport.fixedValue and returns without touching
        // the view when that yields null. The code passed to showMineRankView matches the list
        // type.
        if (mModel == null || mIView == null) {
            return;
        }
        switch (msgType) {
            case REWARD_QUERY_RES:
                ResponseMessage.RewardQueryRes rewardQueryRes = SocketSupport.fixedValue(msg, ResponseMessage.RewardQueryRes.class);
                if (rewardQueryRes == null) {
                    return;
                }
                mModel.setRankBeenList(rewardQueryRes);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment) mIView).showMineRankView(mModel.getSelfRankBean(), 100);
                break;
            case REWARD_INDIVIDUAL_BROADCAST:
                if (mIView != null){
                    ((OpenClassRankFragment) mIView).updateIndividualStar();
                }
                break;
            case VOTE_RANK_GROUP_RES:
                ResponseMessage.VoteRank voteRank = SocketSupport.fixedValue(msg, ResponseMessage.VoteRank.class);
                if (voteRank == null) {
                    return;
                }
                mModel.setAnswerRankList(voteRank);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment) mIView).showMineRankView(mModel.getSelfRankBean(), 101);
                break;
            case ENERGY_LIST_RES:
                EnergyListRes energyListRes = SocketSupport.fixedValue(msg, EnergyListRes.class);
                if (energyListRes == null) {
                    return;
                }
                mModel.setEnergyRankList(energyListRes);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment) mIView).showMineRankView(mModel.getSelfRankBean(), 102);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int msgID, Object param, MessageData<Integer> message) {
        // Refreshes only while the rank view is visible, so a hidden view sends no queries.
        if (msgID == CourseMessageEvent.UPDATA_RANK_LIST) {
            if (mIView != null && ((OpenClassRankFragment) mIView).isRankViewShow()) {
                requestRankList();
            }
        }
    }
}
