/*
 * Serves as the base for live-room layout adapters. It keeps the activity and a switch-layout flag
 * and forwards feature registration and lookup to CourseFeatureManager for that activity. On
 * destroy it calls unregisterFeatureExclusive with the root board and six other boards. It then
 * empties the container, status and nav-float container boards of every child except the views of
 * the kept boards, running onDestroy on course base layouts before detaching them.
 */
package com.sybelio.library.liveroom.os.support.layout

import android.app.Activity
import android.view.View
import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.support.widget.CourseBaseConstraintlayout
import com.sybelio.library.liveroom.support.widget.CourseBaseLinearLayout
import com.sybelio.library.liveroom.support.widget.CourseBaseRelativeLayout

abstract class BaseLiveLayoutAdapter(activity: Activity?, switchLayout: Boolean) : LiveRoomCourseLayoutAdapter {

    protected var activity: Activity? = null

    /**
     * Set from the constructor's switchLayout and readable by subclasses.
     */
    protected var isSwitchLayout = false

    init {
        this.activity = activity
        this.isSwitchLayout = switchLayout
    }

    /**
     * 注册 feature
     */
    fun registerFeatures(vararg features: IFeature?) {
        // Each forwarding call looks up the manager with the current activity field, so it follows
        // any later change subclasses make to activity.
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
     * 将对应 view 中除保留 feature 外的子 view 移除并销毁，父层View不动
     */
    private fun removeViewAndKeepChild(vararg parentFeatureKeys: String) {
        // Every parent is cleaned with the same keep list. A kept board whose first view sits
        // directly inside one of these parents stays attached, for example an eye board view
        // placed in the container board.
        parentFeatureKeys.forEach {
            removeViewsAndKeepChild(
                it,
                FeatureEnum.CONTAINER_BOARD.name,
                FeatureEnum.STATUS_BOARD.name,
                FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name,
                FeatureEnum.EYE_BOARD.name,
                FeatureEnum.SMALL_PREVIEW.name,
                FeatureEnum.CUSTOM_TOAST_BOARD.name
            )
        }
    }

    private fun removeViewsAndKeepChild(parentFeatureKey: String, vararg childFeatureKey: String) {
        // A parent key with no loaded feature gives a null parentView, and the loop below then
        // runs zero times.
        val parentFeature = CourseFeatureManager.with(activity).loadFeature(parentFeatureKey)
        val parentView = parentFeature?.findFirstView()
        val childHashSet = mutableSetOf<View>()
        childFeatureKey.forEach {
            // Only the first view of each kept feature counts; keys with no loaded feature add
            // nothing to the keep set.
            CourseFeatureManager.with(activity).loadFeature(it)?.findFirstView()?.let { childView ->
                childHashSet.add(childView)
            }
        }
        val childCount = if (parentView == null) 0 else parentView.childCount
        // Views are collected first and removed afterwards, because removing inside the index loop
        // would shift later indices and skip children.
        val removeViewSet = mutableSetOf<View>()
        for (i in 0 until childCount) {
            val childView = parentView?.getChildAt(i)
            if (childView !in childHashSet) {
                // The non-null assertion holds because the loop only runs when parentView is
                // non-null and the index is below its child count.
                removeViewSet.add(childView!!)
            }
        }
        removeViewSet.forEach {
            // Only these three base layout types get onDestroy; any other child is just detached.
            when (it) {
                is CourseBaseRelativeLayout -> {
                    it.onDestroy()
                }
                is CourseBaseLinearLayout -> {
                    it.onDestroy()
                }
                is CourseBaseConstraintlayout -> {
                    it.onDestroy()
                }
            }
            parentView?.removeView(it)
        }
        // Runs on a copy because removeView changes the feature's view list. For a feature holding
        // views A then B, with A found as the first view, only B is removed from the feature.
        parentFeature?.currentViews()?.toMutableList()?.forEach { parentFeatureImplView ->
            if (parentFeatureImplView != parentView) {
                parentFeature?.removeView(parentFeatureImplView)
            }
        }
    }

    override fun onDestroy() {
        // Runs before the views are cleared below, using the root board plus the same six boards
        // that removeViewAndKeepChild treats specially.
        CourseFeatureManager.with(activity).unregisterFeatureExclusive(
            FeatureEnum.ROOT_BOARD.name,
            FeatureEnum.CONTAINER_BOARD.name,
            FeatureEnum.STATUS_BOARD.name,
            FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name,
            FeatureEnum.EYE_BOARD.name,
            FeatureEnum.SMALL_PREVIEW.name,
            FeatureEnum.CUSTOM_TOAST_BOARD.name
        )
        // Only these three boards are emptied; the eye, small-preview and toast boards are passed
        // only as views to keep.
        removeViewAndKeepChild(
            FeatureEnum.CONTAINER_BOARD.name,
            FeatureEnum.STATUS_BOARD.name,
            FeatureEnum.NAV_FLOAT_CONTAINER_BOARD.name
        )
    }
}
