/*
 * Shows and removes an animated praise view as the SCORE_RANK_MVP_ANIM feature, with an observer
 * bound at initialization that drives it from socket messages and events. The view is created
 * lazily on the first show and dropped on dismissal, so the next show builds a fresh one.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen.mvp

import android.content.Context
import android.view.ViewGroup
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.InspireWords

class LiveRoom3ScreenMVPAnimFeature : AbstractOpenFeature {

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature)

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level)

    private var view: LiveRoom3ScreenMVPAnimView? = null

    override fun feature(): FeatureEnum {
        return FeatureEnum.SCORE_RANK_MVP_ANIM
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(LiveRoom3ScreenMVPAnimObserver(this))
    }

    override fun dismissFeatureView(exclusive: Boolean) {
        dismissView()
        super.dismissFeatureView(exclusive)
    }

    fun showPraiseRankView(inspireWords: InspireWords?) {
        // The view is only created while parent is set.
        if (parent != null && view == null) {
            view = LiveRoom3ScreenMVPAnimView(this, parent!!.context)
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        // Removing the view before adding it keeps it from being added twice when it is shown
        // again while already visible.
        removeViewNotDestroy(view)
        addView(view)
        view?.showPraiseSvgaView(inspireWords)
    }


    fun dismissView() {
        if (view != null) {
            view?.releaseView()
            removeView(view)
            view = null
        }
    }
}
