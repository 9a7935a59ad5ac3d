/*
 * Shows a designation line by inflating its layout into this view and filling tv_designation_info
 * with the title description from LIVE_INFO.
 */
package com.sybelio.library.liveroom.os.small.feature.nav

import android.content.Context
import android.view.View
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class DesignationView(context: Context?): CourseRelativeLayout(context) {

    private var tv_designation_info: TextView? = null

    /**
     * The text is read only once, when init runs, so later changes to LIVE_INFO do not refresh it.
     */
    override fun init(context: Context?) {
        tv_designation_info = View.inflate(context, R.layout.live_os_small_course_designation_view, this).findViewById(R.id.tv_designation_info)
        tv_designation_info?.text = LiveCourseGlobalConfig.LIVE_INFO.title_desc
    }
}
