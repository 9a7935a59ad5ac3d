/*
 * Acts as an in-process event bus keyed by int event codes. Listeners are kept per code in sMap.
 * The latest notification per code is kept in sNotificationMap as a sticky value that is replayed
 * to listeners added later, and it can be persisted through a NotificationInterface.
 * initEventNotificationManager must be called on the main thread before asynSendNotification or a
 * sticky replay, because both post to sHandler. sMap is the single lock guarding both maps.
 */
package com.sybelio.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.sybelio.logger.YrLogger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventNotificationManager {

	/**
	 * Main-looper handler created by initEventNotificationManager; null until then.
	 */
	private static Handler sHandler = null;
	/**
	 * Listener sets per event code; its monitor also guards sNotificationMap.
	 */
	private static SparseArray<Set<OnHandleNotificationListener>> sMap = new SparseArray<Set<OnHandleNotificationListener>>();
	/**
	 * Latest notification for each event code, used for sticky replay.
	 */
	private static SparseArray<EventNotification> sNotificationMap = new SparseArray<EventNotification>();

	private static final int HANDLER_MESSAGE_ID_SEND_ALL = 0;
	private static final int HANDLER_MESSAGE_ID_SEND_SINGLE = 1;

	/**
	 * New makes the notification persisted by synSendNotification; Null removes its persisted
	 * record and blocks sticky replay.
	 */
	public enum EventNotificationStatus {
		Null("Null"), New("New");
		EventNotificationStatus(String status) {
			setStatus(status);
		}

		private String mStatus = "";

		public String getStatus() {
			return mStatus;
		}

		public void setStatus(String status) {
			mStatus = status;
		}

		/**
		 * Matches case-insensitively; an unknown or null string yields Null.
		 */
		public static EventNotificationStatus getStatus(String status) {
			EventNotificationStatus[] types = EventNotificationManager.EventNotificationStatus
					.values();
			for (EventNotificationStatus s : types) {
				if (s.getStatus().equalsIgnoreCase(status)) {
					return s;
				}
			}
			return Null;
		}
	}

	public interface OnHandleNotificationListener {

		public void onHandleNotification(
				EventNotification EventNotification);
	}

	private static NotificationInterface sDataInterfacer;

	/**
	 * 持久化数据
	 * 
	 */
	public interface NotificationInterface {
		// 保存或者插入数据
		public long insertNotification(int eventCode, String status);

		// 清空所有事件
		public void clearNotification();

		// 获取所有的事件
		public List<EventNotification> getNotificationList();

		// 移除事件
		public boolean delNotification(int eventCode);
	}

	/**
	 * The interface is replaced on every call, but the handler is built and persisted
	 * notifications are reloaded only on the first call. The no-argument Handler binds to the
	 * current looper, which the check guarantees is the main one.
	 */
	public static void initEventNotificationManager(NotificationInterface interfacer) throws RuntimeException {
		sDataInterfacer = interfacer;
		if (sHandler == null) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("please init in main ui thread !");
			}
			sHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg != null) {
						if (msg.what == HANDLER_MESSAGE_ID_SEND_ALL) {
							synSendNotification((EventNotification) msg.obj);
						} else if (msg.what == HANDLER_MESSAGE_ID_SEND_SINGLE) {
							synchronized (sMap) {
								EventNotification EventNotification = sNotificationMap
										.get(msg.arg1);
								if (EventNotification != null && msg.obj != null
										&& msg.obj instanceof OnHandleNotificationListener) {
									((OnHandleNotificationListener) msg.obj)
											.onHandleNotification(EventNotification);
									YrLogger.d("EventNotificationManager",
											"add event send = "
													+ EventNotification.mEvent);
								}
							}
						}
					}
				}
			};
			// Restores persisted notifications as sticky values; a later entry with the same code
			// overwrites an earlier one.
			List<EventNotification> notificationList = null;
			if (sDataInterfacer != null) {
				notificationList = sDataInterfacer.getNotificationList();
			}
			if (notificationList != null) {
				for (int i = 0; i < notificationList.size(); i++) {
					EventNotification tmp = notificationList.get(i);
					sNotificationMap.put(tmp.mEvent, tmp);
				}
			}
		}
	}

	/**
	 * Defaults to replaying any sticky notification for the event.
	 */
	public static void addNotificationListener(int event,
			OnHandleNotificationListener listener) {
		addNotificationListener(event, listener, true);
	}

	/**
	 * Listeners are kept in a HashSet, so adding the same listener twice has no effect. The sticky
	 * replay is posted, not called directly, so it arrives after the caller's current main-thread
	 * task.
	 */
	public static void addNotificationListener(int event,
			OnHandleNotificationListener listener, boolean sendStickyEvent) {
		if (listener != null) {
			synchronized (sMap) {
				Set<OnHandleNotificationListener> sets = sMap.get(event);
				if (sets == null) {
					sets = new HashSet<OnHandleNotificationListener>();
					sMap.put(event, sets);
				}
				sets.add(listener);
			}
			if (sendStickyEvent) {
				synchronized (sMap) {
					EventNotification EventNotification = sNotificationMap
							.get(event);
					if (EventNotification != null
							&& EventNotification.mStatus != EventNotificationStatus.Null) {
						sHandler.sendMessage(sHandler.obtainMessage(
								HANDLER_MESSAGE_ID_SEND_SINGLE, event,
								0, listener));
					}
				}
			}
		}
	}

	public static void deleteNotificationListener(int event,
			OnHandleNotificationListener listener) {
		if (listener != null) {
			synchronized (sMap) {
				Set<OnHandleNotificationListener> sets = sMap.get(event);
				if (sets != null) {
					sets.remove(listener);
				}
			}
		}
	}

	/**
	 * Drops sticky and persisted notifications; registered listeners are kept.
	 */
	public static void deleteAllEvent() {
		synchronized (sMap) {
			sNotificationMap.clear();
			if (sDataInterfacer != null) {
				sDataInterfacer.clearNotification();
			}
		}
	}

	/**
	 * Removes all listeners; sticky notifications are kept.
	 */
	public static void deleteAllEventListener() {
		synchronized (sMap) {
			sMap.clear();
		}
	}

	/**
	 * Defers delivery to the main thread; a null notification is ignored before the initialisation
	 * check.
	 */
	public static void asynSendNotification(EventNotification Notification)
			throws RuntimeException {
		if (Notification == null) {
			return;
		}
		if (sHandler == null) {
			throw new RuntimeException(
					"please init first (initEventCenterManager()) !");
		}
		sHandler.sendMessage(sHandler.obtainMessage(HANDLER_MESSAGE_ID_SEND_ALL,
				Notification));
	}

	/**
	 * Delivers on the caller's thread. It first stores the notification as the latest for its code
	 * and persists it (New) or deletes its record (Null).
	 */
	public static void synSendNotification(EventNotification Notification) {
		if (Notification == null) {
			return;
		}
		synchronized (sMap) {
			sNotificationMap.put(Notification.mEvent, Notification);
			EventNotificationStatus status = Notification.mStatus;
			if (status != null) {
				if (status == EventNotificationStatus.New && sDataInterfacer != null) {
					sDataInterfacer.insertNotification(Notification.mEvent,
							status.getStatus());
				} else if (status == EventNotificationStatus.Null && sDataInterfacer != null) {
					sDataInterfacer.delNotification(Notification.mEvent);
				}
			}
		}
		Set<OnHandleNotificationListener> sets = null;
		synchronized (sMap) {
			sets = sMap.get(Notification.mEvent);
			if (sets != null) {
				// Copies the set so listeners run outside the lock and may add or remove listeners
				// without breaking this iteration.
				sets = (Set<OnHandleNotificationListener>) ((HashSet<OnHandleNotificationListener>) sets)
						.clone();
			}
		}
		if (sets != null) {
			Iterator<OnHandleNotificationListener> itr = sets.iterator();
			while (itr.hasNext()) {
				OnHandleNotificationListener listener = itr.next();
				// Identity comparison skips only the exact listener named as excluded, typically
				// the sender.
				if (Notification.mExceptListenter != listener) {
					listener.onHandleNotification(Notification);
				}
			}
		}
	}

	/**
	 * Event code, status, optional excluded listener and an arbitrary payload in mObject.
	 */
	public static class EventNotification {
		public int mEvent;
		public EventNotificationStatus mStatus;
		public OnHandleNotificationListener mExceptListenter;
		public Object mObject;

		public EventNotification(int event, EventNotificationStatus status) {
			this(event, status, null);
		}

		public EventNotification(int event, EventNotificationStatus status,
				Object object) {
			this(event, status, object, null);
		}

		public EventNotification(int event, EventNotificationStatus status,
				OnHandleNotificationListener exceptListenter) {
			this(event, status, null, exceptListenter);
		}

		/**
		 * Every other constructor delegates here, passing null for the parts it omits.
		 */
		public EventNotification(int event, EventNotificationStatus status,
				Object object, OnHandleNotificationListener exceptListenter) {
			mEvent = event;
			mStatus = status;
			mExceptListenter = exceptListenter;
			mObject = object;
		}
	}
}
