/*
 * Wraps an Android Handler so that messages reach a target object that is held only weakly. The
 * Handler is either built without a looper argument or runs on its own HandlerThread. Each message
 * passes from the inner CommonHandler back to handleMessage(Message), which looks up the target
 * and calls the subclass's handleMessage(msg, target), or drops the message once the target has
 * been collected. Every send and post method checks the shared handler field, so after onDestroy
 * they all silently do nothing. When a background thread is used, onDestroy must be called to quit
 * it; finalize logs and reports an exception if it never was.
 */
package com.sybelio.library.liveroom.support.handler;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.sybelio.library.liveroom.common.utils.ExceptionExecute;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;

import java.lang.ref.WeakReference;

public abstract class AbstractThreadWeakReferenceHandler<T> {

    protected WeakReference<T> reference;
    private HandlerThread handlerThread;
    private CommonHandler handler;

    public AbstractThreadWeakReferenceHandler(T t, boolean isMain) {
        reference = new WeakReference<T>(t);
        if (isMain) {
            handler = new CommonHandler(this);
        } else {
            // The thread name joins the subclass's simple name with the current time in
            // milliseconds, so separate instances get distinct names.
            handlerThread = new HandlerThread(this.getClass().getSimpleName() + "--" + System.currentTimeMillis());
            handlerThread.start();
            handler = new CommonHandler(handlerThread.getLooper(), this);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // A thread that is still set when the object is collected means onDestroy was never
        // called, so the thread was never quit.
        if (handlerThread != null) {
            LiveLog.e("ATWRH", "有内存溢出，线程未释放，需要检查代码!!!!!!!");
            ExceptionExecute.process(new Exception("Thread not quit： " + this.getClass().getSimpleName()));
        }
        super.finalize();
    }

    public abstract void handleMessage(Message msg, T t);

    public void handleMessage(Message msg) {
        T obter = reference.get();
        // Once the target has been collected, the message is dropped rather than delivered with
        // null.
        if (obter == null) {
            return;
        }
        handleMessage(msg, obter);
    }

    public final boolean hasMessages(int what) {
        if (handler != null) {
            return handler.hasMessages(what);
        }
        return false;
    }


    public boolean isMain() {
        // Also true after onDestroy, because onDestroy clears the thread field.
        return this.handlerThread == null;
    }


    public final Message obtainMessage() {
        if (handler != null) {
            return handler.obtainMessage();
        }
        // After onDestroy a plain Message is returned, and it is not tied to any Handler.
        return new Message();
    }

    public void onDestroy() {
        // The reference is emptied first, so any message dispatched after this point finds no
        // target.
        reference = new WeakReference<T>(null);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            // quit stops the looper and discards pending messages. The field is then cleared so
            // that finalize stays quiet.
            handlerThread.quit();
            handlerThread = null;
        }
    }


    public void post(Runnable r) {
        if (handler != null) {
            handler.post(r);
        }
    }


    public void postAtFrontOfQueue(Runnable r) {
        if (handler != null) {
            handler.postAtFrontOfQueue(r);
        }
    }


    public void postAtTime(Runnable r, long uptimeMillis) {
        if (handler != null) {
            handler.postAtTime(r, uptimeMillis);
        }
    }


    public void postDelayed(Runnable r, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }


    public void removeCallbacksAndMessages() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }


    public void sendEmptyMessage(int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }


    public final void sendEmptyMessageDelayed(int what, long delayMillis) {

        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, delayMillis);
        }
    }


    public void sendMessage(Object obj, int what) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = obj;
            message.what = what;
            handler.sendMessage(message);
        }
    }

    public void sendMessageDelayed(Object obj, int what, long delayMillis) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.obj = obj;
            message.what = what;
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    public void postAtTime(Runnable runnable, Object o, long uptimeMillis) {
        if (handler != null) {
            handler.postAtTime(runnable, o, uptimeMillis);
        }
    }


    /**
     * The token overload of Handler.postDelayed exists only from API level 28, so callers must use
     * this only on such devices.
     */
    @TargetApi(Build.VERSION_CODES.P)
    public void postDelayed(Runnable runnable, Object token, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(runnable, token, delayMillis);
        }
    }

    public void sendMessage(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        if (handler != null) {
            return handler.sendMessageDelayed(msg, delayMillis);
        }
        // False means nothing was queued, which here happens after onDestroy.
        return false;
    }

    /**
     * Holds the outer wrapper through its superclass and forwards each message to the wrapper's
     * one-argument handleMessage, which does the weak lookup of the real target.
     */
    private static class CommonHandler extends AbstractWeakReferenceHandler<AbstractThreadWeakReferenceHandler> {

        public CommonHandler(Looper looper, AbstractThreadWeakReferenceHandler abstractHandler) {
            super(looper, abstractHandler);
        }

        public CommonHandler(AbstractThreadWeakReferenceHandler abstractHandler) {
            super(abstractHandler);
        }

        @Override
        public void handleMessage(Message msg, AbstractThreadWeakReferenceHandler abstractThreadWeakReferenceHandler) {
            abstractThreadWeakReferenceHandler.handleMessage(msg);
        }
    }
}
