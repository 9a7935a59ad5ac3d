/*
 * A settings row view: init inflates a layout holding a title text, a tips text and a switch into
 * this view and caches the three children, and the other methods push text, checked state and a
 * listener into them. Every setter goes through a nullable field, so it does nothing until init
 * has run.
 */
package com.sybelio.library.liveroom.os.small.feature.nav.items

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SettingItemView : CourseRelativeLayout {

    /**
     * Starts with whatever visibility the layout gives it and is made visible only by setTitle
     * with non-empty tips.
     */
    private var tvSettingTips: TextView? = null
    private var tvStitch: Switch? = null
    private var tvInfo: TextView? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {}
    constructor(context: Context?, messageData: MessageData<*>?) : super(context, messageData)
    constructor(context: Context?, feature: IFeature?, messageData: MessageData<*>?) : super(context, feature, messageData)
    constructor(context: Context?, feature: IFeature?) : super(context, feature)

    /**
     * The layout is inflated with this view as its root, so the returned view is this layout
     * itself and the lookups find the inflated children.
     */
    override fun init(context: Context?) {
        super.init(context)
        val contentView = View.inflate(context, R.layout.live_os_small_course_setting_item_view, this)
        tvSettingTips = contentView.findViewById(R.id.tv_setting_tips)
        tvStitch = contentView.findViewById(R.id.tv_setting_switch)
        tvInfo = contentView.findViewById(R.id.tv_setting_title)
    }


    /**
     * CompoundButton calls its OnCheckedChangeListener when the state actually changes, so calling
     * this after a listener is set runs that listener as if the user had toggled it.
     */
    fun checked(check: Boolean) {
        tvStitch?.isChecked = check
    }

    /**
     * Null or empty tips leave the tips view untouched, so tips set by an earlier call stay
     * visible.
     */
    fun setTitle(value: String, tips: String? = null) {
        tvInfo?.text = value
        if (!tips.isNullOrEmpty()) {
            tvSettingTips?.text = tips
            tvSettingTips?.visibility=View.VISIBLE
        }
    }

    /**
     * Passing null removes the current listener from the switch.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        tvStitch?.setOnCheckedChangeListener(listener)
    }
}
