/*
 * Fans out each message on one shared background looper to a list of registered HandlerMessage
 * listeners. Registration, removal and dispatch all lock on the class object. Dispatch copies the
 * list under that lock and then calls each listener without holding it, catching anything thrown
 * so one failing listener does not stop the rest.
 */
package com.sybelio.library.liveroom.common.utils.system.handler

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message

import com.sybelio.library.liveroom.log.LiveRoomLog

class CourseLooperHandler : Handler {

    private val handlerMessageList: MutableList<HandlerMessage> = mutableListOf()

    constructor(looper: Looper?) : super(looper)

    fun addWeakReference(handlerMessage: HandlerMessage) {
        synchronized(CourseLooperHandler::class.java) {
            // Duplicates are skipped, so a listener registered twice still gets each message once.
            if (!(handlerMessageList.contains(handlerMessage))) {
                handlerMessageList.add(handlerMessage)
            }
        }
    }

    fun removeWeakReference(handlerMessage: HandlerMessage?) {
        synchronized(CourseLooperHandler::class.java) {
            handlerMessageList.remove(handlerMessage)
        }
    }

    override fun handleMessage(msg: Message) {
        LiveRoomLog.d("CourseLooperHandler", "what ${msg.what}")
        // Iterate over a snapshot so listeners can be added or removed while dispatching
        (synchronized(CourseLooperHandler::class.java) {
            ArrayList(handlerMessageList)
        }).forEach {
            try {
                it.handleMessage(msg)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        private var handlerThread: HandlerThread? = null
        @JvmStatic
        val default: CourseLooperHandler by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The thread is created and started only on first access of default, and is started
            // before its looper is read so the handler is bound to a running thread.
            handlerThread = HandlerThread("CourseLooperHandler-HandlerThread")
            handlerThread?.start()
            CourseLooperHandler(handlerThread?.looper)
        }
    }
}
