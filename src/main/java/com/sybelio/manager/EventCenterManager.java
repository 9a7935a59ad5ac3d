package com.sybelio.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * In-process event bus keyed by an int event code. Listeners register per code; synSendEvent
 * calls them on the caller's thread, asynSendEvent on the main thread.
 */
public class EventCenterManager {

    private static final SparseArray<Set<OnHandleEventListener>> sMap = new SparseArray<Set<OnHandleEventListener>>();
    private static Handler sHandler;

    public interface OnHandleEventListener {
        void onHandleEvent(EventMessage message);
    }

    public static class EventMessage {
        public int mEvent;
        public Object mObject;

        public EventMessage(int event) {
            this(event, null);
        }

        public EventMessage(int event, Object object) {
            mEvent = event;
            mObject = object;
        }
    }

    public static synchronized void initEventCenterManager() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
    }

    /** A listener is kept once per code however often it is added. */
    public static void addEventListener(int event, OnHandleEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sMap) {
            Set<OnHandleEventListener> set = sMap.get(event);
            if (set == null) {
                set = new HashSet<OnHandleEventListener>();
                sMap.put(event, set);
            }
            set.add(listener);
        }
    }

    public static void deleteEventListener(int event, OnHandleEventListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (sMap) {
            Set<OnHandleEventListener> set = sMap.get(event);
            if (set != null) {
                set.remove(listener);
            }
        }
    }

    /** Delivers later on the main thread; null is ignored. */
    public static void asynSendEvent(final EventMessage message) {
        if (message == null) {
            return;
        }
        initEventCenterManager();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                synSendEvent(message);
            }
        });
    }

    /**
     * Delivers now on the caller's thread. Listeners are called on a copy, so one may add or
     * remove listeners while handling the event.
     */
    public static void synSendEvent(EventMessage message) {
        if (message == null) {
            return;
        }
        Set<OnHandleEventListener> copy;
        synchronized (sMap) {
            Set<OnHandleEventListener> set = sMap.get(message.mEvent);
            if (set == null || set.isEmpty()) {
                return;
            }
            copy = new HashSet<OnHandleEventListener>(set);
        }
        for (OnHandleEventListener l : copy) {
            l.onHandleEvent(message);
        }
    }
}
