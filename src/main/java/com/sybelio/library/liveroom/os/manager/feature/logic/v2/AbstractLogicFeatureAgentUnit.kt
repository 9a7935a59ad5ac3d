/*
 * Holds an optional logic agent and forwards every view-adding, lookup and removal call to it,
 * while also acting as a message observer. Each forward is guarded by a safe call, so once the
 * agent is null nothing happens. `onDestroy` clears the agent and unsubscribes this unit from
 * `CourseMessageDispatch`. After that, adds and removes are silent no-ops and the find methods
 * return null.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.v2

import android.view.ViewGroup

import com.sybelio.library.liveroom.kvo.message.MessageObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.widget.ILogicWidget

open class AbstractLogicFeatureAgentUnit<T : AbstractLogicFeatureAgent<*, *>, U>(logicAgent: T?) : MessageObserver {
    /**
     * Subclasses may replace the agent through the protected setter; outside code can only read
     * it.
     */
    var logicAgent: T? = logicAgent
        protected set

    /**
     * The agent is dropped before unsubscribing, so forwards made from here on do nothing.
     */
    open fun onDestroy() {
        logicAgent = null
        CourseMessageDispatch.with().unsubscribe(this)
    }

    fun addMainView(logicView: ILogicWidget?) {
        // The `?: Unit` gives the expression a Unit value when there is no agent, making the call
        // a no-op.
        logicAgent?.addMainView(logicView) ?: Unit
    }

    fun addMainView(logicView: ILogicWidget?, index: Int) {
        logicAgent?.addMainView(logicView, index) ?: Unit
    }

    fun addView(viewGroup: ViewGroup?, key: String) {
        logicAgent?.addView(viewGroup, key) ?: Unit
    }

    fun addView(
        parentResId: Int,
        viewGroup: ViewGroup?,
        key: String
    ) {
        logicAgent?.addView(parentResId, viewGroup, key) ?: Unit
    }

    fun addView(viewGroup: ViewGroup?, index: Int, key: String) {
        logicAgent?.addView(viewGroup, index, key) ?: Unit
    }

    fun addView(
        viewGroup: ViewGroup?,
        parent: ViewGroup?,
        key: String
    ) {
        logicAgent?.addView(viewGroup, parent, key) ?: Unit
    }


    fun addView(
        viewGroup: ViewGroup?,
        parent: ViewGroup?,
        index: Int,
        key: String
    ) {
        logicAgent?.addView(viewGroup, parent, index, key) ?: Unit
    }

    fun addView(viewGroup: ViewGroup?) {
        logicAgent?.addView(viewGroup) ?: Unit
    }

    fun addView(viewGroup: ViewGroup?, parent: ViewGroup?) {
        // Unlike the other overloads, this one throws if `viewGroup` is null while an agent is
        // present, because of the `!!`.
        logicAgent?.addView(viewGroup!!, parent) ?: Unit
    }

    fun addView(viewGroup: ViewGroup?, index: Int) {
        logicAgent?.addView(viewGroup, index) ?: Unit
    }

    fun addView(parentResId: Int, viewGroup: ViewGroup?) {
        logicAgent?.addView(parentResId, viewGroup) ?: Unit
    }

    fun addView(
        viewGroup: ViewGroup?,
        parent: ViewGroup?,
        index: Int
    ) {
        logicAgent?.addView(viewGroup, parent, index) ?: Unit
    }

    fun findMainView(): ILogicWidget? {
        // Returns null both when no agent is set and when the agent finds nothing.
        return logicAgent?.findMainView()
    }

    fun findView(tag: String): ILogicWidget? {
        return logicAgent?.findView(tag)
    }

    fun removeAllView(key: String) {
        logicAgent?.removeAllView(key) ?: Unit
    }


    fun removeView(key: String) {
        logicAgent?.removeView(key) ?: Unit
    }
}
