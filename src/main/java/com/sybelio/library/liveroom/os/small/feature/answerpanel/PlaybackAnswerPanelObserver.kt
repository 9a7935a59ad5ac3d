/*
 * Drives the answer panel from socket messages and a local notify. A dashboard P2P message records
 * its question id and opens the panel with its answers. A stop broadcast closes the panel only
 * when it matches that id. The recorded id is the only state the two socket branches share, so the
 * stop check depends on a P2P having arrived first. An AnswerPanelStopNotify closes the panel with
 * no id check.
 */
package com.sybelio.library.liveroom.os.small.feature.answerpanel

import android.content.Context

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackDataHelper
import com.sybelio.library.liveroom.os.manager.feature.base.IAnswerReportBase
import com.sybelio.library.liveroom.os.notify.AnswerPanelStopNotify
import com.sybelio.library.liveroom.os.socket.SocketSupport
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardP2P
import com.sybelio.library.liveroom.os.socket.kodec.StudentDashboardStopBroadcast

class PlaybackAnswerPanelObserver(iSubject: PlaybackAnswerPanelFeature) :
    IAnswerReportBase<PlaybackAnswerPanelFeature, MsgType>(iSubject) {

    /**
     * Id of the last question shown; while it is null or empty, any stop broadcast dismisses the
     * panel.
     */
    private var questionId: String? = null

    override fun bindingObserver(context: Context?) {
        bindingMsgType(*arrayOf(
            MsgType.STUDENT_DASHBOARD_P2P,
            MsgType.STUDENT_DASHBOARD_STOP_BROADCAST))
        bindingNotify(AnswerPanelStopNotify::class.java)
    }

    override fun handleMessage(
        what: MsgType?,
        response: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (what) {
            MsgType.STUDENT_DASHBOARD_P2P -> {
                LiveLog.i("PlaybackAnswerPanelObserver", "STUDENT_DASHBOARD_P2P Handler")
                if (response is StudentDashboardP2P) {
                    // Taken from the raw response before the fixed-up copy is made, so later stop
                    // broadcasts are compared against this id.
                    questionId = response.question_id
                    val p = SocketSupport.fixedValue(response, StudentDashboardP2P::class.java)
                    iSubject?.showAnswerPanel(p?.answers)
                }
            }
            MsgType.STUDENT_DASHBOARD_STOP_BROADCAST -> {
                LiveLog.i("PlaybackAnswerPanelObserver", "STUDENT_DASHBOARD_STOP_BROADCAST Handler")
                if (response is StudentDashboardStopBroadcast) {
                    // No recorded id, for example a stop arriving before any P2P, so the panel is
                    // dismissed unconditionally.
                    if (questionId.isNullOrEmpty()) {
                        iSubject?.dismissFeatureView(false)
                    } else if (questionId == response.question_id) {
                        // 判断点播数据是否有相同question_id
                        if (LiveCourseGlobalConfig.isPlayback && PlaybackDataHelper.checkQuestion(
                                response.question_id
                            )
                        ) return
                        // Reached only when not in playback or when
                        // PlaybackDataHelper.checkQuestion rejects this id; otherwise the early
                        // return above keeps the panel up.
                        iSubject?.dismissFeatureView(false)
                    } else {
                        // Ids differ, for example stored "a" and received "b": the panel stays
                        // open and only an error is logged.
                        LiveLog.e(
                            "AnswerPanel",
                            "STUDENT_DASHBOARD_STOP_BROADCAST id:$questionId, recvId:${response.question_id}"
                        )
                    }
                }
            }
            else -> {}
        }
    }

    override fun handleMessage(
        what: Class<out MessageNotify>?,
        iSubject: PlaybackAnswerPanelFeature?,
        data: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        // Uses the iSubject parameter, which shadows the observer's own property, and dismisses
        // whatever panel is shown.
        if (what == AnswerPanelStopNotify::class.java) {
            iSubject?.dismissFeatureView(false)
        }
    }
}
