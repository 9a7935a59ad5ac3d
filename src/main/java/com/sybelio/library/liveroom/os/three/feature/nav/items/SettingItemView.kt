/*
 * Row view for one setting: a title, an optional tips line and a Switch, inflated from a layout
 * into this CourseRelativeLayout. The constructors only pass their arguments on to the parent. The
 * init override inflates the layout and caches the three child views; until it has run, setTitle,
 * checked and setOnCheckedChangeListener do nothing because their fields are null.
 */
package com.sybelio.library.liveroom.os.three.feature.nav.items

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
     * Holds the Switch, despite its name.
     */
    private var tvStitch: Switch? = null

    private var tvInfo: TextView? = null

    private var tvSettingTips: TextView? = null

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(
        context,
        attrs
    )

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(context: Context?, messageData: MessageData<*>?) : super(
        context,
        messageData
    )

    constructor(
        context: Context?,
        feature: IFeature?
    ) : super(context, feature)

    constructor(
        context: Context?,
        feature: IFeature?,
        messageData: MessageData<*>?
    ) : super(context, feature, messageData)

    /**
     * Calls the parent init first, then inflates with this as the root, so the layout's views
     * become children of this row before the lookups below.
     */
    override fun init(context: Context?) {
        super.init(context)
        val view =
            View.inflate(context, R.layout.live_os_three_course_setting_item_view, this)
        tvSettingTips = view.findViewById(R.id.tv_setting_tips)
        tvStitch = view.findViewById(R.id.tv_setting_switch)
        tvInfo = view.findViewById(R.id.tv_setting_title)
    }

    /**
     * Passing null removes the Switch's listener.
     */
    fun setOnCheckedChangeListener(listener: CompoundButton.OnCheckedChangeListener?) {
        tvStitch?.setOnCheckedChangeListener(listener)
    }

    fun setTitle(
        value: String,
        tips: String? = null
    ) {
        tvInfo?.text = value
        // Tips are shown only when non-null and non-empty; otherwise the tips view keeps the text
        // and visibility set by its layout.
        if (null != tips && tips.isNotEmpty()) {
            tvSettingTips?.text = tips
            tvSettingTips?.visibility = View.VISIBLE
        }
    }

    /**
     * A Switch notifies its checked-change listener only when the state actually changes, so
     * setting the current value again is silent.
     */
    fun checked(check: Boolean) {
        tvStitch?.isChecked = check
    }

}
