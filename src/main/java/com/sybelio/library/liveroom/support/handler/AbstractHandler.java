/*
 * Wraps an Android Handler whose messages come back to handleMessage(Message). A single handler
 * runs on the main looper; otherwise it gets a HandlerThread of its own, which onDestroy quits.
 * After onDestroy every send does nothing.
 */
package com.sybelio.library.liveroom.support.handler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

public abstract class AbstractHandler {

    private HandlerThread handlerThread;
    private Handler handler;

    public AbstractHandler(boolean isSingle) {
        Looper looper;
        if (isSingle) {
            looper = Looper.getMainLooper();
        } else {
            handlerThread = new HandlerThread(getClass().getSimpleName() + "--" + System.currentTimeMillis());
            handlerThread.start();
            looper = handlerThread.getLooper();
        }
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                AbstractHandler.this.handleMessage(msg);
            }
        };
    }

    public abstract void handleMessage(Message msg);

    public void sendMessage(Object obj, int what) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what, obj));
        }
    }

    public void sendMessageDelayed(Object obj, int what, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(what, obj), delayMillis);
        }
    }

    public void removeMessages(int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
    }
}
