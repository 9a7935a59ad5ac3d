/*
 * Runs the feature's logic. On construction it subscribes to two MsgType values and to
 * LiveRoomChatCtrlNotify, and each notify it receives goes to test. test writes userName, calls
 * testMethod on the ANSWER_PANEL service, and adds DemoStartPKView as the main view and
 * DemoEndPKView under a tag. testMethod later finds both views by those same keys. onDestroy
 * undoes the unit and the subscriptions.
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
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatCtrlNotify
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.helper.FeatureHelper
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class DemoFeatureLogicAgent(feature: DemoFeature?) :
        AbstractLogicFeatureAgent<DemoFeature, DemoFeatureModel>(feature), DemoLogicService,
        CourseMsgObserver<MsgType>, CourseNotifyObserver {

    /**
     * Created with this agent as its owner. onDestroy destroys it and sets it to null, so every
     * access must use ?.
     */
    var userLogicAgentUnit: DemoUserLogicAgentUnit? = DemoUserLogicAgentUnit(this)

    init {
        CourseMessageDispatch
                .withMsg()
                .subscribe(this, MsgType.ADD_BOARD_PENCIL_BORADCAST, MsgType.ADD_BOARD_PENCIL_RES)
        CourseMessageDispatch
                .withNotify()
                .subscribe(this, LiveRoomChatCtrlNotify::class.java)
    }

    override fun handleMessage(msgType: MsgType?, data: Message<out Message<*, *>, out Message.Builder<*, *>>?, messageData: MessageData<MsgType>?) {

    }

    override fun handleMessage(tag: Class<out MessageNotify?>?, data: Any?, messageData: MessageData<Class<out MessageNotify?>?>?) {
        test(messageData)
    }

    /**
     * An exclusive request returns false and skips the base dismissal. Any other request takes the
     * base behaviour.
     */
    override fun dismissFeatureView(exclusive: Boolean): Boolean {
        if (exclusive) {
            return false
        }
        return super.dismissFeatureView(exclusive)
    }

    /**
     * After super.onDestroy, the unit is destroyed and dropped, and both subscriptions made in
     * init are removed.
     */
    override fun onDestroy() {
        super.onDestroy()
        userLogicAgentUnit?.onDestroy()
        userLogicAgentUnit = null
        CourseMessageDispatch.withMsg().unsubscribe(this)
        CourseMessageDispatch.withNotify().unsubscribe(this)
    }


    /**
     * The notify's MessageData is handed to both new views. If the ANSWER_PANEL service is
     * non-null but not a DemoLogicService, the cast throws ClassCastException.
     */
    fun test(messageData: MessageData<Class<out MessageNotify?>?>?) {
        model?.userName = "sssssss"
        (FeatureHelper.featureLogicService(FeatureEnum.ANSWER_PANEL.name) as DemoLogicService?)?.testMethod()

        addMainView(DemoStartPKView(feature, messageData))

        // The simple class name is the tag that testMethod searches with.
        addView(DemoEndPKView(feature, messageData), DemoEndPKView::class.java.simpleName)

    }

    /**
     * If a view is missing, its call is skipped. A found view of another type makes the cast
     * throw.
     */
    override fun testMethod() {
        (FeatureHelper.searchLogicBaseView(FeatureEnum.ANSWER_PANEL.name) as DemoStartPKView?)?.testMethod()
        (FeatureHelper.searchLogicView(FeatureEnum.ANSWER_PANEL.name, DemoEndPKView::class.java.simpleName) as DemoEndPKView?)?.testMethod()
    }

}
