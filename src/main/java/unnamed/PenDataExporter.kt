/*
 * Exports stored pen stroke records as JSON-lines files in the app's external documents folder,
 * and reports failures to the pen SDK's statistics hook. Queries go through SQLiteUtils scoped to
 * the current pen user id, optionally narrowed by a page key rebuilt from an underscore form. Each
 * stored blob is parsed as a MsgPb.Msg and printed with JsonFormat, one record per line, ending in
 * CRLF. saveLineListToFile instead takes messages that are already parsed. Results come back
 * through a callback carrying either true and the absolute file path, or false and a message.
 */
package unnamed

import android.os.Environment
import android.util.Log
import com.google.protobuf.InvalidProtocolBufferException
import com.googlecode.protobuf.format.JsonFormat
import com.sybelio.library.yqpensdk.YQPenSDKProxy
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.db.SQLiteUtils
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.utils.ContextProvider
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import java.io.File
import java.util.Calendar

/**
 * Holds no state of its own; every export writes into the folder returned by getLogDir, and every
 * file name starts with "jinshu_" plus the current millisecond time.
 */
object PenDataExporter {
    
    
    /**
     * 获取日志文件存储目录（应用外部文件目录下的 Documents/jinshu_pen_log/）
     * @return 目录 File 对象，失败返回 null
     */
    private fun getLogDir(): File? {
        return try {
            val baseDir = ContextProvider.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                ?: return null
            // mkdirs also creates any missing parent folders; an existing folder is reused as it
            // is.
            File(baseDir, "jinshu_pen_log").also { if (!it.exists()) it.mkdirs() }
        } catch (e: Exception) {
            "获取目录失败: ${e.message}"
            null
        }
    }

    /**
     * Packs the error text, the page id and the record count into a string map for the SDK
     * statistics event; a null page id becomes the text "null". It is called on each failed write
     * attempt as well as on whole-export failures.
     */
    private fun reportExportFailure(errorMsg:String,pageId: String?,lineList: Int){
        val map = HashMap<String, String>()
        map.put("error_msg",errorMsg)
        map.put("pageId",pageId.toString())
        map.put("lineList",lineList.toString())
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W","operation_download_data_failed",map)
    }


    // 根据 用户ID + 时间范围 获取数据
    fun getLinesByUserAndTime(startTime: Long, endTime: Long): List<YQDbLineEntity> {
        // The uid is turned into text, so the query covers only the user the pen info manager
        // currently holds.
        val uid = JinshuPenInfoManager.getInstance().uid.toString()

        return SQLiteUtils.getDataByUserId(
            uid,
            startTime,
            endTime
        )
    }

    // 根据 页面ID + 时间范围 获取数据
    fun getLinesByPageAndTime(startTime: Long, endTime: Long, pageId: String): List<YQDbLineEntity> {
        val uid = JinshuPenInfoManager.getInstance().uid.toString()
        if(pageId.contains("_")){
            val pids = pageId.split("_")
            var pid = parseIntOrEmpty(pids[0])
            for (i in 1 until pids.size) {
                if (pid.isEmpty()) {
                    pid = pids[i]
                } else {
                    pid += "." + pids[i]
                }
            }
            return SQLiteUtils.getDataByUserId(uid, startTime,endTime,pid)
        }
        return SQLiteUtils.getDataByUserId(uid, startTime,endTime)
    }

    /**
     * Normalizes numbers by a round trip through Int, so "007" becomes "7"; anything that fails to
     * parse, including values beyond Int range, yields the empty string.
     */
    private fun parseIntOrEmpty(str: String): String =
        runCatching { str.toInt().toString() }.getOrDefault("")



    /**
     * 保存画线数据到文件
     *
     * @param lineList 要保存的数据列表
     * @param pageId 页面 ID，用于生成文件名
     * @param callback 保存结果回调，参数：(success: Boolean, 成功时为文件路径，失败时为错误信息)
     */
    fun saveLineListToFile(
        lineList: List<MsgPb.Msg>?,
        pageId: String?,
        callback: (Boolean, String?) -> Unit
    ) {
        try {
            if (lineList.isNullOrEmpty()) {

                Log.w("DbManager", "数据为空，无需保存: pageId=$pageId")
                callback(false, "数据为空")
                return
            }

            val logDir = getLogDir()
            if (logDir == null) {
                val errorMsg = "外部存储不可用"
                reportExportFailure(errorMsg,pageId,lineList.size)
                callback(false, errorMsg)
                return
            }

            // The nanosecond remainder adds up to six more digits, so two saves in the same
            // millisecond get different names; a null pageId appears as "null".
            val fileName = "jinshu_" + System.currentTimeMillis() + "_" + System.nanoTime() % 1_000_000 + "_" + pageId + ".json"
            val file = File(logDir, fileName)
            "开始保存笔画数据: file=$file, count=${lineList.size}"

            var successCount = 0
            var failCount = 0
            var lastError: String? = ""

            file.createNewFile()

            // 使用缓冲写入
            val writer = file.bufferedWriter(Charsets.UTF_8, bufferSize = 8 * 1024)
            writer.use { w ->
                lineList.forEachIndexed { index, msg ->
                    if (msg == null) return@forEachIndexed

                    var msgSuccess = false
                    var retryCount = 0
                    var lastException: Exception? = null

                    // 每条数据最多尝试写入 2 次
                    while (retryCount < 2 && !msgSuccess) {
                        // A failed attempt is reported at once and retried. After two failures the
                        // message counts as failed, but the remaining messages are still written.
                        try {
                            val jsonStr = JsonFormat().printToString(msg)
                            w.write(jsonStr)
                            w.write("\r\n")
                            successCount++
                            msgSuccess = true
                            if (retryCount > 0) {
                                "第 $index 条重试成功"
                            }
                        } catch (e: Exception) {
                            lastException = e
                            lastError = e.message
                            reportExportFailure(e.message?:"",pageId,lineList.size)
                            retryCount++
                        }
                    }

                    if (!msgSuccess) {
                        failCount++
                        Log.w("DbManager", "第 $index 条失败（已重试）: msgId=${msg.id}, error=${lastException?.message}")
                    }
                }
                // writer.flush() 由 use 自动调用
            }

            // One written message is enough to keep the file and report success; the file is
            // removed only when nothing was written.
            if (successCount > 0) {
                ("保存完成: 成功=$successCount, 失败=$failCount")
                callback(true, file.absolutePath)
            } else {
                reportExportFailure("全部数据写入失败:$lastError",pageId,lineList.size)
                file.delete()
                callback( false, "全部数据写入失败:$lastError")
            }

        } catch (e: Exception) {
            "saveLineListToFile 致命错误: ${e.message}"
            // Catches errors from creating or opening the file and from closing the writer,
            // reporting the list size, or 0 when the list is null.
            reportExportFailure("文件操作异常: ${e.message}",pageId,lineList?.size ?: 0)
            callback( false, e.message ?: "未知错误")
        }
    }

