/*
 * Local binder that gives a bound client the YQPenBluetoothLEService instance it was built with.
 */
package com.sybelio.library.yqpensdk.service;

import android.os.Binder;

public class YQPenBinder extends Binder {
    YQPenBluetoothLEService service;

    public YQPenBinder(YQPenBluetoothLEService service) {
        this.service = service;
    }
    public YQPenBluetoothLEService getService() {
        return service;
    }
}
