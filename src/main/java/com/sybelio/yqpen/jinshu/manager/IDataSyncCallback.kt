package com.sybelio.yqpen.jinshu.manager

/**
 * 数据同步回调接口
 *
 * 用于监听数据解析的进度和结果
 *
 */
interface IDataSyncCallback {

    /**
     * 单个文件处理完成回调
     * @param filePath 文件路径
     * @param isSuccess 是否成功
     * @param successfulLines 成功解析的行数
     * @param totalLines 总行数
     * @param errorMessage 错误信息（如果有）
     */
    fun onFileProcessed(
        filePath: String,
        isSuccess: Boolean,
        successfulLines: Int,
        totalLines: Int,
        errorMessage: String? = null
    )

    /**
     * 所有文件处理完成回调
     * @param totalFiles 总文件数
     * @param successFiles 成功处理的文件数
     * @param failedFiles 失败的文件数
     */
    fun onAllFilesProcessed(totalFiles: Int, successFiles: Int, failedFiles: Int)
}
