/*
 * Shows a one-time star reward badge over the live course layout. On its first call, showStarView
 * inflates a pad or phone layout into this view and pads it to the course video area. It then
 * writes the reward text and fades the badge out after a fixed delay. setMargin reads the global
 * layout config each time it runs.
 */
package com.sybelio.library.liveroom.os.green.feature.clicker.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.LinearLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.green.feature.newreward.view.RewardPopContentView
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

internal class ClickerStarOpenClassView(context: Context?, feature: IFeature?) : CourseRelativeLayout(context, feature) {
    private var ll_clicker_star: LinearLayout? = null
    private var tv_clicker_star_num: TextView? = null
    private var rewardContentView: RewardPopContentView? = null
    private var viewGroup: ViewGroup? = null

    fun setMargin() {
        val data = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        // Left padding is the video margin's left and bottom padding is its bottom, right padding
        // is the landscape second width, and top padding is zero.
        setPadding(data.getCourseVideoMarin().left, 0, data.getLandscapeSecondWidth(), data.getCourseVideoMarin().bottom)
    }

    /**
     * 领星逻辑
     */
    fun showStarView(rewardCount: Int, petCount: Int) {
        // Nothing is shown without a global activity or when the activity is destroyed.
        if (LiveCourseGlobalConfig.activcity == null) {
            return
        }
        if (ContextUtil.isActivityDestroyed(getActivity())) {
            return
        }
        // viewGroup is set only by the inflate below, so later calls return here and the badge
        // shows at most once per instance.
        if (viewGroup != null) {
            return;
        }


        // Both layouts inflate into this view as root, so the returned viewGroup is this view
        // itself.
        if (LiveCourseGlobalConfig.isPadLayout) {
            viewGroup = LayoutInflater.from(activity).inflate(R.layout.live_os_green_clicker_star_open_class_view_pad, this) as ViewGroup
        } else {
            viewGroup = LayoutInflater.from(activity).inflate(R.layout.live_os_green_clicker_star_open_class_view, this) as ViewGroup
        }
        setMargin()

        rewardContentView = viewGroup?.findViewById(R.id.reward_content)
        ll_clicker_star = viewGroup?.findViewById(R.id.ll_clicker_star)
        tv_clicker_star_num = viewGroup?.findViewById(R.id.tv_clicker_star_num)
        FontUtils.setMediumFont(tv_clicker_star_num);
        ll_clicker_star?.visibility = VISIBLE
        // For example, rewardCount 3 with petCount 2 shows "3+2", and petCount 0 shows "+3".
        if (petCount > 0) {
            tv_clicker_star_num?.text = "$rewardCount+$petCount"
        } else {
            tv_clicker_star_num?.text = "+$rewardCount"
        }
        // After 1750 ms a 250 ms fade starts. fillAfter keeps the badge transparent, and it is set
        // to GONE in the same step.
        viewGroup?.postDelayed({
            val animation: Animation = AlphaAnimation(1.0f, 0.0f)
            animation.duration = 250
            animation.fillAfter = true
            ll_clicker_star?.startAnimation(animation)
            ll_clicker_star?.visibility = GONE
        }, 250 + 1500)
    }
}
