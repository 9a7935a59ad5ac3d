/*
 * Keeps the learner's running energy total for a live class and republishes it whenever it
 * changes. Socket replies and an in-process notify arrive through the two handleMessage overloads.
 * These route each value to one of three synchronized writers: initEnergyNum sets the total once,
 * flushEnergyNum overwrites it and updateEnergyNum adds a delta. Every writer stores the total in
 * mGlobalEnergyNum and LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy, then posts
 * NativeEnergyNumChangeNotify carrying it. Vote and voice-read deltas are applied two seconds
 * late, so a reply handled in between is applied before them.
 */
package com.sybelio.library.liveroom.os.three.feature.energy

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.kvo.message.MessageNotify
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.kvo.notify.NativeEnergyNumChangeNotify
import com.sybelio.library.liveroom.os.kvo.notify.NativeEnergyNumUpdateNotify
import com.sybelio.library.liveroom.os.manager.feature.logic.v2.AbstractLogicFeatureAgent
import com.sybelio.library.liveroom.os.socket.kodec.EnergyListRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.UserAndGroupInfo
import com.sybelio.library.liveroom.os.socket.kodec.VoiceReadReport
import com.sybelio.library.liveroom.os.three.feature.energy.event.EnergyNumChangeEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subscribes itself in init, so an instance receives messages as soon as it is constructed.
 */
