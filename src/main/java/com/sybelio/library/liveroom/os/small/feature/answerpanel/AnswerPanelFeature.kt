/*
 * Logic feature for the student answer panel in live rooms. It builds its own agent and model, and
 * builds a SmallClassPanelView only for small-class phone and pad layouts; every other layout gets
 * no view. During initialisation it subscribes to the dashboard P2P and stop-broadcast socket
 * messages and to the stop notify, and marks RECOMMEND_BOARD as exclusive. A stop broadcast or a
 * stop notify dismisses the panel. Any other subscribed message first dismisses a panel that is
 * already shown and is then passed to the base handler.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel

import android.content.Context
import android.view.ViewGroup

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.os.manager.feature.base.FeatureEnum
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicFeature
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.feature.logic.base.BaseLogicRelativeLayout
import com.sybelio.library.liveroom.os.manager.feature.logic.base.CourseLayoutType
import com.sybelio.library.liveroom.os.manager.feature.logic.base.FeatureModel
import com.sybelio.library.liveroom.os.notify.AnswerPanelStopNotify
import com.sybelio.library.liveroom.os.small.feature.answerpanel.view.SmallClassPanelView
import com.sybelio.library.liveroom.os.socket.kodec.MsgType

class AnswerPanelFeature(
    context: Context?,
    parentEnum: FeatureEnum?,
    level: Int
) : BaseLogicFeature(context, parentEnum, level) {


    override fun buildFeatureLogicAgent(): BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>? {
        return AnswerPanelFeatureLogicAgent(this)
    }

    override fun buildFeatureModel(): FeatureModel? {
        return AnswerPanelModel()
    }

    override fun buildLogicView(
        layoutType: CourseLayoutType,
        stepType: String
    ): BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>? {
        when(layoutType){
            CourseLayoutType.SMALLCLASS_PHONE_LIVE,
            CourseLayoutType.SMALLCLASS_PAD_LIVE -> {
                return SmallClassPanelView(this)
            }
            else -> {return null}
        }
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.ANSWER_PANEL
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // These subscriptions come after super.initialFeature, so the base set-up has already
        // finished when they are added.
        registerLogicAgentWithMsg(MsgType.STUDENT_DASHBOARD_P2P)
        registerLogicAgentWithMsg(MsgType.STUDENT_DASHBOARD_STOP_BROADCAST)
        registerLogicAgentWithNotify(AnswerPanelStopNotify::class.java)
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    override fun handleMessage(
        msgType: MsgType?,
        data: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {
        // The stop broadcast is handled only here and is never passed to super, so the logic agent
        // never receives it.
        if (msgType == MsgType.STUDENT_DASHBOARD_STOP_BROADCAST) {
            dismissFeatureView(false)
        } else {
            // A non-null view means a panel from an earlier message still exists. That panel is
            // dismissed before the new message is forwarded, so at most one panel is ever shown.
            val view = logicAgent?.featureLogicView() as SmallClassPanelView?
            if (view != null) {
                dismissFeatureView(false)
            }
            // Dashboard P2P messages reach the agent through the base handler after any old panel
            // has been dismissed.
            super.handleMessage(msgType, data, messageData)
        }
    }

    override fun handleMessage(
        tag: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // The base handler runs first, so the notify is passed on before the view is dismissed.
        // Other notify tags get only the base handling and the log line.
        super.handleMessage(tag, data, messageData)
        LiveLog.d("AnswerPanelFeature","handleMessage ${tag?.simpleName}")
        when(tag) {
            AnswerPanelStopNotify::class.java -> {
                dismissFeatureView(false)
            }
        }
    }

}
