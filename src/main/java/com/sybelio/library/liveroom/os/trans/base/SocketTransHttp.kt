/*
 * Base for transactions that answer socket-style requests over HTTP. On construction it fills a
 * MsgPackage with the request and response types, registers itself with PlaybackHttpManager, uses
 * a generated frame's msg_no as msgKey and hands a RequestPackage to the callback. Subclasses
 * implement exec, make HTTP calls through get or post, and finish with callbackResponse, which
 * notifies the callback, optionally broadcasts and unregisters the transaction.
 */
package com.sybelio.library.liveroom.os.trans.base

import com.squareup.wire.Message
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage
import com.sybelio.library.liveroom.os.socket.kodec.Result
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketClient
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.support.aspect.AspectRequestHelper
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import com.sybelio.library.liveroom.os.trans.callback.GetSeaStarCallback
import okhttp3.Call
import org.json.JSONArray
import org.json.JSONException

abstract class SocketTransHttp(requestType: MsgType, responseType: MsgType,
    requestMessage: RequestMessage, var callback: LiveSocketManager.SocketCallback?) : ISocketTrans {
    val msgPackage = MsgPackage()
    var requestMessage: RequestMessage? = requestMessage

    fun callbackResponse(message: Message<*, *>?, success: Boolean) {
        msgPackage.response = message
        // Code 0 marks success and -1 marks failure, so success=false gives -1.
        msgPackage.result = Result.Builder().code(if (success) 0 else -1).build()

        callback?.onResponse(msgPackage.responseType, message, msgPackage)
        // Cleared after first use, so a second call reaches no callback, though it still
        // broadcasts and unregisters.
        callback = null
        if (broadcast()) {
            CourseMessageDispatch.withMsgIfNotNull()
                .sendAsyncMessage(msgPackage.responseType, msgPackage)
        }
        // Balances the addTrans made in init.
        PlaybackHttpManager.Default.removeTrans(this)
    }

    @Throws(JSONException::class)
    fun getSeaStar(
        uniqueKey: String?,
        channelId: String?,
        count: Int?,
        petCount: Int?,
        petId: Int?,
        callback: GetSeaStarCallback
    ) {
        // A null uniqueKey is passed on as an empty string, and the other arguments are passed on
        // unchanged.
        PlaybackHttpManager.getSeaStar(uniqueKey ?: "", channelId, count, petCount, petId, callback)
    }

    /**
     * Kotlin runs initializers in source order, and msgPackage is declared above this block, so it
     * already exists here.
     */
    init {
        msgPackage.requestType = requestType
        msgPackage.responseType = responseType
        msgPackage.request = requestMessage
        // Paired with removeTrans in callbackResponse or in the suspend subclass's exec.
        PlaybackHttpManager.Default.addTrans(this)
        val communicationFrame = LiveSocketClient.generateCommunicationFrame(requestType)
        // The frame's msg_no becomes the key that identifies this exchange in the package.
        msgPackage.msgKey = communicationFrame.msg_no

        // 准备好RequestPackage.Builder
        val requestPackage = RequestPackage.Builder().head_frame(communicationFrame).build()
        callback?.onRequestReady(requestPackage)
    }

    fun get(
        url: String?,
        parameter: Map<String, Any>?,
        callback: HttpCallback<String>?
    ): Call? {
        // Returns the Call that AspectRequestHelper gives back, with null as the third argument
        // and 5000 as the last.
        return AspectRequestHelper.get(
            url,
            parameter,
            null,
            callback,
            5000
        )
    }

    fun post(
        url: String?,
        parameter: Map<String, Any>?,
        callback: HttpCallback<String>?
    ): Call? {
        return AspectRequestHelper.post(
            url,
            parameter,
            null,
            callback,
            5000
        )
    }

    /**
     * 将List转为JSONArray
     */
    fun listIntToJsonArray(lists: List<Int>?): JSONArray {
        // A null list gives an empty array.
        val jsonArray = JSONArray()
        if (lists != null) {
            for (childKey in lists) {
                jsonArray.put(childKey)
            }
        }
        return jsonArray
    }

    fun listStringToJsonArray(lists: List<String>?): JSONArray {
        // A null list gives an empty array.
        val jsonArray = JSONArray()
        if (lists != null) {
            for (childKey in lists) {
                jsonArray.put(childKey)
            }
        }
        return jsonArray
    }

    /**
     * jsonArray转List<Int>
     */
    fun jsonArrayIntToListInt(jsonArray: JSONArray?): List<Int> {
        val lists: MutableList<Int> =
            ArrayList()
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                // optInt yields 0 for an element that is not a number, so [1,"x"] becomes [1,0]; a
                // null array gives an empty list.
                lists.add(jsonArray.optInt(i))
            }
        }
        return lists
    }

    /**
     * Returns true by default, so each response also goes through CourseMessageDispatch unless a
     * subclass overrides this.
     */
    override fun broadcast(): Boolean = true
}
