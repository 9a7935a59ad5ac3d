/*
 * A tap-absorbing toast that shows whether the student is invisible or visible. init inflates the
 * layout and sets the background bitmap. It then offsets the toast's root view with margins
 * derived from the second video's size and margins in the session layout config. showOffline and
 * showOnline only swap the text, which matches the messages SmallClassStateToastFeature sends.
 */
package com.sybelio.library.liveroom.os.small.feature.smallpreview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.support.image.ImageSupport
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class SmallClassVideoStateToastView : CourseRelativeLayout {

    var liveroom_small_class_state_toast_bg: View? = null
    var liveroom_small_class_state_toast_root: View? = null
    var liveroom_small_class_state_toast: TextView? = null

    constructor(context: Context?) : super(context)

    override fun init(context: Context?) {
        super.init(context)
        val view = LayoutInflater.from(context)
                .inflate(R.layout.live_os_small_open_class_smallclass_video_state_toast_view, this, true)
        liveroom_small_class_state_toast_bg = view.findViewById(R.id.liveroom_small_class_state_toast_bg)
        liveroom_small_class_state_toast_root = view.findViewById(R.id.liveroom_small_class_state_toast_root)
        liveroom_small_class_state_toast = view.findViewById(R.id.liveroom_small_class_state_toast)
        ImageSupport.setBackgroundBitmapResource(liveroom_small_class_state_toast_bg, R.drawable.live_os_small_video_state_toast_bg)
        setOnClickListener { }

        // The root view must exist with RelativeLayout parameters; otherwise the cast or the !!
        // throws.
        if (LiveCourseGlobalConfig.isPhoneLayout) {
            // The right margin spans the second video's width plus its side margins; for example
            // left 10, right 10 and width 200 give 220.
            var realMarginRight = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.secondVideoMarin.left + LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.secondVideoMarin.right + LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.landscapeSecondWidth
            var layoutParams = liveroom_small_class_state_toast_root?.layoutParams as RelativeLayout.LayoutParams?
            layoutParams!!.rightMargin = realMarginRight
            liveroom_small_class_state_toast_root?.layoutParams = layoutParams
        } else {
            // Outside phone layout, the bottom margin spans the second video's height plus its
            // vertical margins; for example top 8, bottom 12 and height 150 give 170. The top
            // margin copies the course video's top margin.
            var realMarginBottom = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.secondVideoMarin.top + LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.secondVideoMarin.bottom + LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.landscapeSecondHeight
            var layoutParams = liveroom_small_class_state_toast_root?.layoutParams as RelativeLayout.LayoutParams?
            layoutParams!!.topMargin = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.courseVideoMarin.top
            layoutParams!!.bottomMargin = realMarginBottom
            liveroom_small_class_state_toast_root?.layoutParams = layoutParams
        }
    }

    fun showOffline() {
        // Does nothing if the text view was not found.
        liveroom_small_class_state_toast?.let {
            it.text = "隐身啦\n现在只有老师能看到你"
        }
    }

    fun showOnline() {
        liveroom_small_class_state_toast?.let {
            it.text = "解除隐身啦\n现在所有人都可以看到你"
        }
    }
}
