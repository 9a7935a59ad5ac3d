/*
 * Stores pen strokes and uploads them through a single shared instance. saveLineData inserts each
 * stroke message with status 1. uploadMsg reads a batch through SQLiteUtils and sends the rows not
 * already in flight. Results return through updatePbStatus, which sets status 2, or updateFailPb,
 * which makes the id sendable again. sendMsgIdList is the shared in-flight set that stops a row
 * being sent twice before its result arrives, and hasLocalData mirrors whether status 1 rows
 * remain. initOrStartUpload starts a scan under the isScaningDb flag, and uploadMsg clears that
 * flag after 30 empty reads.
 */
package com.sybelio.library.yqpensdk.db

import com.sybelio.library.yqpensdk.YQPenSDKProxy
import com.sybelio.library.yqpensdk.cache.YQPenFileUtils
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant
import com.sybelio.library.yqpensdk.core.YQPenIdMaker
import com.sybelio.library.yqpensdk.core.YQPenLinHandler
import com.sybelio.library.yqpensdk.core.YQPenSaveTaskHelper
import com.sybelio.library.yqpensdk.core.YQPenWriteTaskHelper
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate
import com.sybelio.library.yqpensdk.socketf.YQPenSocketBridge
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig
import com.sybelio.library.yqpensdk.utils.PenLog

import kotlin.jvm.JvmField

class YQPenDatabase {
    @JvmField
    var hasLocalData: Boolean = false

    private var migrationCompleted = false

    private val TAG = "Database_PG"

    /**
     * This holds ids handed to the socket and not yet answered. It is a synchronized list because
     * the save executor threads and the callers of updateFailPb all change it.
     */
    var sendMsgIdList: MutableList<Long> = java.util.Collections.synchronizedList(mutableListOf())

    /**
     * The first getInstance call runs this count query on its own thread before the instance is
     * returned.
     */
    init {
        freshLocalState()
    }

    companion object {
        @Volatile
        private var instance: YQPenDatabase? = null

        fun getInstance(): YQPenDatabase {
            if (instance == null) {
                synchronized(YQPenDatabase::class) {
                    if (instance == null) {
                        instance = YQPenDatabase()
                    }
                }
            }
            return instance as YQPenDatabase
        }
    }

    /**
     * 查询是否有离线笔迹
     */
    fun freshLocalState() {
        // Status 1 marks a stroke not yet uploaded, so any such row sets the flag.
        this.hasLocalData = SQLiteUtils.checkHasLocalLine(1) > 0
    }

    fun hasLocalLineNum(): Int {
        return SQLiteUtils.checkHasLocalLine(1)
    }

    /**
     * 初始化或开始上传数据
     */
    fun initOrStartUpload(uploadEvent: Boolean) {
        // The empty-read counter is reset even while a scan is running, giving that scan a fresh
        // budget of 30. Only when no scan is active does this set the flag and ask the Bluetooth
        // delegate to start querying.
        YQPenSocketConfig.isDBEmptyCount = 0
        if (YQPenSocketConfig.isScaningDb.get()) {
            return
        }
        PenLog.i(TAG, "isScaningDb- false")
        YQPenSocketConfig.isScaningDb.set(true)
        YQBlueToothDelegate.getInstance().mqQueryData()
    }

