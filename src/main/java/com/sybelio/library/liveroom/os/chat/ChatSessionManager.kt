/*
 * Keeps the group chat and private chat presenters in a lazily created singleton. init always runs
 * onDestroy first, so calling it again destroys the existing pair before creating fresh presenters
 * and registering their event listeners. After onDestroy both fields are null, which is why every
 * use goes through a safe call.
 */
package com.sybelio.library.liveroom.os.chat

import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter
import com.sybelio.library.liveroom.os.chat.presenter.PrivateChatPresenter

/**
 * 聊天 Session 管理
 */
class ChatSessionManager {

    companion object {

        @JvmStatic
        val Default: ChatSessionManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ChatSessionManager()
        }

        private const val TAG = "ChatSessionManager"

    }

    /**
     * 群聊
     */
    var multiChatPresenter: OpenClassChatPresenter? = null

    /**
     * 私聊
     */
    var privateChatPresenter: PrivateChatPresenter? = null

    fun init() {
        onDestroy()

        multiChatPresenter= OpenClassChatPresenter()
        privateChatPresenter= PrivateChatPresenter()

        multiChatPresenter?.addEventListener(true)
        privateChatPresenter?.addEventListener()
    }

    fun onDestroy() {
        multiChatPresenter?.onDestroy()
        multiChatPresenter = null

        privateChatPresenter?.onDestroy()
        privateChatPresenter = null
    }


}
