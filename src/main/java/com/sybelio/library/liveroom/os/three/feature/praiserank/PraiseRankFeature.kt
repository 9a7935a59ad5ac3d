/*
 * Shows a praise ranking view inside the live room. When the observer delivers a student list, a
 * LiveRoomBeforeClassRankView is created, attached to this feature and given the list, and
 * dismissing or backgrounding removes every attached view. initialFeature must run first, because
 * it binds PraiseRankObserver and CourseCommonSessionObserver, which are what call
 * receiveRankBroadcast, dismissFeatureView and releaseAllView.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.PraiseStudentListBroadcast
import com.sybelio.library.liveroom.os.three.feature.praiserank.three.LiveRoomBeforeClassRankView

class PraiseRankFeature : AbstractOpenFeature {
    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    override fun feature(): FeatureEnum {
        return FeatureEnum.PRAISE_RANK
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PraiseRankObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        // Views are released before the base dismissal, so each BaseObserverView gets releaseView
        // while it is still attached.
        releaseAllView()
        super.dismissFeatureView(exclusive)
    }

    fun releaseAllView() {
        // Loops over a copy of currents because removeView inside the loop may change the original
        // collection.
        val list = ArrayList<ViewGroup>(currents)
        for (v in list) {
            if (v is BaseObserverView) {
                (v as BaseObserverView).releaseView()
            }
            removeView(v)
        }
        list.clear()
    }

    fun receiveRankBroadcast(data: List<PraiseStudentListBroadcast.PraiseStudentInfo>) {
        // When parent is null, no event is sent, no view is shown and the list is dropped.
        parent?.let {
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)

            // Each broadcast builds a new view, and earlier rank views stay attached until
            // releaseAllView runs.
            val v = LiveRoomBeforeClassRankView(it.context)
            this.addView(v, 1)
            v.receiveRankBroadcast(this, data.toMutableList())
        }
    }
}
