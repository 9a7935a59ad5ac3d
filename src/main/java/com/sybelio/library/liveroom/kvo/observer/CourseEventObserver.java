/*
 * Deprecated callback contract for observers keyed by an int event id; it receives the raw payload
 * together with the MessageData that carried it.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;

@Deprecated
public interface CourseEventObserver extends MessageObserver {

    /**
     * @param eventId 事件值
     * @param data    消息内容
     * @param notify  事件分类通知 type= eventId
     */
    @Deprecated
    void handleMessage(int eventId, final Object data, MessageData<Integer> notify);
}