    /**
     * Queries from the epoch (0) up to now with an empty page id, so it exports every stored line
     * of the current user.
     */
    fun exportTodayData(callback: (Boolean, String?) -> Unit) {
        val today8AM = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 8)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        val today6PM = today8AM.apply {
            set(Calendar.HOUR_OF_DAY, 18)
        }
        updateDataToFile(0, System.currentTimeMillis(), "" ,callback)
    }

    // 更新数据 (根据时间段)
    fun updateDataToFile(startTime: Long, endTime: Long, pid: String? , callback: (Boolean, String?) -> Unit) {
        PenLog.i("updateDataToFile", "startTime:$startTime" + "-----endTime:$endTime" + "---pid:$pid")
        var lineDataList: List<YQDbLineEntity> = emptyList()
        // An empty pid selects the user-only query. A null pid is passed on as "" to the page
        // query, which also ends in the user-only query because the value has no underscore.
        if(pid != null && pid.isEmpty()){
            lineDataList = getLinesByUserAndTime(startTime, endTime)
        }else {
            lineDataList = getLinesByPageAndTime(startTime, endTime, pid ?: "")
        }
        PenLog.i("updateDataToFile", "startTime:$startTime" + "-----endTime:$endTime" + "---pid:$pid" + "-----data:${lineDataList.size}")
        if (lineDataList.isEmpty()) {
            callback(false, "没有数据")
            return
        }
        // The name uses the database id of the last returned row and the id decoded from its
        // message; a parse failure here is thrown to the caller instead of reaching the callback.
        val pId = lineDataList[lineDataList.size - 1].id
        val pageId = MsgPb.Msg.parseFrom(lineDataList[lineDataList.size - 1].data).id
        val fileName = "jinshu_${System.currentTimeMillis()}_${pId}_${pageId}.json"
        val logDir = getLogDir()
        val file = File(logDir, fileName)

        val writer = try {
            file.createNewFile()
            file.bufferedWriter(Charsets.UTF_8, bufferSize = 8 * 1024)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(false, e.message)
            return
        }

        try {
            // Each row is decoded again inside the loop. An error in any row stops writing, leaves
            // the lines already written in the file, and reports false.
            writer.use { w ->
                lineDataList.forEach { line ->
                    val pb = MsgPb.Msg.parseFrom(line.data)
                    w.write(JsonFormat().printToString(pb))
                    w.write("\r\n")
                }
            }

            callback(true, file.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
            callback(false, e.message)
        }
    }

    /**
     * Exports every stored line of a page from the epoch up to now. With results, the name is
     * built from the last row as in updateDataToFile. With none, an empty file named after the
     * given pageId is still created and reported as success. The annotation declares that parsing
     * the last row can throw InvalidProtocolBufferException to the caller.
     */
    @Throws(InvalidProtocolBufferException::class)
    fun exportPageDataToFile(pageId: String,callback: (Boolean, String?) -> Unit) {
        val endTime = System.currentTimeMillis()
        val startTime = 0L  // 从 1970 年开始
        val dataList = getLinesByPageAndTime(startTime, endTime, pageId)
        val fileName: String
        if (dataList.isNotEmpty()) {
            val lastLine = dataList[dataList.size - 1]
            val lastMsg = MsgPb.Msg.parseFrom(lastLine.data)
            val pId = lastLine.id
            val realPageId = lastMsg.id

            fileName = "jinshu_${System.currentTimeMillis()}_${pId}_${realPageId}.json"
        } else {
            fileName = "jinshu_${endTime}_${pageId}.json"
        }

        val logDir = getLogDir()
        val file = File(logDir, fileName)

        val writer = try {
            file.createNewFile()
            file.bufferedWriter(Charsets.UTF_8, bufferSize = 8 * 1024)
        } catch (e: Exception) {
            callback(false, e.message)
            return
        }

        try {
            writer.use { w ->
                dataList.forEach { line ->
                    val pb = MsgPb.Msg.parseFrom(line.data)
                    w.write(JsonFormat().printToString(pb))
                    w.write("\r\n")
                }
            }

            callback(true, file.absolutePath)
        } catch (e: Exception) {
            callback(false, e.message)
        }
    }

}
