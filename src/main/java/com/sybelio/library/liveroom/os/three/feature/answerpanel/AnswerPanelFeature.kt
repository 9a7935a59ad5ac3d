/*
 * Plugs the answer panel into the live room's feature framework by supplying a model, a logic
 * agent and, depending on the course layout, a panel view. Initialization subscribes the logic
 * agent to four socket message types and one local notify, and marks the recommend board as
 * mutually exclusive with this feature. The stop broadcast, the close broadcast and the stop
 * notify all call the model's onDestroy before dismissing the view. Every other subscribed socket
 * message first closes an open small-class panel and then goes to the base class handler.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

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
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.SmallClassPanelView
import com.sybelio.library.liveroom.os.three.feature.answerpanel.view.ThreeScreenPanelView

class AnswerPanelFeature(context: Context?, parentEnum: FeatureEnum?, level: Int) :
    BaseLogicFeature(context, parentEnum, level) {

    override fun buildFeatureModel(): FeatureModel? {
        return AnswerPanelModel()
    }

    override fun feature(): FeatureEnum {
        return FeatureEnum.ANSWER_PANEL
    }

    override fun buildLogicView(
        layoutType: CourseLayoutType,
        stepType: String
    ): BaseLogicRelativeLayout<out BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>, out FeatureModel>? {
        // Small-class pad and phone layouts get SmallClassPanelView, while normal and
        // triple-screen layouts share ThreeScreenPanelView. Any other layout falls through to
        // null, so this feature has no view there.
        when (layoutType) {
            CourseLayoutType.SMALLCLASS_PAD_LIVE, CourseLayoutType.SMALLCLASS_PHONE_LIVE -> {
                return SmallClassPanelView(this)
            }
            CourseLayoutType.NORMAL_CLASS_PAD_LIVE, CourseLayoutType.NORMAL_CLASS_PHONE_LIVE,
            CourseLayoutType.TRIPLE_SCREEN_PAD_LIVE, CourseLayoutType.TRIPLE_SCREEN_PHONE_LIVE -> {
                return ThreeScreenPanelView(this)
            }
            else -> {
            }
        }
        return null
    }

    override fun buildFeatureLogicAgent(): BaseLogicFeatureAgent<out BaseLogicFeature, out FeatureModel>? {
        return AnswerPanelFeatureLogicAgent(this)
    }

    override fun handleMessage(
        tag: Class<out MessageNotify>?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // The base class always sees the notify first. Only AnswerPanelStopNotify gets extra
        // handling here, and any other tag is ignored after super.
        super.handleMessage(tag, data, messageData)
        LiveLog.d("AnswerPanelFeature", "handleMessage ${tag?.let { it.simpleName }}")
        when (tag) {
            AnswerPanelStopNotify::class.java -> {
                // The model is reset before dismissal, so the data it held is not reused by the
                // next panel that opens.
                logicAgent?.model?.onDestroy()
                dismissFeatureView(false)
            }
            else -> {

            }
        }
    }

    override fun initialFeature(parent: ViewGroup?) {
        super.initialFeature(parent)
        // The two dashboard P2P types reach the else branch of the MsgType handler below. The stop
        // and close broadcasts reach its teardown branch.
        registerLogicAgentWithMsg(MsgType.STUDENT_DASHBOARD_P2P)
        registerLogicAgentWithMsg(MsgType.STUDENT_DASHBOARD_DOT_MATRIX_PEN_P2P)
        registerLogicAgentWithMsg(MsgType.STUDENT_DASHBOARD_STOP_BROADCAST)
        registerLogicAgentWithMsg(MsgType.CLOSE_PANEL_BROADCAST)
        registerLogicAgentWithNotify(AnswerPanelStopNotify::class.java)
        // 与推荐板互斥
        exclusiveFeature(FeatureEnum.RECOMMEND_BOARD)
    }

    override fun handleMessage(
        msgType: MsgType?,
        data: Message<out Message<*, *>, out Message.Builder<*, *>>?,
        messageData: MessageData<MsgType>?
    ) {
        when (msgType) {
            // Teardown does not call super, so the base class never sees these two broadcasts.
            MsgType.STUDENT_DASHBOARD_STOP_BROADCAST, MsgType.CLOSE_PANEL_BROADCAST -> {
                logicAgent?.model?.onDestroy()
                dismissFeatureView(false)
            }
            else -> {
                //其他面板消息：小班面板存在时先关闭，再交给父类处理
                if ((logicAgent?.featureLogicView() as SmallClassPanelView?) != null) {
                    dismissFeatureView(false)
                }
                // Every non-teardown message is forwarded here, including when no panel was open.
                super.handleMessage(msgType, data, messageData)
            }
        }
    }
}
