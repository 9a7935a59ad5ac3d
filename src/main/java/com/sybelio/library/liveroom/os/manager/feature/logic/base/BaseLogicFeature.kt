/*
 * Lets a feature subscribe to message, notify and event streams, and handle any delivery by lazily
 * creating its logic agent and asking it to show the main logic view. Subclasses supply the
 * feature enum, the model, the agent and the per-layout view builders. The enum name is the key
 * for the cached model and the prefix of every view tag. The agent is held in logicAgent:
 * dismissing the feature destroys it, and the agent's onDestroy calls releaseLogicAgent, so the
 * next message builds a fresh agent. Messages reach handleMessage only after one of the register
 * methods has subscribed this feature.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

import android.content.Context
import android.view.ViewGroup
import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.feature.base.AbstractFeature
import com.sybelio.library.liveroom.manager.feature.base.IFeature
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

@Deprecated("废弃掉这个逻辑")
abstract class BaseLogicFeature : AbstractFeature, CourseMsgObserver<MsgType>, CourseNotifyObserver,
    CourseEventObserver {
    /**
     * Filled only by startLogicAgent and cleared by releaseLogicAgent; a non-null value is reused
     * for every later message.
     */
    var logicAgent: BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>? = null

    constructor(parent: IFeature?, level: Int) : super(parent, level) {}

    constructor(context: Context?, parentEnum: FeatureEnum?) : super(context, parentEnum?.name) {}

    constructor(context: Context?, parentEnum: FeatureEnum?, level: Int) : super(
        context,
        parentEnum?.name,
        level
    ) {
    }


    override fun dismissFeatureView(exclusive: Boolean) {
        super.dismissFeatureView(exclusive)
        // Runs after the view is dismissed; the agent's onDestroy sets logicAgent back to null and
        // drops the cached model unless modelKeepAlive returns true.
        logicAgent?.onDestroy()
    }

    /**
     * Creates exclusiveFeatures on first use, then appends the enum names; duplicates are not
     * filtered, so calling this twice with the same enum adds its name twice.
     */
    open fun exclusiveFeature(vararg featureType: FeatureEnum) {
        if (exclusiveFeatures == null) {
            exclusiveFeatures = ArrayList()
        }
        for (fe in featureType) {
            exclusiveFeatures?.add(fe.name)
        }
    }

    abstract fun feature(): FeatureEnum
    override fun featureKey(): String {
        // This name is also the model cache key and the prefix of view tags, which look like
        // "<name>-<stepType>", for example "X-BASIC".
        return feature().name
    }

    // 在当前已添加的视图中查找 viewTag 与 tag 相同的逻辑视图
    fun findLogicView(tag: String): BaseLogicRelativeLayout<*, *>? {
        for (group in currents) {
            // A child that is not a BaseLogicRelativeLayout yields a null tag, so it can never
            // match; the first match in currents wins.
            if (tag == (group as? BaseLogicRelativeLayout<*, *>)?.viewTag) {
                return group as? BaseLogicRelativeLayout<*, *>
            }
        }
        return null
    }

    abstract fun buildFeatureModel(): FeatureModel?
    abstract fun buildFeatureLogicAgent(): BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>?
    abstract fun buildLogicView(
        layoutType: CourseLayoutType,
        stepType: String
    ): BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>?

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
    }

    /**
     * With false, the agent's onDestroy releases the cached model, so the next agent starts from a
     * newly built one.
     */
    open fun modelKeepAlive(): Boolean {
        return false
    }

    @Deprecated("方法要废弃")
    fun registerLogicAgentWithEvent(vararg tag: Int) {
        CourseMessageDispatch.withEvent().subscribe(this, *tag)
    }

    /**
     * Subscribes this feature to the message dispatcher, which delivers through the MsgType
     * handleMessage overload below.
     */
    fun registerLogicAgentWithMsg(vararg msgType: MsgType) {
        CourseMessageDispatch.withMsg().subscribe(this, *msgType)
    }

    fun registerLogicAgentWithNotify(vararg notify: Class<out MessageNotify?>) {
        CourseMessageDispatch.withNotify().subscribe(this, *notify)
    }

    override fun releaseFeature() {
        super.releaseFeature()
    }

    fun releaseLogicAgent() {
        logicAgent = null
    }

    fun startLogicAgent(
        messageData: MessageData<*>?
    ) {
        // The agent is created lazily and kept, but every message still calls showMainLogicView,
        // which builds and adds another BASIC view.
        if (logicAgent == null) {
            logicAgent = buildFeatureLogicAgent()
        }

        var isMergeResponse : Boolean = false

        if (messageData?.data is MsgPackage){
            if ((messageData?.data as MsgPackage)!!.response is Message<*, *>){
                isMergeResponse = true
            }else {
                isMergeResponse = false
            }
        }else{
            isMergeResponse = false
        }

        logicAgent?.showMainLogicView(messageData)
    }

    /**
     * When true, the agent binds a session observer in its init so that onRefreshLayout rebuilds
     * views when the layout changes.
     */
    open fun supportSwitchLayout(): Boolean {
        return false
    }

    override fun handleMessage(
        msgType: MsgType?,
        data: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {
        // All three handleMessage overloads go through startLogicAgent, so the message source does
        // not change what is shown.
        startLogicAgent(messageData)
    }

    override fun handleMessage(
        tag: Class<out MessageNotify?>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify?>>?
    ) {
        startLogicAgent(messageData)
    }

    override fun handleMessage(tag: Int, data: Any?, messageData: MessageData<Int>?) {
        startLogicAgent(messageData)
    }
}
