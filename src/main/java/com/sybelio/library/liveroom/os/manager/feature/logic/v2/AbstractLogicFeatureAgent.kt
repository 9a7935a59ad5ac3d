/*
 * Binds a logic agent to one AbstractLogicFeature and resolves that feature's shared model by
 * featureKey. On a miss it builds the model with buildFeatureModel and stores it. The addView
 * overloads stamp ILogicWidget views with the tag "featureKey-key", and findView and removeView
 * then locate them through the feature's findLogicView. Sub-units are registered by simple class
 * name and looked up the same way. onDestroy tears down the units, detaches from the feature and
 * releases the stored model unless the feature keeps it alive.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2

import android.view.ViewGroup
import com.sybelio.library.liveroom.manager.feature.logic.AbstractLogic
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.ILogicWidget
import com.sybelio.library.liveroom.os.session.CourseSessionData

/**
 * FeatureLogic kotlin 实现的基类 ,
 *  提供 findView addView 等功能。
 */
abstract class AbstractLogicFeatureAgent<T : AbstractLogicFeature, M : FeatureModel> : AbstractLogic<T> {

    companion object {
        /**
         * Tag used for the main root view, so its full tag becomes "featureKey-BASIC".
         */
        const val BASIC = "BASIC"
    }

    // feature -> Model 对象
    var model: M? = null

    // 功能点 View 元件 对内封装的 logicUnit
    var logicAgentUnits: MutableMap<String, AbstractLogicFeatureAgentUnit<*, *>>? = null

    /**
     * supportFeatureModelV2() is called from this constructor, so an override must not depend on
     * subclass state initialized later.
     */
    constructor(feature: T?) : super(feature) {
        if (supportFeatureModelV2()) {
            // The V2 path reads the model from the course session. A cached model is reused, so
            // its state outlives a recreated agent.
            val featureModelSession = (courseSessionData() as CourseSessionData?)?.featureModelSession
            model = featureModelSession?.getFeatureModel(feature?.featureKey()) as? M
            if (model != null) {
                return
            }
            // On a miss a new model is built and stored under the key. A null result or a type
            // mismatch stores null.
            model = feature?.buildFeatureModel() as? M
            featureModelSession?.setFeatureModel(feature?.featureKey(), model)
            return
        }
        // The non-V2 path uses the FeatureHelper store with the same reuse-or-build rule.
        model = FeatureHelper.getFeatureModel(feature?.featureKey()) as? M
        if (model != null) {
            return
        }
        model = feature?.buildFeatureModel() as? M
        FeatureHelper.setFeatureModel(feature?.featureKey(), model)
    }


    open fun supportFeatureModelV2(): Boolean {
        return false
    }

    // 主根节点 view
    fun addMainView(logicView: ILogicWidget?) {
        // The argument must be a non-null ViewGroup, or the cast throws.
        addView(logicView as ViewGroup, BASIC)
    }

    // 主根节点 view
    fun addMainView(
        logicView: ILogicWidget?,
        index: Int
    ) {
        addView(logicView as ViewGroup, index, BASIC)
    }

    /**
     * 添加 view
     * @param viewGroup 需要添加的view
     * @param key logicView 内部設置的 viewTag , findView 时使用
     */
    fun addView(
        viewGroup: ViewGroup?,
        key: String
    ) {
        // The tag is set before the view is added, so findView can locate it at once. A view that
        // is not an ILogicWidget is added untagged and is never found by tag.
        if (viewGroup is ILogicWidget) {
            (viewGroup as ILogicWidget).viewTag = "${feature?.featureKey()}-$key"
        }
        super.addView(viewGroup as ViewGroup)
    }

    /**
     * 添加 view 到指定资源 id 的父容器
     * @param parentResId 父容器的 resourceId
     * @param viewGroup 需要添加的view
     * @param key logicView 内部設置的 viewTag , findView 时使用
     */
    fun addView(
        parentResId: Int,
        viewGroup: ViewGroup?,
        key: String
    ) {
        if (viewGroup is ILogicWidget) {
            (viewGroup as ILogicWidget).viewTag = "${feature?.featureKey()}-$key"
        }
        super.addView(parentResId, viewGroup)
    }

    /**
     * 在指定位置添加view
     * @param viewGroup 需要添加的view
     * @param index view的索引位置
     * @param key logicView 内部設置的 viewTag , findView 时使用
     */
    fun addView(
        viewGroup: ViewGroup?,
        index: Int,
        key: String
    ) {
        if (viewGroup is ILogicWidget) {
            (viewGroup as ILogicWidget).viewTag = "${feature?.featureKey()}-$key"
        }

        super.addView(viewGroup as ViewGroup, index)
    }

