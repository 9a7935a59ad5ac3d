/*
 * Base for a relative layout tied to a logic agent, which keeps the agent's model typed as M.
 * Subclasses hook in through onInitView and onActiveView, and onDestroy releases the cached model.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

import android.content.Context
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.support.widget.LogicRelativeLayout

@Deprecated("废弃掉这个逻辑")
abstract class BaseLogicRelativeLayout<T : BaseLogicFeatureAgent<*, *>, M : FeatureModel> : LogicRelativeLayout<T> {
    var model: M?
    var layoutType: CourseLayoutType? = null
    var viewTag: String? = null
    var stepType: String? = null

    constructor(context: Context?, logicAgent: T) : super(context, logicAgent) {
        // The model is read once, at construction, so a model the agent swaps in later is not seen
        // here.
        model = logicAgent.model as? M
    }

    /**
     * Takes its context from the feature's parent, then reads the model back from the agent that
     * the superclass stored.
     */
    constructor(feature: BaseLogicFeature) : super(feature.parent?.context, feature.logicAgent as? T) {
        model = (logicAgent as BaseLogicFeatureAgent<*, *>?)?.model as? M
    }

    /**
     * 初始化变量，如果有inflate一个布局，也是在这个方法中实现
     */
    abstract fun onInitView(context: Context)
    /**
     * Final, so subclasses set up only through onInitView; with a null context onInitView is
     * skipped and the views stay uninitialised.
     */
    final override fun init(context: Context?) {
        super.init(context)
        if (context != null) {
            onInitView(context)
        }
    }

    /**
     * setInitialMessageData runs first so the subclass callback can already see the message data.
     */
    fun onActiveView(layoutChange: Boolean, messageData: MessageData<*>?, anyData: Any?) {
        setInitialMessageData(messageData)
        onActiveView(layoutChange, anyData)
    }

    abstract fun onActiveView(layoutChange: Boolean, anyData: Any?)
    override fun onDestroy() {
        super.onDestroy()
        model = null
    }

    fun removeView() {
        // Asks the agent to remove this view only while it is attached and an agent is still held;
        // otherwise nothing happens.
        if (parent != null && logicAgent != null) {
            (logicAgent as BaseLogicFeatureAgent<*, *>?)!!.removeView(this)
        }
    }
}
