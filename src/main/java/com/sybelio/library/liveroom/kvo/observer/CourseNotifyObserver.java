/*
 * Callback contract for observers keyed by a MessageNotify subclass; that class is the notify key,
 * and it arrives with an untyped payload and its MessageData.
 */
package com.sybelio.library.liveroom.kvo.observer;

import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;

public interface CourseNotifyObserver extends MessageObserver {

    /**
     * @param classType 消息编号
     * @param data      消息内容
     * @param notify    消息数据
     */
    void handleMessage(Class<? extends MessageNotify> classType, final Object data, MessageData<Class<? extends MessageNotify>> notify);
}
