/*
 * Shows a one-time star reward badge over the live room. showStarView inflates a pad or phone
 * layout into this view, fills in the reward text and the sea-star reward total, and posts a
 * two-second callback. That callback hides the badge and hands the sea-star fly data either to a
 * star refresh notify or to the fly animation notify. setMargin pads the view so the badge sits
 * over the course video area and clears the secondary video strip. mFlyAnimData carries data from
 * the delayed callback to sendFlyAnimNotify, which clears it after sending.
 */
package com.sybelio.library.liveroom.os.small.feature.clicker.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.notify.SmallClassRefreshStarNotify
import com.sybelio.library.liveroom.os.small.feature.newreward.view.RewardPopContentView
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimData
import com.sybelio.library.liveroom.os.small.feature.smallpreview.notify.StarFlyAnimNotify
import com.sybelio.library.liveroom.os.utils.FontUtils
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout

class ClickerStarSmallClassView(context: Context?, feature: IFeature?) : CourseRelativeLayout(context, feature) {
    private var mFlyAnimData: StarFlyAnimData? = null
    private var rewardContentView: RewardPopContentView? = null
    private var tv_clicker_star_num: TextView? = null
    private var ll_clicker_star: LinearLayout? = null
    private var viewGroup: ViewGroup? = null
    /**
     * Sends the pending fly data asynchronously and then clears it. With no pending data it
     * returns at once, so the same data is never sent twice.
     */
    private fun sendFlyAnimNotify() {
        if (mFlyAnimData == null) return
        CourseMessageDispatch.withNotify().sendAsyncMessage(StarFlyAnimNotify::class.java, mFlyAnimData)
        mFlyAnimData = null
    }

    fun showStarView(rewardCount: Int, petCount: Int) {
        if (LiveCourseGlobalConfig.activcity == null) return
        if (ContextUtil.isActivityDestroyed(activity)) return
        // viewGroup is set on the first inflate and never reset, so each instance shows the badge
        // at most once.
        if (viewGroup != null) {
            return
        }
        if (LiveCourseGlobalConfig.isPadLayout) {
            viewGroup = LayoutInflater.from(activity).inflate(
                R.layout.live_os_small_clicker_star_small_class_view_pad, this
            ) as ViewGroup
        } else {
            viewGroup = LayoutInflater.from(activity).inflate(
                R.layout.live_os_small_clicker_star_small_class_view, this
            ) as ViewGroup
        }
        setMargin()
        rewardContentView = viewGroup?.findViewById(R.id.reward_content) as RewardPopContentView?
        ll_clicker_star = viewGroup?.findViewById(R.id.ll_clicker_star) as LinearLayout?
        tv_clicker_star_num = viewGroup?.findViewById(R.id.tv_clicker_star_num) as TextView?
        FontUtils.setMediumFont(tv_clicker_star_num)
        ll_clicker_star?.visibility = View.VISIBLE
        // For example, rewardCount 3 and petCount 2 show "3+2" and pass 5 to setSeaStarReward.
        // With petCount 0, the text is "+3" and 3 is passed.
        if (petCount > 0) {
            tv_clicker_star_num?.text = "$rewardCount+$petCount"
        } else {
            tv_clicker_star_num?.text = "+$rewardCount"
        }
        rewardContentView?.setSeaStarReward(rewardCount + petCount)
        // After 2s hide the star badge, then either refresh the star count (new playback) or play the fly animation
        viewGroup?.postDelayed({
            ll_clicker_star?.visibility = View.GONE
            // In limited stream mode with the focus-mode flag set, the badge only hides and no
            // notify is sent.
            if (LiveCourseGlobalConfig.streamMode.isLimitStreamMode() && LiveCourseGlobalConfig.grayConfig.small_class_focus_mode == true) {
                return@postDelayed
            }

            mFlyAnimData = rewardContentView?.getSeaStarFlyData()
            if (LiveCourseGlobalConfig.isNewPlayback) {
                // New playback sends only the reward count, which is null if there is no fly data.
                // mFlyAnimData stays set on this path because sendFlyAnimNotify is not called.
                CourseMessageDispatch.withNotify().sendAsyncMessage(SmallClassRefreshStarNotify::class.java, mFlyAnimData?.rewardCount)
            } else {
                sendFlyAnimNotify()
            }
        }, 2000)
    }

    /**
     * In master full screen the padding is zero. Otherwise the course video margins are used, and
     * the secondary video's space is also reserved. On pad that space goes at the bottom: the
     * second video's height and top and bottom margins, plus the course bottom margin. On phone it
     * goes at the right: the second video's width and left and right margins, plus the course
     * right margin.
     */
    fun setMargin() {
        val layoutData: CourseActivityLayoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA
        if (LiveCourseGlobalConfig.isMasterFullScreen) {
            if (LiveCourseGlobalConfig.isPadLayout) {
                setPadding(0, 0, 0, 0)
            } else {
                setPadding(0, 0, 0, 0)
            }
        } else {
            if (LiveCourseGlobalConfig.isPadLayout) {
                setPadding(
                    layoutData.courseVideoMarin.left, layoutData.courseVideoMarin.top,
                    layoutData.courseVideoMarin.right, layoutData.secondVideoMarin.bottom
                        + layoutData.landscapeSecondHeight + layoutData.secondVideoMarin.top
                        + layoutData.courseVideoMarin.bottom
                )
            } else {
                setPadding(
                    layoutData.courseVideoMarin.left, layoutData.courseVideoMarin.top,
                    layoutData.courseVideoMarin.right + layoutData.landscapeSecondWidth
                        + layoutData.secondVideoMarin.left + layoutData.secondVideoMarin.right,
                    layoutData.courseVideoMarin.bottom
                )
            }
        }
    }
}
