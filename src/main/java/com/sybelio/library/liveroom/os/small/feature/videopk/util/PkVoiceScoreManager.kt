/*
 * Runs one spoken-answer scoring round for a one-to-one PK question. startVoice stores the
 * question and checks the microphone permission, then starts the recording engine, which reports
 * back through the IEngineCallBack and IVadListener methods here. Real-time scores raise maxScore
 * and stop recording once it reaches basicPerfactScore. The final stop callback parses the result
 * and reports maxScore over the socket. Most callbacks return early unless
 * audioEngineCallBack.check accepts voiceQuestionId, UI work and reports are posted on mHandler,
 * and release tears the engine down and resets maxScore and the silence guard.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.TextUtils
import android.view.View

import com.sybelio.library.engine.IVadListener
import com.sybelio.library.liveroom.R
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.common.utils.system.SystemUtil
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.feature.voicescore.AudioEngineCallBack
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.permission.OpenClassPermissionState
import com.sybelio.library.liveroom.record.RecordEnginSupport
import com.sybelio.library.liveroom.support.permission.OpenClassPermissionsDispatcher
import com.sybelio.library.liveroom.support.widget.common.LiveCommonDialog
import com.sybelio.library.recordengine.IEngineCallBack
import com.sybelio.library.recordengine.OralRecordBean
import com.sybelio.library.recordengine.constant.AudioRecordStatus

import java.util.Calendar

import org.json.JSONObject

class PkVoiceScoreManager(handler: Handler, activity: Activity):IEngineCallBack,IVadListener {

    private var audioEngineCallBack: AudioEngineCallBack
    private var mContext:Context
    private var mActivity: Activity
    var mHandler: Handler
    /**
     * Comma-separated score trail: each real-time score that ties or beats the maximum is
     * appended, then the final score and the maximum, and the whole builder goes out with the
     * feedback event.
     */
    private var scoreBuilder: StringBuilder? = null
    /**
     * Non-empty graph data switches the next recording to offline scoring.
     */
    private var graphData: String? = ""
    private var isRecording = false // 判断是否处于录音状态
    /**
     * Written by each volume callback and read by the delayed log runnable posted on mHandler, so
     * writes must be visible across threads.
     */
    @Volatile
    private var voiceValue: Int = 0 //声音分贝
    private var recordTime: Long = 0 //录音时长
    private var maxScore = 0 //最高得分
    /**
     * Start time in milliseconds; the final stop subtracts it from the current time to get
     * recordTime.
     */
    private var downClickTime: Long = 0
    private var canSubmit = false
    private var voiceQuestionId:String=""
    private var sampleText=""
    // 最高得分达到该分数后停止录音
    private val basicPerfactScore = 6
    /**
     * Reset by startVoice, so only the first volume callback of a round schedules the delayed log.
     */
    private var isFirst = true
    /**
     * Lets only the first silence detection cancel and prompt; only release sets it back to true.
     */
    private var isshowVadStop=true
    init {
        mHandler = handler
        mActivity = activity
        mContext = activity
        audioEngineCallBack = AudioEngineCallBack(this)
        // The engine is initialised with the wrapper callback before the real-time and silence
        // listeners are attached; the silence listener is set only if the engine exists.
        RecordEnginSupport.default.init(audioEngineCallBack)
        // 离线实时返回
        RecordEnginSupport.default.setRealTimeResultCallBack { onCallbackRecording(it) }
        RecordEnginSupport.default.engine?.setVadStopLisnter(this)

        scoreBuilder = StringBuilder()
    }

    private fun getPermssionDialog(): LiveCommonDialog? {
        // Confirming asks for the microphone permission again unless the activity is no longer
        // valid, in which case the dialog is left open.
        val dialog = LiveCommonDialog(mContext, R.style.dialog, mContext.getResources().getString(
                R.string.live_os_small_mic_permission_text)
        ) { dialog, confirm ->
            if (SystemUtil.isActivityInviladate(mActivity)){ return@LiveCommonDialog}
            OpenClassPermissionsDispatcher.checkWithPermission(mActivity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE);
            dialog.dismiss()
        }
        dialog.setPositiveButton("好的")
        dialog.setIsSingleBtn(true)
        dialog.setBtnVisiable(View.VISIBLE, View.GONE)
        return dialog
    }

    private fun onCallbackRecording(result: String) {
        LiveLog.d("new_1v1pk", "打分返回--{$result}")
        LiveLog.d("123456","onCallbackRecording 打分返回--{$result}")
        // Only the first entry of lines is read.
        val json = JSONObject(result)
        val lines = json.optJSONArray("lines") ?: return
        val standardScore = lines.optJSONObject(0)?.optInt("standardScore") ?: return
        val version = json.optString("version")
        LiveLog.d("sunmingze","onCallbackRecording---standardScore$standardScore")
        // Equal scores are appended too: real-time scores 2, 5, 4, 6 leave the builder as 2,5,6,
        // and the 6 reaches basicPerfactScore and stops recording.
        if (maxScore<=standardScore){
            maxScore=standardScore
            scoreBuilder?.append("$standardScore,")
        }
        if (maxScore>=basicPerfactScore){
            stopRecord()
        }
    }

    private fun startRecord() {
        LiveLog.d("1v1pk","开始离线打分开始")
        val oralRecordBean = OralRecordBean()
        oralRecordBean.model = "E"
        oralRecordBean.voiceCoefficient = "1.5"
        oralRecordBean.voiceEngine = "yiqi"
        oralRecordBean.voiceText = sampleText
        oralRecordBean.vadEnable = true
        oralRecordBean.vadOnlyCallBack = true
        oralRecordBean.realTimeOfflineResult = true
        // Silence detection is on and times out after 3000 ms; onVadStop turns it into a cancel
        // rather than a normal stop.
        oralRecordBean.vadTimeOutMs = 3000
        // 有图数据时使用离线打分
        oralRecordBean.useOffline = StringUtil.isNotEmpty(graphData)
        LiveLog.d("1234567","开始录音")
        RecordEnginSupport.default.onClickRecordStart(oralRecordBean)
    }


    private fun startRecordAndInitEnv() {
        downClickTime = Calendar.getInstance().timeInMillis
        canSubmit = true
        isRecording = true
        startRecord()
    }

    private fun stopRecord() {
        // Unless the wrapper accepts the current question id, the call does nothing and recording
        // continues.
        if (!audioEngineCallBack.check(voiceQuestionId)){
            return
        }
        isRecording = false
        canSubmit = true
        RecordEnginSupport.default?.onClickRecordStop()
    }
    fun check(qid:String?):Boolean{
        // True only for a non-null id equal to the current question id.
        return qid!=null&&qid==voiceQuestionId
    }
    override fun onCallBackAudioVolum(value: Int) {
        voiceValue =value
        if (isFirst){
            isFirst=false
            // Logs whatever volume is current three seconds after the first callback, not the
            // value that triggered it.
            mHandler.postDelayed(Runnable{
                LiveLog.d("123456","最后声音分贝$voiceValue")
            }, 3000)
        }
    }

    override fun onCallBackPalyRecordStop(url: String?) {
        LiveLog.d("1234567","onCallBackPalyRecordStop:$url")
    }

    override fun onCallBackRecordCancel() {
        LiveLog.d("1234567","onCallBackRecordCancel:")
        //取消要立即再开启录音，不要延迟
        mHandler?.postDelayed(Runnable { startRecord()
            LiveLog.d("1234567","startRecord:")
        }, 0)
    }

    override fun onCallBackRecordError(
        errorInfo: String?,
        status: AudioRecordStatus?,
        errorCode: Int
    ) {
        LiveLog.d("new_1v1pk","onCallBackRecordError:$errorInfo")
        LiveLog.d("1234567","onCallBackRecordError:$errorInfo")
        val reportType = LiveLogReportType.CUSTOMIZE_VOICE_SCORE_ENGIN_ERROR
        // Every engine error is reported to statistics, even for another question, before the
        // question check.
        LiveRoomSdkStatisticsManager.onEventInfo(reportType,errorInfo, errorCode.toString()+"")
        LiveRoomSdkStatisticsManager.onEventAnyInfo(reportType,errorInfo,"$errorCode")
        if (!audioEngineCallBack.check(voiceQuestionId)){
            return
        }
        //录音出错要提示
        var errorResult = ""
        var standardScore = 0
        // errorResult and standardScore are captured by the posted block and filled inside it.
        mHandler.post {
            when (errorCode) {
                -1003,-1001 -> {
                    errorResult = "麦克风权限未开启"
                    //提示检查麦克风权限
                    CourseMessageDispatch.withEventIfNotNull().sendMessage(CourseMessageEvent.SHOW_TOAST,"麦克风权限未开启\n请系统设置中启用")
                }
                //提示录音时间过短，请重新录音
                -104 -> {
                    errorResult = "录音时间过短"
                    CourseMessageDispatch.withEvent()
                            .sendMessage(CourseMessageEvent.SHOW_TOAST,"录音时间过短\n请重新录音")
                }
                //只上报不提示
                30402 -> {}
                else -> {
                    //提示打分失败，请检查设备和网络
                    errorResult = "打分失败"
                    standardScore = 0
                    CourseMessageDispatch.withEventIfNotNull().sendMessage(CourseMessageEvent.SHOW_TOAST,"打分失败\n请检查设备和网络")
                }
            }
            // The socket report is sent for every error code with the best real-time score so far;
            // for 30402 errorResult stays empty.
            LiveSocketManager.voiceReadReport1v1(
                voiceQuestionId,
                errorCode,
                errorResult,
                maxScore,
                "",
                0, 0
            )
            LiveLog.d("123456 打分失败", "standardScore:$standardScore")
        }

    }

    override fun onCallBackRecordStart(url: String?) {
        LiveLog.d("123456788","onCallBackRecordStart:$url")
    }

    override fun onCallBackRecordStop(
        localUrl: String?,
        url: String?,
        result: String?,
        status: AudioRecordStatus?
    ) {
        LiveLog.d("123456","onCallBackRecordStop:---${result}")

        if (SystemUtil.isActivityInviladate(mActivity)){ return}
        if (!audioEngineCallBack.check(voiceQuestionId)){
            return
        }
        audioEngineCallBack.engineCallBack = null
        mHandler.post {
            // Parse failures are caught and printed, so no report is sent for them.
            try {
            val json = JSONObject(result)
            val lines = json.optJSONArray("lines")
            val standardScore = lines.optJSONObject(0).optInt("standardScore")
            val version=json.optString("version")
                val begin = lines.optJSONObject(0).optDouble("begin")
                // Duration is the first line's end minus its begin; missing values give NaN.
                val duration=(lines.optJSONObject(0).optDouble("end") - begin)
                LiveLog.d("sunmingze","standardScore==${standardScore}---version===${version}")
            canSubmit = false
           // An empty version, or one without mobile, gives 2.
           var mobile = if (!TextUtils.isEmpty(version)&&version.contains("mobile")) {
                1
            } else {
                2
            }
            // Scores are reported only while the course is live; otherwise the result is parsed
            // and dropped.
            if (LiveCourseGlobalConfig.isLiving) {
                // Spans from startRecordAndInitEnv to this callback: started at 1000 and stopped
                // at 4500 gives 3500 ms.
                recordTime = Calendar.getInstance().timeInMillis - downClickTime
                // 取其中一次最高值即可
                if (maxScore <= standardScore) {
                    maxScore = standardScore
                }
                // Both the final score and the maximum are appended, so a trail of 2,5, plus a
                // final 4 becomes 2,5,4,5,.
                scoreBuilder?.append("$standardScore,")
                scoreBuilder?.append("$maxScore,")
                LiveRoomSdkStatisticsManager.onEventAnyInfo("1v1question_ai_feedback",voiceQuestionId,duration,url, scoreBuilder,maxScore.toString());
                LiveLog.d("sunmingze","答案录音上报--maxScore--${maxScore}")
                LiveSocketManager.voiceReadReport1v1(voiceQuestionId, 0, "", maxScore, url,recordTime, mobile )
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_QUES_SUBMIT,voiceQuestionId)
                // Releases this manager from the engine support once the answer is submitted.
                RecordEnginSupport.default.release(this)
            }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }
    /**
     * Resets maxScore and the silence guard, stops recording, clears the record callback and
     * destroys the engine.
     */
    fun release(){
        RecordEnginSupport.default.release(audioEngineCallBack)
        maxScore=0
        RecordEnginSupport.default.onClickRecordStop()
        isshowVadStop=true
        RecordEnginSupport.default?.engine?.setRecordCallBack(null)
        RecordEnginSupport.default?.onDestroy()
    }
    /**
     * Sets the question, graph and sample text before recording, so check and startRecord use the
     * new round's values; with the permission missing only the dialog is shown.
     */
    fun startVoice(voiceRead: VoiceRead, graph: String?){
        isFirst=true
        scoreBuilder?.setLength(0)
        audioEngineCallBack.questionId = voiceRead.question_id
        voiceQuestionId = voiceRead.question_id?:""
        graphData = graph?:""
        sampleText=voiceRead.sample_text?:""
        LiveLog.d("sunmingze","voiceRead$voiceRead----graph=  $graph")
        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_QUES_SHOW,voiceQuestionId)
        if (!mActivity.isFinishing){
            //麦克风权限
            if (!OpenClassPermissionsDispatcher.hasSelfPermissions(mActivity, OpenClassPermissionState.AUDIO_IN_VOICE_SCORE)) {
                val permssionDialog = getPermssionDialog()
                permssionDialog?.show()
            } else {
            startRecordAndInitEnv()
            }
        }
    }

    /**
     * While live, the given id replaces the stored one, so stopRecord checks against it; otherwise
     * the stored id is used.
     */
    fun voiceReadStop(question_id: String) {
        if (LiveCourseGlobalConfig.isLiving){
            voiceQuestionId = question_id
        }
        stopRecord()
    }
    /**
     * Only the first silence detection since release cancels recording and prompts; the cancel
     * callback then restarts recording, and later detections are ignored.
     */
    override fun onVadStop() {
        LiveLog.d("new_1v1pk","语音静音检测触发")
        LiveLog.d("123456","语音静音检测触发")
        if (!isshowVadStop){
            return
        }
        isshowVadStop = false
        RecordEnginSupport.default?.engine?.onClickRecordCancel()
        CourseMessageDispatch.withEventIfNotNull()
                .sendMessage(CourseMessageEvent.SHOW_TOAST, "认真些，再来一次")
    }
}
