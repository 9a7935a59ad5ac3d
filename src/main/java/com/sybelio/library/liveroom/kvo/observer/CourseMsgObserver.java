/*
 * Callback contract for observers keyed by a message type M; it receives the wire Message body and
 * the MessageData wrapper the message arrived in.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;

public interface CourseMsgObserver<M> extends MessageObserver {

    /**
     * @param msgType 消息编号
     * @param data    消息内容
     * @param notify  消息数据
     */
    void handleMessage(M msgType, Message<?, ?> data, MessageData<M> notify);
}
