/*
 * A Handler that holds its target only weakly, so a pending message does not keep a view, fragment
 * or presenter alive. Each message goes to handleMessage(msg, target) while the target lives, and
 * is dropped once it has been collected.
 */
package com.sybelio.library.liveroom.support.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class AbstractWeakReferenceHandler<T> extends Handler {

    protected WeakReference<T> reference;

    /** Runs on the main looper. */
    public AbstractWeakReferenceHandler(T t) {
        super(Looper.getMainLooper());
        reference = new WeakReference<T>(t);
    }

    public AbstractWeakReferenceHandler(Looper looper, T t) {
        super(looper);
        reference = new WeakReference<T>(t);
    }

    public abstract void handleMessage(Message msg, T t);

    @Override
    public final void handleMessage(Message msg) {
        T t = reference.get();
        if (t == null) {
            return;
        }
        handleMessage(msg, t);
    }
}
