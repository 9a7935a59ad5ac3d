/*
 * Problem-feedback entry among the setting items; whether it is playback or live decides its tips
 * text when it is constructed. Instead of a toggle it builds a SettingFeedbackView and passes it
 * the title, tips and check state. addViewToParent puts that view into the list, and showOn sets
 * its visibility directly.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class SettingFeedbackItem : SettingItem("问题反馈",
        if (LiveCourseGlobalConfig.isPlayback)
            "回看观看存在问题，可点击上报信息"
        else
            "直播观看存在问题，可点击上报信息",
        false) {

    init {
        // Because hidden is false, init makes the view VISIBLE immediately instead of waiting for
        // showOn.
        hidden = false
    }

    private var feedbackView: SettingFeedbackView? = null

    /**
     * This must run before addViewToParent and showOn, because both act on the view created here.
     */
    override fun init(context: Context) {
        feedbackView = SettingFeedbackView(context)
        feedbackView?.setTitle(title, tips)
        feedbackView?.checked(checked)
        feedbackView?.setOnCheckedChangeListener(this)
        feedbackView?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun addViewToParent(parent: ViewGroup?) {
        parent?.addView(feedbackView)
    }

    override fun showOn(visibility: Int) {
        feedbackView?.visibility = visibility
    }

    override fun checkItem(checked: Boolean) {
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }
}
