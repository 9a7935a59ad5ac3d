/*
 * Shows and hides award list views pinned to the bottom-left of the parent, driven by the observer
 * bound in initialFeature. Adapter type 1 is used for red packet messages and type 2 for PK
 * rewards. initView creates a single view when none exists and switches every existing one to the
 * requested type, while releaseSpecifyView removes only views currently on a given type. PK
 * rewards are accepted only within 30 seconds of construction or of the latest pkOver, and pkOver
 * also uses the handler to release the type 2 views after those same 30 seconds.
 */
package com.sybelio.library.liveroom.os.three.feature.haixing.panel

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.feature.haixing.panel.LiveRoomHaixingAwardListView
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.GetPkRewardBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.RedPacketBubbleBroadcast
import com.sybelio.utils.Utils
import kotlin.random.Random

class LiveRoomHaixingAwardListFeature : AbstractOpenFeature {

    companion object {
        /**
         * Message code shared by pkOver and the handler callback; removeMessages depends on it to
         * cancel a pending dismissal.
         */
        private const val MSG_WHAT_DISMISS = 107

        // how long the PK award list stays after the PK has ended
        const val MSG_DISMISS_TIME_OUT = 1000 * 30L
    }

    /**
     * Start of the 30 second window in which PK reward broadcasts are accepted; set at
     * construction and reset by pkOver.
     */
    private var mPKEndTime: Long = 0

    /**
     * Built without a Looper, so it binds to the looper of the thread that constructs the feature,
     * and the dismissal runs there. Returning true marks the message as handled.
     */
    private val mHandler = Handler(Handler.Callback {
        when (it.what) {
            MSG_WHAT_DISMISS -> {
                // dismiss the PK panel
                releaseSpecifyView(2)
            }
        }
        true
    })

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level) {
        this.mPKEndTime = System.currentTimeMillis()
    }

    constructor(context: Context, featureEnum: FeatureEnum) : super(context, featureEnum) {
        this.mPKEndTime = System.currentTimeMillis()
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // Registers the observer that turns socket messages and notifies into calls on this
        // feature.
        bingingObserverHandler(LiveRoomHaixingAwardListObserver(this))
    }

    override fun generateLayoutParams(): RelativeLayout.LayoutParams {
        // With no parent there is no context for dp conversion, so the base class params are used.
        val view = parent ?: return super.generateLayoutParams()
        // refresh layout params
        val height = if (LiveCourseGlobalConfig.isPadLayout) 224f else 168f
        val layoutParams = RelativeLayout.LayoutParams(Utils.dip2px(view.context, 200f), Utils.dip2px(view.context, height))
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        // Example: in master full screen with landscapeSecondWidth 300, the left margin is 15dp
        // converted to pixels plus 150.
        val masterRightMargin = if (LiveCourseGlobalConfig.isMasterFullScreen) {
            val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
            Utils.dip2px(view.context, 15f) + (layoutData.landscapeSecondWidth / 2).toInt()
        } else {
            Utils.dip2px(view.context, 15f)
        }
        layoutParams.leftMargin = masterRightMargin
        layoutParams.bottomMargin = Utils.dip2px(view.context, 8f)
        return layoutParams
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.HAIXING_AWARD_LIST_PANEL
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        // The award list views are released before the base class dismisses the feature.
        releaseAllView()
        super.dismissFeatureView(exclusive)
    }

    private fun releaseAllView() {
        // release
        val list = currents.toMutableList()
        list.filter {
            it is LiveRoomHaixingAwardListView
        }.forEach {
            releaseCurrentView(it as LiveRoomHaixingAwardListView)
        }
        list.clear()
    }

    fun initView(adapterType: Int) {
        // if empty, add
        if (currents.isEmpty()) {
            // With no parent nothing is added, and the loop below has nothing to initialise.
            parent?.let {
                addView(LiveRoomHaixingAwardListView(it.context, this))
            }
        }
        currents.forEach {
            if (it is LiveRoomHaixingAwardListView) {
                it.initRecyclerView(adapterType)
            }
        }
    }

    fun releaseCurrentView(view: LiveRoomHaixingAwardListView) {
        // release
        view.releaseAll()
        removeView(view)
        view.onDestroy()
    }

    fun releaseSpecifyView(adapterType: Int) {
        // release only the views showing the given adapter type
        val list = currents.toMutableList()
        list.filter {
            it is LiveRoomHaixingAwardListView
                    && it.getMAdapterType() == adapterType
        }.forEach {
            releaseCurrentView(it as LiveRoomHaixingAwardListView)
        }
        list.clear()
    }

    fun insertBubbleMessage(data: Any) {
        currents.forEach {
            if (it is LiveRoomHaixingAwardListView) {
                it.addBubbleData(data)
            }
        }
    }

    fun updateRedAwardList(redPacketBubbleBroadcast: RedPacketBubbleBroadcast?) {
        currents.forEach {
            if (it is LiveRoomHaixingAwardListView) {
                it.updateGrabRedMsg(redPacketBubbleBroadcast)
            }
        }
    }

    // only pk
    fun updatePKBoxAwardList(rewardBroadcast: GetPkRewardBroadcast?) {
        // Example: pkOver at time T and a broadcast at T+31000 ms gives 31000 > 30000, so the
        // broadcast is dropped without logging. At exactly T+30000 it is still applied.
        if (System.currentTimeMillis() - mPKEndTime > MSG_DISMISS_TIME_OUT) {
            return
        }
        // Logged only for broadcasts that pass the time check.
        LiveRoomSdkStatisticsManager.onEventInfo("get_other_pk_reward_broadcast")
        currents.forEach {
            if (it is LiveRoomHaixingAwardListView) {
                it.updateAwardList(rewardBroadcast)
            }
        }
    }

    fun pkOver() {
        // show the PK list and keep it for 30s after the PK has ended
        mPKEndTime = System.currentTimeMillis()
        initView(2)
        // dismiss panel view
        mHandler.removeMessages(MSG_WHAT_DISMISS)
        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS, MSG_DISMISS_TIME_OUT)
    }

    // testPK
    private fun testPKAwardList() {
        // Uses a handler on the calling thread's looper. After a 1 second delay it feeds randomly
        // named rewards into updatePKBoxAwardList, which still applies the 30 second window.
        val msg = Handler()
        msg.postDelayed(object : Runnable {
            override fun run() {
                val builder = GetPkRewardBroadcast.Builder()
                Random.run {
                    builder.nickname = "test name : ${nextInt(1000)}"
                    builder.user_id = nextInt(1000)
                }

                updatePKBoxAwardList(builder.build())
                // Reposts itself, so another fake reward follows every 300 ms.
                msg.postDelayed(this, 300)
            }
        }, 1000)
    }
}
