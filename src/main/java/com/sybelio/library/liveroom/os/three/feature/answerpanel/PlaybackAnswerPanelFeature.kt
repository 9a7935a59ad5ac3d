/*
 * Shows the answer panel during playback. On init the feature binds its observer and names the
 * recommend board as its exclusive feature. showAnswerPanel replaces any view already in the
 * parent with a fresh PlaybackAnswerPanelView, laid out over the teacher area and filled with the
 * given answers.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

import android.content.Context
import android.view.ViewGroup

import com.sybelio.library.liveroom.os.common.LiveRoomLayoutHelper
import com.sybelio.library.liveroom.os.manager.feature.base.AbstractOpenFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardAnswerInfo
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.PlaybackAnswerPanelView

class PlaybackAnswerPanelFeature : AbstractOpenFeature {

    constructor(context: Context?,
                parentFeatureEnum: FeatureEnum,
                level: Int) : super(context, parentFeatureEnum, level)

    constructor(context: Context?, parentFeatureEnum: FeatureEnum)
            : super(context, parentFeatureEnum)

    override fun feature(): FeatureEnum {
        return FeatureEnum.ANSWER_PANEL
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        bingingObserverHandler(PlaybackAnswerPanelObserver(this))
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    fun showAnswerPanel(answers: MutableList<StudentDashboardAnswerInfo>?) {
        //加个判空逻辑
        answers ?: return

        //展示强制关闭
        if ((this.parent?.childCount ?: 0) > 0) {
            // Any view already shown is dismissed first, so only one panel is present at a time.
            dismissFeatureView(false)
        }

        //父亲节点不为空才允许展示
        this.parent?.apply {
            showFeatureView(answers)
        }
    }

    private fun showFeatureView(practiceBoardInfo: MutableList<StudentDashboardAnswerInfo>) {
        // The view is built from the parent's context; without a parent or context nothing is
        // added.
        val featureView = parent?.context?.run { PlaybackAnswerPanelView(this) } ?: return

        addView(featureView)

        // Sizes the new panel to the teacher area before it receives its answer data.
        LiveRoomLayoutHelper.layoutMatchTeacherArea(featureView)
        featureView.setData(practiceBoardInfo)
    }
}
