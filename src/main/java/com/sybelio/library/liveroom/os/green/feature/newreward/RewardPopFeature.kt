/*
 * Shows and removes a vote reward pop-up inside a course feature container. initialFeature
 * subscribes to the show and dismiss notify types. handleMessage then sends a show message
 * carrying VoteRewardData to showRewardView, and a dismiss message to dismissRewardView.
 * mRewardView holds at most one RewardView, and any earlier one is removed before a new one is
 * built. When the pop-up's own close callback fires, both the reward view and the feature view are
 * dismissed.
 */
package com.sybelio.library.liveroom.os.green.feature.newreward

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.green.feature.vote.VoteRewardData
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum

class RewardPopFeature(context: Context?, parentEnum: FeatureEnum?, level: Int) :
    AbstractOpenFeature(context, parentEnum, level), CourseNotifyObserver, BaseRewardPopView.OnRewardViewClose {

    var mRewardView: RewardView? = null

    private fun dismissRewardView() {
        // The view is removed, and mRewardView cleared, only when the RewardView has produced a
        // view; otherwise the field is left as it is.
        if (mRewardView?.view != null) {
            removeView(mRewardView!!.view)
            mRewardView = null
        }
    }

    private fun showRewardView(voteRewardData: VoteRewardData) {
        // Removing any earlier pop-up first keeps at most one on screen when show messages repeat.
        dismissRewardView()

        // Old-style playback shows nothing; live classes and new playback go on.
        if (LiveCourseGlobalConfig.isPlayback && !LiveCourseGlobalConfig.isNewPlayback) {
            //老回放不显示红包
            return
        }
        // parent comes from initialFeature, so this must run after it.
        mRewardView = RewardView(parent!!.context)
        // Passing this makes onCloseView the close callback.
        mRewardView?.showVoteReward(
            voteRewardData.questionId, voteRewardData.rewardCount, voteRewardData.petCount,
            voteRewardData.myAnswer, voteRewardData.rightAnswer, voteRewardData.isRight,
            voteRewardData.belongContinueRight, this
        )
        // If no view was built, nothing is added and only the log records it.
        if (mRewardView?.view == null) {
            LiveLog.d("votefeature", "mRewardView.getView() == null")
            return
        }
        addView(mRewardView?.view)

    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.REWARD_POP
    }

    override fun handleMessage(
        what: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        if (what == RewardObserver.NotifyVoteRewardShow::class.java) {
            LiveLog.i("KVO::RewardPopFeature", "NotifyVoteRewardShow Handler")
            LiveLog.d("passcard", "handleMessage NotifyVoteRewardShow")
            if (data != null) {
                // data is cast without a check, so a show message must carry VoteRewardData.
                showRewardView(data as VoteRewardData)
            }
        } else if (what == RewardObserver.NotifyVoteRewardDismiss::class.java) {
            LiveLog.i("KVO::RewardPopFeature", "NotifyVoteRewardDismiss Handler")
            LiveLog.d("passcard", "handleMessage NotifyVoteRewardDismiss")
            dismissRewardView()
        }
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(CourseCommonSessionObserver(this))
        // Subscribes only to the two reward notify types, which handleMessage tells apart by
        // class.
        CourseMessageDispatch.withNotify().subscribe(
            this,
            RewardObserver.NotifyVoteRewardShow::class.java,
            RewardObserver.NotifyVoteRewardDismiss::class.java
        )
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
        // Closing from inside the pop-up ends both the reward view and the feature view;
        // questionId is not used.
        dismissRewardView()
        dismissFeatureView()
    }
}
