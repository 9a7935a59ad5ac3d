/*
 * Shows reward pop-ups and star-fly animations in the live room when notify messages arrive.
 * initialFeature subscribes to the show, dismiss and star-fly notifies, and handleMessage sends
 * each one to a private helper. A pop is built from RewardData with this feature as its close
 * listener, held in mRewardView, and replaced or removed through dismissRewardView. Star-fly
 * requests add a temporary RewardStarFlyView, which removes itself once its last star lands.
 */
package com.sybelio.library.liveroom.os.small.feature.newreward

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.newreward.data.RewardData
import com.sybelio.library.liveroom.os.small.feature.newreward.pop.BaseRewardPopView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotify
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotifyWithoutAdd
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

class RewardPopFeature(
    context: Context?,
    parentEnum: FeatureEnum?,
    level: Int
) : AbstractOpenFeature(context, parentEnum, level), CourseNotifyObserver, BaseRewardPopView.OnRewardViewClose {

    /**
     * Holds the pop that is currently attached, or null. showRewardData dismisses the old pop
     * before building a new one, so a new pop replaces the old one instead of stacking on it.
     */
    var mRewardView: BaseObserverView? = null

    /**
     * Removes the current pop from this feature's views and clears the field. When nothing is
     * shown, the call does nothing.
     */
    private fun dismissRewardView() {
        mRewardView?.let {
            removeView(it)
            mRewardView = null
        }
    }

    private fun showRewardData(rewardData: RewardData<*>) {
        // Old-style playback shows no pop. New playback and live sessions continue.
        if (LiveCourseGlobalConfig.isPlayback && !LiveCourseGlobalConfig.isNewPlayback) {  //回放
            return
        }
        dismissRewardView()
        // Passing this as the close listener sends the pop's own close to onCloseView. build may
        // return null, and the check below then logs the case and adds nothing.
        mRewardView = rewardData.rewardViewClose(this).build()
        val view = mRewardView
        if (view == null) {
            LiveLog.d("votefeature", "mRewardView.getView() == null")
            return
        }
        addView(view)
    }

    private fun startFlyAnim(data: StarFlyAnimData) {
        // Requires parent to be set; the !! throws otherwise.
        val context = parent!!.context
        // Kept as a nullable local so the end callback can drop its own reference after removing
        // the view.
        var rewardStarFlyView: RewardStarFlyView? = RewardStarFlyView(context)
        addView(rewardStarFlyView)
        rewardStarFlyView?.startStarFlyAnim(data) {
            //收集所有星星
            rewardStarFlyView?.removeAllViews()
            removeView(rewardStarFlyView)
            rewardStarFlyView = null
            // Once every star has landed, asks the socket manager for reward data again. The
            // WithOutAdd variant skips this step.
            LiveSocketManager.rewardQuery(1)
        }
    }

    private fun startFlyAnimWithOutAdd(data: StarFlyAnimData) {
        val context = parent!!.context
        var rewardStarFlyView: RewardStarFlyView? = RewardStarFlyView(context)
        addView(rewardStarFlyView)
        rewardStarFlyView?.startStarFlyAnim(data) {
            //收集所有星星
            rewardStarFlyView?.removeAllViews()
            removeView(rewardStarFlyView)
            rewardStarFlyView = null
        }
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // Binds a session observer that reports back to this feature, then subscribes to the four
        // notify types handled below.
        bingingObserverHandler(CourseCommonSessionObserver(this))
        CourseMessageDispatch.withNotify().subscribe(this,
            RewardObserver.NotifyRewardViewShow::class.java,
            RewardObserver.NotifyRewardViewDismiss::class.java,
            StarFlyAnimNotify::class.java,
            StarFlyAnimNotifyWithoutAdd::class.java
        )
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD) //互斥
    }

    override fun handleMessage(
        what: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        if (what == RewardObserver.NotifyRewardViewShow::class.java) {
            LiveLog.i("KVO::RewardPopFeature", "NotifyRewardViewShow Handler")
            // The cast is unchecked, so a show notify must carry a RewardData. A null payload is
            // ignored.
            data?.let { showRewardData(it as RewardData<*>) }
        } else if (what == RewardObserver.NotifyRewardViewDismiss::class.java) {
            LiveLog.i("KVO::RewardPopFeature", "NotifyRewardViewDismiss Handler")
            dismissRewardView()
        } else if (what == StarFlyAnimNotify::class.java) {
            // Safe cast: a payload of any other type is logged as null and starts no animation.
            val animData = data as? StarFlyAnimData
            LiveLog.i("KVO::RewardPopFeature", "StarFlyAnimNotify Handler = $animData")
            animData?.let { startFlyAnim(animData) }
        } else if (what == StarFlyAnimNotifyWithoutAdd::class.java) {
            val animData = data as? StarFlyAnimData
            LiveLog.i("KVO::RewardPopFeature", "StarFlyAnimNotifyWithoutAdd Handler = $animData")
            animData?.let { startFlyAnimWithOutAdd(animData) }
        }
    }

    /**
     * Called by the pop built in showRewardData when it closes itself. Drops the pop, then the
     * feature's own view.
     */
    override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
        dismissRewardView()
        dismissFeatureView()
    }

    override fun feature() = FeatureEnum.REWARD_POP
}
