/*
 * Three-screen version of the atmosphere clicker view. It chooses a pad or phone layout and builds
 * each option as an AtmosphereThreeScreenOptionsView. Every layout refresh just clears the
 * padding.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

/**
 * 描述：三分屏样式氛围题视图
 */
class AtmosphereThreeScreenView(context: Context, feature: IFeature) :
    ClickerAtmosphereView(context, feature) {

    override fun getLayoutId(): Int {
            return if (LiveCourseGlobalConfig.isPadLayout) {
                R.layout.live_os_green_clicker_3s_view_pad
            } else {
                R.layout.live_os_green_clicker_3s_view
            }
        }

    /**
     * Each option created here uses the three-screen option layout, sizes and icons.
     */
    override fun getOptionsView(context: Context, optionData: ClickerOptionData): ClickerAtmosphereOptionsView {
        return AtmosphereThreeScreenOptionsView(context, optionData)
    }

    /**
     * layoutData and isFull are ignored; every refresh only resets the padding.
     */
    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, isFull: Boolean) {
        setMargin()
    }

    /**
     * Clears all four paddings rather than working out margins.
     */
    override fun setMargin() {
        setPadding(0, 0, 0, 0)
    }

}
