/*
 * A LinearLayout-based widget bound to a logic agent of type `T`, with the same constructor shapes
 * as the other logic layouts. Unlike the ConstraintLayout variant, a null feature, parent or
 * context is passed on as null instead of throwing here. `removeView` delegates removal to the
 * agent.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget

import android.content.Context

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.support.widget.LogicLinearLayout

abstract class AbstractLogicLinearLayou<T : AbstractLogicFeatureAgent<*, *>> : LogicLinearLayout<T>, ILogicWidget {


    /**
     * Does nothing unless the widget currently has a parent; otherwise the agent removes it.
     */
    fun removeView() {
        if (null != parent) {
            this.logicAgent?.removeView(this)
        }
    }

    final override var viewTag: String = ""

    /**
     * A null feature yields both a null context and a null agent for the superclass.
     */
    constructor(feature: AbstractLogicFeature?) : super(
        feature?.parent?.context, feature?.let { it.logicAgent as? T })

    constructor(
        feature: AbstractLogicFeature?,
        messageData: MessageData<*>?
    ) : super(
        feature?.parent?.context, messageData, feature?.let { it.logicAgent as? T }
    )


    constructor(context: Context?, logicAgent: T) : super(context, logicAgent)

    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: T) : super(
        context,
        messageData,
        logicAgent
    )

}
