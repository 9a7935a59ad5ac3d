/*
 * Process-wide registry and lookup helper for logic features. Models sit in one shared map keyed
 * by feature key, filled by setFeatureModel and emptied per key or all at once. The lookups load a
 * feature through CourseFeatureManager for the current activity, then, depending on whether it is
 * an AbstractLogicFeature or a BaseLogicFeature, return its agent as a service or find views by a
 * tag made of the feature's key, a hyphen and a view or step key.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.helper

import com.sybelio.library.liveroom.manager.feature.CourseFeatureManager
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureLogicService
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.ILogicWidget

/**
 * 逻辑Feature的模型数据
 *
 */
object FeatureHelper {
    /**
     * Feature的模型数据处理集合
     */
    val featureModelDataMap = HashMap<String, FeatureModel>()

    /**
     * 保存逻辑Feature的数据
     */
    @JvmStatic
    fun setFeatureModel(featureKey: String?, featureModel: FeatureModel?) {
        // A null key or model is ignored, so the map never stores null; a repeated key replaces
        // the earlier model.
        if (featureKey == null || featureModel == null) {
            return
        }
        featureModelDataMap[featureKey] = featureModel
    }

    /**
     * 获取逻辑Feature的数据
     */
    @JvmStatic
    fun getFeatureModel(featureKey: String?): FeatureModel? {
        // A null key gives null, the same as an unknown key.
        return if (featureKey == null) {
            null
        } else featureModelDataMap[featureKey]
    }

    /**
     * 释放逻辑Feature的数据
     */
    @JvmStatic
    fun releaseFeatureModel(featureKey: String?) {
        // A null key does nothing, and removing a key that is absent leaves the map unchanged.
        if (featureKey == null) {
            return
        }
        featureModelDataMap.remove(featureKey)
    }

    /**
     * 释放所有逻辑Feature的数据
     */
    @JvmStatic
    fun releaseAllFeatureModel() {
        featureModelDataMap.clear()
    }

    /**
     * 获取Feature的逻辑服务
     */
    @JvmStatic
    fun <T : FeatureLogicService?> featureLogicService(featureKey: String): T? {
        val feature = CourseFeatureManager.with(LiveCourseGlobalConfig.activcity).loadFeature(featureKey)
        // The AbstractLogicFeature check comes first; either type counts as a service only if its
        // logicAgent implements FeatureLogicService, and every other case falls through to null.
        if (feature is AbstractLogicFeature) {
            val abstractLogicFeature = feature
            val featureLogicService = abstractLogicFeature.logicAgent
            if (featureLogicService is FeatureLogicService) {
                return featureLogicService as T
            }
        } else if (feature is BaseLogicFeature) {
            val baseLogicFeature = feature
            val featureLogicService = baseLogicFeature.logicAgent
            if (featureLogicService is FeatureLogicService) {
                return featureLogicService as T
            }
        }
        return null
    }

    /**
     * 查找LogicView
     */
    @JvmStatic
    fun <V : ILogicWidget?> searchLogicBaseView(featureKey: String): V? {
        // BASIC names a feature's base view, so a feature whose key is quiz is searched for the
        // tag quiz-BASIC.
        return searchLogicView(featureKey, "BASIC")
    }

    /**
     * 查找LogicView
     */
    @JvmStatic
    fun <V : ILogicWidget?> searchLogicView(featureKey: String, key: String): V? {
        val feature = CourseFeatureManager.with(LiveCourseGlobalConfig.activcity).loadFeature(featureKey)
        // Only AbstractLogicFeature supports this lookup, so any other feature gives null. The tag
        // is built from the loaded feature's own featureKey(), not from the argument, and a null
        // from findLogicView stays null through as?.
        return if (feature !is AbstractLogicFeature) {
            null
        } else feature.findLogicView(feature.featureKey() + "-" + key) as? V
    }

    /**
     * 查找所有的LogicView
     */
    @JvmStatic
    fun <V : ILogicWidget?> searchAllLogicView(featureKey: String, key: String): List<V>? {
        val feature = CourseFeatureManager.with(LiveCourseGlobalConfig.activcity).loadFeature(featureKey)
        // Uses the same tag scheme as searchLogicView but returns every match as a list.
        return if (feature !is AbstractLogicFeature) {
            null
        } else feature.findAllLogicView(feature.featureKey() + "-" + key) as? List<V>
    }

    /**
     * 查找所有BASE的LogicView
     */
    @JvmStatic
    fun <V : ILogicWidget?> searchAllLogicBaseView(featureKey: String): List<V>? {
        // For a feature whose key is quiz, this lists the views tagged quiz-BASIC.
        return searchAllLogicView(featureKey, "BASIC")
    }

    /**
     * 获取Feature里面常规布局的逻辑View
     */
    @Deprecated("废弃掉这个逻辑")
    @JvmStatic
    fun <V : BaseLogicRelativeLayout<*, *>?> featureLogicView(featureKey: String): V? {
        val feature = CourseFeatureManager.with(LiveCourseGlobalConfig.activcity).loadFeature(featureKey)
        // This path accepts only BaseLogicFeature, so AbstractLogicFeature instances give null
        // here.
        if (feature !is BaseLogicFeature) {
            return null
        }
        val baseLogicFeature = feature
        // Gives the same result as the two-argument form called with stepType BASIC.
        return baseLogicFeature.findLogicView(baseLogicFeature.featureKey() + "-BASIC") as? V
    }

    @Deprecated("废弃掉这个逻辑")
    @JvmStatic
    fun <V : BaseLogicRelativeLayout<*, *>?> featureLogicView(featureKey: String, stepType: String): V? {
        val feature = CourseFeatureManager.with(LiveCourseGlobalConfig.activcity).loadFeature(featureKey)
        if (feature !is BaseLogicFeature) {
            return null
        }
        val baseLogicFeature = feature
        // With stepType PLAY on a feature whose key is quiz, the tag searched is quiz-PLAY.
        return baseLogicFeature.findLogicView(baseLogicFeature.featureKey() + "-" + stepType) as? V
    }
}
