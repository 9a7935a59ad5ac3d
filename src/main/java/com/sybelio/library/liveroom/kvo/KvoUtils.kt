/*
 * Debug logging for message sending and finishing, active only when event-listener logging is
 * enabled in the support config. Each call reads the current thread's stack to name the code that
 * sent or finished a message.
 */
package com.sybelio.library.liveroom.kvo

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig

object KvoUtils {

    /**
     * Reads frames at fixed stack depths 3 and 4, so the result depends on how many calls lie
     * between the sender and this method; wrapping the call in another helper shifts which frames
     * are logged.
     */
    fun printKvoInfo(key: Any) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportEventListenerLog) {
            val stackTraceElements = Thread.currentThread().stackTrace
            if (stackTraceElements.size >= 4) {
                val callerMethod = stackTraceElements[3]
                val currentMethod = stackTraceElements[4]
                // Keeps only the simple class name, e.g. "a.b.Foo" becomes "Foo".
                val currentClassNameList = currentMethod.className.split(".")
                val currnetClassName = currentClassNameList.last()
                val currnetMethodName = currentMethod.methodName;
                val currentSourceLine = currentMethod.lineNumber;
                LiveLog.d("KVO","send message method:$currnetClassName.$currnetMethodName#$currentSourceLine ${callerMethod.methodName} key:${key}")
            }
        }
    }

    fun printKvoInfo() {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportEventListenerLog) {
            val stackTraceElements = Thread.currentThread().stackTrace
            // Uses deeper frames, 6 and 7, than the overload above.
            if (stackTraceElements.size >= 7) {
                val callerMethod = stackTraceElements[6]
                val currentMethod = stackTraceElements[7]
                val currentClassNameList = currentMethod.className.split(".")
                val currnetClassName = currentClassNameList.last()
                val callerClassNameList = callerMethod.className.split(".")
                val callerClassName = callerClassNameList.last()
                val currnetMethodName = currentMethod.methodName;
                val currentSourceLine = currentMethod.lineNumber;
                LiveLog.d("KVO","finished message method:$currnetClassName.$currnetMethodName#$currentSourceLine $callerClassName.${callerMethod.methodName}")
            }
        }
    }

}
