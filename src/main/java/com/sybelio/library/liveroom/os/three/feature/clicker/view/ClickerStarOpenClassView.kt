/*
 * Shows a reward-count badge over the course layout once, then fades it out and hands off to
 * StarFlyAnim for a flying-star animation. On its first call, showStarView inflates the pad or
 * phone layout into this view, applies padding from the session layout config through setMargin,
 * and fills the count text. It then posts a delayed runnable that hides the badge and starts the
 * fly animation with the combined count. The inflated viewGroup is the shared state: once it is
 * set, later calls do nothing.
 */
package com.sybelio.library.liveroom.os.three.feature.clicker.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class ClickerStarOpenClassView : CourseRelativeLayout {
    constructor(context: Context?, feature: IFeature?) : super(context, feature)

    private var viewGroup: ViewGroup? = null
    private var ll_clicker_star: LinearLayout? = null
    private var tv_clicker_star_num: TextView? = null


    /**
     * Padding, not margins, is set on this view: left from courseVideoMarin.left, right from
     * landscapeSecondWidth, bottom from courseVideoMarin.bottom, and top is always zero.
     */
    fun setMargin() {
        val padding = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.courseVideoMarin

        val rightMargine = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.landscapeSecondWidth
        val bottomMargin = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA.courseVideoMarin.bottom

        setPadding(padding.left, 0, rightMargine, bottomMargin)
    }

    fun showStarView(rewardCount: Int, petCount: Int) {
        LiveCourseGlobalConfig.activcity?.let {
            if (ContextUtil.isActivityDestroyed(activity)) {
                return@let
            }
            // The badge is inflated at most once per view, so a repeated call returns here without
            // adding another layout or posting another animation.
            if (viewGroup != null) {
                return
            }
            if (LiveCourseGlobalConfig.isPadLayout) {
                viewGroup = LayoutInflater.from(activity).inflate(R.layout.live_os_three_clicker_star_open_class_view_pad, this) as ViewGroup
            } else {
                viewGroup = LayoutInflater.from(activity).inflate(R.layout.live_os_three_clicker_star_open_class_view, this) as ViewGroup
            }
            setMargin()
            ll_clicker_star = viewGroup?.findViewById(R.id.ll_clicker_star)
            tv_clicker_star_num = viewGroup?.findViewById(R.id.tv_clicker_star_num)
            FontUtils.setMediumFont(tv_clicker_star_num)
            ll_clicker_star?.visibility = View.VISIBLE

            // Text format, for example: rewardCount 3 and petCount 2 give "3+2", while petCount 0
            // gives "+3".
            if (petCount > 0) {
                tv_clicker_star_num?.text = "${rewardCount}+${petCount}"
            } else {
                tv_clicker_star_num?.text = "+${rewardCount}"
            }

            // Fade out the star badge, then let the stars fly
            viewGroup?.postDelayed(Runnable {
                // Runs 1750 ms after posting; the fade lasts 250 ms, and fillAfter keeps the badge
                // at alpha 0 once the fade ends.
                val alphaAnimation = AlphaAnimation(1f, 0f)
                alphaAnimation.duration = 250
                alphaAnimation.fillAfter = true
                ll_clicker_star?.startAnimation(alphaAnimation)
                ll_clicker_star?.visibility = View.GONE
                // The fly animation receives the sum of both counts, for example 3 + 2 = 5.
                StarFlyAnim.showFlyStarAnim(LiveCourseGlobalConfig.activcity, this@ClickerStarOpenClassView, rewardCount + petCount)
            }, 1750)
        }
    }
}
