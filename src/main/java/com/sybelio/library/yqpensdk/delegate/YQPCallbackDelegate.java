/*
 * Routes events from the pen connection layer to a single YQBlueToothDelegate. It keeps connection
 * details in its own fields and pen state in the shared static YQPenTools.mPenInfo. setConnect
 * must store the name and MAC before onConnectSuccess, which rebuilds mPenInfo and publishes them
 * through YQPenTools. Later battery, flash, version and time callbacks update that object and
 * re-send it with notifyPenInfo. Live strokes go through YQPenLinHandler, offline strokes go
 * straight to the delegate, startOfflineData and endOfflineData time an offline sync, and firmware
 * update results become FlutterTransObject messages on the PenUpdatePlugin channel.
 */
package com.sybelio.library.yqpensdk.delegate;

import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bean.FlutterTransObject;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.core.YQPenLinHandler;
import com.sybelio.library.yqpensdk.utils.PenLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import annotations.NotNull;

//回调管理中心：
public class YQPCallbackDelegate {
    private final String TAG = "YQPCallbackDelegate_PG";
    /**
     * Filled by setConnect and copied into YQPenTools when onConnectSuccess runs.
     */
    private String mDeviceName;
    private String mDeviceAddress;
    /**
     * Receiver of every forwarded event. Several methods, such as setPenBattery,
     * onEndReceiveOfflineData and the update callbacks, call it without a null check, so
     * setDelegate must run before them.
     */
    private YQBlueToothDelegate serviceDelegate;

    private boolean mDeviceConnected;//是否已连接
    private boolean isFirstPoint;
    private int progress;
    /**
     * Reset to 0 on each connect and reported as pen_offlineData_num when an offline sync starts.
     */
    private int length;
    private boolean isRealTimeModeDot;
    /**
     * The field is volatile so that a thread taking the fast path in getInstance sees a fully
     * built instance.
     */
    private static volatile YQPCallbackDelegate sInstance;
    private boolean isOfflineDataFinish = true;
    private String brand = "YQP";
    /**
     * Epoch millis of the last startOfflineData. endOfflineData subtracts it, so starting at 1000
     * and ending at 4500 reports a timeLong of 3500.
     */
    private long offlineStartTime = 0;

    public YQPCallbackDelegate() {

    }

