/*
 * Shows the answer panel during playback. On init it binds an observer and excludes the recommend
 * board. showAnswerPanel ignores null data, dismisses the current view when the parent already has
 * children, and then builds a fresh panel view over the teacher area and fills it with the answer
 * data.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.PlaybackAnswerPanelView
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo

/**
 * 回放场景下【开关】功能--答题面板
 */
class PlaybackAnswerPanelFeature : AbstractOpenFeature {
    constructor(context: Context?, parentFeatureEnum: FeatureEnum) : super(context, parentFeatureEnum)
    constructor(context: Context?, parentFeatureEnum: FeatureEnum, level: Int) : super(context, parentFeatureEnum, level)

    override fun feature(): FeatureEnum = FeatureEnum.ANSWER_PANEL

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        this.bingingObserverHandler(PlaybackAnswerPanelObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    private fun showFeatureView(data: List<StudentDashboardAnswerInfo>) {
        // Nothing is shown when the parent or its context is null.
        parent?.context?.let {
            val view = PlaybackAnswerPanelView(it)
            addView(view)
            LiveRoomLayoutHelper.layoutMatchTeacherArea(view)
            // The data is set after the view is added and laid out.
            view.setData(data)
        }
    }

    /**
     * 展示面板
     *
     * @param data 学生答题数据
     */
    fun showAnswerPanel(data: List<StudentDashboardAnswerInfo>?) {
        data ?: return
        // A null parent counts as having no children, so no dismiss happens in that case.
        if (parent?.childCount ?: 0 > 0) {
            dismissFeatureView(false)
        }
        if (parent != null) {
            showFeatureView(data)
        }
    }

}
