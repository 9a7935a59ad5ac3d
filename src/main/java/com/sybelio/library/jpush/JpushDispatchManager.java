package com.sybelio.library.jpush;

import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's listeners of JPush's notification and message events.
 */
public class JpushDispatchManager {

    public interface OnJpushDispatchLintener {
        /** The user opened a notification; extras is its JSON. */
        void onOpenNotice(Context context, String extras);

        void onReceiveNotice(Context context, String msgId);

        /** A custom (silent) message arrived. */
        void onReceiveMessage(Context context, Bundle bundle);
    }

    private static final JpushDispatchManager sInstance = new JpushDispatchManager();
    private final CopyOnWriteArrayList<OnJpushDispatchLintener> mListeners = new CopyOnWriteArrayList<>();

    public static JpushDispatchManager getInstance() {
        return sInstance;
    }

    public void addJpushDispatcLintener(OnJpushDispatchLintener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }
}
