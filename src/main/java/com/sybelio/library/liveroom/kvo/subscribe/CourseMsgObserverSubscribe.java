/*
 * Abstract base for the msg-type channel, where both the tag and the payload are untyped Objects.
 * It mirrors the event subscriber: direct, asynchronous and delayed sends go through the base
 * class wrapped in a MessageData. Queued sends and removals go to CourseMessageQueueSupport as
 * QueueDataType.MsgType entries. The constructor passes only a name, so queue operations work only
 * while messageQueueSupport is non-null; when it is null they do nothing and queued sends return
 * an empty string. Each public method first logs through KvoUtils.INSTANCE.printKvoInfo.
 */
package com.sybelio.library.liveroom.kvo.subscribe;

import com.sybelio.library.liveroom.kvo.KvoUtils;
import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.queue.CourseMessageQueueSupport;
import com.sybelio.library.liveroom.kvo.queue.QueueData;
import com.sybelio.library.liveroom.kvo.queue.QueueDataType;

public abstract class CourseMsgObserverSubscribe extends BaseMessageObserverSubscribe<Object, Object> implements MessageObserverSubscribe<Object> {

    public CourseMsgObserverSubscribe(String name) {
        super(name);
    }

    @Override
    public void finishedMessage(int queueType, String key) {
        KvoUtils.INSTANCE.printKvoInfo();
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        CourseMessageQueueSupport queueSupport = this.messageQueueSupport;
        if (queueSupport != null) {
            queueSupport.finishedMessage(queueType, key);
        }
    }

    @Override
    public void finishedMessage(int queueType) {
        KvoUtils.INSTANCE.printKvoInfo();
        if (messageQueueSupport != null) {
            messageQueueSupport.finishedMessage(queueType);
        }
    }

    @Override
    public Object getMessageTag(MessageData<Object> data) {
        // The msg type itself serves as the tag, with no conversion to a string.
        return data.what;
    }

    @Override
    public void removeMessages(int queueType, Object msgType) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        if (messageQueueSupport != null) {
            // The QueueData holds the msg type with null data, the same MsgType form that queued
            // sends use.
            messageQueueSupport.removeQueueMessages(queueType, new QueueData(QueueDataType.MsgType, msgType,null));
        }
    }

    @Override
    public void removeMessages(int queueType, Object msgType, String queueKey) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        if (messageQueueSupport != null) {
            messageQueueSupport.removeQueueMessages(queueType, new QueueData(QueueDataType.MsgType, msgType,null), queueKey);
        }
    }

    @Override
    public void removeMessages(Object msgType) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        // Removal outside the queues wraps only the msg type, the same form used to build empty
        // messages.
        super.removeMessages(new MessageData<>(msgType));
    }

    @Override
    public String sendMessage(Object msgType, Object obj) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        return super.sendMessage(new MessageData<>(msgType, obj));
    }

    @Override
    public String sendMessage(Object msgType, Object data, int queueType) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        if (messageQueueSupport != null) {
            // Returns the key from the queue support, or the empty string below when there is
            // none.
            return messageQueueSupport.sendQueueMessage(queueType, new QueueData(QueueDataType.MsgType,msgType, data));
        }
        return "";
    }

    @Override
    public String sendEmptyMessage(Object msgType) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        return super.sendMessage(new MessageData<>(msgType));
    }

    @Override
    public String sendEmptyMessage(Object msgType, int queueType) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        // An empty queued message is the queued send with null data.
        return sendMessage(msgType, null, queueType);
    }

    @Override
    public String sendAsyncMessage(Object msgType, Object data, String tag) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        // The tag travels inside the MessageData alongside the msg type and data.
        return super.sendAsyncMessage(new MessageData<>(msgType, data, tag));
    }

    @Override
    public String sendMessageDelayed(Object msgType, Object data, long delayMillis) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        return super.sendMessageDelayed(new MessageData<>(msgType, data), delayMillis);
    }

    @Override
    public String sendAsyncMessage(Object msgType, Object obj) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        return super.sendAsyncMessage(new MessageData<>(msgType, obj));
    }

    @Override
    public String sendAsyncEmptyMessage(Object msgType) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        return super.sendAsyncMessage(new MessageData<>(msgType));
    }

    @Override
    public String sendEmptyMessageDelayed(Object msgType, long delay) {
        KvoUtils.INSTANCE.printKvoInfo(msgType);
        return super.sendMessageDelayed(new MessageData<>(msgType), delay);
    }
}
