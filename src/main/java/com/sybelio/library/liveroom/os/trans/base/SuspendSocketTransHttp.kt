/*
 * Coroutine variant of SocketTransHttp. exec runs the subclass's suspend request on the IO
 * dispatcher, then reports on the main thread. The reporting repeats callbackResponse's steps, but
 * it broadcasts with sendMessage instead of sendAsyncMessage.
 */
package com.sybelio.library.liveroom.os.trans.base

import com.squareup.wire.Message
import com.sybelio.library.liveroom.coroutine.commonLiveScope
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.Result
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.PlaybackHttpManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 异步请求监听SocketTransHttp
 */
open abstract class SuspendSocketTransHttp(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {

    /**
     * Returns a success flag with the response message, or null; an exception thrown here is
     * caught and treated like null.
     */
    open abstract suspend fun request(): Pair<Boolean,Message<*, *>>?

    override fun exec(){
        commonLiveScope.launch {
            val result = withContext(Dispatchers.IO){
                kotlin.runCatching {
                    request()
                }.getOrNull()
            }

            withContext(Dispatchers.Main){
                kotlin.runCatching {
                    msgPackage.response = result?.second
                    // A null result or first=false gives code -1, while Pair(true, msg) gives 0.
                    val isSuccess = result != null && result.first
                    msgPackage.result = Result.Builder().code(if (isSuccess) 0 else -1).build()
                    callback?.onResponse(msgPackage.responseType, result?.second, msgPackage)
                    callback = null
                    if (broadcast()) {
                        CourseMessageDispatch.withMsgIfNotNull()
                            .sendMessage(msgPackage.responseType, msgPackage)
                    }
                }
                // Sits outside runCatching, so the transaction is unregistered even if the
                // callback or the broadcast throws.
                PlaybackHttpManager.Default.removeTrans(this@SuspendSocketTransHttp)
            }
        }
    }

}
