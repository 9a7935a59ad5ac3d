/*
 * Three-screen clicker atmosphere view. It builds AtmosphereThreeScreenOptionsView for each
 * option, picks the pad or phone layout, and sets its own padding from the session course layout.
 * Every layout refresh only recomputes that padding and ignores layoutData and forced.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class AtmosphereThreeScreenView(context: Context, feature: IFeature): ClickerAtmosphereView(context, feature) {

    override fun getOptionsView(context: Context, optionData: ClickerOptionData): ClickerAtmosphereOptionsView {
        return AtmosphereThreeScreenOptionsView(context, optionData)
    }

    override fun getLayoutId(): Int {
        return if (LiveCourseGlobalConfig.isPadLayout)
            R.layout.live_os_three_clicker_3s_view_pad
        else
            R.layout.live_os_three_clicker_3s_view
    }

    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, forced: Boolean) {
        setMargin()
    }

    /**
     * Padding is zero in open-class playback outside three-screen mode, and also when the master
     * view is full screen. Otherwise the left and bottom padding come from the course video margin
     * and the right padding equals getLandscapeSecondWidth().
     */
    override fun setMargin() {
        val config = LiveCourseGlobalConfig.SESSION_CONFIG
        val playBack = CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType
        if (playBack && !LiveCourseGlobalConfig.isThreeScreen){
            setPadding(0,0,0,0)
        } else {
            if (LiveCourseGlobalConfig.isMasterFullScreen) {
                setPadding(0,0,0,0)
            } else {
                setPadding(config.COURSE_LAYOUT_DATA.getCourseVideoMarin().left, 0,
                    config.COURSE_LAYOUT_DATA.getLandscapeSecondWidth(), config.COURSE_LAYOUT_DATA.getCourseVideoMarin().bottom)
            }
        }
    }
}
