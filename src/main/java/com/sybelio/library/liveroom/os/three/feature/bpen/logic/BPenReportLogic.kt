/*
 * Reports smart-pen handwriting results for the current question over the live-room socket. It
 * starts with one plain report, and once the server asks for pictures it repeats on a main-thread
 * timer. startReportData runs reportData once. A HandwritingReportRes can turn
 * model.data.reportPic on and call startReportTimer, whose TimerHandler calls reportData each
 * interval, and reportData then queues the next round itself. Each round fetches results from
 * JinshuLiveInfoManager, uploads local snapshot and drawing files in picture mode, deletes those
 * files and sends the report, stopping at any stage once a per-user, per-live, per-question
 * shared-preferences flag is set.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.logic

import android.os.Looper
import android.os.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.socket.kodec.HandwritingReportRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.three.feature.bpen.BPenModel
import com.sybelio.library.liveroom.os.three.feature.bpen.HandwritingType
import com.sybelio.library.liveroom.os.three.feature.bpen.OssPenFileUpload
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler
import com.sybelio.utils.FileUtils
import com.sybelio.yqpen.jinshu.JinshuLiveInfoManager
import java.io.File
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class BPenReportLogic(private var model: BPenModel) {
    companion object {
        const val MSG_REPORT = 1002

        /**
         * Deletes one file and prints any exception instead of throwing it, so cleanup never ends
         * a report.
         */
        fun clearFile(path: String?) {
            runCatching { FileUtils.delFile(path) }.onFailure { it.printStackTrace() }
        }

    }
    /**
     * Null until startReportTimer runs, so the self-rescheduling in reportData does nothing before
     * the server turns picture reporting on, and nothing after onDestroy.
     */
    var timerHandler: TimerHandler? = null
    /**
     * Delay in milliseconds between reports; it stays 0 until startReportTimer sets it.
     */
    private var timeTinterval = 0L

    @Volatile
    private var destroyed = false

    /**
     * True when the flag for this user, live and question is set; for example user 7, live 9 and
     * question q1 give the key 7_9_bpen_q1. A missing key counts as not done, and callers pass an
     * empty string when questionId is null.
     */
    private fun checkDonePenData(id: String): Boolean {
        val courseData: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
        val key =
            "${courseData.userId}_${courseData.liveId}_bpen_$id"
        return LiveCourseGlobalConfig.SHARED_REFERENCES.getBoolean(key, false)
    }

    // 上报数据
    private fun reportData() {
        // The report runs asynchronously; the reschedule at the end of this method runs at once
        // and does not wait for it.
        commonLiveScope.launch {
            runCatching {
                // Skips the round only when pictures are already being reported for a NOTE
                // question; every other combination goes ahead.
                if (model.data?.reportPic != true || model.data?.type != HandwritingType.NOTE) {
                    val questionId = model.data?.questionId?:""
                    // The done flag is checked again before each upload and before sending, since
                    // it can change while uploads are running.
                    if (checkDonePenData(questionId)) {
                        return@launch
                    }
                    val obj = JSONObject().apply {
                        put("pen_close_note", false)
                        put("type", "pen_result")
                    }
                    LiveLog.d("BPenView", "call： $obj")
                    // The result must parse as a JSON array of per-page items; anything else
                    // throws and is caught by runCatching below.
                    val result = JinshuLiveInfoManager.getInstance().call(obj.toString())
                    LiveLog.d("BPenView", "call result： $result")
                    val jsonArray = JSONArray(result)
                    val penDataList =
                        ArrayList<com.sybelio.library.liveroom.os.socket.kodec.HandwritingData>()
                    // Items are read only in picture mode; in plain mode the list stays empty and
                    // only the question id with mode 1 is sent.
                    if (model.data?.reportPic == true) {
                        for (i in 0 until jsonArray.length()) {
                            val item = jsonArray.optJSONObject(i)
                            // 答题区截图
                            val snapImagePath = item.optString("snapImagePath")
                            // 手写数据文件
                            var handwritingUrl : String? = null
                            // 上传文件
                            val snapImagePathUrl =
                                OssPenFileUpload.upload(snapImagePath, "jpg",model.data?.questionId?:"")
                            // A failed upload deletes every local file named in the result and
                            // drops the whole round, so a partial list is never sent.
                            if(snapImagePathUrl?.result != true) {
                               clearAllFiles(jsonArray)
                                return@launch
                            }
                            if (checkDonePenData(model.data?.questionId?:"")) {
                                clearAllFiles(jsonArray)
                                return@launch
                            }
                            val drawDataPath = item.optString("drawDataPath")
                            val pumaPageId = item.optString("pumaPageId")
                            val message = item.optString("message")
                            // The drawing file is uploaded only when it is non-empty; a
                            // missing drawing file has length 0, which leaves handwritingUrl
                            // null.
                            if(File(drawDataPath).length().toInt() != 0){
                                val upload =
                                    OssPenFileUpload.upload(drawDataPath, "json",model.data?.questionId?:"")
                                if(upload?.result != true) {
                                    clearAllFiles(jsonArray)
                                    return@launch
                                }
                                handwritingUrl = upload?.path
                            }
                            // 手写数据操作数
                            val drawCurveCount = item.optInt("handwritingCount")

                            val gapDataInfo = item.optJSONObject("gapDataInfo")
                            val answerAreaPics =
                                ArrayList<com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.AnswerAreaPic>()
                            // Without gapDataInfo or answer_relative the item has no answer-area
                            // pictures.
                            gapDataInfo?.run {
                                val dzbid = gapDataInfo.optString("dzbid")
                                val coordinate = gapDataInfo.optJSONArray("coordinate")
                                val amgWidth = gapDataInfo.optInt("img_width")
                                val imgHeight = gapDataInfo.optInt("img_height")
                                val mtime = gapDataInfo.optInt("mtime")
                                val answerRelative = gapDataInfo.optJSONArray("answer_relative")
                                answerRelative?.run {
                                    for (j in 0 until answerRelative.length()) {
                                        val answerRelativeItem =
                                            answerRelative.optJSONObject(j)
                                        val x = answerRelativeItem.optInt("x")
                                        val y = answerRelativeItem.optInt("y")
                                        val w = answerRelativeItem.optInt("w")
                                        val h = answerRelativeItem.optInt("h")
                                        // Each answer area is the uploaded snapshot URL plus a
                                        // crop query, so no new file is uploaded; for example x
                                        // 10, y 20, w 100, h 50 give
                                        // ...?x-oss-process=image/crop,x_10,y_20,w_100,h_50.
                                        val path = "${snapImagePathUrl?.path}?x-oss-process=image/crop,x_$x,y_$y,w_$w,h_$h"
                                        answerAreaPics.add(
                                            com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.AnswerAreaPic.Builder()
                                                .pic_url(path)
                                                .build()
                                        )
                                    }
                                }
                            }
                            penDataList.add(
                                com.sybelio.library.liveroom.os.socket.kodec.HandwritingData.Builder()
                                    .pic_url(snapImagePathUrl?.path)
                                    .handwriting_url(handwritingUrl)
                                    .handwriting_count(drawCurveCount)
                                    .page_id(pumaPageId)
                                    .answer_area_pics(answerAreaPics)
                                    .build()
                            )
                        }
                    }
                    // Local files are deleted before sending in both modes, whatever the outcome
                    // of the send.
                    clearAllFiles(jsonArray)
                    if (checkDonePenData(model.data?.questionId?:"")) {
                        return@launch
                    }
                    LiveSocketManager.handwritingReportReq(
                        model.data?.questionId?:"",
                        if (model.data?.reportPic == true) 2 else 1,
                        penDataList,
                        object :
                            LiveSocketManager.SocketCallback {
                            override fun onResponse(
                                msgType: MsgType?,
                                response: com.squareup.wire.Message<*, *>?,
                                msgPackage: MsgPackage?
                            ) {
                                // A response of another type counts as no picture request, with a
                                // 5-second interval.
                                val res = response as? HandwritingReportRes
                                val reportPic = res?.is_report_pic?:false
                                val time = res?.time_interval?:5
                                // Only the first switch to picture mode starts the timer;
                                // responses that arrive while picture mode is already on change
                                // nothing, so the interval is fixed at that moment.
                                if (!destroyed && model.data?.reportPic != true && reportPic) {
                                    model.data?.reportPic = true
                                    model.data?.reportTimeTnterval = time
                                    startReportTimer(time)
                                }
                            }
                        })
                }
            }.onFailure {
                // Errors from parsing, uploading or sending end only this round; the timer chain
                // carries on.
                it.printStackTrace()
            }
        }

        // Queues the next round with the current interval while the question is not done; this is
        // what keeps the timer repeating.
        if (!checkDonePenData(model.data?.questionId?:"")) {
            timerHandler?.sendEmptyMessageDelayed(MSG_REPORT, timeTinterval)
        }
    }

    /**
     * Deletes the snapshot and drawing files named in each item. An exception outside clearFile,
     * such as a non-object item, ends the loop and is printed.
     */
    fun clearAllFiles(jsonArray: JSONArray) {
        runCatching {
            for (i in 0 until jsonArray.length()) {
                val item = jsonArray.optJSONObject(i)
                val snapImagePath = item.optString("snapImagePath")
                clearFile(snapImagePath)
                val drawDataPath = item.optString("drawDataPath")
                clearFile(drawDataPath)
            }
        }.onFailure {
            it.printStackTrace()
        }

    }


    /**
     * Runs on the main looper and passes the logic given to its constructor back to handleMessage;
     * when that is null, the message is ignored.
     */
    class TimerHandler(penReportLogic: BPenReportLogic?) :
        AbstractWeakReferenceHandler<BPenReportLogic?>(
            Looper.getMainLooper(),
            penReportLogic
        ) {
        public override fun handleMessage(
            msg: Message,
            penReportLogic: BPenReportLogic?
        ) {
            if (msg.what == MSG_REPORT) {
                penReportLogic?.reportData()
            }
        }
    }

    /**
     * Cancels pending rounds and drops the handler, so the reschedule in reportData does nothing
     * from then on; a round already running in a coroutine is not cancelled.
     */
    fun onDestroy() {
        destroyed = true
        timerHandler?.removeMessages(MSG_REPORT)
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler = null
    }

    /**
     * Sends one plain report, skipped once picture mode is on because the timer drives reports
     * then.
     */
    fun startReportData() {
        if (model.data?.reportPic == true) {
            return
        }
        reportData()
    }

    fun startReportTimer(timeInterval: Int) {
        // Converts seconds to milliseconds and replaces a non-positive value with 5; for example 3
        // gives 3000 and 0 gives 5000.
        timeTinterval = (if (timeInterval<=0) 5 else timeInterval).toLong() * 1000
        // Clears the old handler's queue before replacing it, so only one chain of reports runs.
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler = TimerHandler(this)
        timerHandler?.sendEmptyMessageDelayed(MSG_REPORT, timeTinterval)
    }
}