    /**
     * 上报统计信息，并备份已上传的数据或删除文件备份
     */
    fun removeUploadedData() {
        // 在子线程中更新数据
        YQPenSaveTaskHelper.getInstance().execute {
            YQPenSDKProxy.getInstance().onStatisticsEvent(
                "m_XIw7xod77W",
                "data_total_info", mapOf(
                    "offline_total_page_str" to YQPenLinHandler.getInstance(
                        YQBlueToothDelegate.getInstance()
                    ).offlinePageSting,
                    "online_total_page_str" to YQPenLinHandler.getInstance(
                        YQBlueToothDelegate.getInstance()
                    ).pageSting,
                    "unupload_count_num" to SQLiteUtils.checkHasLocalLine(1),
                    "error_time_count_num" to YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).errorTimeLineNum,
                    "error_line_count_num" to YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).errorLineNum
                ), true
            )
            YQPenSDKProxy.getInstance().onStatisticsEvent(
                "m_XIw7xod77W",
                "error_line_count_num", mapOf(
                    "error_line_count_num" to YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).errorLineNum
                ), true
            )
            try {
                // If any status 2 (uploaded) row exists, copyUploadPbData(2) runs; otherwise the
                // file cache is deleted. An exception from either branch is caught and dropped
                // without logging.
                if (SQLiteUtils.checkHasLocalLine(2) > 0) {
                    PenLog.i(TAG, "数据库 备份数据  移除上传成功笔迹")
                    SQLiteUtils.copyUploadPbData(2)
                } else {
                    PenLog.i(TAG, "数据库 备份数据 删除文件备份")
                    YQPenFileUtils.deleteFile(YQPenFileUtils.getBBPenCacheFile(true))
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 存储pb到数据
     */
    fun saveLineData(msg: MsgPb.Msg) {
        YQPenWriteTaskHelper.getInstance().exec {
            // The row id is connectTimeLong plus generateUmsId for the pen's MAC and the DOT type.
            // ext is an empty string because its column is NOT NULL.
            SQLiteUtils.insertLineData(
                YQDbLineEntity(
                    YQPenIdMaker.connectTimeLong + YQPenIdMaker.generateUmsId(
                        msg.meta.mac,
                        YQPenCoreConstant.UmsType.DOT.`val`
                    ),
                    msg.data.timeLong,
                    msg.meta.uid,
                    msg.toByteArray(),
                    msg.meta.scene.toString(),
                    1, // 1:未上传 2:上传成功
                    "",
                    msg.data.page
                )
            )
            hasLocalData = true
        }
    }

    /**
     * 上传失败，状态重置为未发送
     */
    fun updateFailPb(fail: List<String>) {
        try {
            // This only drops the id from the in-flight set; the row keeps status 1, so a later
            // uploadMsg batch resends it. A non-numeric id throws at toLong and ends the loop, so
            // later ids stay in flight.
            fail.forEach {
                sendMsgIdList.remove(it.toLong())
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 数据上传成功
     */
    fun updatePbStatus(successList: String) {
        YQPenSaveTaskHelper.getInstance().execute {
            try {
                // 只更新笔迹数据
                if (sendMsgIdList.contains(successList.toLong())) {
                    sendMsgIdList.remove(successList.toLong())
                } else {
                    PenLog.i(TAG, "上传成功：非笔迹 $successList")
                    return@execute
                }
                SQLiteUtils.updateLineStatus(2, listOf(successList.toLong()))
                val remainCount: Int = SQLiteUtils.checkHasLocalLine(1)
                hasLocalData = remainCount > 0
                PenLog.i(TAG, "上传成功：数据库 更新数据:$successList 未上传：$remainCount")
                uploadSuccess()
                // 更新界面显示一下还剩余多少 条笔迹
                if (remainCount == 0) {
                    YQBlueToothDelegate.getInstance().onUploadStateShow(0)
                } else {
                    YQBlueToothDelegate.getInstance().onUploadStateShow(remainCount)
                }
            } catch (e: Exception) {
            }
        }
    }

    fun uploadError(msg: String?) {
        YQBlueToothDelegate.getInstance().uploadPenDataError(msg)
    }

    fun uploadMsg() {
        val startTime = System.currentTimeMillis()
        YQPenSaveTaskHelper.getInstance().execute {
            // An empty batch increments isDBEmptyCount, and nothing here resets it on a non-empty
            // batch. The flag is cleared and the no-data event sent only on the 30th empty read
            // since the last reset; later empty reads just raise the count.
            val pageLine = SQLiteUtils.getLineList(50, 1)
            if (pageLine == null || pageLine.isEmpty()) {
                YQPenSocketConfig.isDBEmptyCount++
                if (YQPenSocketConfig.isDBEmptyCount == 30) {
                    YQPenSocketConfig.isScaningDb.set(false)
                    YQPenSDKProxy.getInstance()
                        .onStatisticsEvent("m_XIw7xod77W", "mqtt_db_nodata", null, true)
                    PenLog.i(
                        TAG,
                        "search finish 连续扫描${YQPenSocketConfig.isDBEmptyCount}次为空 停止扫描 "
                    )
                }
                return@execute
            }
            val msgs: MutableList<Map<String, Any>> = ArrayList()
            for (line in pageLine) {
                // A row fetched again before its ack is skipped. mid carries the id as a string,
                // the same form that updatePbStatus and updateFailPb parse with toLong.
                if (!sendMsgIdList.contains(line.id)) {
                    val map: MutableMap<String, Any> = HashMap()
                    map["mid"] = line.id.toString()
                    map["pb_data"] = line.data
                    msgs.add(map)
                    sendMsgIdList.add(line.id)
                }
            }
            if (msgs.isNotEmpty()) {
                YQPenSocketBridge.get().sendPbDataList(msgs)
            }
        }
    }

    /**
     * This reads hasLocalData as last set, so it should follow a recount, as in updatePbStatus.
     */
    fun uploadSuccess() {
        if (!hasLocalData) {
            // 没有离线了 结束上传状态
            YQBlueToothDelegate.getInstance().uploadPenDataFinish()
        }
    }
}
