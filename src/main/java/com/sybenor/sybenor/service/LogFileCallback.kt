/*
 * Supplies the live-room logger with the log directory that LoggerService reports and clears logs
 * through LoggerService, both using the application context.
 */
package com.sybenor.sybenor.service

import com.sybelio.library.callbacklog.LoggerService
import com.sybelio.library.liveroom.log.callback.LiveLogCallBackManager
import com.sybelio.utils.ContextProvider
import java.io.File

/**
 * 日志文件存储地址
 **/
class LogFileCallback : LiveLogCallBackManager.LogCallbackData {

    override fun logPathDir(): File {
        val logPath = LoggerService.logDir(ContextProvider.getApplicationContext())
        return File(logPath)
    }

    override fun clearLog() {
        LoggerService.clearLog(ContextProvider.getApplicationContext(), 1)
    }
}
