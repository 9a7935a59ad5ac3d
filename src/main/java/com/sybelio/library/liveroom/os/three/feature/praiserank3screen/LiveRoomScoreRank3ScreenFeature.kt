/*
 * Shows and removes the after-class praise rank view for this open feature. initialFeature binds
 * two observers and calls exclusiveFeature with RECOMMEND_BOARD. Broadcasts then call
 * showPraiseRankView, which builds the view lazily once a parent exists, attaches it again and
 * fills it with the MVP list, the up list and the inspire words. updateLikeCount sends counts to
 * the live view. dismissView releases the view and detaches it. The view field is the only shared
 * state, and null means nothing is on screen.
 */
package com.sybelio.library.liveroom.os.three.feature.praiserank3screen

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.feature.praiserank3screen.LiveRoomScoreRank3ScreenView
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.InspireWords
import com.sybelio.library.liveroom.os.socket.kodec.MvpPraiseList
import com.sybelio.library.liveroom.os.socket.kodec.UpPraiseList

class LiveRoomScoreRank3ScreenFeature : AbstractOpenFeature {
    /**
     * Null whenever nothing is shown. It is created in showPraiseRankView and cleared in
     * dismissView, so every method checks it before use.
     */
    private var view: LiveRoomScoreRank3ScreenView? = null

    constructor(context: Context?, parentFeature: FeatureEnum?) : super(context, parentFeature) {}

    override fun dismissFeatureView(exclusive: Boolean) {
        // The view is released before the base class runs its own dismissal.
        dismissView()
        super.dismissFeatureView(exclusive)
    }

    fun dismissView() {
        if (LiveCourseGlobalConfig.activcity != null) {
            // This event is sent only when the global config holds an activity.
            CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SCORE_RANK_MVP_VISIBLE_CHANGE, false)
        }
        if (view != null) {
            if (view != null) {
                view!!.onReleaseAll()
            }
            removeView(view)
            // Clearing the field makes the next showPraiseRankView build a fresh view.
            view = null
        }
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.SCORE_RANK_MVP
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(LiveRoomScoreRank3ScreenObserver(this))
        bingingObserverHandler(CourseCommonSessionObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    fun showPraiseRankView(mvpList: List<MvpPraiseList>?, upList: List<UpPraiseList>?, inspireWords: InspireWords?) {
        LiveRoomSdkStatisticsManager.onEventInfo("AFTER_CLASS_PRAISE_LIST_SHOW")
        // The view is built only once, and only when a parent exists; later calls reuse the same
        // instance.
        if (null != parent && view == null) {
            val context = parent!!.context
            view = LiveRoomScoreRank3ScreenView(context)
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_HIDE)
        // Removing the view without destroying it and then adding it again lets a repeated
        // broadcast reuse the view without adding it twice.
        removeViewNotDestroy(view)
        addView(view)
        if (view != null) {
            // The lists are copied into mutable lists because the view takes MutableList; null
            // lists pass through as null.
            view!!.showPraiseRankView(this, mvpList?.toMutableList(), upList?.toMutableList(), inspireWords)
        }
    }

    fun updateLikeCount(likeCount: Int?) {
        if (view != null) {
            // Like counts that arrive while no view exists are dropped.
            view!!.updateLikeCount(likeCount)
        }
    }

    constructor(context: Context?, parentFeature: FeatureEnum?, level: Int) : super(context, parentFeature, level) {}

}
