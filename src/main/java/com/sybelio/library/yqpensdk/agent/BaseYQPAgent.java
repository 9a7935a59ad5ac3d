/*
 * Drives one Bluetooth pen through the YQWisdomPenBluBridge singleton, turning agent calls into
 * bridge commands. It mirrors the selected pen's name, address and connected flag into
 * YQPCallbackDelegate. connectDevice and disconnect keep that per-agent state in step with the
 * bridge, and setUsrMode maps user modes onto the bridge's transfer mode. Several requests only
 * log, and off-time and rate reads go through AgentCommands. Subclasses supply the name recorded
 * for a device that reports none.
 */
package com.sybelio.library.yqpensdk.agent;

import android.content.Context;
import android.text.TextUtils;

import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.delegate.YQPCallbackDelegate;
import com.sybelio.library.yqpensdk.socketf.YQWisdomPenBluBridge;
import com.sybelio.library.yqpensdk.update.IOTAService;
import com.sybelio.library.yqpensdk.utils.PenLog;

public class BaseYQPAgent implements YQPenBaseAgent {
    private final String TAG = "YQPConnect_PG";
    /**
     * Taken from the bridge singleton in the constructor; stays null if that lookup throws, since
     * the exception is only printed.
     */
    private YQWisdomPenBluBridge rbPAgent;

    private YQBlueToothDelegate serviceDelegate;
    private Context mContext;
    private String mDeviceName; // 当前模式选择的pen name
    private String mDeviceAddress;//当前模式选择的pen 蓝牙mac地址
    private boolean mDeviceConnected = false;// 当前模式选择的pen 是否已经连接上

    public BaseYQPAgent(Context context) {
        mContext = context;
        try {
            rbPAgent = YQWisdomPenBluBridge.Companion.get();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private IOTAService otaService;
    /**
     * Last device passed to connectDevice; disconnect uses it to pick the device to drop, then
     * clears it.
     */
    YQPenPenDevice bleDevice;

    @Override
    public void close() {
        PenLog.i(TAG, "close");
    }

    @Override
    public void connectDevice(YQPenPenDevice device) {
        if (device == null) {
            return;
        } else {
            bleDevice = device;
            // On the first call mDeviceAddress is null, so equals fails and a connect goes ahead.
            // When the address matches and the device is connected, it returns without notifying
            // the callback delegate.
            if (device.getAddress().equals(mDeviceAddress) && rbPAgent.isConnected(device))
            {
                return;
            }
            mDeviceConnected = false;
            // Reached when this device is connected but is not the one last recorded; the link is
            // dropped, then opened again below.
            if (rbPAgent.isConnected(device)) {
                rbPAgent.disconnect(device);
            }
            // Example: a YQPAgent given a device with an empty name records YQOSmartPen, while the
            // base class records an empty string.
            mDeviceName = TextUtils.isEmpty(device.getName()) ? getDefaultPenName() : device.getName();
            mDeviceAddress = device.getAddress();
            PenLog.i(TAG, "connectDevice" + device.getAddress());
            rbPAgent.connect(device);
            YQPCallbackDelegate.getInstance().setBrand(device.getBrand());
            // Reports the pen as not connected, since mDeviceConnected was just cleared; the brand
            // is set first.
            YQPCallbackDelegate.getInstance().setConnect(mDeviceConnected, mDeviceName, mDeviceAddress);
        }
    }

    @Override
    public void disconnect() {
        // State is cleared and reported to the delegate even when no device was stored.
        mDeviceConnected = false;
        if (bleDevice != null) {
            PenLog.i(TAG, "disconnect");
            rbPAgent.disconnect(bleDevice);
        }
        bleDevice = null;
        mDeviceName = "";
        mDeviceAddress = "";
        YQPCallbackDelegate.getInstance().setConnect(mDeviceConnected, mDeviceName, mDeviceAddress);
    }

    protected String getDefaultPenName() {
        return "";
    }

    @Override
    public void getOffTime(int timeOut) {
        AgentCommands.requestOffTime(this, timeOut);
    }

    @Override
    public void getPenAllStatus() {
        // Status and battery requests both ask the bridge for the full pen info.
        rbPAgent.getPenInfo();
        PenLog.i(TAG, "getPenAllStatus");
    }

    @Override
    public void getPenBattery() {
        PenLog.i(TAG, "getPenBattery");
        rbPAgent.getPenInfo();
    }

    @Override
    public void getRate() {
        AgentCommands.requestRate(this);
    }

    @Override
    public void removeOfflineData() {
        PenLog.i(TAG, "removeOfflineData");
    }

    @Override
    public void reqOfflineData(boolean isNeedDel) {
        PenLog.i(TAG, "reqOfflineData");

    }

    @Override
    public void reqOfflineDataSize() {
        PenLog.i(TAG, "reqOfflineDataSize");
    }

    @Override
    public void setOffTime(int offTime) {
        PenLog.i(TAG, "setOffTime " + offTime);
        rbPAgent.setOffLineTime(offTime);
    }

    @Override

    /**
     * 设置当前传输模式
     * @param mode 传输模式
     */
    public void setPenDPTPMode(int mode) {
        // Passed straight to the bridge; setUsrMode uses 0 and 1 as values.
        rbPAgent.setPenTransferMode(mode);
    }

    @Override
    public void setPenName(String name) {
        PenLog.i(TAG, "setPenName " + name);
        // Empty names return early; a non-empty name is only logged here.
        if (TextUtils.isEmpty(name)) {
            return;
        }
    }

    @Override
    public void setPenSensitivity(int type) {
        PenLog.i(TAG, "setPenSensitivity");
    }

    @Override
    public void setRate(int frequency) {
        PenLog.i(TAG, "setRate:rate-" + frequency);
        // Pen info is requested right after the frequency is written.
        rbPAgent.setPenFrequency(frequency);
        rbPAgent.getPenInfo();
    }

    @Override
    public void setServiceDelegate(YQBlueToothDelegate delegate) {
        PenLog.i(TAG, "setServiceDelegate");
        serviceDelegate = delegate;
        YQPCallbackDelegate.getInstance().setDelegate(delegate);
    }

    @Override
    public void setUsrMode(UserEnum userEnum) {
        PenLog.i(TAG, "setUsrMode" + userEnum.getMsg());

        // Example: STUDENT sets transfer mode 0 and CORRECTION sets 1. Any other enum value leaves
        // the mode unchanged but is still logged. A null mode throws at getMsg above.
        switch (userEnum) {
            case TEACHER:
            case STUDENT:
            case STUDENT_JINSSHU:
                rbPAgent.setPenTransferMode(0);
                break;
            case CORRECTION:
            case TEST:

                rbPAgent.setPenTransferMode(1);
                break;
        }
        PenLog.i(TAG, "设置回调模式:" + userEnum.getMsg());
    }

    @Override
    public void switchSynchronizationMode(int type) {
        PenLog.i(TAG, "switchSynchronizationMode");

    }

    @Override
    public void updateOta(String path) {
        PenLog.i(TAG, "updateOta: otaPath:" + path);
        YQPenPenInfo info = YQPenTools.mPenInfo;
        // A firmware update starts only when cached pen info holds both the current and new
        // versions; otherwise the call returns and path is not used.
        if (info == null || info.getSoftVersion() == null || info.getNewVersion() == null) {
            return;
        } else {
            rbPAgent.updateFirmware(info.getSoftVersion(), info.getNewVersion(), path);
        }
    }
}
