/*
 * Wraps an optional BaseLogicFeatureAgent and forwards view display and lookup calls to it. Every
 * call goes through a safe call, so once onDestroy clears the agent, show calls do nothing and
 * lookups return null.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

import com.sybelio.library.liveroom.kvo.message.MessageData

@Deprecated("废弃掉这个逻辑")
open class BaseLogicFeatureAgentUnit<T : BaseLogicFeatureAgent<*, *>>(logicAgent: T?) {
    var logicAgent: T? = logicAgent

    @JvmOverloads
    fun showLogicView(stepType: String, messageData: MessageData<*>? = null) {
        logicAgent?.showLogicView(stepType, messageData)
    }

    open fun showMainLogicView(messageData: MessageData<*>?) {
        logicAgent?.showMainLogicView(messageData)
    }

    fun findLogicView(tag: String): BaseLogicRelativeLayout<*, *>? {
        return logicAgent?.findLogicView(tag)
    }

    fun findMainLogicView(): BaseLogicRelativeLayout<*, *>? {
        return logicAgent?.findMainLogicView()
    }

    fun <V : BaseLogicRelativeLayout<*, *>> featureLogicView(): V? {
        return logicAgent?.featureLogicView()
    }

    fun <V : BaseLogicRelativeLayout<*, *>> featureLogicView(stepType: String): V? {
        return logicAgent?.featureLogicView(stepType)
    }

    /**
     * Only drops this unit's reference; the agent itself is left untouched.
     */
    fun onDestroy() {
        logicAgent = null
    }
}
