/*
 * Inspects the current thread's stack when event-listener logging is enabled in
 * LiveRoomLibraryConfig. It builds "Class.method#line" text for two caller frames, using short
 * class names, so "a.b.RecordEnginSupport" becomes "RecordEnginSupport".
 */
package com.sybelio.library.liveroom.record

import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig

object RecordEnginUtils {
     fun printInfo(){
        if (!LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportEventListenerLog) {
            return
        }
         val currentThread = Thread.currentThread()
         val stackTrace: Array<StackTraceElement> = currentThread.stackTrace
         // Frames 3 and 4 are taken as the calling event and the method behind it; the size check
         // keeps index 4 in range.
         if (stackTrace.size > 4) {
             val method = stackTrace[4]
             val event=stackTrace[3]
             val methodName = method.className.split(".").last()
             val eventName = event.className.split(".").last()
             val methodInfo = "method:${methodName}.${method.methodName}#${method.lineNumber}"
             val withMethodCall = " call:${eventName}.${event.methodName}"
         }
    }
}
