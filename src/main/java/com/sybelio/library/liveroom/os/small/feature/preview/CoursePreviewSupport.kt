/*
 * Sizes the preview video views from the session's course layout data. The master view fills the
 * parent in the normal three-screen and full-screen layouts. In other layouts it takes the first
 * landscape width and leaves a right margin for the second column. The teacher view is shown, at
 * the second column's width and the teacher height, only when the course is three-screen.
 */
package com.sybelio.library.liveroom.os.small.feature.preview

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.sybelio.library.liveroom.entity.meta.CourseLayout
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.small.feature.preview.widget.CourseVideoView

/**
 * 预览支持
 *
 */
class CoursePreviewSupport(var masterView: CourseVideoView?, var teacherView: CourseVideoView?) {

    /**
     * 更新预览布局
     *
     * @param fullscreen
     */
    private fun updatePreivewLayout(fullscreen: Boolean) {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA

        // Both casts require the views to be children of a RelativeLayout, because any other
        // LayoutParams type throws a ClassCastException.
        val params2 = masterView?.layoutParams as RelativeLayout.LayoutParams
        params2.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (CourseLayout.THREE_SCREEN_NORMAL == LiveCourseGlobalConfig.currentLayout
                || CourseLayout.FULL_SCREEN == LiveCourseGlobalConfig.currentLayout) {
            params2.setMargins(0, 0, 0, 0)
            params2.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params2.setMargins(0, 0, data.landscapeSecondWidth, 0)
            params2.width = data.landscapeFirstWidth
        }
        masterView?.layoutParams = params2
        masterView?.refreshPlaceholder(data, fullscreen)

        if (LiveCourseGlobalConfig.isThreeScreen) {
            teacherView?.visibility = View.VISIBLE
            val params3 = teacherView?.layoutParams as RelativeLayout.LayoutParams
            params3.height = data.landscapeTeacherHeight
            params3.width = data.landscapeSecondWidth
            teacherView?.layoutParams = params3
            teacherView?.hideTexture()
        } else {
            // INVISIBLE rather than GONE keeps the teacher view's space in the layout while it is
            // hidden.
            teacherView?.visibility = View.INVISIBLE
        }
    }
}
