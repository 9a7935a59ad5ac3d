/*
 * Routes notification messages keyed by a MessageNotify subclass between senders and observers.
 * Every send and remove method logs through KvoUtils, then either wraps the class, an optional
 * payload and an optional queue name in MessageData for the base class, or, for the overloads that
 * take an int type, builds a QueueData tagged Notify and passes it to messageQueueSupport.
 * Observers register under the strings from getKeys, and getMessageKey builds keys the same way
 * with Class.getName(), so a subscription and a message for the same class produce the same key.
 * Delivery ends in onHandleEvent, which forwards only to CourseNotifyObserver instances.
 */
package com.sybelio.library.liveroom.kvo.subscribe;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.kvo.KvoUtils;
import com.sybelio.library.liveroom.kvo.message.BaseMessageObserverSubscribe;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.message.MessageObserver;
import com.sybelio.library.liveroom.kvo.message.MessageObserverNotifySubscribe;
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver;
import com.sybelio.library.liveroom.kvo.queue.CourseMessageQueueSupport;
import com.sybelio.library.liveroom.kvo.queue.QueueData;
import com.sybelio.library.liveroom.kvo.queue.QueueDataType;

public class CourseNotifyObserverSubscribe
		extends BaseMessageObserverSubscribe<Class<? extends MessageNotify>, Class<? extends MessageNotify>>
		implements MessageObserverNotifySubscribe {

	public CourseNotifyObserverSubscribe(CourseMessageQueueSupport messageQueueSupport) {
		// The base class receives the fixed simple name of MessageNotify, so every instance of
		// this class gets the same name.
		super(MessageNotify.class.getSimpleName(), messageQueueSupport);
	}

	@Override
	public void finishedMessage(int type, String queueName) {
		KvoUtils.INSTANCE.printKvoInfo();
		// The constructor does not check messageQueueSupport, so when it is null every queue call
		// here does nothing.
		if (null != messageQueueSupport) {
			messageQueueSupport.finishedMessage(type, queueName);
		}
	}

	@Override
	public String getMessageKey(MessageData<Class<? extends MessageNotify>> message) {
		return message.what.getName();
	}

	@Override
	public void removeMessages(Class<? extends MessageNotify> what) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		super.removeMessages(new MessageData<>(what));
	}

	@Override
	public String sendAsyncEmptyMessage(Class<? extends MessageNotify> what) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendAsyncMessage(new MessageData<>(what));
	}

	@Override
	public String sendAsyncMessage(Class<? extends MessageNotify> what, Object coursePacket) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendAsyncMessage(new MessageData<>(what, coursePacket));
	}

	@Override
	public String sendEmptyMessage(Class<? extends MessageNotify> what) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendMessage(new MessageData<>(what));
	}

	@Override
	public String sendEmptyMessageDelayed(Class<? extends MessageNotify> what, long delayTime) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendMessageDelayed(new MessageData<>(what), delayTime);
	}

	@Override
	public String sendMessage(Class<? extends MessageNotify> what, Object coursePacket) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendMessage(new MessageData<>(what, coursePacket));
	}

	@Override
	public String sendMessageDelayed(Class<? extends MessageNotify> what, Object coursePacket, long delayTime) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendMessageDelayed(new MessageData<>(what, coursePacket), delayTime);
	}

	@Override
	public String[] getKeys(Class<? extends MessageNotify>[] events) {
		// The result keeps the order and length of events. For example, {A.class} gives {the fully
		// qualified name of A}. A null element throws at getName().
		String[] newBusEvents = new String[events.length];
		for (int i = 0; i < events.length; i++) {
			newBusEvents[i] = "" + events[i].getName();
		}
		return newBusEvents;
	}

	@Override
	public Class<? extends MessageNotify> getMessageTag(MessageData<Class<? extends MessageNotify>> message) {
		return message.what;
	}

	@Override
	public void onHandleEvent(MessageObserver observer, Class<? extends MessageNotify> busEvent,
			MessageData<Class<? extends MessageNotify>> message) {
		// Observers of any other type are skipped without notice. The log line is written only
		// when the event-listener log flag is on.
		if (observer instanceof CourseNotifyObserver) {
			if (LiveRoomLibraryConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
				LiveLog.d("KVO", observer.getClass().getSimpleName() + " event:" + busEvent);
			}
			((CourseNotifyObserver) observer).handleMessage(busEvent, message.data, message);
		}
	}

	@Override
	public void subscribe(ObserverSubscribeData data) {
		super.subscribe(data);
	}

	@Override
	public void removeMessages(int type, Class<? extends MessageNotify> what) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		if (null != messageQueueSupport) {
			// The payload is null because removal names only the type and the class.
			messageQueueSupport.removeQueueMessages(type, new QueueData(QueueDataType.Notify, what, null));
		}
	}

	@Override
	public String sendAsyncMessage(Class<? extends MessageNotify> what, Object coursePacket, String queueName) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		return super.sendAsyncMessage(new MessageData<>(what, coursePacket, queueName));
	}

	@Override
	public String sendEmptyMessage(Class<? extends MessageNotify> what, int type) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		// This delegates to the typed sendMessage with a null packet, so printKvoInfo runs twice
		// for one call.
		return sendMessage(what, null, type);
	}

	@Override
	public String sendMessage(Class<? extends MessageNotify> what, Object coursePacket, int type) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		// When no queue support exists, "" is returned instead of an id.
		if (null != messageQueueSupport) {
			return messageQueueSupport.sendQueueMessage(type, new QueueData(QueueDataType.Notify, what, coursePacket));
		}

		return "";
	}

	@Override
	public void subscribe(MessageObserver observer, Class<? extends MessageNotify>... events) {
		// An empty events array yields an empty key array, and the subscription is still passed
		// on.
		ObserverSubscribeData data = new ObserverSubscribeData(
				getKeys(events), observer);
		subscribe(data);
	}

	@Override
	public void unsubscribe(MessageObserver observer, Class<? extends MessageNotify>... events) {
		ObserverSubscribeData data = new ObserverSubscribeData(
				getKeys(events), observer);
		unsubscribe(data);
	}

	@Override
	public void finishedMessage(int type) {
		KvoUtils.INSTANCE.printKvoInfo();
		if (null != messageQueueSupport) {
			messageQueueSupport.finishedMessage(type);
		}
	}

	@Override
	public void unsubscribe(Class<? extends MessageNotify>... events) {
		// The data is built from keys alone, with no observer attached.
		unsubscribe(new ObserverSubscribeData(getKeys(events)));
	}

	@Override
	public void removeMessages(int type, Class<? extends MessageNotify> what, String queueName) {
		KvoUtils.INSTANCE.printKvoInfo(what);
		if (null != messageQueueSupport) {
			// This is the same as the two-argument overload, but it passes queueName so the
			// removal is limited to that queue.
			messageQueueSupport
					.removeQueueMessages(type, new QueueData(QueueDataType.Notify, what, null), queueName);
		}
	}

}
