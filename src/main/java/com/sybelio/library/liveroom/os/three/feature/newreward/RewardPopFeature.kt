/*
 * Shows one reward pop at a time and removes it on request. After initialFeature subscribes it, a
 * show notification carries a RewardData payload. showRewardData makes this feature the close
 * listener, builds the view from the payload and adds it, replacing any pop already shown. A
 * dismiss notification or the pop's own close callback removes the view and clears mRewardView,
 * the only state these paths share.
 */
package com.sybelio.library.liveroom.os.three.feature.newreward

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
import com.sybelio.library.liveroom.os.three.feature.newreward.data.RewardData
import com.sybelio.library.liveroom.os.three.feature.newreward.pop.BaseRewardPopView

class RewardPopFeature constructor(context: Context?, parentEnum: FeatureEnum?, level:Int) :
    AbstractOpenFeature(context,parentEnum, level), CourseNotifyObserver, BaseRewardPopView.OnRewardViewClose {

    /**
     * The pop this feature has currently added, or null; showRewardData sets it and
     * dismissRewardView is the only place that clears it.
     */
    var mRewardView: BaseObserverView? = null

    override fun handleMessage(what: Class<out MessageNotify>?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        when (what) {
            RewardObserver.NotifyRewardViewShow::class.java -> {
                LiveLog.d("passcard", "handleMessage NotifyRewardViewShow")
                LiveLog.i("KVO::RewardPopFeature", "NotifyRewardViewShow Handler => $data")
                // The payload must be a RewardData; a null payload is ignored, and any other type
                // fails the cast.
                if (data != null) {
                    showRewardData(data as RewardData<*>)
                }
            }
            RewardObserver.NotifyRewardViewDismiss::class.java -> {
                LiveLog.i("KVO::RewardPopFeature", "NotifyRewardViewDismiss Handler")
                LiveLog.d("passcard", "handleMessage NotifyRewardViewDismiss")
                dismissRewardView()
            }
        }
    }

    private fun showRewardData(rewardData:RewardData<*>){
        // Old-style playback shows no reward pop
        if (LiveCourseGlobalConfig.isPlayback&&!LiveCourseGlobalConfig.isNewPlayback) {
            // Returning here also leaves any pop already on screen in place, because the dismiss
            // below is skipped.
            return
        }

        // Removing the previous pop first keeps at most one reward view added.
        dismissRewardView()

        // Setting this feature as the close listener replaces any listener the caller set, so
        // closing a pop always reaches onCloseView.
        val view = rewardData
            .rewardViewClose(this)
            .build()

        mRewardView = view
        if (mRewardView == null) {
            LiveLog.d("votefeature", "mRewardView.getView() == null")
            return
        }

        addView(view)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.REWARD_POP
    }

    private fun dismissRewardView() {
        if (mRewardView != null){
            removeView(mRewardView!!)
            mRewardView = null
        }
    }

    /**
     * questionId is not used; the view is removed and its reference cleared before
     * dismissFeatureView is called.
     */
    override fun onCloseView(baseObserverView: BaseObserverView, questionId: String?) {
        dismissRewardView()
        dismissFeatureView()
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // Subscribing only here means no show or dismiss notification is handled until
        // initialFeature has run, after super.initialFeature.
        bingingObserverHandler(CourseCommonSessionObserver(this))
        CourseMessageDispatch.withNotify().subscribe(this,
            RewardObserver.NotifyRewardViewShow::class.java,
            RewardObserver.NotifyRewardViewDismiss::class.java)
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)

    }
}
