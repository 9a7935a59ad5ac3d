/*
 * Tracks outgoing socket requests by message number and matches incoming responses to them. Each
 * matched response is handed to its callback and to the course message dispatcher. Callers store a
 * request with saveRequest; reciveMsg or reciveErrorMsg later removes the entry under the same
 * msg_no, so each stored request is answered at most once. Responses with no pending entry, such
 * as broadcasts, get a fresh package and still reach the dispatcher. mockResponse pushes locally
 * built responses through the same dispatcher, reportReciveMessage sends statistics for received
 * messages, and one shared instance is available through default.
 */
package com.sybelio.library.liveroom.os.socket

import com.squareup.wire.Message
import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.MsgPackage
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.kodec.CommunicationFrame
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage
import com.sybelio.library.liveroom.os.socket.kodec.ResponsePackage
import com.sybelio.library.liveroom.os.socket.kodec.Result
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.webrtc.v2.RtcFactory
import com.sybelio.utils.GsonUtils
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.JvmStatic

class SocketSessionSupport {
    /**
     * Pending requests keyed by msg_no; entries are added by saveRequest and taken out by
     * reciveMsg, reciveErrorMsg or clearAll.
     */
    private val socketMsgMap: MutableMap<String, MsgPackage> = ConcurrentHashMap()
    /**
     * Filled once in the init block; igornMessage reports membership in it.
     */
    private val messageIgornKeys: MutableList<MsgType> = mutableListOf()

    /**
     * Returns the decoded logical frame only when a logical frame and a head frame with a type
     * exist and the result code is 0. A missing result frame counts as code 0. Any exception while
     * decoding is printed and turned into null, so null means either nothing to decode or a
     * failure.
     */
    fun parseMessage(response: ResponsePackage?): Message<*, *>? {
        try {
            if (response == null || response.logical_frame == null) {
                return null
            }
            val headFrame = response.head_frame
            if (headFrame == null || headFrame.msg_type == null) {
                return null
            }
            return if ((response.result_frame?.code ?: 0) == 0) {
                SocketResponseMessageExport.INSTANCE.getMessage(response.logical_frame, headFrame.msg_type, headFrame.msg_no) as? Message<*, *>
            } else {
                null
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    fun clearAll() {
        socketMsgMap.clear()
    }

    /**
     * A null type is never ignored.
     */
    fun igornMessage(requestType: MsgType?): Boolean {
        return requestType != null && messageIgornKeys.contains(requestType)
    }

    /**
     * Replaces any pending entry with the same msg_no; no callback is stored, so the response can
     * only reach the dispatcher.
     */
    fun saveRequest(msg_no: String, requestType: MsgType?, requestMessage: RequestMessage?) {
        val msgPackage = MsgPackage()
        msgPackage.msgKey = msg_no
        msgPackage.requestType = requestType
        msgPackage.request = requestMessage
        socketMsgMap[msg_no] = msgPackage
    }

    /**
     * Like the shorter overload, but also keeps the callback and the outgoing head frame for when
     * the response comes back.
     */
    fun saveRequest(
            request_head_frame: CommunicationFrame?,
            msg_no: String,
            requestType: MsgType?,
            requestMessage: RequestMessage?,
            callback: LiveSocketManager.SocketCallback?
    ) {
        val msgPackage = MsgPackage()
        msgPackage.msgKey = msg_no
        msgPackage.requestType = requestType
        msgPackage.request = requestMessage
        msgPackage.callback = callback
        msgPackage.request_head_frame = request_head_frame
        socketMsgMap[msg_no] = msgPackage
    }

    fun containsKey(key: String?): Boolean {
        if (key == null) return false
        return socketMsgMap.containsKey(key)
    }

    fun reciveMsg(responsePackage: ResponsePackage?, message: Message<*, *>?) {
        responsePackage ?: return
        val msgNo = responsePackage.head_frame?.msg_no ?: return
        val msgType = responsePackage.head_frame?.msg_type ?: return
        val result = responsePackage.result_frame
        // Removing instead of reading means a second response with the same msg_no finds no
        // pending entry. When nothing was pending, for example for a broadcast, a new package
        // keyed by msgNo is built so dispatch still works.
        var msgPackage = socketMsgMap.remove(msgNo)
        if (msgPackage == null) {
            msgPackage = MsgPackage()
            msgPackage.msgKey = msgNo
        }
        msgPackage.responseType = msgType
        msgPackage.response = message
        msgPackage.response_head_frame = responsePackage.head_frame
        msgPackage.result = result
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "==reciveMsg msgKey:" + msgPackage.msgKey + " responseType:" + msgPackage.responseType + " requestType:" + msgPackage.requestType)
        }
        if (msgPackage.responseType != null) {
            // P2P RTC channel messages go to the RTC connection when one exists, and join and
            // rejoin responses are not passed on here. The reward message goes to the dispatcher
            // with 110 as its third argument. Every other type goes through sendResponse, which
            // runs the callback and then dispatches.
            when (msgPackage.responseType) {
                MsgType.RTC_JOIN_CHANNEL_P2P, MsgType.RTC_LEAVE_CHANNEL_P2P -> RtcFactory.connect()?.rtcChannelP2p(msgPackage, msgType, message)
                MsgType.JOIN_ROOM_RES, MsgType.RE_JOIN_RES -> {}
                MsgType.COME_TO_CLASS_REWARD_P2P -> CourseMessageDispatch.withMsgIfNotNull().sendMessage(msgPackage.responseType, msgPackage, 110)
                else -> sendResponse(msgPackage, msgType, message)
            }
        }
    }

    /**
     * Unlike reciveMsg, does nothing when no request with this msg_no is pending, does not store
     * the response head frame, and only runs the stored callback without sending anything to
     * CourseMessageDispatch.
     */
    fun reciveErrorMsg(responsePackage: ResponsePackage?, message: Message<*, *>?) {
        responsePackage ?: return
        val msgNo = responsePackage.head_frame?.msg_no ?: return
        val responseType = responsePackage.head_frame?.msg_type ?: return
        val result = responsePackage.result_frame
        val msgPackage = socketMsgMap.remove(msgNo) ?: return
        msgPackage.responseType = responseType
        msgPackage.response = message
        msgPackage.result = result
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
            LiveLog.d(TAG, "==reciveMsg msgKey:" + msgPackage.msgKey + " responseType:" + msgPackage.responseType + " requestType:" + msgPackage.requestType)
        }
        val callback = msgPackage.callback
        msgPackage.callback = null
        callback?.onResponse(responseType, message, msgPackage)
    }

