/*
 * Feedback setting row that swaps the base switch row for a SettingFeedbackView. Its tip text
 * depends on whether the course is a playback. It never calls the base init, so all view work goes
 * through feedbackView rather than the base view.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class SettingFeedbackItem : SettingItem(
    "问题反馈",
    if (LiveCourseGlobalConfig.isPlayback) "回看观看存在问题，可点击上报信息" else "直播观看存在问题，可点击上报信息",
    false
) {
    init {
        hidden = false
    }

    private var feedbackView: SettingFeedbackView? = null

    override fun addViewToParent(parent: ViewGroup?) {
        parent?.addView(feedbackView)
    }

    override fun checkItem(checked: Boolean) {
    }

    override fun init(context: Context) {
        feedbackView = SettingFeedbackView(context)
        feedbackView?.setTitle(title, tips)
        feedbackView?.checked(checked)
        feedbackView?.setOnCheckedChangeListener(this)
        feedbackView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }

    /**
     * Overridden because the base showOn acts on the base view, which this item never creates.
     */
    override fun showOn(visibility: Int) {
        feedbackView?.visibility = visibility
    }
}
