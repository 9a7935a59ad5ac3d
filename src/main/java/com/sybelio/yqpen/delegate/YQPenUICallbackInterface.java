/*
 * Callbacks that report pen connection, scanning, battery, firmware update, offline data transfer
 * and user changes to the UI. Each method carries one event: device events pass a YQPenPenDevice,
 * progress events an int, and update errors and tips a message string.
 */
package com.sybelio.yqpen.delegate;

import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.yqpen.bean.YQPenPenUser;

public interface YQPenUICallbackInterface {
    /**
     * 断开连接回调
     */
    void didDisconnect();

    void freshConnectState(YQPenPenDevice device);

    void refreshPenStandList();

    void didDiscoverWithPen(YQPenPenDevice device);

    void stopLeScan();

    void didConnect(YQPenPenDevice device);

    void didConnectFail();

    void notifyBattery(int battery);

    void showTipDialog(String message);

    void onPenInValid(String message);

    void onUpdateStart();

    void onUpdateProgress(int progress);

    void onUpdateSuccess();

    void onUpdateError(String error);
    
    void onPenUpdate(String info);

    void notifyOfflineStart();

    void notifyOfflineComplete();

    void offlineUploadPercent(int percent);

    void hasOfflineData(boolean hasData);

    void changeUser(YQPenPenUser user);
}