    /**
     * Finds only a still-pending request: null once its response has removed the entry, or when
     * the stored request is not a RequestMessage.
     */
    fun requestMessage(msg_no: String): RequestMessage? {
        return socketMsgMap[msg_no]?.request as? RequestMessage
    }

    fun mockResponse(responseType: MsgType?, message: Message<*, *>?) {
        mockResponse(responseType, message, 0)
    }

    /**
     * Builds a package with an empty Result and a random UUID key, so it never matches a saved
     * request and carries no request type or callback. A null type or message sends nothing. A
     * delay above 0 uses sendMessageDelayed; 0 or less sends asynchronously.
     */
    fun mockResponse(responseType: MsgType?, message: Message<*, *>?, delayed: Long) {
        if (message == null || responseType == null) return
        printMockInfo(responseType)
        val result = Result.Builder().build()
        val msgKey = UUID.randomUUID().toString()
        val msgPackage = MsgPackage()
        msgPackage.responseType = responseType
        msgPackage.msgKey = msgKey
        msgPackage.response = message
        msgPackage.result = result
        if (msgPackage.responseType != null) {
            if (delayed > 0) {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d(TAG, "==mockMsg delayed:" + delayed + "  msgKey:" + msgPackage.msgKey + " responseType:" + msgPackage.responseType + " requestType:" + msgPackage.requestType)
                    LiveLog.d("Netty !!!!!!!!!!!!!!!!!!!!!!", "mockMsg Package:$msgPackage")
                }
                CourseMessageDispatch.withMsgIfNotNull().sendMessageDelayed(msgPackage.responseType, msgPackage, delayed)
            } else {
                if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportSocketLog) {
                    LiveLog.d(TAG, "==mockMsg msgKey:" + msgPackage.msgKey + " responseType:" + msgPackage.responseType + " requestType:" + msgPackage.requestType)
                    LiveLog.d("Netty !!!!!!!!!!!!!!!!!!!!!!", "mockMsg Package:$msgPackage")
                }
                CourseMessageDispatch.withMsgIfNotNull().sendAsyncMessage(msgPackage.responseType, msgPackage)
            }
        }
    }

    /**
     * Wraps the response in a package holding only a logical frame and parses it with the filter
     * handler from LiveSocketManager; nothing happens when no handler is returned.
     */
    fun mockResponseMsg(responseType: MsgType?, response: ResponseMessage, message: Message<*, *>?) {
        val handler = LiveSocketManager.filterMsgHandler() ?: return
        handler.parseResponseData(responseType, ResponsePackage.Builder().logical_frame(response).build(), message)
    }

    fun sendResponse(msgPackage: MsgPackage, responseType: MsgType?, message: Message<*, *>?) {
        val callback = msgPackage.callback
        // Taking the callback out before invoking it means the same package can trigger it only
        // once.
        msgPackage.callback = null
        callback?.onResponse(responseType, message, msgPackage)
        CourseMessageDispatch.withMsgIfNotNull().sendAsyncMessage(msgPackage.responseType, msgPackage)
    }

    /**
     * When event listener logging is on, reads the current thread's stack to build a label with
     * the caller's simple class name, method, line number and key.
     */
    fun printMockInfo(key: Any) {
        if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportEventListenerLog) {
            val stackTrace = Thread.currentThread().stackTrace
            if (stackTrace.size >= 4) {
                // frame of the code that asked for the mocked response
                val e = stackTrace[4]
                // Keeps the last dot-separated segment, e.g. a.b.Foo gives Foo.
                val name = e.className.split(".")
                val clzName = name[name.size - 1]
                val sb = StringBuilder().run {
                    append("mock response:")
                    append(clzName)
                    append('.')
                    append(e.methodName)
                    append('#')
                    append(e.lineNumber)
                    append(" key:")
                    append(key)
                }
                LiveLog.d(TAG, sb.toString())
            }
        }
    }

    fun init() {}
    fun onDestroy() {}

    companion object {
        private const val TAG = "SocketSessionSupport"
        /**
         * Created on first access under a lock, so all callers share one instance.
         */
        @JvmStatic
        val default: SocketSessionSupport by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SocketSessionSupport() }
    }

    /**
     * Runs after the property initializers above it, so messageIgornKeys already exists when these
     * types are added.
     */
    init {
        messageIgornKeys.add(MsgType.ADD_BOARD_PENCIL_BORADCAST)
        messageIgornKeys.add(MsgType.CHANGE_PPT_PAGE_BROADCAST)
        messageIgornKeys.add(MsgType.PENCIL_BROADCAST)
        messageIgornKeys.add(MsgType.STREAM_STATUS_CHANGE_BROADCAST)
    }

    /**
     * Sends one statistics event per received message, except chat-related types, which are only
     * logged. A package without a head frame or message type is also only logged. Any exception is
     * printed and swallowed, so reporting never breaks message handling.
     */
    fun reportReciveMessage(response: ResponsePackage?, result: Any?) {
        try {
            val headFrame = response?.head_frame
            val msgType = headFrame?.msg_type
            if (response == null || headFrame == null || msgType == null) {
                if (LiveLog.isEnableLog()) {
                    LiveLog.d("report skip...", response.toString())
                }
                return
            }
            val code = response.result_frame?.code ?:0
            var msg = response.result_frame?.msg ?: ""
            val skipTypes = listOf<MsgType?>(
                    MsgType.CHAT_BROADCAST, MsgType.STUDENT_CHAT_BROADCAST, MsgType.PRIVATE_MSG_P2P, MsgType.GET_CHAT_RECORD_RES, MsgType.STUDENT_CHAT_RES
            )
            if (skipTypes.contains(msgType)) {
                if (LiveLog.isEnableLog()) {
                    LiveLog.d("report skip...", response.toString())
                }
            } else {
                // E.g. code 3 with msg "x" reports "x"; code 0 with a non-null parsed result
                // reports that result as JSON instead.
                msg = if (code == 0 && result != null) GsonUtils.getGsson().toJson(result) else msg
                if (LiveLog.isEnableLog()) {
                    LiveLog.d("report msg...", msgType.name)
                }
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.SOCKET_MSG_RECIVE, msgType.name, "$code", msg)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    /**
     * Dispatches a local STUDENT_CHAT_RES as if the server had accepted the chat, with chat_id 0
     * when none is given.
     */
    fun localChatSuccess(chat_id: Int?) {
        mockResponse(MsgType.STUDENT_CHAT_RES, ResponseMessage.ChatRes.Builder().chat_id(chat_id ?: 0).build())
    }
}
