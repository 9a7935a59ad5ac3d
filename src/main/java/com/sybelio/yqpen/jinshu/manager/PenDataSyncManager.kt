/*
 * Reads pen data files line by line on one background thread. Each non-blank line goes through the
 * parser and becomes a MsgPb.Msg. Each file's messages are then written to the database in one
 * batch through SQLiteUtils.mergeDataByPidAndTime. syncFilesToDatabase queues a task that calls
 * processFile for each path in order, reports each file through onFileProcessed and reports the
 * totals through onAllFilesProcessed. The manager is a lazily created singleton; destroy stops its
 * executor and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.sybelio.yqpen.jinshu.manager

import android.annotation.SuppressLint

import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant
import com.sybelio.library.yqpensdk.core.YQPenIdMaker
import com.sybelio.library.yqpensdk.db.SQLiteUtils
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.yqpen.draw.db.ScoreDataManager
import com.sybelio.yqpen.draw.model.QuestionScoreModel

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 笔数据同步管理器
 * 核心类：负责从文件读取笔数据并同步到数据库
 */
class PenDataSyncManager {

    /**
     * A single worker thread means files from successive sync calls are processed one after
     * another in submission order, never at the same time.
     */
    private val executor: ExecutorService = 
        Executors.newSingleThreadExecutor()

    // 数据解析器（可以注入不同实现）
    private val dataParser: IDataParser = DefaultDataParser()
    
    // 分数数据管理器
    private val scoreDataManager = ScoreDataManager.getInstance()
    
    /**
     * 同步文件到数据库的入口方法（纯异步）
     * @param filePaths 文件路径列表
     * @param dataType 数据类型，默认为笔点数据
     * @param callback 同步回调接口
     */
    fun syncFilesToDatabase(
        filePaths: List<String>,
        dataType: DataSyncConstants.DataType = DataSyncConstants.DataType.PEN_STROKE_DATA,
        callback: IDataSyncCallback?
    ) {
        // An empty list returns at once, and the callback runs on the caller's thread with (0, 0,
        // 0). For non-empty lists, every callback comes from the executor thread instead.
        if (filePaths.isEmpty()) {
            PenLog.w(TAG, "文件列表为空，无需同步")
            callback?.onAllFilesProcessed(0, 0, 0)
            return
        }

        PenLog.d(TAG, "开始同步文件到数据库，文件数量: ${filePaths.size}, 数据类型: $dataType")
        PenLog.d(TAG, "开始同步文件到数据库，文件第一个url: ${filePaths.getOrNull(0)}")
        // 异步处理
        executor.execute {
            // These counters are local to the queued task, so each call reports its own totals
            // even when several calls are waiting.
            var totalSuccess = 0
            var totalFailed = 0
            
            // A file counts as a success only if at least one of its lines was stored. For
            // example, three paths where one is missing and two store data give
            // onAllFilesProcessed(3, 2, 1).
            filePaths.forEach { filePath ->
                if (processFile(filePath, dataType, callback)) {
                    totalSuccess++
                } else {
                    totalFailed++
                }
            }
            
            PenLog.i(TAG, "文件同步完成 - 总数:${filePaths.size}, 成功:$totalSuccess, 失败:$totalFailed")
            callback?.onAllFilesProcessed(filePaths.size, totalSuccess, totalFailed)
        }
    }
    
