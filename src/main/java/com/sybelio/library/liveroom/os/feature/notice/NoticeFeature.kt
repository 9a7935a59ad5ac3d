/*
 * Provides the notice-board feature. It reports NOTICE_BOARD as its kind, and when the base class
 * asks it builds a NoticeLogicAgent and an empty NoticeModel. It also places any view handed to
 * addView into the parent container.
 */
package com.sybelio.library.liveroom.os.feature.notice

import android.content.Context
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.utils.Utils

class NoticeFeature : AbstractLogicFeature {

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum)

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(context, parentEnum, level)

    override fun feature(): FeatureEnum = FeatureEnum.NOTICE_BOARD

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
    }

    override fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>? = NoticeLogicAgent(this)

    override fun buildFeatureModel(): FeatureModel? = NoticeModel()

    /**
     * A view is recorded in currents and added only when a parent exists, so viewGroup must be
     * non-null in that case. The view fills the parent's width, wraps its height and sits 20dp
     * below the top, with the margin converted to pixels for the screen density.
     */
    override fun addView(viewGroup: ViewGroup?) {
        parent?.let {
            currents.add(viewGroup)
            val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            params.topMargin = Utils.dip2px(viewGroup!!.context, 20f)
            parent!!.addView(viewGroup, params)
        }
    }
}
