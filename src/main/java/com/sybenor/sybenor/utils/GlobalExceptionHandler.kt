/*
 * Installs process-wide error handling: uncaught thread exceptions are printed and then passed on
 * to the previous default handler, except a watchdog timeout, and RxJava's global error handler
 * discards errors.
 */
package com.sybenor.sybenor.utils

import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.TimeoutException

object GlobalExceptionHandler {

    private fun installUncaughtHandler() {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        // The previous handler is captured before replacement so it can still be chained to.
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            handleUncaught(defaultHandler, t, e)
        }
    }

    private fun handleUncaught(defaultHandler: Thread.UncaughtExceptionHandler, t: Thread, e: Throwable) {
        // FinalizerWatchdogDaemon 的超时异常只打印，不交给默认处理器
        if (t.name == "FinalizerWatchdogDaemon" && e is TimeoutException) {
            e.printStackTrace()
        } else {
            e.printStackTrace()
            defaultHandler.uncaughtException(t, e)
        }
    }


    private fun installRxHandler() {
        // The purge property and empty handler apply process-wide; any exception while setting
        // them is silently dropped.
        try{
            //定时清理过期资源
            System.setProperty("rx2.purge-period-seconds", "3600")
            // 忽略 RxJava 未处理的异常
            RxJavaPlugins.setErrorHandler { e -> }
        }catch (e: Exception){

        }

    }


    /**
     * Each call wraps the current default handler again.
     */
    fun install(){
        installUncaughtHandler()
        installRxHandler()
    }
}
