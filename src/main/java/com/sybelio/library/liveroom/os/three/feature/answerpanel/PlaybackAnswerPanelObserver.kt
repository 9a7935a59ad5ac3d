/*
 * Shows or hides the answer panel feature in response to answer-panel socket messages and a stop
 * notification. bindingObserver registers both message types and the notify class, so the
 * framework routes each one to the matching handleMessage overload. A per-question message records
 * its id and shows the options. A stop broadcast closes the panel only for that id, or when no id
 * is recorded, while the notification closes it without any check.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel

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

/**
 * 描述：提问面板：观察者
 */
class PlaybackAnswerPanelObserver(iSubject: PlaybackAnswerPanelFeature) :
        IAnswerReportBase<PlaybackAnswerPanelFeature, MsgType>(iSubject) {

    /**
     * Id of the last question shown. It stays set after the panel closes and is replaced only by
     * the next per-question message.
     */
    private var questionId: String? = null

    override fun bindingObserver(context: Context?) {
        bindingMsgType(*arrayOf(MsgType.STUDENT_DASHBOARD_P2P, MsgType.STUDENT_DASHBOARD_STOP_BROADCAST))
        bindingNotify(AnswerPanelStopNotify::class.java)
    }

    override fun handleMessage(what: MsgType?, response: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (what) {
            MsgType.STUDENT_DASHBOARD_P2P -> {
                LiveLog.i("KVO::PlaybackAnswerPanelObserver", "STUDENT_DASHBOARD_P2P Handler")
                if (response is StudentDashboardP2P) {
                    // Recorded before showing, so that a later stop broadcast can be matched
                    // against this question.
                    questionId = response.question_id
                    // 展示问题选项
                    iSubject?.showAnswerPanel(SocketSupport.fixedValue(response, StudentDashboardP2P::class.java)?.answers)
                }
            }
            MsgType.STUDENT_DASHBOARD_STOP_BROADCAST -> {
                LiveLog.i("KVO::PlaybackAnswerPanelObserver", "STUDENT_DASHBOARD_STOP_BROADCAST Handler")
                if (response is StudentDashboardStopBroadcast) {
                    if (questionId.isNullOrEmpty()) {
                        iSubject?.dismissFeatureView(false)
                    } else {
                        if (this.questionId == (response as StudentDashboardStopBroadcast).question_id) {
                            // In playback, a question accepted by PlaybackDataHelper.checkQuestion
                            // keeps the panel open even though the stop matches.
                            if (LiveCourseGlobalConfig.isPlayback && PlaybackDataHelper.checkQuestion(response.question_id)) {
                                return
                            }
                            iSubject?.dismissFeatureView(false)
                        } else {
                            // A stop for a different question leaves the panel open and only logs
                            // both ids.
                            LiveLog.e("AnswerPanel", "STUDENT_DASHBOARD_STOP_BROADCAST id:$questionId, recvId:${response.question_id}")
                        }
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * The iSubject parameter shadows the field, so the dismissal goes to the instance passed with
     * the notification.
     */
    override fun handleMessage(what: Class<out MessageNotify>?, iSubject: PlaybackAnswerPanelFeature?, data: Any?, messageData: MessageData<Class<out MessageNotify>>?) {
        when (what) {
            AnswerPanelStopNotify::class.java -> {
                LiveLog.i("KVO::PlaybackAnswerPanelObserver", "AnswerPanelStopNotify Handler")
                iSubject?.dismissFeatureView(false)

            }
        }
    }
}
