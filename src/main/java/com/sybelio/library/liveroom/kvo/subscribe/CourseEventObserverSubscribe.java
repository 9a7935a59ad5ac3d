/*
 * Routes integer event ids through the shared subscribe base, using each id's decimal string as
 * the subscription key. Observers register under those keys, and onHandleEvent delivers an event
 * only to CourseEventObserver instances. Sends without a queue type go to the base class, either
 * immediately, asynchronously or with a delay. Sends with a queue type go to the optional
 * CourseMessageQueueSupport; when it is absent, queued sends return an empty string and queue
 * removals do nothing. Every public entry point first calls KvoUtils.INSTANCE.printKvoInfo.
 */
package com.sybelio.library.liveroom.kvo.subscribe;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.kvo.KvoUtils;
import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.message.MessageObserverEventSubscribe;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.queue.CourseMessageQueueSupport;
import com.sybelio.library.liveroom.kvo.queue.QueueData;
import com.sybelio.library.liveroom.kvo.queue.QueueDataType;

@Deprecated
public class CourseEventObserverSubscribe extends BaseMessageObserverSubscribe<Integer, Integer> implements MessageObserverEventSubscribe {

    public CourseEventObserverSubscribe(CourseMessageQueueSupport messageQueueSupport) {
        // The subscriber name is the simple class name of Integer, that is "Integer".
        super(Integer.class.getSimpleName(), messageQueueSupport);
    }

    @Override
    public void unsubscribe(MessageObserver observer, int... tags) {
        // Keys come from the int-array getKeys, so removal matches the strings used at subscribe
        // time.
        ObserverSubscribeData data = new ObserverSubscribeData(getKeys(tags), observer);
        unsubscribe(data);
    }

    @Override
    public void subscribe(MessageObserver observer, int... tags) {
        ObserverSubscribeData data = new ObserverSubscribeData(getKeys(tags), observer);
        subscribe(data);
    }

    @Override
    public String[] getKeys(Integer[] events) {
        // Each id becomes its decimal string, for example {3, 12} gives {"3", "12"}; an empty
        // array gives an empty key array.
        String[] key = new String[events.length];
        for (int i = 0; i < events.length; i++) {
            key[i] = "" + events[i];
        }
        return key;
    }

    @Override
    public void subscribe(ObserverSubscribeData data) {
        super.subscribe(data);
    }

    /**
     * Primitive int version of the Integer overload, used by subscribe and unsubscribe so callers
     * can pass int varargs directly.
     */
    public String[] getKeys(int[] events) {
        String[] key = new String[events.length];
        for (int i = 0; i < events.length; i++) {
            key[i] = "" + events[i];
        }
        return key;
    }

    @Override
    public void finishedMessage(int queueType, String key) {
        KvoUtils.INSTANCE.printKvoInfo();
        // Without queue support there is nothing to mark finished, so the call only logs.
        if (messageQueueSupport != null) {
            messageQueueSupport.finishedMessage(queueType, key);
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
    public String getMessageKey(MessageData<Integer> data) {
        // Must agree with getKeys: event 7 yields "7", the same key an observer used when it
        // subscribed for event 7.
        return "" + data.what;
    }

    @Override
    public Integer getMessageTag(MessageData<Integer> data) {
        return data.what;
    }

    @Override
    public void removeMessages(int queueType, int event) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        if (messageQueueSupport != null) {
            // The QueueData holds the event id with null data and uses the same Event type as
            // queued sends.
            messageQueueSupport.removeQueueMessages(queueType, new QueueData(QueueDataType.Event, event,null));
        }
    }

    @Override
    public void removeMessages(int queueType, int event, String queueKey) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        if (messageQueueSupport != null) {
            messageQueueSupport.removeQueueMessages(queueType, new QueueData(QueueDataType.Event, event,null), queueKey);
        }
    }

    @Override
    public void removeMessages(int event) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        // Removal outside the queues goes through the base class, with a MessageData that holds
        // only the event id.
        super.removeMessages(new MessageData<>(event));
    }

    @Override
    public void onHandleEvent(MessageObserver messageObserver, Integer qualifier, MessageData<Integer> msg) {
        // Observers of other kinds registered under the same key are skipped without notice; the
        // log line depends on the library support config, and the handler receives both the
        // payload and the whole MessageData.
        if (messageObserver instanceof CourseEventObserver) {
            if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
                LiveLog.d("KVO", messageObserver.getClass().getSimpleName() + " event:" + qualifier);
            }
            ((CourseEventObserver) messageObserver).handleMessage(qualifier, msg.data, msg);
        }
    }

    @Override
    public String sendMessage(int event, Object obj) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        return super.sendMessage(new MessageData<>(event, obj));
    }

    @Override
    public String sendMessage(int what, Object data, int queueType) {
        KvoUtils.INSTANCE.printKvoInfo(what);
        if (messageQueueSupport != null) {
            // Returns whatever key the queue support hands back; with no queue support the result
            // is the empty string.
            return messageQueueSupport.sendQueueMessage(queueType, new QueueData(QueueDataType.Event,what,  data));
        }
        return "";
    }

    @Override
    public String sendEmptyMessage(int event) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        return super.sendMessage(new MessageData<>(event));
    }

    @Override
    public String sendEmptyMessage(int what, int queueType) {
        KvoUtils.INSTANCE.printKvoInfo(what);
        // Reuses the queued send with null data, so it has the same empty-string fallback.
        return sendMessage(what, null, queueType);
    }

    @Override
    public String sendAsyncMessage(int what, Object data, String tag) {
        KvoUtils.INSTANCE.printKvoInfo(what);
        // The tag is stored in the MessageData next to the event id and data.
        return super.sendAsyncMessage(new MessageData<>(what, data, tag));
    }

    @Override
    public String sendMessageDelayed(int what, Object data, long delayMillis) {
        KvoUtils.INSTANCE.printKvoInfo(what);
        // delayMillis is passed to the base class unchanged.
        return super.sendMessageDelayed(new MessageData<>(what, data), delayMillis);
    }

    @Override
    public String sendAsyncMessage(int event, Object obj) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        return super.sendAsyncMessage(new MessageData<>(event, obj));
    }

    @Override
    public String sendAsyncEmptyMessage(int event) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        return super.sendAsyncMessage(new MessageData<>(event));
    }

    @Override
    public String sendEmptyMessageDelayed(int event, long delay) {
        KvoUtils.INSTANCE.printKvoInfo(event);
        return super.sendMessageDelayed(new MessageData<>(event), delay);
    }
}