    /**
     * 添加 view 到指定父容器
     * @param viewGroup 需要添加的view
     * @param parent 父容器
     * @param key logicView 内部設置的 viewTag , findView 时使用
     */
    fun addView(
        viewGroup: ViewGroup?,
        parent: ViewGroup?,
        key: String
    ) {
        if (viewGroup is ILogicWidget) {
            (viewGroup as ILogicWidget).viewTag = "${feature?.featureKey()}-$key"
        }
        // A null viewGroup throws here through the non-null assertion.
        super.addView(viewGroup!!, parent)
    }

    /**
     * 在指定父容器的指定位置添加view
     * @param viewGroup 需要添加的view
     * @param parent 父容器
     * @param index view的索引位置 position
     * @param key logicView 内部設置的 viewTag , findView 时使用
     */
    fun addView(
        viewGroup: ViewGroup?,
        parent: ViewGroup?,
        index: Int,
        key: String
    ) {
        if (viewGroup is ILogicWidget) {
            (viewGroup as ILogicWidget).viewTag = "${feature?.featureKey()}-$key"
        }
        super.addView(viewGroup, parent, index)
    }

    /**
     * 查找同feature下的view, key 格式为 featureKey-tag
     * @param tag logicView 内部設置的 viewTag ，只能查到自己添加{addView } 的view
     */
    fun findView(tag: String): ILogicWidget? {
        // Searches only the feature's currents. If several views share a tag, the first one wins.
        return (feature as? AbstractLogicFeature?)?.findLogicView("${feature?.featureKey()}-$tag")
    }

    /**
     * 查找以 BASIC 为 tag 添加的主根节点 view
     */
    fun findMainView(): ILogicWidget? {
        return findView(BASIC)
    }

    /**
     * 移除已添加到自己的 view
     * @param key view 在添加时的 tag
     */
    fun removeView(key: String) {
        // Removes only the first view with this tag, and only when it is still attached to a
        // parent.
        var logicView = (feature as? AbstractLogicFeature?)?.findLogicView("${feature?.featureKey()}-$key")
        if (logicView is ViewGroup && (logicView as ViewGroup).parent != null) {
            removeView(logicView as ViewGroup?)
        }
    }

    /**
     * 移除所有已添加到自己的同 tag view
     * @param key view 在添加时的 tag
     */
    fun removeAllView(key: String) {
        // Removes every view with this tag that still has a parent, so views already detached are
        // skipped.
        val logicView = (feature as? AbstractLogicFeature?)?.findAllLogicView("${feature?.featureKey()}-$key") as? List<ViewGroup>
        logicView?.forEach {
            if (it.parent != null){
                removeView(it)
            }
        }
    }


    /**
     * 注册 logicUnit
     */
    fun registerAgentUnit(unit: AbstractLogicFeatureAgentUnit<*, *>) {
        if (logicAgentUnits == null) {
            logicAgentUnits = mutableMapOf()
        }
        // Keyed by simple class name, so registering a second unit of the same class replaces the
        // first.
        logicAgentUnits?.put(unit.javaClass.simpleName, unit)
    }

    /**
     * 查询已经注册好了的 logicUnit
     */
    fun <T : AbstractLogicFeatureAgentUnit<*, *>> findLogicUnit(clazz: Class<T>): T? {
        // Returns null when nothing is registered under the class's simple name or when the stored
        // unit is not of type T.
        var logicUnit = logicAgentUnits?.get(clazz.simpleName) as? AbstractLogicFeatureAgentUnit<*, *>
        return logicUnit as? T
    }

    /**
     * 返回 false 时，独占退出不会继续隐藏功能点 view
     *
     */
    open fun dismissFeatureView(exclusive: Boolean): Boolean {
        // The default of true lets the feature continue its dismissal, including exclusive
        // dismissal.
        return true
    }

    /**
     * Clears the model's state but keeps the same instance stored.
     */
    fun resetModel() {
        // 真正实现由子类函数复写
        model?.reset()
    }

    /**
     * 销毁功能点声明周期
     */
    override fun onDestroy() {
        // 逻辑点销毁
        logicAgentUnits?.forEach(
            action = {
                it.value.onDestroy()
            })
        // 清理 logicAgentUnits
        logicAgentUnits?.clear()

        // 尝试移除 logic
        (feature as? AbstractLogicFeature?)?.releaseLogicAgent()

        // 清理 Model
        model = null

        // By this point the units have been destroyed, the map cleared, the feature's agent
        // reference dropped and the local model cleared. The stored model is removed only when
        // modelKeepAlive() is not true.
        if ((feature as? AbstractLogicFeature?)?.modelKeepAlive() != true) {
            // 如果并不常驻 则尝试清理 model
            FeatureHelper.releaseFeatureModel(feature?.featureKey())
            if (supportFeatureModelV2()) {
                (courseSessionData() as CourseSessionData?)?.featureModelSession?.releaseFeatureModel(feature?.featureKey())
            }
        }

        // The base teardown runs last, after all agent-specific cleanup.
        super.onDestroy()
    }
}
