/*
 * Answers a lucky-bag participant-count request from the playback data held in
 * LiveCourseGlobalConfig, with no network call in exec. The bag is looked up by its id and the
 * reply is sent at once. Builder binds the class to the count request and response types.
 */
package com.sybelio.library.liveroom.os.trans.impl

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.socket.kodec.LuckyBagPartakeNumberRes
import com.sybelio.library.liveroom.os.socket.kodec.MsgType
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager
import com.sybelio.library.liveroom.os.trans.base.ISocketTransBuilder
import com.sybelio.library.liveroom.os.trans.base.SocketTransHttp

/**
 *
 *  红包参与人数请求
 *
 */
class LuckyBagPartakeNumberTrans(
    requestType: MsgType,
    responseType: MsgType,
    requestMessage: RequestMessage,
    callback: LiveSocketManager.SocketCallback?
) : SocketTransHttp(requestType, responseType, requestMessage, callback) {
    /**
     * An unknown or null lucky_bag_id finds no entry, so user_count falls back to 0; the reply is
     * always flagged successful and is sent before exec returns.
     */
    override fun exec() {
        val message = requestMessage?.lucky_bag_partake_number_req
        val info = LiveCourseGlobalConfig.PAYBACK_INFO.plybackLuckyBagInfo.infos.get(message?.lucky_bag_id)
        val resMessage = LuckyBagPartakeNumberRes.Builder().apply {
            user_count(info?.user_count ?: 0)
        }.build()
        callbackResponse(resMessage, true)
    }

    class Builder : ISocketTransBuilder<LuckyBagPartakeNumberTrans> {
        override fun requestType(): MsgType = MsgType.LUCKY_BAG_PARTAKE_NUMBER_REQ

        override fun responseType(): MsgType = MsgType.LUCKY_BAG_PARTAKE_NUMBER_RES

        override fun build(
            builder: RequestMessage, callback: LiveSocketManager.SocketCallback?
        ): LuckyBagPartakeNumberTrans = LuckyBagPartakeNumberTrans(requestType(), responseType(), builder, callback)
    }
}
