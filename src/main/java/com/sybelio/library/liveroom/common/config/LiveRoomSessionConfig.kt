/*
 * Holds state shared across a live room session: weak references to the current Activity and
 * Fragment, keyboard height, background tracking, course layout data and several deprecated lists.
 * Callers inject the activity and fragment, and getActivcity returns null when the activity is
 * gone or ContextUtil judges it invalid. Backgrounding is tracked in two steps: activeBackground
 * marks a deliberate move to background, and confirmActiveBackground, called once the app is in
 * background, decides whether a resume is awaited. onDestroy clears the lists, references, layout
 * data and token, but leaves flags such as activityInitialed and keyboardHeight.
 */
package com.sybelio.library.liveroom.common.config

import android.app.Activity
import androidx.fragment.app.Fragment
import com.sybelio.library.liveroom.common.utils.system.ContextUtil
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData
import java.lang.ref.WeakReference
import kotlin.jvm.JvmField

/**
 *
 * 依赖注入 通常是activity 等跟视图相关的控件
 *
 * 状态共享的配置参数
 * 可以用 activityWeakReference 的方式管理
 */
class LiveRoomSessionConfig {

    @JvmField
    var keyboardHeight = 0

    /**
     * Weak so the session does not keep the activity alive; it starts as a reference to null
     * rather than a null field.
     */
    var activityWeakReference: WeakReference<Activity?>? = WeakReference(null)

    var fragmentWeakReference: WeakReference<Fragment?>? = WeakReference(null)

    @JvmField
    var activityInitialed = false

    @JvmField
    var logical_short_base_url: String ?=null

    var isActivityBackground = false

    var reportDuration = 0

    @Deprecated("打算不要这个方法了")
    val backgroundData = mutableListOf<String>()

    @Deprecated("打算不要这个方法了")
    fun getBackgroundSize(): Int {
        return backgroundData.size
    }

    @JvmField
    val COURSE_LAYOUT_DATA: CourseActivityLayoutData = CourseActivityLayoutData()

    //主动把应用进入后台了
    var userActiveBackground = false

    //主动后台引起后台后 等待恢复前台
    var userActiveWillResume = false

    @JvmField
    @Deprecated("打算不要这个方法了")
    var joinroom_token = ""

    @Deprecated("打算不要这个方法了")
    val disableKeyBoardViews = mutableListOf<Int>()

    @Deprecated("打算不要这个方法了")
    val disableInputViews = mutableListOf<Int>()

    /**
     * 直接引用
     */
    @JvmField
    @Deprecated("打算不要这个方法了")
    var ON_BACKPRESS_LIST: MutableList<IOnKeyBack> = mutableListOf()

    fun activeBackground() {
        userActiveBackground = true
    }

    fun inactiveBackground() {
        userActiveBackground = false
    }


    fun activityLoaded() {
        activityInitialed = true
    }

    fun activityReset() {
        activityInitialed = false
    }

    /**
     * If activeBackground was never called, userActiveWillResume becomes true; either way
     * userActiveBackground is cleared after, so each confirm uses up the flag.
     */
    fun confirmActiveBackground() {
        if (!userActiveBackground) {
            //说明在background之前未调用activeBackground。是属于被后台掉了。把状态设置为需要返回
            userActiveWillResume = true
        }
        inactiveBackground()
    }


    fun injectActivity(activity: Activity?) {
        activityWeakReference = WeakReference(activity)
    }

    fun injectFragment(fragment: Fragment?) {
        fragmentWeakReference = WeakReference(fragment)
    }
    @Deprecated("打算不要这个方法了")
    fun clearBackground() {
        backgroundData.clear()
    }
    @Deprecated("打算不要这个方法了")
    fun addDisableKeyBoard(hashCode: Int) {
        // Duplicates are allowed and remove drops a single occurrence, so each add needs its own
        // remove before isDisableKeyBoard turns false.
        disableKeyBoardViews.add(hashCode)
    }
    @Deprecated("打算不要这个方法了")
    fun removeDisableKeyBoard(hashCode: Int) {
        disableKeyBoardViews.remove(hashCode)
    }
    @Deprecated("打算不要这个方法了")
    fun isDisableKeyBoard(): Boolean {
        return disableKeyBoardViews.size > 0
    }
    @Deprecated("打算不要这个方法了")
    fun addDisableInput(hashCode: Int) {
        disableInputViews.add(hashCode)
    }
    @Deprecated("打算不要这个方法了")
    fun removeDisableInput(hashCode: Int) {
        disableInputViews.remove(hashCode)
    }
    @Deprecated("打算不要这个方法了")
    fun isDisableInput(): Boolean {
        return disableInputViews.size > 0
    }

    fun getActivcity(): Activity? {
        var activity: Activity? = activityWeakReference?.get()
        // Also dropped when ContextUtil considers it invalid, so callers get null instead of an
        // unusable activity.
        if (ContextUtil.isActivityInviladate(activity)) {
            activity = null
        }
        return activity
    }

    fun getFragment(): Fragment? {
        return fragmentWeakReference?.get()
    }

    /**
     * 清理监听列表
     * 并重置所有状态
     */
    fun onDestroy() {
        clearBackground()
        disableKeyBoardViews.clear()
        disableInputViews.clear()
        // Replaced with fresh empty references, not null, so the ?.get() calls keep returning
        // null.
        activityWeakReference = WeakReference(null)
        fragmentWeakReference = WeakReference(null)
        COURSE_LAYOUT_DATA.reset()
        clearBackPressList()
        joinroom_token = ""
    }
    @Deprecated("打算不要这个方法了")
    fun clearBackPressList() {
        ON_BACKPRESS_LIST.clear()
    }

}
