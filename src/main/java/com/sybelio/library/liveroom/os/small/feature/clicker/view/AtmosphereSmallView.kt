/*
 * Hosts the small-style clicker atmosphere panel: it picks a pad or phone layout, creates an
 * AtmosphereSmallOptionsView for each option through getOptionsView, and pads itself so its
 * content stays within the course video area. Padding is recomputed from LiveCourseGlobalConfig on
 * every layout refresh rather than from the layoutData argument.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.view

import android.content.Context
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class AtmosphereSmallView(context: Context, feature: IFeature) : ClickerAtmosphereView(context, feature) {

    override fun isShowInModel(): Boolean {
        return false
    }

    /**
     * Falls back to 0 when getDataHelper() returns null.
     */
    private fun chatCount(): Long {
        return CourseInfoDataManager.getDataHelper()?.countChat() ?: 0
    }

    override fun getLayoutId(): Int {
        return if (LiveCourseGlobalConfig.isPadLayout) {
            R.layout.live_os_small_clicker_small_view_pad
        } else {
            R.layout.live_os_small_clicker_small_view
        }
    }

    /**
     * Both arguments are ignored; margins always come from the session's global
     * COURSE_LAYOUT_DATA.
     */
    override fun onRefreshLayout(layoutData: CourseActivityLayoutData?, needUpdate: Boolean) {
        setMargin()
    }

    override fun setMargin() {
        val layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // Cases are checked in order: open-class playback, then master full screen, both with no
        // padding; only otherwise are the video margins applied.
        when {
            CourseVideoType.OPEN_CLASS_PLAYBACK == LiveCourseGlobalConfig.courseVideoType -> {
                setPadding(0, 0, 0, 0)
            }
            LiveCourseGlobalConfig.isMasterFullScreen -> {
                if (LiveCourseGlobalConfig.isPadLayout) {
                    setPadding(0, 0, 0, 0)
                } else {
                    setPadding(0, 0, 0, 0)
                }
            }
            else -> {
                // On pad the bottom padding also reserves landscapeSecondHeight plus the
                // secondVideoMarin top and bottom; for example, a bottom margin of 10, a second
                // height of 200 and second margins of 8 and 8 give 226px.
                if (LiveCourseGlobalConfig.isPadLayout) {
                    setPadding(
                        layoutData.courseVideoMarin.left,
                        layoutData.courseVideoMarin.top,
                        layoutData.courseVideoMarin.right,
                        layoutData.courseVideoMarin.bottom + layoutData.landscapeSecondHeight + layoutData.secondVideoMarin.top + layoutData.secondVideoMarin.bottom
                    )
                } else {
                    // On phone the extra room goes to the right: landscapeSecondWidth plus the
                    // secondVideoMarin left and right are added to the right margin.
                    setPadding(
                        layoutData.courseVideoMarin.left,
                        layoutData.courseVideoMarin.top,
                        layoutData.courseVideoMarin.right + layoutData.landscapeSecondWidth + layoutData.secondVideoMarin.left + layoutData.secondVideoMarin.right,
                        layoutData.courseVideoMarin.bottom
                    )
                }
            }
        }
    }

    override fun getOptionsView(
        context: Context,
        optionData: ClickerOptionData
    ): ClickerAtmosphereOptionsView {
        return AtmosphereSmallOptionsView(context, optionData)
    }

}
