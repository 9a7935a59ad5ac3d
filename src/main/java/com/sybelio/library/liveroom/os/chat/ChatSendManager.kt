/*
 * Hands out client-side chat ids, builds group and danmu message objects stamped with them,
 * throttles repeated emoji sends, and routes outgoing chat to the socket or to a local success
 * path. The builders draw ids from nextChatIndex, and both send methods record each id in
 * chatIdSet, so a second send with the same id returns without doing anything. isChatLock keeps
 * per-key send history in emojiTimeMap, and sendChatMsg takes a separate emojiLock flag that, when
 * true, keeps the message off the socket. onDestory resets the id counter and the id set but
 * leaves emojiTimeMap untouched.
 */
package com.sybelio.library.liveroom.os.chat

import android.text.TextUtils
import com.sybelio.library.liveroom.entity.chat.ChatMsgInfo
import com.sybelio.library.liveroom.entity.chat.SendEmojiTimeData
import com.sybelio.library.liveroom.entity.meta.CourseVideoType
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.chat.DanMuMsgInfo
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager
import com.sybelio.library.liveroom.os.socket.SocketSessionSupport
import com.sybelio.library.liveroom.os.socket.kodec.Chat
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager

class ChatSendManager {

    companion object {
        private const val TAG = "ChatIdManager"

        @JvmStatic
        val DEFAULT: ChatSendManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatSendManager()
        }
    }

    /**
     * Post-incremented by nextChatIndex, so the first id handed out is 1; onDestory puts it back
     * to 1.
     */
    var chatIdIndex = 1
    /**
     * Keyed by the message text joined with the hash int, so "abc" with hash 12 becomes "abc12";
     * nothing in this class ever removes entries.
     */
    private val emojiTimeMap = HashMap<String, SendEmojiTimeData>()
    /**
     * Ids already passed to a send method; sending the same id again is dropped.
     */
    val chatIdSet: MutableSet<Int> = HashSet()

    fun nextChatIndex(): Int {
        return chatIdIndex++
    }

    fun onDestory() {
        chatIdSet.clear()
        chatIdIndex = 1
    }

    fun buildDanMuMsg(msg: String): DanMuMsgInfo {
        val chatType = LiveCourseGlobalConfig.chatType
        return DanMuMsgInfo(nextChatIndex(), msg, chatType)
    }

    fun buildMsg(msg: String): ChatMsgInfo {
        val chatType = LiveCourseGlobalConfig.chatType
        return ChatMsgInfo(nextChatIndex(), msg, chatType)
    }

    /**
     * Returns true only when EmojiHelper.checkEmoji recognizes data and its key is currently
     * locked; the first call for a key just records it and returns false.
     */
    fun isChatLock(data: String, hash: Int): Boolean {
        var status = false
        if (!TextUtils.isEmpty(data)) {
            val emoji = EmojiHelper.checkEmoji(data)
            if (emoji != null) {
                val key = data + hash
                if (!emojiTimeMap.containsKey(key)) {
                    val sendEmojiTimeData = SendEmojiTimeData()
                    sendEmojiTimeData.number = 1
                    sendEmojiTimeData.lastTime = System.currentTimeMillis()
                    sendEmojiTimeData.theLastTime = System.currentTimeMillis()
                    sendEmojiTimeData.thePreThirdTime = System.currentTimeMillis()
                    sendEmojiTimeData.lockTime = 0L
                    sendEmojiTimeData.lockStatu = false
                    emojiTimeMap[key] = sendEmojiTimeData
                } else {
                    val sendEmojiTimeData = emojiTimeMap[key]
                    sendEmojiTimeData!!.number++
                    val lastTime = sendEmojiTimeData.lastTime
                    val theLastTime = sendEmojiTimeData.theLastTime
                    sendEmojiTimeData.thePreThirdTime = theLastTime
                    sendEmojiTimeData.theLastTime = lastTime
                    sendEmojiTimeData.lastTime = System.currentTimeMillis()
                    // lock when sent too often: more than 2 within 4s, or 4+ within 20s
                    if ((System.currentTimeMillis() - lastTime) / 1000 < 4
                        && sendEmojiTimeData.number > 2
                        || (System.currentTimeMillis() - theLastTime) / 1000 < 20
                        && sendEmojiTimeData.number >= 4
                    ) {
                        // The statistics event fires only on the change from unlocked to locked,
                        // not on every offending send.
                        if (!sendEmojiTimeData.lockStatu!!) {
                            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.SWIPE_SCREEN_FORBBIDEN)
                        }
                        // lockTime is refreshed on every offending send, so continued spamming
                        // keeps pushing the release further out.
                        sendEmojiTimeData.lockTime = System.currentTimeMillis()
                        sendEmojiTimeData.lockStatu = true
                    }
                    // the lock is released after 300s
                    if ((System.currentTimeMillis() - sendEmojiTimeData.lockTime!!) / 1000 < 300) {
                        status = sendEmojiTimeData.lockStatu!!
                    } else {
                        sendEmojiTimeData.lockStatu = false
                    }
                }
            }
        }
        return status
    }

    /**
     * 发送群聊消息
     */
    fun sendChatMsg(chatId: Int, emojiLock: Boolean, builder: Chat.Builder, callback: LiveSocketManager.SocketCallback? = null) {
        // A repeated id returns silently, and the callback is never invoked.
        if (chatIdSet.contains(chatId)) {
            return
        }
        chatIdSet.add(chatId)
        if (chatIdSet.size > 20) {
            chatIdSet.minOrNull()?.let { chatIdSet.remove(it) }
        }
        // Locked emoji sends and sends during open-class playback never reach the socket;
        // localChatSuccess reports them as delivered instead.
        if (!emojiLock) {
            if (CourseVideoType.OPEN_CLASS_PLAYBACK != LiveCourseGlobalConfig.courseVideoType) {
                LiveSocketManager.chat(builder, callback)
            } else {
                SocketSessionSupport.default.localChatSuccess(chatId)
            }
        } else {
            SocketSessionSupport.default.localChatSuccess(chatId)
        }
    }

    /**
     * 发送私聊消息
     */
    fun sendPrivateChatMsg(chatId: Int, builder: RequestMessage.PrivateMsgReq.Builder, callback: LiveSocketManager.SocketCallback? = null): String {
        // A repeated id returns an empty string; otherwise the result is whatever
        // sendPrivateMsgReq returns.
        if (chatIdSet.contains(chatId)) {
            return ""
        }
        chatIdSet.add(chatId)
        if (chatIdSet.size > 20) {
            chatIdSet.minOrNull()?.let { chatIdSet.remove(it) }
        }
        return LiveSocketManager.sendPrivateMsgReq(builder, callback)
    }
}
