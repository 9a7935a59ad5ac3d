/*
 * Builds the settings panel. It inflates its layout, lets SettingItemHelper fill the list
 * container with setting items, and shows the SDK version. A tap counter on the blank area calls
 * showOn(0) on the helper, and resetFocus is called on that counter each time a child view is
 * re-attached.
 */
package com.sybelio.library.liveroom.os.three.feature.nav

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.three.feature.nav.items.SettingItemHelper
import com.sybelio.library.liveroom.os.widget.ViewCountClickListener
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SettingView : CourseRelativeLayout {
    private lateinit var itemHelper: SettingItemHelper
    private var tv_liveroom_version: TextView? = null
    private var tv_setting_blank: View? = null

    private var countClickListener: ViewCountClickListener? = null

    constructor(context: Context?) : super(context)

    override fun attachViewToParent(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.attachViewToParent(child, index, params)
        // Before init has created the tap counter this call does nothing, because of the ?.
        // operator.
        countClickListener?.resetFocus()
    }

    override fun init(context: Context?) {
        var view = View.inflate(context, R.layout.live_os_three_course_setting_view, this)

        // The helper is lateinit, so it must be created and initialised before register and before
        // the tap counter's callback uses it.
        itemHelper = SettingItemHelper()
        itemHelper.init()

        // register receives the list container, and the helper adds its item views there.
        itemHelper.register(findViewById(R.id.rl_setting_list) as ViewGroup)

        // An empty listener still makes the panel clickable, so taps on it are consumed and do not
        // reach views beneath it.
        view.findViewById<View>(R.id.rl_setting).setOnClickListener {}
        tv_liveroom_version = view.findViewById<TextView>(R.id.tv_liveroom_version)
        this.tv_setting_blank = view.findViewById(R.id.tv_setting_blank)

        // For example, an SDK_VERSION of 3.2.0 is displayed as V3.2.0.
        tv_liveroom_version?.text = "V" + LiveCourseGlobalConfig.ENV.SDK_VERSION

        // five taps on the blank area reveal the hidden setting items
        countClickListener = ViewCountClickListener(5) { itemHelper.showOn(0) }
        tv_setting_blank?.setOnClickListener(countClickListener)
        performClick()
    }

}
