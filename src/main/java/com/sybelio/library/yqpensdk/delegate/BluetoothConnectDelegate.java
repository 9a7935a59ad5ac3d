/*
 * Callbacks that a Bluetooth pen connection layer invokes for scanning, discovery, connection,
 * disconnection and failed connection.
 */
package com.sybelio.library.yqpensdk.delegate;

import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;

/**
 * 蓝牙连接操作回调
 */
public interface BluetoothConnectDelegate {
    void stopLeScan();
    void didDiscoverWithPen(YQPenPenDevice penDevice);
    void didConnect(YQPenPenDevice currentDevice);
    void didDisconnect(String deviceAddress);//MAC地址
    void didConnectFail(String deviceAddress);//MAC地址
}
