/*
 * A unit owned by DemoFeatureLogicAgent that subscribes to the same two MsgType values and sends
 * notifies it receives to test. test calls testMethod on the ANSWER_PANEL service and adds the
 * start and end views, built from the owner's feature. testMethod writes userName into the owner's
 * model and then calls the owner's testMethod. The owner calls onDestroy before dropping it.
 */
package com.sybelio.library.liveroom.os.feature.demo2.logic

import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.feature.demo2.DemoFeature
import com.sybelio.library.liveroom.os.feature.demo2.DemoFeatureModel
import com.sybelio.library.liveroom.os.feature.demo2.DemoLogicService
import com.sybelio.library.liveroom.os.feature.demo2.views.DemoEndPKView
import com.sybelio.library.liveroom.os.feature.demo2.views.DemoStartPKView
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgentUnit
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class DemoUserLogicAgentUnit(logicAgent: DemoFeatureLogicAgent?) :
    AbstractLogicFeatureAgentUnit<DemoFeatureLogicAgent, Any>(logicAgent),
    CourseMsgObserver<MsgType>, CourseNotifyObserver {

    /**
     * Only the message subscription is made here, which is why onDestroy removes only that one.
     */
    init {
        CourseMessageDispatch
            .withMsg()
            .subscribe(this, MsgType.ADD_BOARD_PENCIL_BORADCAST, MsgType.ADD_BOARD_PENCIL_RES)
    }

    override fun handleMessage(
        msgType: MsgType?,
        data: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {

    }

    override fun handleMessage(
        tag: Class<out MessageNotify?>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify?>?>?
    ) {
        // Same handling as the owner's notify path, but views are added through this unit.
        test(messageData)
    }

    override fun onDestroy() {
        super.onDestroy()
        CourseMessageDispatch.withMsg().unsubscribe(this)
    }

    fun test(messageData: MessageData<Class<out MessageNotify?>?>?) {
        (FeatureHelper.featureLogicService(FeatureEnum.ANSWER_PANEL.name) as DemoLogicService?)
            ?.testMethod()

        // logicAgent?.feature is cast to DemoFeature?. With no owner, the views receive a null
        // feature.
        addMainView(DemoStartPKView(logicAgent?.feature as DemoFeature?, messageData))

        // Tagged with the same simple class name that the owner's testMethod searches for.
        addView(
            DemoEndPKView(logicAgent?.feature as DemoFeature?, messageData),
            DemoEndPKView::class.java.simpleName
        )

    }

    /**
     * A null owner skips both steps. A model that is not a DemoFeatureModel makes the cast throw
     * before the owner is called.
     */
    fun testMethod() {
        (logicAgent?.model as DemoFeatureModel?)?.userName = "ssss"
        logicAgent?.testMethod()
    }
}
