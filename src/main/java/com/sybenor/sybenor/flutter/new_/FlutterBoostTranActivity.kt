/*
 * Base activity for Flutter boost pages: it registers each instance with ActivityManager and
 * ActivityStack and manages the status bar. onCreate applies a visible, dark-font bar through
 * StatusBarUtil, records the start time and pushes the activity on the stack. The other lifecycle
 * callbacks forward to ActivityManager, and onPause also closes page timing for logging and stats.
 * Color and tint changes go through a StatusBarHelper that only setupStatusBar creates, so until
 * that call applyStatusBarColor and restoreStatusBar do nothing and getStatusBarHeight returns 0.
 */
package com.sybenor.sybenor.flutter.new_

import android.os.Bundle
import com.sybelio.activity.ActivityManager
import com.sybelio.immersivebar.BarHide
import com.sybelio.immersivebar.StatusBarUtil
import com.sybelio.logger.upload.LogHandlerManager
import com.sybelio.sync.extflutter.IxvoVikBoostActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.utils.StatusBarConfig
import com.sybenor.sybenor.utils.StatusBarHelper

open class FlutterBoostTranActivity : IxvoVikBoostActivity() {

    /**
     * Wall-clock millis from onCreate; stays 0 until then.
     */
    var startTime: Long = 0
    var statusBarUtil: StatusBarUtil? = null
    private val activityManager: ActivityManager = ActivityManager.getInstance()

    protected fun overrideEnterTransition() {
        overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_slide_out_from_left)
    }

    protected open fun overrideExitTransition() {
        overridePendingTransition(R.anim.activity_slide_in_from_left, R.anim.activity_slide_out_to_right)
    }

    private var statusBarHelper: StatusBarHelper? = null
    fun setupStatusBar(darkFont: Boolean){
        // Each call replaces the helper, so later color changes use the one from the latest call.
        statusBarHelper = createStatusBarHelper()
        if (shouldApplyStatusBar()) {
            // barColor is the color resource id R.color.white, not a resolved color value.
            statusBarHelper!!.setStatusBarColor2(this, barColor)
            statusBarHelper!!.setDarkMode(this, darkFont)
        }
        else {
            // Subclasses that opt out keep the helper but with tint disabled.
            statusBarHelper!!.isTintEnabled = false
        }
    }

    private val barColor: Int
        get() = statusBarColor

    protected fun getPageBackgroundColor(): Int {
        return R.color.white
    }

    protected open fun shouldApplyStatusBar(): Boolean {
        return true
    }

    protected val statusBarColor: Int
        get() = R.color.white

    protected fun createStatusBarHelper(): StatusBarHelper {
        return StatusBarHelper(this)
    }

    fun applyStatusBarColor(modelSet: Boolean) { //设置状态栏颜色
        if (statusBarHelper == null) {
            return
        }
        // True restores bar color and tint; false shows a transparent bar with tint off.
        statusBarHelper!!.setStatusBarColor2(this, if (modelSet) barColor else R.color.transparent)
        statusBarHelper!!.isTintEnabled = modelSet
    }

    fun restoreStatusBar() {
        applyStatusBarColor(false)
        statusBarHelper?.setDarkMode(this, true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityManager.onCreate(this)

        statusBarUtil = StatusBarUtil.with(this)
        statusBarUtil?.statusBarDarkFont(true)
            ?.hideBar(BarHide.FLAG_SHOW_BAR)
            ?.init()

        startTime = System.currentTimeMillis()
        ActivityStack.getInstance().push(this)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, mirroring onCreate, which registers after
        // super.onCreate.
        ActivityStack.getInstance().removeActivity(this)
        activityManager.onFinishOrDestroy(this)
        super.onDestroy()
    }

    override fun onPause() {
        activityManager.onPause(this)
        LogHandlerManager.onPageTimeEnd()
        StatsHelper.reportPageTimeEnd()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        activityManager.onResume(this)
    }

    override fun onStop() {
        super.onStop()
        activityManager.onStop(this)
    }

    override fun finish() {
        activityManager.onFinishOrDestroy(this)
        super.finish()
        // Set after super.finish so the closing page slides out to the right.
        overrideExitTransition()
    }

    fun getStatusBarHeight(): Int {
        val info = statusBarConfig
        return info?.height() ?: 0
    }

    private val statusBarConfig: StatusBarConfig.StatusBarInfo?
        get() = statusBarHelper?.getTintConfig()

}