    /**
     * 处理单个文件（带回调）
     * @param filePath 文件路径
     * @param dataType 数据类型
     * @param callback 同步回调接口
     * @return 是否处理成功
     */
    private fun processFile(
        filePath: String, 
        dataType: DataSyncConstants.DataType = DataSyncConstants.DataType.PEN_STROKE_DATA,
        callback: IDataSyncCallback?
    ): Boolean {
        val file = File(filePath)
        // Missing paths and directories are rejected before any reading. They are reported with
        // zero counts and add one to the failed total.
        if (!file.exists() || !file.isFile) {
            PenLog.e(TAG, "文件不存在或不是有效文件: $filePath")
            callback?.onFileProcessed(filePath, false, 0, 0, "文件不存在或不是有效文件")
            return false
        }
        
        // An exception thrown while reading or parsing reaches the outer catch, which reports 0
        // lines even if some lines were already read.
        return try {
            PenLog.d(TAG, "开始处理文件: $filePath, 数据类型: $dataType")

            // 批量收集数据，准备后续批量存储
            val batchData = mutableListOf<MsgPb.Msg>()
            
            var successCount = 0
            var failCount = 0
            var totalLines = 0
            
            // use closes the reader even when parsing throws.
            BufferedReader(FileReader(file)).use { reader ->
                while (true) {
                    val line = reader.readLine() ?: break
                    // Blank lines are skipped without being counted, so a file with only blank
                    // lines is reported as empty.
                    if (line.isBlank()) continue
                    totalLines++

                    val parsedData = dataParser.parseLine(line, dataType)
                    // 只收集 MsgPb.Msg 类型的数据，其余计为失败
                    if (parsedData is MsgPb.Msg) {
                        batchData.add(parsedData)
                        successCount++
                    } else {
                        failCount++
                        PenLog.w(TAG, "数据解析失败: $line")
                    }
                }
            }
            
            // 批量存储数据
            if (batchData.isNotEmpty()) {
                try {
                    SQLiteUtils.mergeDataByPidAndTime(batchData)
                    PenLog.d(TAG, "批量存储完成: ${batchData.size} 条数据")
                } catch (e: Exception) {
                    PenLog.e(TAG, "批量存储失败: ${e.message}")
                    // Storage is all-or-nothing per file. For example, 10 parsed lines and 2 bad
                    // lines with a failing merge end as success 0, fail 12.
                    failCount += successCount
                    successCount = 0 // 批量存储失败,将当次文件入库的数量都变成失败
                }
            }

            // Outcomes: no counted lines gives false with the empty-file message. Lines present
            // but none stored gives false with the all-failed message. Any stored line gives true
            // and a null message, even when some lines failed.
            val isSuccess = successCount > 0
            val errorMessage = if (!isSuccess && totalLines > 0) {
                "文件中 $totalLines 行数据全部处理失败"
            } else if (totalLines == 0) {
                "文件为空或无有效数据"
            } else null
            
            PenLog.d(TAG, "文件处理完成: $filePath - 总行数: $totalLines, 成功: $successCount, 失败: $failCount")
            // successCount plus failCount always equals totalLines here, so the callback can work
            // out failures from the two numbers it receives.
            callback?.onFileProcessed(filePath, isSuccess, successCount, totalLines, errorMessage)
            return isSuccess
        } catch (e: Exception) {
            val errorMsg = "处理文件异常: $filePath, 错误: ${e.message}"
            PenLog.e(TAG, errorMsg)
            callback?.onFileProcessed(filePath, false, 0, 0, "文件处理异常: ${e.message}")
            false
        }
    }

    /**
     * 处理单行数据
     * @param lineData 行数据
     * @param dataType 数据类型
     * @return 是否处理成功
     */
    private fun processLineData(lineData: String, dataType: DataSyncConstants.DataType): Boolean {
        // 使用注入的数据解析器解析数据
        val parsedData = dataParser.parseLine(lineData, dataType)
        // A non-null result that is not a MsgPb.Msg makes the cast below throw. That exception is
        // caught, and the method returns false.
        if (parsedData == null) {
            PenLog.w(TAG, "数据解析失败: $lineData")
            return false
        }

        // 作为笔迹数据进行存储
        return try {
            savePenStrokeData(parsedData as MsgPb.Msg)
        } catch (e: Exception) {
            PenLog.e(TAG, "存储数据失败: ${e.message}, 数据类型: $dataType")
            false
        }
    }
    
