/*
 * Callback a listener implements to receive messages dispatched by CourseLooperHandler.
 */
package com.sybelio.library.liveroom.common.utils.system.handler

import android.os.Message

interface HandlerMessage {
    fun handleMessage(msg: Message?)
}
