/*
 * Shows a group leaderboard view inside this live-room feature when its observer asks for it, and
 * removes the view again when the feature is dismissed. Both constructors build a
 * PKVoiceScoreMangerGlobal from the activity and the parent's handler. initialFeature hands a new
 * VideoPKLeaderObserver to bingingObserverHandler, and that observer calls showGroupLeaderView.
 * dismissFeatureView calls dismissView, which removes the view last shown and clears the
 * reference.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.videopk.util.PKVoiceScoreMangerGlobal
import com.sybelio.library.liveroom.os.small.feature.videopk.views.GroupLeaderView

class VideoPKLeaderFeature : AbstractOpenFeature {
    val voiceScoreMangerGlobal: PKVoiceScoreMangerGlobal

    /**
     * Holds the leaderboard view last created by showGroupLeaderView, or null once dismissView has
     * removed it.
     */
    private var groupLeaderView: GroupLeaderView? = null

    /**
     * getActivity() and parent must both be non-null when this constructor runs, or the !! throws
     * a NullPointerException.
     */
    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature) {
        this.voiceScoreMangerGlobal = PKVoiceScoreMangerGlobal(getActivity()!!, parent!!.handler)
    }

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(
        context,
        parentFeature,
        level
    ) {
        this.voiceScoreMangerGlobal = PKVoiceScoreMangerGlobal(getActivity()!!, parent!!.handler)
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.VIDEO_PK_LEADER
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(VideoPKLeaderObserver(this))
    }

    fun showGroupLeaderView(messageData: MessageData<Int>?) {
        //显示互动小组排行榜
        if (null != parent) {
            // When parent is null, groupLeaderView keeps its previous value, and addView and show
            // act on that value, which may be null.
            groupLeaderView = GroupLeaderView(parent!!.context, this, messageData)
        }

        addView(groupLeaderView)
        groupLeaderView?.show()
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        // The leaderboard is removed before the base dismissal runs.
        dismissView()

        super.dismissFeatureView(exclusive)
    }


    fun dismissView() {
        //移除 互动小组排行榜
        if (null != groupLeaderView) {
            removeView(groupLeaderView!!)
            // Clearing the reference makes repeated dismissView calls do nothing.
            groupLeaderView = null
        }
    }

}
