/*
 * Provides a base for live-room features that hand their behaviour to a logic agent and let that
 * agent tag and find views. initialFeature builds the agent after the base setup. releaseFeature
 * destroys the agent, and the agent's onDestroy calls back releaseLogicAgent to clear the
 * reference. Subclasses supply the enum key, the agent and the model, and can run setup in
 * initial(), which each constructor calls. Views are found by scanning currents for ILogicWidget
 * entries whose viewTag matches. Every message-listener entry point throws, so a feature cannot
 * bind observers.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2

import android.content.Context
import android.view.ViewGroup
import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.AbstractCourseObserver
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.ILogicWidget
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

/**
 * 功能点 kotlin 实现
 *
 */
abstract class AbstractLogicFeature : AbstractFeature {

    // 功能点 逻辑代理类
    var logicAgent: AbstractLogicFeatureAgent<*, *>? = null

    constructor(parent: IFeature?, level: Int) : super(parent, level) {
        // initial() runs inside the base constructor, before the subclass's own property
        // initializers, so an override must not read subclass fields.
        initial()
    }

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(
        context,
        parentEnum?.name
    ) {
        initial()
    }

    constructor(
        context: Context?,
        parentEnum: FeatureEnum?,
        level: Int
    ) : super(context, parentEnum?.name, level) {
        initial()
    }

    /**
     * 退出显示功能点 view
     */
    override fun dismissFeatureView(exclusive: Boolean) {
        // With no agent the result defaults to true and dismissal goes ahead. For example, when
        // exclusive is true and the agent returns false, the method returns early and the view
        // stays shown.
        var isHandledExclusive: Boolean = logicAgent?.dismissFeatureView(exclusive) ?: true
        if (exclusive && !isHandledExclusive) {
            return
        }
        super.dismissFeatureView(exclusive)
    }

    // 生命结束时，销毁数据
    override fun releaseFeature() {
        // The agent's onDestroy calls releaseLogicAgent on this feature, so logicAgent is null
        // once this finishes.
        super.releaseFeature()

        // 尝试释放 logic
        logicAgent?.onDestroy()
    }

    // 初始化feature
    override fun initialFeature(parent: ViewGroup?) {
        // The agent is built only after base initialization, and its constructor looks up the
        // model by featureKey(), so feature() must already return a stable enum.
        super.initialFeature(parent)
        // 构建 logic
        this.logicAgent = buildFeatureLogicAgent()
    }

    // 切换到沉浸模式
    override fun switchToImmersive() {
        // Replaces the inherited behaviour without calling super and only schedules an immersive
        // touch on the activity.
        LiveCourseGlobalConfig.scheduleImmersiveTouch(activity)
    }

    /**
     * 获取feature 枚举key
     */
    abstract fun feature(): FeatureEnum

    /**
     * 获取 featureKey
     */
    override fun featureKey(): String {
        // The enum name is also the prefix of every agent view tag, for example "QUIZ-BASIC".
        return feature().name
    }

    // 构造时调用，供子类初始化
    open fun initial() {

    }

    /**
     * 构建功能点逻辑处理代理
     */
    abstract fun buildFeatureLogicAgent(): AbstractLogicFeatureAgent<*, *>?

    /**
     * 构建功能点数据模型
     */
    abstract fun buildFeatureModel(): FeatureModel?

    /**
     * 声明与本功能点独占的功能点
     */
    open fun exclusiveFeature(vararg featureType: FeatureEnum) {
        // The list is created lazily, and entries are appended without checking for duplicates.
        if (exclusiveFeatures == null) {
            exclusiveFeatures = arrayListOf()
        }
        for (feature in featureType) {
            exclusiveFeatures?.add(feature.name)
        }
    }

    /**
     * feature 是否需要常驻 model
     *   true： 则 logicAgent 销毁时不会释放 model
     */
    open fun modelKeepAlive(): Boolean {
        return false
    }

    /**
     * 释放 logicAgent，在 logicAgent onDestroy 时被调用。
     */
    open fun releaseLogicAgent() {
        this.logicAgent = null
    }

    /**
     * 查找所有指定 tag 的 logicView
     * @param tag logicView 内部設置的 viewTag
     */
    fun findAllLogicView(tag: String): List<ILogicWidget> {
        val list = arrayListOf<ILogicWidget>()
        // Only children that implement ILogicWidget and have an exactly equal viewTag are
        // collected, in currents order.
        this.currents.forEach {
            if (it is ILogicWidget && tag == it.viewTag) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * 查找指定 tag 的 logicView 可以查到自己 addView
     * @param tag logicView 内部設置的 viewTag
     */
    fun findLogicView(tag: String): ILogicWidget? {
        // Returns the first match in currents, or null when no child carries the tag.
        return this.currents.find {
            (it is ILogicWidget) && tag == it.viewTag
        } as? ILogicWidget ?: null
    }

    /**
     * 该方法已废弃，调用即抛出异常
     */
    @Deprecated("约束feature 不允许做消息监听绑定")
    @Throws(Exception::class)
    fun handleMessage(tag: Int, data: Any?, messageData: MessageData<Int>?) {
        // Always throws, whatever the arguments.
        throw Exception("约束feature 不允许做消息监听")
    }

    /**
     * Marked final so subclasses cannot re-enable observer binding, and every call throws.
     */
    @Deprecated("约束feature 不允许做消息监听绑定")
    final override fun bingingObserverHandler(messageHandlerBinding: AbstractCourseObserver<*>?) {

        throw Exception("约束feature 不允许做消息监听绑定")
    }

    @Deprecated("约束feature 不允许做消息监听绑定")
    @Throws(Exception::class)
    fun handleMessage(
        msgType: MsgType?,
        data: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        throw Exception("约束feature 不允许做消息监听")
    }

    @Deprecated("约束feature 不允许做消息监听绑定")
    @Throws(Exception::class)
    fun handleMessage(
        tag: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        throw Exception("约束feature 不允许做消息监听")
    }
}
