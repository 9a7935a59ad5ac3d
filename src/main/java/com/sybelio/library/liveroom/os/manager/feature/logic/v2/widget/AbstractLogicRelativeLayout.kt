/*
 * A RelativeLayout-based widget bound to a logic agent of type `T` that also records whether it is
 * attached to a window. `init` registers an attach-state listener that updates the flag on each
 * attach and detach event. `isDetached` reads the flag and `setDetached` writes it, and both the
 * listener and outside callers may call `setDetached`. `removeView` delegates removal to the
 * agent, and only when the widget has a parent.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget

import android.content.Context
import android.view.View

import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.support.widget.LogicRelativeLayout

abstract class AbstractLogicRelativeLayout<T : AbstractLogicFeatureAgent<*, *>> : LogicRelativeLayout<T>,
        ILogicWidget {
    /**
     * Starts false and changes only through `setDetached`.
     */
    private var isDetached = false
    /**
     * Skips removal when the widget has no parent.
     */
    fun removeView() {
        if (null != parent) {
            this.logicAgent?.removeView(this)
        }
    }


    constructor(feature: AbstractLogicFeature?) : super(
            feature?.parent?.context, feature?.let { it.logicAgent as? T })


    constructor(
            feature: AbstractLogicFeature?,
            messageData: MessageData<*>?
    ) : super(
            feature?.parent?.context,
            messageData, feature?.let { it.logicAgent as? T })

    final override var viewTag: String = ""

    /**
     * The super call runs first, then the listener is added, so the flag follows every later
     * window attach and detach.
     */
    override fun init(context: Context?) {
        super.init(context)
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                setDetached(false)
            }

            override fun onViewDetachedFromWindow(v: View) {
                setDetached(true)
            }
        })
    }

    constructor(context: Context?, logicAgent: T) : super(context, logicAgent)

    constructor(context: Context?, messageData: MessageData<*>?, logicAgent: T) : super(
            context,
            messageData, logicAgent
    )

    fun isDetached(): Boolean {
        return isDetached
    }

    /**
     * Final so subclasses cannot change how the flag is stored. It is also called by the
     * attach-state listener.
     */
    final override fun setDetached(detached: Boolean) {
        isDetached = detached
    }
}
