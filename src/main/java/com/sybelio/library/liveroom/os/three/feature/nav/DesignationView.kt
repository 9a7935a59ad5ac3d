/*
 * Shows the course's title description in one text view, which is inflated into this layout when
 * the base layout calls init. In playback the text is hidden unless the playback info enables the
 * new question statistics.
 */
package com.sybelio.library.liveroom.os.three.feature.nav

import android.content.Context
import android.view.View
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class DesignationView : CourseRelativeLayout {

    private var tv_designation_info: TextView? = null

    constructor(context: Context?) : super(context)

    override fun init(context: Context?) {
        var view = View.inflate(context, R.layout.live_os_three_course_designation_view, this)
        tv_designation_info = view.findViewById(R.id.tv_designation_info) as TextView?
        tv_designation_info?.text = LiveCourseGlobalConfig.LIVE_INFO.title_desc
        // Live classes never reach this branch, so the text always stays visible there.
        if (LiveCourseGlobalConfig.isPlayback && !LiveCourseGlobalConfig.PAYBACK_INFO.isNewQuestionStatistic) {
            tv_designation_info?.visibility = View.GONE
        }
    }

}
