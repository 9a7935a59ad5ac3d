/*
 * Lays a feature view over the teacher area of the live room: the first (course) video slot of the
 * current course layout, with that slot's size and its margins inside the screen. Panels, notices
 * and voice games use it so they cover the teacher's picture and leave the second view free.
 */
package com.sybelio.library.liveroom.os.common

import android.view.View
import android.view.ViewGroup
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

object LiveRoomLayoutHelper {

    /**
     * Gives view the width, height and margins of the teacher area, as the session's
     * COURSE_LAYOUT_DATA holds them for the current layout, and asks for a new layout pass. A
     * null view is ignored. A view without layout params yet gets margin layout params; params
     * that carry no margins only get the size.
     */
    fun layoutMatchTeacherArea(view: View?) {
        view ?: return
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        val width = data.landscapeFirstWidth
        val height = data.landscapeFirstHeight
        val params = view.layoutParams ?: ViewGroup.MarginLayoutParams(width, height)
        params.width = width
        params.height = height
        if (params is ViewGroup.MarginLayoutParams) {
            val margin = data.courseVideoMarin
            if (margin != null) {
                params.setMargins(margin.left, margin.top, margin.right, margin.bottom)
            }
        }
        view.layoutParams = params
        view.requestLayout()
    }
}
