/*
 * Reads the Result and request stored in a MsgPackage carried as a MessageData payload, and offers
 * a cast that checks the exact class.
 */
package com.sybelio.library.liveroom.os.socket

import com.squareup.wire.Message
import com.sybelio.library.liveroom.kvo.message.MessageData
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.Result
import kotlin.jvm.JvmStatic

object SocketSupport {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> fixedValue(value: Any?, c: Class<T>?): T? {
        // Requires exact class equality, so a subclass instance gives null, e.g. an Integer
        // checked against Number::class.java.
        return if (value == null || c == null || value::class.java != c) null else value as T
    }

    @JvmStatic
    fun checkResult(value: MessageData<MsgType>?): Boolean {
        // A missing package or result counts as success; only a present non-zero code fails.
        val result = loadResult(value) ?: return true

        return result.code == 0
    }

    @JvmStatic
    fun loadResult(value: MessageData<MsgType>?): Result? {
        return (value?.data as? MsgPackage)?.result
    }

    @JvmStatic
    fun loadRequest(value: MessageData<MsgType>?): Message<*, *>? {
        return (value?.data as? MsgPackage)?.request
    }

}
