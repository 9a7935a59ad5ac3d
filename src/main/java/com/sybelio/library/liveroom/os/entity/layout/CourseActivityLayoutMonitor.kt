/*
 * Listens for global layout passes of a RelativeLayout and writes its measured size into
 * LiveCourseGlobalConfig as the course screen size. On each pass the longer side is reported as
 * width and the shorter side as height. Phone layouts in small-class or three-screen mode update
 * on every pass. The pad small-class path updates only when the navigation-bar state flips.
 * startMonitor registers the listener, and stopMonitor drops the layout so that any late callback
 * returns early.
 */
package com.sybelio.library.liveroom.os.entity.layout

import android.widget.RelativeLayout
import android.view.ViewTreeObserver
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

class CourseActivityLayoutMonitor(private var layout: RelativeLayout?): ViewTreeObserver.OnGlobalLayoutListener{
    /**
     * Holds the last navigation-bar state seen on the pad path; because it starts false, the first
     * pass that finds the bar shown returns without setting a size.
     */
    private var hideNavigationBar = false
    private var layouNotifyTime:Long = -1

    /**
     * 移除 界面layout 变化监听
     */
    private fun removeOnGlobalLayoutListener() {
        if (this.layout == null) {
            return
        }
        this.layout!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        if (this.layout == null) {
            return
        }
        if (LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.isPhoneLayout) {
            LiveCourseGlobalConfig.setScreenSize(
                if (layout!!.width > layout!!.height) layout!!.width else layout!!.height,
                if (layout!!.width > layout!!.height) layout!!.height else layout!!.width
            )
        }
        if(LiveCourseGlobalConfig.isThreeScreen && LiveCourseGlobalConfig.isPhoneLayout){
            LiveCourseGlobalConfig.setScreenSize(
                if (layout!!.width > layout!!.height) layout!!.width else layout!!.height,
                if (layout!!.width > layout!!.height) layout!!.height else layout!!.width
            )
        }
        if (LiveCourseGlobalConfig.isSmallClass && LiveCourseGlobalConfig.isPadLayout) {
            // The layout's short side is compared with the device's short side minus the
            // navigation bar height. For example, a 1600 px short side with a 96 px bar expects
            // 1504; a layout height of exactly 1504 takes the first branch, and any other height
            // takes the else branch.
            val width = if (layout!!.width > layout!!.height) layout!!.width else layout!!.height
            val height = if (layout!!.width > layout!!.height) layout!!.height else layout!!.width
            val screenSize = ContextUtil.getScreenSize(LiveCourseGlobalConfig.activcity)
            val whHeight = if (screenSize.x > screenSize.y) screenSize.y else screenSize.x
            val navigationBarHeight = ContextUtil.getNavigationBarHeight(LiveCourseGlobalConfig.activcity)
            // Only update the screen size when the navigation bar visibility changes
            if (height == whHeight - navigationBarHeight) {
                if (hideNavigationBar == false) {
                    return
                }
                hideNavigationBar = false
                LiveCourseGlobalConfig.setScreenSize(width, height)
            } else {
                if (hideNavigationBar) {
                    return
                }
                hideNavigationBar = true
                LiveCourseGlobalConfig.setScreenSize(width, height)
            }
        }
    }

    /**
     * 启动监听
     */
    fun startMonitor(){
        // Removing first keeps repeated starts from registering this listener twice.
        removeOnGlobalLayoutListener()
        layout?.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    /**
     * 终止监听
     */
    fun stopMonitor(){
        removeOnGlobalLayoutListener()
        // With the layout cleared, later onGlobalLayout and remove calls return at their null
        // check.
        this.layout = null

    }
}