class NativeEnergyLogicAgent(
    feature: NativeEnergyNumFeature?
) : AbstractLogicFeatureAgent<NativeEnergyNumFeature, NativeEnergyModel>(feature),
    CourseMsgObserver<MsgType>, CourseNotifyObserver {

    private var mGlobalEnergyNum: Int= 0
    /**
     * Becomes true once the total has a starting value; after that initEnergyNum returns without
     * effect.
     */
    private var isInitNum: Boolean = false

    override fun supportFeatureModelV2(): Boolean = true

    init {
        CourseMessageDispatch.withMsg().subscribe(
            this,
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P,
            MsgType.SUBMIT_VOTE_RES,//选择题答案提交
            MsgType.VOICE_READ_REPORT_RES,//语音答题回复
            MsgType.REPORT_EXAMINATION_RESULT_RES,//试卷上下课题答案提交回复
            MsgType.COURSEWARE_QUESTION_REPORT_RES,//课件答题回复
            MsgType.ENERGY_LIST_RES,//体力值回复
        )
        CourseMessageDispatch.withNotify().subscribe(this, NativeEnergyNumUpdateNotify::class.java)
    }

    /**
     * Replaces the total outright without reading or setting isInitNum, so a later user-and-group
     * push can still overwrite it. Example: total 30, reply carries 12, total becomes 12.
     */
    private fun flushEnergyNum(energyCount: Int) {
        synchronized(this) {
            mGlobalEnergyNum = energyCount
            LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy = energyCount
            CourseMessageDispatch.withNotify().sendAsyncMessage(
                NativeEnergyNumChangeNotify::class.java,
                EnergyNumChangeEvent(mGlobalEnergyNum)
            )
        }
    }

    /**
     * Only the first starting value counts. For example, pushes of 5 then 8 leave the total at 5,
     * plus any deltas added since.
     */
    private fun initEnergyNum(energyCount: Int) {
        synchronized(this) {
            if (this.isInitNum) {
                return
            }
            isInitNum = true
            mGlobalEnergyNum = energyCount
            LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy = energyCount
            CourseMessageDispatch.withNotify().sendAsyncMessage(
                NativeEnergyNumChangeNotify::class.java,
                EnergyNumChangeEvent(mGlobalEnergyNum)
            )
        }
    }

    /**
     * Adds a delta, where a negative value lowers the total. A zero delta still sends a notify
     * with the unchanged total.
     */
    fun updateEnergyNum(energyCount: Int) {
        synchronized(this) {
            mGlobalEnergyNum += energyCount
            // mGlobalEnergyNum - energyCount is the total before the addition. If that was 0 and
            // no start value has arrived, the delta counts as the start, so a later user-and-group
            // push is ignored. Example: total 0 plus delta 10 gives 10 and marks it initialized.
            if (!isInitNum && mGlobalEnergyNum - energyCount == 0) {
                isInitNum = true
            }
            LiveCourseGlobalConfig.LIVE_INFO.classmateEnergy = mGlobalEnergyNum
            CourseMessageDispatch.withNotify().sendAsyncMessage(
                NativeEnergyNumChangeNotify::class.java,
                EnergyNumChangeEvent(mGlobalEnergyNum)
            )
        }
    }

    /**
     * A missing or mistyped payload falls back to 0. For a delta this leaves the total unchanged,
     * but for the init and flush paths it sets the total to 0.
     */
    override fun handleMessage(what: MsgType?, message: Message<*, *>?, messageData: MessageData<MsgType>?) {
        when (what) {
            MsgType.PUSH_USER_AND_GROUP_INFO_P2P -> {
                LiveLog.i("KVO::NativeEnergyLogicAgent", "PUSH_USER_AND_GROUP_INFO_P2P Handler")
                initEnergyNum((message as? UserAndGroupInfo)?.energy ?: 0)
            }
            MsgType.SUBMIT_VOTE_RES -> {//选择题答案提交
                LiveLog.i("KVO::NativeEnergyLogicAgent", "SUBMIT_VOTE_RES Handler")
                val energyCount = (message as? ResponseMessage.VoteSubmitRes)?.energy ?: 0
                // The two-second wait runs on commonLiveScope rather than the dispatch thread, and
                // the addition then runs on the main dispatcher; the voice-read branch below works
                // the same way.
                commonLiveScope.launch {
                    delay(2000)
                    withContext(Dispatchers.Main){
                        updateEnergyNum(energyCount)
                    }
                }
            }
            MsgType.VOICE_READ_REPORT_RES -> {//语音答题回复
                LiveLog.i("KVO::NativeEnergyLogicAgent", "VOICE_READ_REPORT_RES Handler")
                val energyCount = (message as? VoiceReadReport)?.energy ?: 0
                commonLiveScope.launch {
                    delay(2000)
                    withContext(Dispatchers.Main){
                        updateEnergyNum(energyCount)
                    }
                }
            }
            MsgType.REPORT_EXAMINATION_RESULT_RES -> {//试卷上下课题答案提交回复
                LiveLog.i("KVO::NativeEnergyLogicAgent", "REPORT_EXAMINATION_RESULT_RES Handler")
                updateEnergyNum((message as? ResponseMessage.ReportExaminationResultRes)?.energy ?: 0)
            }
            MsgType.COURSEWARE_QUESTION_REPORT_RES -> {//课件答题回复
                LiveLog.i("KVO::NativeEnergyLogicAgent", "COURSEWARE_QUESTION_REPORT_RES Handler")
                updateEnergyNum((message as? ResponseMessage.CoursewareQuestionReportRes)?.energy ?: 0)
            }
            MsgType.ENERGY_LIST_RES -> {//体力值回复
                LiveLog.i("KVO::NativeEnergyLogicAgent", "ENERGY_LIST_RES Handler")
                // When self_energy is absent, the total is reset to 0 rather than left as it was.
                flushEnergyNum((message as? EnergyListRes)?.self_energy?.energy ?: 0)
            }
            else -> {
            }
        }
    }

    /**
     * Lets other code add energy through a notify. Its count is a delta, not a total, even though
     * it shares EnergyNumChangeEvent with the outgoing change notify.
     */
    override fun handleMessage(
        type: Class<out MessageNotify>?,
        message: Any?,
        messageData: MessageData<Class<out MessageNotify>>?
    ) {
        if (type == NativeEnergyNumUpdateNotify::class.java) {
            LiveLog.i(
                "KVO::NativeEnergyLogicAgent",
                "NativeEnergyNumUpdateNotify Handler => $message"
            )
            val count = (message as? EnergyNumChangeEvent)?.count ?: 0
            LiveLog.d("NativeEnergy", "NativeEnergyNumNotify Add:" + count)
            updateEnergyNum(count)
        }
    }

}
