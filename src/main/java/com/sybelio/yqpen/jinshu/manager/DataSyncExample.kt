/*
 * Shows how to run PenDataSyncManager.syncFilesToDatabase over a fixed list of pen-log JSON files,
 * using a callback that only logs. The manager reports a result for each file, with counts of
 * stored and total lines. It then makes one summary call with file totals, and this example does
 * nothing else with either result.
 */
package com.sybelio.yqpen.jinshu.manager

import android.content.Context
import com.sybelio.library.yqpensdk.utils.PenLog

/**
 * 数据同步使用示例
 */
class DataSyncExample {
    
    companion object {
        private const val TAG = "DataSyncExample"
        
        /**
         * 示例：同步笔迹数据
         */
        fun syncPenStrokeFiles(context: Context) {
            val filePaths = listOf(
                "/storage/emulated/0/Android/data/com.example.pendemo/files/Documents/jinshu_pen_log/jinshu_1755157186741_1755157157440_14.json",
                "/storage/emulated/0/Android/data/com.example.pendemo/files/Documents/jinshu_pen_log/jinshu_1755157030162_1755156998748_20.json"
            )
            
            PenDataSyncManager.getInstance().syncFilesToDatabase(
                filePaths = filePaths,
                callback = object : IDataSyncCallback {
                    // isSuccess and the line counts are separate: a file can succeed with some
                    // lines dropped, which is why partial loss is checked inside the success
                    // branch.
                    override fun onFileProcessed(
                        filePath: String, 
                        isSuccess: Boolean, 
                        successfulLines: Int, 
                        totalLines: Int, 
                        errorMessage: String?
                    ) {
                        if (isSuccess) {
                            PenLog.i(TAG, "✅ 文件同步成功: $filePath")
                            PenLog.i(TAG, "   📊 处理结果: $successfulLines/$totalLines 行数据成功存储")
                            // For example, 18 of 20 lines stored logs a warning that 2 lines
                            // failed.
                            if (successfulLines < totalLines) {
                                PenLog.w(TAG, "   ⚠️ 注意: ${totalLines - successfulLines} 行数据处理失败")
                            }
                        } else {
                            // On failure the counts are still logged, because some lines may have
                            // been stored before the error.
                            PenLog.e(TAG, "❌ 文件同步失败: $filePath")
                            PenLog.e(TAG, "   💥 错误信息: $errorMessage")
                            PenLog.e(TAG, "   📊 处理结果: $successfulLines/$totalLines 行数据")
                        }
                    }
                    
                    // Called with file totals; successFiles plus failedFiles describe how the
                    // per-file results were split.
                    override fun onAllFilesProcessed(totalFiles: Int, successFiles: Int, failedFiles: Int) {
                        PenLog.i(TAG, "笔迹数据同步完成 - 总文件数: $totalFiles, 成功: $successFiles, 失败: $failedFiles")
                    }
                }
            )
        }
    }
}
