/*
 * Serves as the base for playback layout adapters. It holds the activity and forwards feature
 * registration, lookup and LAYOUT-level exclusivity to CourseFeatureManager for that activity. On
 * destroy it calls unregisterFeatureExclusive with the root board and the status, container,
 * nav-float and eye boards, then empties the container, status and nav-float boards of every
 * child. Unlike the live adapter, it keeps none of those children.
 */
package com.sybelio.library.liveroom.os.support.layout

import android.app.Activity
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.support.widget.CourseBaseConstraintlayout
import com.sybelio.library.liveroom.support.widget.CourseBaseLinearLayout
import com.sybelio.library.liveroom.support.widget.CourseBaseRelativeLayout

abstract class BasePlaybackLayoutAdapter(activity: Activity?) : LiveRoomCourseLayoutAdapter {

    protected var activity: Activity? = null

    init {
        this.activity = activity
    }

    /**
     * 注册 feature
     */
    fun registerFeatures(vararg features: IFeature?) {
        CourseFeatureManager.with(activity).registerFeatures(*features)
    }

    /**
     * 取消获对应类型的 feature
     */
    fun unregisterFeature(vararg featureTypes: String) {
        CourseFeatureManager.with(activity).unregisterFeature(*featureTypes)
    }

    /**
     * 注册 feature
     */
    fun registerFeature(feature: IFeature?) {
        CourseFeatureManager.with(activity).registerFeature(feature)
    }

    /**
     * 判断是否存在某个 feature
     */
    fun hasFeature(featureTypes: String?) = CourseFeatureManager.with(activity).hasFeature(featureTypes)

    /**
     * 将对应 view 的全部 child 移除并销毁
     */
    private fun removeViewsChild(vararg featureKeys: String) {
        // For each key, only the feature's first view is emptied; a key with no loaded feature has
        // a null view and zero children.
        featureKeys.forEach {
            val currentView = CourseFeatureManager.with(activity).loadFeature(it)?.findFirstView()
            val childCount = if (currentView == null) 0 else currentView.childCount
            // 倒序遍历，避免移除后下标错位
            for (i in childCount - 1 downTo 0) {
                val view = currentView?.getChildAt(i)
                // Only the three course base layout types get onDestroy before removal; other
                // children are just detached.
                when (view) {
                    is CourseBaseRelativeLayout -> {
                        view.onDestroy()
                    }
                    is CourseBaseLinearLayout -> {
                        view.onDestroy()
                    }
                    is CourseBaseConstraintlayout -> {
                        view.onDestroy()
                    }
                }
                // Removing from the last index down leaves lower indices valid; with three
                // children, indices 2, 1, 0 are each removed once.
                currentView?.removeView(view)
            }
        }
    }

    /**
     * 对对应类型的 feature 执行 LAYOUT 级别的独占
     */
    open fun exclusiveFeature(vararg featureType: String) {
        // Each loaded feature gets exclusiveFeatureView("LAYOUT"); keys with no loaded feature are
        // skipped. Subclasses may override this.
        featureType.forEach {
            CourseFeatureManager.with(activity).loadFeature(it)?.exclusiveFeatureView("LAYOUT")
        }
    }

    override fun onDestroy() {
        // Runs before the children are removed, and passes the same boards removeViewsChild then
        // empties, plus the root and eye boards.
        CourseFeatureManager.with(activity).unregisterFeatureExclusive(
            FeatureEnum.ROOT_BOARD.name,
            FeatureEnum.CONTAINER_BOARD.name,
            FeatureEnum.STATUS_BOARD.name,
            FeatureEnum.STATUS_BOARD.name,
            FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name,
            FeatureEnum.EYE_BOARD.name
        )
        removeViewsChild(
            FeatureEnum.CONTAINER_BOARD.name,
            FeatureEnum.STATUS_BOARD.name,
            FeatureEnum.STATUS_BOARD.name,
            FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name
        )
    }
}
