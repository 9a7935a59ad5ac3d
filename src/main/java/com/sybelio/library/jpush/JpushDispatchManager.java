package com.sybelio.library.jpush;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the app's listeners for what JPush delivers (a notification opened or received, a custom
 * message). JpushReceiver, the receiver the push service calls, hands each event to every listener added here.
 */
public final class JpushDispatchManager {

    /** What JPush delivers, as the app handles it. */
    public interface OnJpushDispatchLintener {
        void onOpenNotice(Context context, String extras);

        void onReceiveNotice(Context context, String msgId);

        void onReceiveMessage(Context context, Bundle bundle);
    }

    private static final JpushDispatchManager INSTANCE = new JpushDispatchManager();

    private final CopyOnWriteArrayList<OnJpushDispatchLintener> listeners = new CopyOnWriteArrayList<>();

    private JpushDispatchManager() {
    }

    public static JpushDispatchManager getInstance() {
        return INSTANCE;
    }

    /** Adds [listener] once; adding it again has no effect. */
    public void addJpushDispatcLintener(OnJpushDispatchLintener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    /** A notice the user tapped, with its extras (JSON), to every listener. */
    public void dispatchOpenNotice(Context context, String extras) {
        for (OnJpushDispatchLintener l : listeners) {
            l.onOpenNotice(context, extras);
        }
    }

    /** A notice shown by the push service, with its message id, to every listener. */
    public void dispatchReceiveNotice(Context context, String msgId) {
        for (OnJpushDispatchLintener l : listeners) {
            l.onReceiveNotice(context, msgId);
        }
    }

    /** A custom message (its text and extras in the bundle), to every listener. */
    public void dispatchReceiveMessage(Context context, Bundle bundle) {
        for (OnJpushDispatchLintener l : listeners) {
            l.onReceiveMessage(context, bundle);
        }
    }
}
