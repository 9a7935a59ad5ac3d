/*
 * Passes the shared YQBlueToothDelegate to the pen Bluetooth LE service when a bind completes; a
 * disconnect is only logged.
 */
package com.sybelio.library.yqpensdk.service;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.utils.PenLog;

public class YQPenServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast expects the binder to be a YQPenBinder; any other IBinder makes it throw
        // ClassCastException.
        PenLog.i("onServiceConnected", " true ");
        ((YQPenBinder) iBinder).getService().setserviceDelegate(YQBlueToothDelegate.getInstance());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        PenLog.i("onServiceConnected", " false ");
    }
}
