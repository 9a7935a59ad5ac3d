/*
 * Shows a praise ranking inside a live-course feature slot. PraiseRankObserver passes each ranking
 * broadcast to receiveRankBroadcast, which builds a PraiseRankView under the parent and gives it
 * the student list. Close broadcasts and background events remove the views through
 * releaseAllView. initialFeature must run first, because it registers the observers and marks
 * RECOMMEND_BOARD as exclusive with this feature.
 */
package com.sybelio.library.liveroom.os.small.feature.praiserank

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast

class PraiseRankFeature : AbstractOpenFeature {

    /**
     * Releases and removes every child view before the base class dismisses, so no ranking view is
     * left behind after the feature closes.
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        releaseAllView()
        super.dismissFeatureView(exclusive)
    }

    override fun feature(): FeatureEnum = FeatureEnum.PRAISE_RANK

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PraiseRankObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    /**
     * Does nothing when parent is null. Otherwise each call adds a new PraiseRankView at index 1
     * and does not remove the views added by earlier broadcasts.
     */
    fun receiveRankBroadcast(data: MutableList<PraiseStudentListBroadcast.PraiseStudentInfo>) {
        parent?.let {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
            val view = PraiseRankView(it, it.context)
            addView(view, 1)
            view.receiveRankBroadcast(data)
        }
    }

    fun releaseAllView() {
        // Loops over a snapshot of currents, so the loop does not depend on removeView leaving
        // that list unchanged.
        val temp = ArrayList(currents)
        for (view in temp) {
            if (view is BaseObserverView) {
                view.releaseView()
            }
            removeView(view)
        }
        temp.clear()
    }
}
