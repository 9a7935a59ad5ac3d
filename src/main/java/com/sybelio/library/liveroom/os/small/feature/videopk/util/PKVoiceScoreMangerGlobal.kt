/*
 * Downloads a scoring graph for a voice-read question and then starts PK voice scoring with that
 * graph. loadGraphData clears graphData and, only when local scoring is enabled, starts a
 * CourseVoiceGraphLoader whose callback reports the fetch outcome and stores the graph.
 * realStartVoice should follow it: it passes whatever graphData holds at that moment, or an empty
 * string if the graph is not there yet. releaseResource and voiceReadStop stop a pending load, and
 * the activity and handler must come from the two-argument constructor.
 */
package com.sybelio.library.liveroom.os.small.feature.videopk.util

import android.app.Activity
import android.os.Handler
import android.text.TextUtils

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport
import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.VoiceRead
import com.sybelio.library.liveroom.os.utils.CourseVoiceGraphLoader

/**
 * Describe:计算评分的逻辑
 */
class PKVoiceScoreMangerGlobal {

    private var courseVoiceGraphLoader: CourseVoiceGraphLoader? = null  //语音分评分标准
    private var voiceManger: PkVoiceScoreManager? = null
    var graphData: String? = null

    private var questionId = ""
    /**
     * Only the two-argument constructor sets these; realStartVoice after the no-argument
     * constructor throws UninitializedPropertyAccessException.
     */
    private lateinit var mHandler: Handler
    private lateinit var mActivity: Activity


    constructor()

    constructor(activity: Activity, handler: Handler) : this() {
        mActivity = activity
        mHandler = handler
    }


    private fun stopGraph() {
        if (courseVoiceGraphLoader != null) {
            courseVoiceGraphLoader?.stopLoad()
            courseVoiceGraphLoader = null
        }
    }

    fun loadGraphData(voiceRead: VoiceRead) {
        LiveLog.d("1234567", "开始下载 grah-----$voiceRead")
        // Cleared first so an earlier question's graph is never reused; if local scoring is off it
        // stays null and realStartVoice sends "".
        graphData = null
        // An empty id leaves the previously stored questionId in place.
        if (!TextUtils.isEmpty(voiceRead.question_id)) {
            questionId = if (voiceRead.question_id == null) {
                ""
            } else {
                voiceRead.question_id
            }
        }

        if (CourseToolSupport.changeBooleanToBool(voiceRead.is_local_score_enabled)) {
            // Stops and drops any loader from an earlier call before a new one replaces it.
            stopGraph()
            courseVoiceGraphLoader = CourseVoiceGraphLoader(voiceRead.graph_addr, object : CourseVoiceGraphLoader.Callback {
                override fun finished(graph: String?, word: String?, timeout: Boolean, msg: String?) {
                    LiveLog.d("1234567", "拉取完成  grah$graph timeout$timeout msg$msg")
                    // Status codes sent by branch: timeout gives "2", a non-empty msg gives "1",
                    // no msg and empty graph gives "3", and a non-empty graph gives "0".
                    if (timeout) {
                        LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id,
                                voiceRead.graph_addr, "2", msg ?: "")
                    } else {
                        if (StringUtil.isEmpty(msg)) {
                            if (StringUtil.isEmpty(graph)) {
                                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id,
                                        voiceRead.graph_addr, "3", "")
                            } else {
                                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id,
                                        voiceRead.graph_addr, "0", "")
                            }
                        } else {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_LOAD_GRAPH, voiceRead.question_id,
                                    voiceRead.graph_addr, "1", msg)
                        }
                    }
                    // Stored even after a timeout or error, so graphData may be null or empty
                    // here.
                    graphData = graph
                }

            })
            courseVoiceGraphLoader!!.loadGraph()
        }
    }


    fun realStartVoice(voiceRead: VoiceRead) {
        // Each call builds a fresh manager from the stored handler and activity.
        voiceManger = PkVoiceScoreManager(mHandler, mActivity)
        if (graphData == null || TextUtils.isEmpty(graphData)) {
            graphData = ""
        }
        voiceManger!!.startVoice(voiceRead, graphData)
    }

    fun releaseResource() {
        stopGraph()
        voiceManger?.release()
    }

    /**
     * The graph load is always stopped; the stop is forwarded only in small class and only for a
     * non-null id.
     */
    fun voiceReadStop(questionId: String?) {
        stopGraph()
        LiveCourseGlobalConfig.isSmallClass
        if (LiveCourseGlobalConfig.isSmallClass) {
            questionId?.let { voiceManger?.voiceReadStop(it) }
        }
    }

}
