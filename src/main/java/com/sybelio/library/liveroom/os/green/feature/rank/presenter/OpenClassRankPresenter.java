/*
 * Connects an open-class rank list view to OpenClassRankModel for a single rank type, 100 for the
 * reward rank or 101 for the answer rank. addEventListener subscribes to event 60119 and to the
 * socket reply types for that rank type. requestRankList then sends the query. The matching reply
 * in handleMessage is parsed, fed to the model and pushed to the list and to the user's own row.
 * After onDestroy both references are null, so later requests and replies do nothing.
 */
package com.sybelio.library.liveroom.os.green.feature.rank.presenter;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.green.feature.rank.fragment.OpenClassRankFragment;
import com.sybelio.library.liveroom.os.green.feature.rank.model.OpenClassRankModel;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.widget.ILiveListView;

public class OpenClassRankPresenter implements CourseEventObserver, CourseMsgObserver<MsgType> {
    private ILiveListView mIView;
    public OpenClassRankModel mModel;
    /**
     * Fixed at construction, this value chooses both the reply types subscribed to and the query
     * sent by the model.
     */
    private int mRankType = 0;

    public OpenClassRankPresenter(ILiveListView view, int rankType) {
        mIView = view;
        mModel = new OpenClassRankModel();
        mRankType =rankType;
    }

    /**
     * This must run before requestRankList, or the reply arrives with no subscriber and the list
     * is never filled.
     */
    public void addEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "addEventListener");
        }
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.UPDATA_RANK_LIST);
        // 100：奖励排行，101：答题排行
        if (mRankType == 100){
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.REWARD_QUERY_RES);
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.REWARD_INDIVIDUAL_BROADCAST);
        }else if (mRankType == 101){
            CourseMessageDispatch.withMsgIfNotNull().subscribe(this, MsgType.VOTE_RANK_GROUP_RES);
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
     * Clearing both references makes requestRankList and handleMessage return without work from
     * now on.
     */
    public void onDestroy() {
        mIView = null;
        mModel = null;
    }

    public void requestRankList() {
        if (mModel != null) {
            mModel.requestRankList(mRankType);
        }
    }
    @Override
    public void handleMessage(MsgType name, Message<?, ?> data, MessageData<MsgType> durable) {
        // Drops replies that arrive after onDestroy or before a view is set.
        if (mModel == null || mIView == null) {
            return;
        }
        switch (name) {
            case REWARD_QUERY_RES:
                // When fixedValue gives null, the reply is dropped and the current list stays on
                // screen.
                ResponseMessage.RewardQueryRes rankReward = SocketSupport.fixedValue(data, ResponseMessage.RewardQueryRes.class);
                if (rankReward == null) {
                    return;
                }
                // The model is rebuilt first, because getRankList and getSelfRankBean return the
                // results of this call. The cast that follows requires the view to be an
                // OpenClassRankFragment; any other ILiveListView throws a ClassCastException.
                mModel.setRankBeenList(rankReward);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment)mIView).showMineRankView(mModel.getSelfRankBean(), 100);
                break;
            case VOTE_RANK_GROUP_RES:
                ResponseMessage.VoteRank rankResponse = SocketSupport.fixedValue(data, ResponseMessage.VoteRank.class);
                if (rankResponse == null) {
                    return;
                }
                // Same order as the reward reply, with 101 telling the fragment to show the user's
                // row as an answer rank.
                mModel.setAnswerRankList(rankResponse);
                mIView.updateListView(mModel.getRankList());
                ((OpenClassRankFragment)mIView).showMineRankView(mModel.getSelfRankBean(), 101);
                break;
            case REWARD_INDIVIDUAL_BROADCAST:
                // A broadcast only updates the individual star; it neither queries nor rebuilds
                // the rank list.
                if (mIView != null) ((OpenClassRankFragment)mIView).updateIndividualStar();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int action, Object data, MessageData<Integer> durable) {
        switch (action) {
            // Event 60119 re-queries the rank only while the rank view is showing; otherwise the
            // event is ignored until the next explicit request.
            case CourseMessageEvent.UPDATA_RANK_LIST:
                if (mIView != null && ((OpenClassRankFragment)mIView).isRankViewShow()) {
                    requestRankList();
                }
                break;
            default:
                break;
        }
    }

}
