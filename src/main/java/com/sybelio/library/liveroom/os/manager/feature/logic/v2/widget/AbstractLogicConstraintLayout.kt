/*
 * A ConstraintLayout-based widget bound to a logic agent of type `T`, carrying the `viewTag`
 * required by `ILogicWidget`. Some constructors derive the context from the feature's parent view
 * and the agent from the feature; others take both directly. `removeView` hands removal back to
 * the agent.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.support.widget.LogicConstraintLayout

abstract class AbstractLogicConstraintLayout<T : AbstractLogicFeatureAgent<*, *>> :
    LogicConstraintLayout<T>,
    ILogicWidget {

    /**
     * Only asks the agent to remove this widget while it has a parent; a detached widget is left
     * untouched.
     */
    fun removeView() {
        if (null != parent) {
            this.logicAgent?.removeView(this)
        }
    }

    final override var viewTag: String = ""

    /**
     * The `!!` on the context makes a null feature, or a feature without a parent, throw here. A
     * null feature passes a null agent.
     */
    constructor(feature: AbstractLogicFeature?) : super(
        feature?.parent?.context!!,
        feature?.let { it.logicAgent as? T })


    constructor(
        feature: AbstractLogicFeature?,
        messageData: MessageData<*>?
    ) : super(
        feature?.parent?.context!!,
        messageData,
        feature?.let { it.logicAgent as? T })


    /**
     * The context must be non-null or this constructor throws.
     */
    constructor(context: Context?, logicAgent: T) : super(context!!, logicAgent)

    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: T) : super(
        context!!,
        messageData,
        logicAgent
    )
}
