/*
 * Sizes the preview video views for the current course layout. The master view fills the parent in
 * three-screen-normal or full-screen layouts. Otherwise it takes the first landscape width and
 * keeps the second width free as its right margin. The teacher view is always hidden.
 */
package com.sybelio.library.liveroom.feature.preview

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.sybelio.library.liveroom.entity.meta.CourseLayout
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.preview.widget.CourseVideoView

class CoursePreviewSupport(var masterView: CourseVideoView?,var teacherView:CourseVideoView?) {


    private fun updatePreivewLayout(isFullScreen:Boolean){
        var layout = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // The master view must already sit in a RelativeLayout, because its params are cast to
        // RelativeLayout.LayoutParams.
        var params = masterView?.layoutParams as RelativeLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        if(LiveCourseGlobalConfig.currentLayout == CourseLayout.THREE_SCREEN_NORMAL
            ||LiveCourseGlobalConfig.currentLayout == CourseLayout.FULL_SCREEN){
            params.setMargins(0, 0, 0, 0)

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            params.setMargins(0,0,layout.landscapeSecondWidth, 0)

            params.width = layout.landscapeFirstWidth
        }
        masterView?.layoutParams =params
        masterView?.refreshPlaceholder(layout,isFullScreen)
        teacherView?.visibility = View.INVISIBLE
    }

}
