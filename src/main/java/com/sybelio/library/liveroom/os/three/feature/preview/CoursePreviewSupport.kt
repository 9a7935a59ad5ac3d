/*
 * Sizes the master and teacher preview videos from the session's course layout data and the
 * current layout. In normal three-screen and full-screen layouts the master fills its parent. In
 * other layouts it takes the first landscape width and keeps a right margin equal to the second
 * landscape width. The teacher view is sized for three-screen courses and made invisible
 * otherwise.
 */
package com.sybelio.library.liveroom.os.three.feature.preview

import android.view.View
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.CourseLayout
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.three.feature.preview.widget.CourseVideoView

class CoursePreviewSupport(
    var masterView: CourseVideoView?,
    var teacherView: CourseVideoView?
) {
    private fun updatePreivewLayout(isFullScreen: Boolean) {
        val courseActivityLayoutData: CourseActivityLayoutData =
            LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        var rlLayoutParams: RelativeLayout.LayoutParams? =
            masterView?.layoutParams as RelativeLayout.LayoutParams
        rlLayoutParams?.height = RelativeLayout.LayoutParams.MATCH_PARENT
        // Both branches keep the master's height at match parent; only its width and right margin
        // differ.
        if (CourseLayout.THREE_SCREEN_NORMAL == LiveCourseGlobalConfig.currentLayout || CourseLayout.FULL_SCREEN == LiveCourseGlobalConfig.currentLayout) {
            rlLayoutParams?.setMargins(0, 0, 0, 0)
            rlLayoutParams?.width = RelativeLayout.LayoutParams.MATCH_PARENT
        } else {
            rlLayoutParams?.setMargins(0, 0, courseActivityLayoutData.landscapeSecondWidth, 0)
            rlLayoutParams?.width = courseActivityLayoutData.landscapeFirstWidth
        }

        masterView?.layoutParams = rlLayoutParams
        // refreshPlaceholder is called after the new params are set, together with the same layout
        // data and the full-screen flag.
        masterView?.refreshPlaceholder(courseActivityLayoutData, isFullScreen)

        // Outside three-screen the teacher view is INVISIBLE, not GONE, so it still occupies
        // layout space. In three-screen it gets the teacher height and second width, and its
        // texture is hidden.
        if (LiveCourseGlobalConfig.isThreeScreen) {
            teacherView?.visibility = View.VISIBLE
            rlLayoutParams = teacherView?.layoutParams as RelativeLayout.LayoutParams
            rlLayoutParams?.height = courseActivityLayoutData.landscapeTeacherHeight
            rlLayoutParams?.width = courseActivityLayoutData.landscapeSecondWidth
            teacherView?.layoutParams = rlLayoutParams
            teacherView?.hideTexture()
        } else {
            teacherView?.visibility = View.INVISIBLE
        }
    }
}