    /**
     * 存储笔迹数据
     * @param msgData 笔迹数据
     * @return 是否存储成功
     */
    private fun savePenStrokeData(msgData: MsgPb.Msg): Boolean {
        try {
            // 将MsgPb.Msg转换为YQDbLineEntity并存储
            val umsId = YQPenIdMaker.generateUmsId(
                msgData.meta.mac,
                YQPenCoreConstant.UmsType.DOT.`val`
            ) + msgData.data.timeLong
            val insertResult = SQLiteUtils.insertLineData(
                YQDbLineEntity(
                    umsId,//主键
                    msgData.data.timeLong,//笔迹时间戳
                    msgData.meta.uid,//用户编号
                    msgData.toByteArray(),//数据
                    msgData.meta.scene.toString(),//领域ID
                    2,
                    "",
                    msgData.data.page//页码
                )

            )
            PenLog.d(TAG, "成功保存笔迹数据: id=${msgData.id}, page=${msgData.data.page}, mac=${msgData.meta.mac} timelong=${msgData.data.timeLong}")
            // A negative return value from the insert means failure; zero or a positive value
            // counts as saved.
            if(insertResult < 0){
                PenLog.e(TAG, "保存笔迹数据失败: id=${msgData.id}, 返回值=$insertResult")
                return false
            }
            return true
        } catch (e: Exception) {
            PenLog.e(TAG, "保存笔迹数据失败: ${e.message}, msgId=${msgData.id}")
            return false
        }
    }
    
    /**
     * 存储题目分数数据
     * @param scoreData 题目分数数据
     * @return 是否存储成功
     */
    private fun saveQuestionScoreData(scoreData: QuestionScoreModel): Boolean {
        return try {
            // 保存题目分数数据到数据库
            val logicId = "sync_logic_${System.currentTimeMillis()}"
            scoreDataManager.saveOrUpdateQuestionScore(
                "sync_student",
                "sync_page", 
                logicId,
                scoreData
            )
            PenLog.d(TAG, "保存题目分数数据: id=${scoreData.id}")
            true
        } catch (e: Exception) {
            PenLog.e(TAG, "保存题目分数数据失败: ${e.message}")
            false
        }
    }
    
    /**
     * 存储系统日志数据（仅输出日志）
     * @param logData 系统日志数据
     * @return 是否存储成功
     */
    private fun saveSystemLogData(logData: String): Boolean {
        return try {
            PenLog.i(TAG, "系统日志数据: $logData")
            true
        } catch (e: Exception) {
            PenLog.e(TAG, "保存系统日志数据失败: ${e.message}")
            false
        }
    }
    
    /**
     * 销毁管理器，释放资源
     */
    fun destroy() {
        // Already queued files still finish. Later calls to syncFilesToDatabase on this instance make
        // execute throw RejectedExecutionException, and getInstance then creates a new instance.
        executor.shutdown()
        // This locks the same monitor as getInstance, so clearing the singleton cannot race with
        // creating one. The identity check keeps an older instance from clearing a newer one.
        synchronized(PenDataSyncManager) {
            if (INSTANCE === this) INSTANCE = null
        }
        PenLog.d(TAG, "PenDatasyncManager已销毁")
    }

    /**
     * 检查数据类型是否支持
     * @param dataType 数据类型
     * @return 是否支持该数据类型
     */
    fun isSupportedDataType(dataType: DataSyncConstants.DataType): Boolean {
        // The answer comes entirely from the parser's own list of supported types.
        return dataParser.getSupportedDataTypes().contains(dataType)
    }
    
    @SuppressLint("StaticFieldLeak")
    companion object {
        private const val TAG = "PenDataSyncManager"
        
        /**
         * Volatile lets the unlocked first read in getInstance see a fully constructed instance.
         */
        @Volatile
        private var INSTANCE: PenDataSyncManager? = null
        
        /**
         * 获取PenDatasyncManager单例实例（双重检查锁定）
         */
        fun getInstance(): PenDataSyncManager {
            // The fast path reads without locking. The second check inside the lock makes sure
            // only one instance is created when threads race.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: PenDataSyncManager().also { INSTANCE = it }
            }
        }
    }
}
