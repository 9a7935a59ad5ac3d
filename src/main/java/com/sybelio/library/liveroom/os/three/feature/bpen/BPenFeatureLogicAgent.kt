/*
 * Turns course socket messages into an on-screen smart-pen panel for three kinds of activity:
 * handwriting collection, interactive questions and note display. Each start broadcast, or each
 * check response when joining the room, builds a HandwritingData and stores it in the model. It
 * then replaces any existing BPenView with a new one that is added to the main view and shown.
 * Stop broadcasts and the global close-panel broadcast only close the current view, while
 * dismissPenView detaches it and drops the reference. On construction the agent subscribes to
 * these messages and, when the config reports a pen, checks the pen connection after a delay.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen

import com.squareup.wire.Message
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.CheckHandwritingCollectRes
import com.sybelio.library.liveroom.os.socket.kodec.CheckInteractiveQuestionRes
import com.sybelio.library.liveroom.os.socket.kodec.CheckNoteDisplayRes
import com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingCollectStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.InteractiveQuestionStartBroadcast
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.NoteDisplayStartBroadcast
import com.sybelio.library.liveroom.os.three.feature.bpen.view.BPenView
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BPenFeatureLogicAgent(feature: BPenFeature?) :
    AbstractLogicFeatureAgent<BPenFeature, BPenModel>(feature),
    CourseMsgObserver<MsgType> {
    /**
     * At most one view is held at a time, because every start and check branch calls
     * dismissPenView before it assigns a new instance.
     */
    var penView: BPenView? = null

    init {
        //初始化
        CourseMessageDispatch.withMsg().run {
            // Subscribing in init means messages can arrive as soon as the agent exists, and only
            // these ten types ever reach handleMessage.
            this.subscribe(
                this@BPenFeatureLogicAgent,
                *arrayOf(
                    MsgType.HANDWRITING_COLLECT_START_BROADCAST,
                    MsgType.CHECK_HANDWRITING_COLLECT_RES,
                    MsgType.HANDWRITING_COLLECT_STOP_BROADCAST,
                    MsgType.INTERACTIVE_QUESTION_START_BROADCAST,
                    MsgType.CHECK_INTERACTIVE_QUESTION_RES,
                    MsgType.INTERACTIVE_QUESTION_STOP_BROADCAST,
                    MsgType.NOTE_DISPLAY_START_BROADCAST,
                    MsgType.CHECK_NOTE_DISPLAY_RES,
                    MsgType.NOTE_DISPLAY_STOP_BROADCAST,
                    MsgType.CLOSE_PANEL_BROADCAST,
                )
            )
        }

        // A failure while reading config or launching the check only prints a stack trace, so
        // construction still completes.
        try {
            val commonExtendData = LiveCourseGlobalConfig.commonExtendData
            // getHaveSpen() is nullable, and comparing it with true treats null the same as false.
            if (null != commonExtendData && commonExtendData.haveSpen == true) {
                commonLiveScope.launch {
                    // Waits two seconds before checking the connection, then switches to the main
                    // thread for both the event and the reconnect request.
                    delay(2000)
                    withContext(Dispatchers.Main) {
                        if (!JinshuPenInfoManager.getInstance().isPenConnected()) {
                            // When the pen is not connected, posts async event 5001 with a prompt
                            // text and then asks the pen manager to auto-connect with the agent's
                            // context.
                            CourseMessageDispatch.withEvent()
                                .sendAsyncMessage(CourseMessageEvent.SHOW_TOAST, "智慧笔未连接，请连接后更好体验功能")
                            JinshuPenInfoManager.getInstance().autoConnectIfNeed(context!!)
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }


    /**
     * Does nothing when no view is held. Any exception from removeView is swallowed, so penView is
     * still set to null afterwards.
     */
    fun dismissPenView() {
        if (penView != null) {
            try {
                removeView(penView)
            } catch (e: Throwable) {
            }
            penView = null
        }
    }

    private fun resetDonePenData(id: String?) {
    }

    /**
     * Every branch casts the message to its expected wire type and returns silently when the
     * message is null or of another type.
     */
    override fun handleMessage(
        msgType: MsgType?,
        message: Message<*, *>?,
        messageData: MessageData<MsgType>?
    ) {
        when (msgType) {

            //智能点阵笔答题 互动问题开始广播
            MsgType.HANDWRITING_COLLECT_START_BROADCAST -> {
                val msg =
                    message as? HandwritingCollectStartBroadcast ?: return
                val questionId = msg.handwriting_collect_id
                val startTime = msg.start_time
                val data = HandwritingData().apply {
                    type = HandwritingType.COLLECT_NOTE
                    this.questionId = questionId
                    this.startTime = startTime
                }
                // The model keeps only the latest activity, so each start overwrites the previous
                // data before the view is rebuilt.
                model?.data = data
                if (LiveCourseGlobalConfig.isPlayback) {
                    resetDonePenData(data.questionId)
                }
                // The old view is removed before the new one is created, so two pen panels never
                // sit in the main view at once.
                dismissPenView()
                penView = BPenView(feature)
                addMainView(penView!!)
                penView?.show()
            }
            //智能点阵笔答题 互动问题进房响应
            MsgType.CHECK_HANDWRITING_COLLECT_RES -> {
                val msg = message as? CheckHandwritingCollectRes ?: return
                // When the response reports is_submit, nothing is stored and no view is created,
                // and any view already shown is left untouched.
                if (msg.is_submit) {
                    return
                }
                val startTime = msg.start_time
                // Unlike the start broadcast, the check response also carries is_report_pic and
                // time_interval, which are copied into reportPic and reportTimeTnterval.
                val data = HandwritingData().apply {
                    type = HandwritingType.COLLECT_NOTE
                    this.questionId = msg.handwriting_collect_id
                    this.reportPic = msg.is_report_pic
                    this.reportTimeTnterval = msg.time_interval
                    this.startTime = startTime
                }
                model?.data = data
                if (LiveCourseGlobalConfig.isPlayback) {
                    resetDonePenData(data.questionId)
                }
                dismissPenView()
                penView = BPenView(feature)
                addMainView(penView!!)
                penView?.show()
            }
            //智能点阵笔答题 互动问题结束广播
            MsgType.HANDWRITING_COLLECT_STOP_BROADCAST -> {
                // Only closes the view. The penView reference stays set until the next
                // dismissPenView.
                penView?.close()

            }
            //习题 互动问题开始广播
            MsgType.INTERACTIVE_QUESTION_START_BROADCAST -> {
                val msg =
                    message as? InteractiveQuestionStartBroadcast ?: return
                val data = HandwritingData().apply {
                    type = HandwritingType.QUESTION
                    this.questionId = msg.interactive_question_id
                    this.question_type = msg.question_type
                    this.question_detail = msg.question_detail
                    this.startTime = msg.start_time
                }
                // A custom pen question is retyped. For example, a question_type of
                // DOT_MATRIX_PEN_CUSTOM_QUESTION gives COLLECT_QUESTION, and any other value keeps
                // QUESTION.
                if (DotMatrixPenQuestionType.DOT_MATRIX_PEN_CUSTOM_QUESTION == msg.question_type) {
                    data.type = HandwritingType.COLLECT_QUESTION
                }
                model?.data = data
                if (LiveCourseGlobalConfig.isPlayback) {
                    resetDonePenData(data.questionId)
                }
                dismissPenView()
                penView = BPenView(feature)
                addMainView(penView!!)
                penView?.show()
            }
            //习题 互动问题进房响应
            MsgType.CHECK_INTERACTIVE_QUESTION_RES -> {
                val msg = message as? CheckInteractiveQuestionRes ?: return
                if (msg.is_submit) {
                    return
                }
                val data = HandwritingData().apply {
                    type = HandwritingType.QUESTION
                    this.questionId = msg.interactive_question_id
                    this.question_type = msg.question_type
                    this.question_detail = msg.question_detail
                    this.reportPic = msg.is_report_pic
                    this.reportTimeTnterval = msg.time_interval
                    this.startTime = msg.start_time
                }
                // Uses the same retyping rule as the start broadcast, so a question rejoined after
                // re-entry gets the same type it had when it started.
                if (DotMatrixPenQuestionType.DOT_MATRIX_PEN_CUSTOM_QUESTION == msg.question_type) {
                    data.type = HandwritingType.COLLECT_QUESTION
                }
                model?.data = data
                if (LiveCourseGlobalConfig.isPlayback) {
                    resetDonePenData(data.questionId)
                }
                dismissPenView()
                penView = BPenView(feature)
                addMainView(penView!!)
                penView?.show()
            }
            //习题 互动问题结束广播
            MsgType.INTERACTIVE_QUESTION_STOP_BROADCAST -> {
                penView?.close()
            }
            //笔记助手 开始广播
            MsgType.NOTE_DISPLAY_START_BROADCAST -> {
                val msg =
                    message as? NoteDisplayStartBroadcast ?: return
                val data = HandwritingData().apply {
                    type = HandwritingType.NOTE
                    this.questionId = msg.note_display_id
                    this.startTime = msg.start_time
                }
                model?.data = data
                if (LiveCourseGlobalConfig.isPlayback) {
                    resetDonePenData(data.questionId)
                }
                dismissPenView()
                penView = BPenView(feature)
                addMainView(penView!!)
                penView?.show()
            }
            //笔记助手 互动问题进房响应
            MsgType.CHECK_NOTE_DISPLAY_RES -> {
                val msg = message as? CheckNoteDisplayRes ?: return
                if (msg.is_submit) {
                    return
                }
                val data = HandwritingData().apply {
                    type = HandwritingType.NOTE
                    this.questionId = msg.note_display_id
                    this.startTime = msg.start_time
                }
                model?.data = data
                if (LiveCourseGlobalConfig.isPlayback) {
                    resetDonePenData(data.questionId)
                }
                dismissPenView()
                penView = BPenView(feature)
                addMainView(penView!!)
                penView?.show()
            }
            //笔记助手 结束广播
            MsgType.NOTE_DISPLAY_STOP_BROADCAST -> {
                // Passes isLiving() to close, whereas the collect and question stop branches call
                // close with no argument.
                penView?.close(LiveCourseGlobalConfig.isLiving)
            }
            //全局关闭面板
            MsgType.CLOSE_PANEL_BROADCAST -> {
                // In playback, the panel is always closed with false, whatever the activity type.
                if (LiveCourseGlobalConfig.isPlayback) {
                    penView?.close(false)
                    return
                }
                // When live, only COLLECT_NOTE and NOTE panels are closed, so QUESTION and
                // COLLECT_QUESTION views stay on screen after a close-panel broadcast.
                if (HandwritingType.COLLECT_NOTE == model?.data?.type
                    || HandwritingType.NOTE == model?.data?.type
                ) {
                    penView?.close(false)
                }
            }
            else -> {
                // Message types outside the handled set are ignored.
                return
            }
        }
    }
}