    public static YQPCallbackDelegate getInstance() {
        if (sInstance == null) {
            synchronized (YQPCallbackDelegate.class) {
                // A second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if (sInstance == null) {
                    sInstance = new YQPCallbackDelegate();
                }
            }
        }
        return sInstance;
    }


    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDelegate(YQBlueToothDelegate serviceDelegate) {
        PenLog.i(TAG, "setDelegate ");
        this.serviceDelegate = serviceDelegate;
    }

    /**
     * Only stores the values. No event is sent until onConnectSuccess uses them.
     */
    public void setConnect(boolean isConnect, String penName, String penMac) {
        mDeviceConnected = isConnect;
        mDeviceName = penName;
        mDeviceAddress = penMac;
        PenLog.i(TAG, "mDeviceAddress:" + mDeviceAddress);
    }

    //连接状态变化时
    public void onStartConnect() {
        PenLog.i(TAG, "onStartConnect");
    }

    public void onConnectSuccess() {
        PenLog.i(TAG, "onConnectSuccess");
        length = 0;
        progress = 0;
        isRealTimeModeDot = true;
        mDeviceConnected = true;
        // Replaces the shared pen info with a fresh object, so data from a previously connected
        // pen does not carry over.
        YQPenTools.mPenInfo = new YQPenPenInfo("YQP");
        YQPenTools.connect_name = mDeviceName;
        YQPenTools.connect_mac = mDeviceAddress;
        YQPenTools.mPenInfo.setPenMac(mDeviceAddress);
        YQPenTools.mPenInfo.setmPenName(mDeviceName);
        // Lowercased with the ROOT locale, so the default "YQP" becomes "yqp" whatever the device
        // locale.
        YQPenTools.connect_pen_supplier = brand.toLowerCase(Locale.ROOT);
        if (serviceDelegate != null) {
            serviceDelegate.didConnect(new YQPenPenDevice("YQP", mDeviceName, mDeviceAddress));
        }
    }

    public void onConnectFail(String failMac) {
        PenLog.i(TAG, "onConnectFailed");
        // With no delegate it returns before mDeviceConnected is cleared, so the flag keeps its
        // previous value.
        if (serviceDelegate == null) return;
        mDeviceConnected = false;
        serviceDelegate.didConnectFail(failMac);
    }

    /**
     * Only forwards the MAC and leaves mDeviceConnected and the shared pen info unchanged.
     */
    public void onDisConnected(String lastMac) {
        if (serviceDelegate == null) return;
        PenLog.i(TAG, "onDisconnected");
        if (serviceDelegate != null) {
            serviceDelegate.didDisconnect(lastMac);
        }
    }

    //通知离线数据传输开始
    public void onStartReceiveOfflineData() {
        PenLog.i(TAG, "onStartReceiveOfflineData");
    }

    //通知离线笔迹传输完毕
    public void onEndReceiveOfflineData() {
        serviceDelegate.notifySyncComplete();
        PenLog.i(TAG, "onEndReceiveOfflineData");
    }

    /**
     * Returns the current time in millis, or 0 if reading the clock throws.
     */
    public long getDataLong() {
        try {
            return System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public void setPenBattery(int mPenBattery) {
        // Creates the shared pen info on demand, so a battery report that arrives before
        // onConnectSuccess still has somewhere to be stored.
        if (YQPenTools.mPenInfo == null) {
            YQPenTools.mPenInfo = new YQPenPenInfo("YQP");
        }
        YQPenTools.mPenInfo.setmPenBattery(mPenBattery);
        serviceDelegate.notifyBattery(mPenBattery);
        //桥笔电量同步
        serviceDelegate.notifyPenInfo(YQPenTools.mPenInfo);
        //电量上报
        Map<String, Object> param = new HashMap<>();
        param.put("battery", mPenBattery);
        // Sends the battery statistics event with the level attached. onRemainBatteryAndMemory
        // sends the same event name with no parameters.
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_battery", param);
    }

    public void onPenLine(@NotNull MsgPb.Msg msg) {
        if (serviceDelegate == null) return;
        //通知写字中
        serviceDelegate.onPenWriting();
        // The handler is fetched with the current delegate, and it turns the raw message into
        // strokes, unlike offline lines, which go to the delegate unchanged.
        YQPenLinHandler.getInstance(serviceDelegate).onCoordPb(msg);
    }

    public void onPenLineOffline(@NotNull MsgPb.Msg msg) {
        if (serviceDelegate == null) return;
        serviceDelegate.showLineWithPBOffline(msg);
    }

    public void onPenMarkLine(@NotNull MsgPb.Msg msg) {
        serviceDelegate.notifyMarkUpLine(msg);
    }

    public void onWisdomPenInfo(@NotNull YQPenPenInfo mPenInfo) {
        if (serviceDelegate == null || mPenInfo == null) return;
        //保存笔对象
        YQPenTools.mPenInfo = mPenInfo;
        serviceDelegate.notifyPenInfo(mPenInfo);
        serviceDelegate.getPenInfo(mPenInfo);
        // A battery value of 0 or below is stored with the info but not sent separately through
        // notifyBattery.
        if (mPenInfo.getmPenBattery() > 0) {
            serviceDelegate.notifyBattery(mPenInfo.getmPenBattery());
        }
    }

    public void onCoordError(int size, int x, int y, int x1) {
        PenLog.i(TAG, "BlePenStreamCallback onCoordError " + x);
        //通知坐标错误
        YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).sendPenEvent("COORDINATE_ERROR", " ", "");
    }

    public void onWarnActiveReport(int windTime, int action) {

    }

    /**
     * penFlashType is stored as the total memory space and currentFlashNum as the bytes used.
     * Nothing happens while the shared pen info is null. endOfflineData later reads the bytes used
     * as byteNum.
     */
    public void onPenFlashInfo(int penFlashType, int currentFlashNum) {
        PenLog.i(TAG, "onPenFlashInfo " + penFlashType + "     " + currentFlashNum);
        if (YQPenTools.mPenInfo != null) {
            YQPenTools.mPenInfo.setMemoryUsageByteNum(currentFlashNum);
            YQPenTools.mPenInfo.setMemorySpaceByteNum(penFlashType);
            serviceDelegate.notifyPenInfo(YQPenTools.mPenInfo);
        }
    }

    public void onPenTimeOrPenOffTime(int index, long time) {
        PenLog.i(TAG, "onPenTimeOrPenOffTime " + index + "     " + time);
        //优化打点
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("pen_status_num", index);
        param.put("pen_time_num", time);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_check_time", param);
        // Only index 2 is stored, as the pen's off time narrowed to int. Other indexes are only
        // logged and reported, and this branch assumes the shared pen info already exists.
        if (index == 2) {
            YQPenTools.mPenInfo.setOffTime((int) time);
            serviceDelegate.notifyPenInfo(YQPenTools.mPenInfo);
        }
    }

    public void onVersionNumber(String vnVer, String inkVer, String newVer) {
        PenLog.i(TAG, "BlePenStreamCallback onNewSession " + vnVer + "     " + inkVer + "      " + newVer);
        if (YQPenTools.mPenInfo == null) {
            YQPenTools.mPenInfo = new YQPenPenInfo("YQP");
        }
        // vnVer becomes the hardware version, inkVer the software version and newVer the sync
        // number.
        YQPenTools.mPenInfo.setHardVersion(vnVer);
        YQPenTools.mPenInfo.setSoftVersion(inkVer);
        YQPenTools.mPenInfo.setSyncNum(newVer);
        if (serviceDelegate != null) {
            //同步笔信息
            if (YQPenTools.mPenInfo != null) {
                serviceDelegate.notifyPenInfo(YQPenTools.mPenInfo);
            }
        }
    }

    public void onRemainBatteryAndMemory(int memoryUsage, int battery, int remainPowerCapacity) {
        PenLog.i(TAG, "onRemainBatteryAndMemory " + memoryUsage + "     " + battery + "      " + remainPowerCapacity);
        if (YQPenTools.mPenInfo == null) {
            YQPenTools.mPenInfo = new YQPenPenInfo("YQP");
        }
        // The first argument is stored and sent as the battery level, and the second is put into
        // the memory text. For example, (80, 35, x) gives battery 80 and "内存剩余:35%".
        // remainPowerCapacity is only logged.
        YQPenTools.mPenInfo.setmPenBattery(memoryUsage);
        YQPenTools.mPenInfo.setMemoryInfo("内存剩余:" + battery + "%");
        if (serviceDelegate != null) {
            //同步电量
            if (YQPenTools.mPenInfo != null) {
                serviceDelegate.notifyPenInfo(YQPenTools.mPenInfo);
                serviceDelegate.notifyBattery(memoryUsage);
            }
        }
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_battery", null);
    }


    public void startOfflineData() {
        offlineStartTime = System.currentTimeMillis();
        PenLog.i("offline_PG", "startOfflineData time: " + offlineStartTime);
        serviceDelegate.notifySyncStart();
        Map<String, Object> param = new HashMap<>();
        param.put("pen_offlineData_num", length);
        param.put("state", "start");
        // Reports the value of length at the moment the sync starts.
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "new_dotnote_pen_offlinedata_start", param, true);
    }

    public void endOfflineData() {
        long endTime = System.currentTimeMillis();
        long timeLong = endTime - offlineStartTime;
        // Reads the bytes-used figure stored by onPenFlashInfo, so the shared pen info must be
        // non-null here.
        long byteNum = YQPenTools.mPenInfo.getMemoryUsageByteNum();
        PenLog.i("offline_PG", "离线传输速度 time:" + timeLong + "    byteNum:" + byteNum);
        Map<String, Object> param = new HashMap<>();
        param.put("timeLong", timeLong);
        param.put("byteNum", byteNum);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "new_dotnote_pen_offlinedata_end", param, true);
        serviceDelegate.notifySyncComplete();
        // Marks the sync as finished after the delegate has been told.
        isOfflineDataFinish = true;
    }


    /**
     * The map is ignored. Success is always sent as update_succ with a progress of 1.
     */
    public void onUpdateSuccess(Map<String, Object> map) {
        PenLog.i(TAG, "版本升级成功,请重新进入程序使用");
        FlutterTransObject msg = new FlutterTransObject();
        msg.setChannel("PenUpdatePlugin");
        msg.setMethod("update_succ");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("progress", 1);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so it propagates to whoever triggered the
            // callback.
            throw new RuntimeException(e);
        }
        msg.setObject(jsonObject);
        serviceDelegate.notifyFlutterWithParam(msg);
    }

    public void onUpdateProgress(Map<String, Object> map) {
        // The value must be a Double. A missing key or a boxed Integer makes this line throw.
        double progress = (Double) map.get("progress");
        progress = progress * 100;
        int intProgress = (int) progress;
        FlutterTransObject msg = new FlutterTransObject();
        msg.setChannel("PenUpdatePlugin");
        msg.setMethod("update_installing");
        JSONObject jsonObject = new JSONObject();
        // Truncates to two decimals: 0.4567 becomes 45.67, then 45, then 0.45.
        progress = intProgress / 100.00;
        try {
            jsonObject.put("progress", progress);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        msg.setObject(jsonObject);
        serviceDelegate.notifyFlutterWithParam(msg);
        // Reaching exactly 100 also sends update_succ. A value of 0.999 truncates to 99 and sends
        // only the progress message.
        if (intProgress == 100) {
            FlutterTransObject successMsg = new FlutterTransObject();
            successMsg.setChannel("PenUpdatePlugin");
            successMsg.setMethod("update_succ");
            JSONObject successJson = new JSONObject();
            try {
                successJson.put("progress", 1);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            successMsg.setObject(successJson);
            serviceDelegate.notifyFlutterWithParam(successMsg);
        }
    }

    public void onUpdateFailed(Map<String, Object> map) {
        PenLog.i(TAG, "版本升级失败,请重新进入程序重新关开机再来一遍");
        FlutterTransObject msg = new FlutterTransObject();
        msg.setChannel("PenUpdatePlugin");
        msg.setMethod("update_fail");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("msg", "版本升级失败,请重新进入程序重新关开机再来一遍");
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Unlike the other update messages, the object is sent as a JSON string rather than a
        // JSONObject.
        msg.setObject(jsonObject.toString());
        serviceDelegate.notifyFlutterWithParam(msg);
    }

}
