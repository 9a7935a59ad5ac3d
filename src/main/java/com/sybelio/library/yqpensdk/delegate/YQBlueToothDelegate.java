/*
 * Relays smart-pen Bluetooth events to one static YQBlueToothListener. Most callbacks post a coded
 * Message to the static mHandler, whose handleMessage switch calls the matching listener method
 * and, for connect, disconnect, battery and offline-error events, also reports a statistics event
 * through YQPenSDKProxy. A few stroke, correction and test-point callbacks skip the handler and
 * call the listener directly on the caller's thread. Shared static state includes the
 * discovered-device list, a YQPenBBPenStateData snapshot that getStateData turns into JSON, and
 * the offline-transfer size and timing that notifySyncStart, the progress TimerTask and
 * notifySyncComplete work on in that order. Delayed handler messages also drive the writing-state
 * and database-query loops.
 */
package com.sybelio.library.yqpensdk.delegate;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bean.FlutterTransObject;
import com.sybelio.library.yqpensdk.bean.YQPenBBPenStateData;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.core.YQPenIdMaker;
import com.sybelio.library.yqpensdk.core.YQPenLinHandler;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.library.yqpensdk.request.BBPenEventUploadManager;
import com.sybelio.library.yqpensdk.socketf.YQPenSocketBridge;
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig;
import com.sybelio.library.yqpensdk.utils.PenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Used as a singleton through getInstance; most fields are static, so their state is shared by
 * every caller.
 */
public class YQBlueToothDelegate implements BluetoothConnectDelegate {

    private final String TAG = "YQBlueToothDelegate_PG";

    /**
     * Last value passed to onUploadStateShow; each TAG_mqQueryData tick forwards it to
     * YQPenSDKProxy.onUploadStateShow.
     */
    private static int onUploadStateShowState = 0;

    /**
     * Message codes for mHandler: each value selects one case in handleMessage, so every code,
     * including those declared further down, must stay distinct from all the others.
     */
    private static final int TAG_didDiscoverWithPen = 211100;
    private static final int TAG_didConnectFail = 211101;
    private static final int TAG_didConnect = 211102;
    private static final int TAG_didDisconnect = 211103;
    private static final int TAG_notifyBattery = 211104;

    private static final int TAG_notifyBatchPointData = 211106;
    private static final int TAG_offlineUploadPercent = 211108;

    private static final int TAG_stopLeScan = 211118;
    private static final int TAG_notifyPenInfo = 211120;
    private static final int TAG_notifyPenInValid = 211121;
    private static final int TAG_notifyPenUpdate = 211122;
    private static final int TAG_notifyPenUpdateStart = 211123;
    private static final int TAG_notifyPenUpdateSuccess = 211124;
    private static final int TAG_notifyPenUpdateError = 211125;
    private static final int TAG_notifyPenUpdateProgress = 211126;
    private static final int TAG_notifyPenOfflineDataList = 211127;
    private static final int TAG_startLeScan = 211128;
    private static final int TAG_onStopOfflineDownload = 211129;
    private static final int TAG_onStartOfflineDownload = 211130;
    private static final int TAG_onPenNameSetupResponse = 211131;
    private static final int TAG_onReceivePenFlashType = 211132;
    private static final int TAG_PEN_ON_WRITING = 211133;
    private static final int TAG_PEN_ON_WRITING_END = 211134;
    private static final int TAG_freshState = 250513;

    private static final int TAG_getPenInfo = 2303152;

    private static final int TAG_showLineWithPB = 2311141;
    private static final int TAG_Scan_fail = 240818;
    private static final int TAG_offline_trans = 241231;
    private static final int TAG_offline_error = 241232;


    public static String connectedDevices;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object;
     * handleMessage also reads it directly when it calls YQPenLinHandler.getInstance.
     */
    private static volatile YQBlueToothDelegate sInstance;
    /**
     * Receiver of every forwarded event. When it is null, handler messages are consumed and
     * dropped and the direct calls are skipped.
     */
    public static YQBlueToothListener yqListener = null;
    private int mBattery;
    private int firmversion;
    /**
     * Devices found while scanning, kept free of duplicates by addDevice and handed out as the
     * same list by getData.
     */
    private static List<YQPenPenDevice> penDevices = new ArrayList<>();

    /**
     * Connection snapshot updated by didConnect, didConnectFail, didDisconnect and notifyBattery,
     * and serialized by getStateData.
     */
    private static YQPenBBPenStateData stateData = new YQPenBBPenStateData();

    /**
     * Expected size of the pending offline transfer, set outside the methods shown here.
     * notifySyncStart derives the error delay from it, the TimerTask derives progress from it, and
     * notifySyncComplete picks its delay by it. At zero the TimerTask computes nothing.
     */
    public static long offlineByteNum = 0L;
    /**
     * Seconds to wait before an offline error is reported once the estimate passes 99 percent; set
     * to offlineByteNum / 5000 by integer division, so 20000 gives 4 s and anything below 5000
     * gives 0, meaning the error is reported at once.
     */
    private static int offlineDelayTime = 0;//延时时间
    /**
     * Sync start time in milliseconds, the base of the elapsed seconds in the TimerTask.
     */
    private static long offlineSendTimeL = 0L;//发送命令时间

    /**
     * Code for a handler case that passes an Integer from msg.obj to
     * YQPenSDKProxy.onUploadStateShow.
     */
    private static final int onUploadStateShow = 2402271;


    /**
     * The unlocked check avoids locking once the instance exists. The second check inside the lock
     * stops two racing threads from both creating one.
     */
    public static YQBlueToothDelegate getInstance() {
        if (sInstance == null) {
            synchronized (YQBlueToothDelegate.class) {
                if (sInstance == null) {
                    sInstance = new YQBlueToothDelegate();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a new Gson on each call, so the JSON reflects the latest connection flag, address,
     * name and battery set by the callbacks.
     */
    public static String getStateData() {
        Gson gsonObj    = new Gson();
        return gsonObj.toJson(stateData);
    }

    /**
     * Non-null only while a progress timer exists; notifySyncStart creates it and cancelTimer
     * cancels and clears it, both under the instance lock.
     */
    Timer timer;
    /**
     * Returns a fresh task on each call because a TimerTask can be scheduled only once.
     */
    private TimerTask getTimerTask(){
        return new TimerTask() {
            @Override
            public void run() {
                // Whole seconds since notifySyncStart, truncated by integer division.
                int sendTime = (int) ((System.currentTimeMillis() - offlineSendTimeL) / 1000);
                if (offlineByteNum == 0) {
                    return;
                }

                // Elapsed seconds times 4000, as a percentage of offlineByteNum; for example, 10 s
                // with 80000 bytes gives 4 * 1000 * 10 * 100 / 80000 = 50.
                int percent = (int) (4 * 1000 * sendTime * 100 / offlineByteNum);

                // Past 99 the estimate treats the transfer as overdue. An offline error is
                // scheduled after offlineDelayTime seconds, the timer stops and the shown value is
                // held at 99. If completion arrives in the meantime, notifySyncComplete removes
                // the pending error.
                if (percent > 99) {
                    if (offlineDelayTime > 0) {
                        mHandler.sendEmptyMessageDelayed(TAG_offline_error, offlineDelayTime * 1000);
                    } else {
                        mHandler.sendEmptyMessage(TAG_offline_error);
                    }
                    cancelTimer();
                    percent = 99;
                }
                PenLog.i("offline_PG","offlineUploadPercent "+percent);
                // Runs on the Timer thread; offlineUploadPercent may still drop this value through
                // its repeat and 500 ms filters.
                offlineUploadPercent(percent);
            }
        };
    }

    /**
     * Shares the instance lock with notifySyncStart, so a timer is not cancelled while one is
     * being set up. Clearing the field makes the next sync build a new Timer, since a cancelled
     * Timer accepts no further tasks.
     */
    private synchronized void cancelTimer() {
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 扫描失败错误码转为可读字符串
     */
    private static String scanFailedString(int errorCode) {
        // Maps codes 1 to 6 to the names of Android's BLE scan-failure constants; any other code
        // falls to the default with the number appended.
        switch (errorCode) {
            case 1:
                return "SCAN_FAILED_ALREADY_STARTED";
            case 2:
                return "SCAN_FAILED_APPLICATION_REGISTRATION_FAILED";
            case 3:
                return "SCAN_FAILED_INTERNAL_ERROR";
            case 4:
                return "SCAN_FAILED_FEATURE_UNSUPPORTED";
            case 5:
                return "SCAN_FAILED_OUT_OF_HARDWARE_RESOURCES";
            case 6:
                return "SCAN_FAILED_SCANNING_TOO_FREQUENTLY";
            default:
                return "UNKNOWN_SCAN_ERROR (" + errorCode + ")";
        }
    }

    /**
     * Adds the device only if the list does not already hold an equal one, as judged by
     * YQPenPenDevice.equals, and its name is non-null. It returns true only when the device is
     * added, and didDiscoverWithPen relies on this to report each device once.
     */
    public boolean addDevice(YQPenPenDevice device) {
        // Recreates the list if it was set to null, so the checks below never see null.
        if (null == penDevices) {
            penDevices = new ArrayList<>();

        }
        if (!penDevices.contains(device)) {
            if (device.getName() != null) {
                String name = device.getName();
                penDevices.add(device);
                return true;
            }
        }
        return false;
    }

    /**
     * Device of the current connection, set by didConnect and cleared by didConnectFail and by any
     * didDisconnect that passes its connected check.
     */
    private YQPenPenDevice connectedPenDevice;

    public YQPenPenDevice getConnectedPenDevice() {
        return connectedPenDevice;
    }

    /**
     * Calls the listener directly on the caller's thread rather than through mHandler, and does
     * nothing without a listener; correctionCommitSuccess behaves the same way.
     */
    public void correctionCommitFail(String mac) {
        if (yqListener != null) {
            yqListener.correctionCommitFail(mac);
        }
    }

    public void correctionCommitSuccess(String mac, List<String> filePathList) {
        if (yqListener != null) {
            yqListener.correctionCommitSuccess(mac, filePathList);
        }
    }

    @Override
    public void didConnect(YQPenPenDevice penDevice) {
        // The connection time is stored before YQPenLinHandler is notified, so
        // YQPenIdMaker.connectTimeLong already holds it during onPenConnected.
        YQPenIdMaker.connectTimeLong = System.currentTimeMillis();
        YQPenLinHandler.getInstance(this).onPenConnected(penDevice.address);

        // The device is marked and kept before the message is posted, so the listener's didConnect
        // receives the same object with isConnected set.
        penDevice.isConnected = true;
        connectedPenDevice = penDevice;
        PenLog.i(TAG, "didConnect  智能笔蓝牙连接成功 " + YQPenIdMaker.connectTimeLong);
        YQPenTools.connect_mac_save = penDevice.address;


        // Local alias of the static handler; the same pattern repeats in the methods below.
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_didConnect;
        msg.obj = penDevice;
        mHandler.sendMessage(msg);
        // stateData is updated on the caller's thread whether or not a listener exists.
        stateData.setConnected(true);
        stateData.setMacAddress(penDevice.getAddress());
        stateData.setPenName(penDevice.getName());
    }

    @Override
    public void didConnectFail(String message) {
        PenLog.i(TAG, "didConnectFail ");
        connectedPenDevice = null;
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_didConnectFail;
        msg.obj = message;
        mHandler.sendMessage(msg);
        stateData.setConnected(false);
    }

    @Override
    public void didDisconnect(String message) {
        // Unless YQPenTools.isPenConnected() reports true, none of the cleanup, the state change
        // or the listener callback runs.
        if (!YQPenTools.isPenConnected()) {
            return;
        }
        // Resets the last posted percent so that a first progress value in the next session, even
        // one equal to the last, is not dropped as a repeat.
        cunrrentOfflinePercent = 0;
        // The command event and the removal of uploaded rows happen before the device reference is
        // cleared and the disconnect is posted.
        YQPenSocketBridge.Companion.get().sendCMDEvent("ma/temporaryDisablePen", "done");
        YQPenDatabase.Companion.getInstance().removeUploadedData();
        connectedPenDevice = null;

        PenLog.i(TAG, "printHexString Disconnected");
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_didDisconnect;
        msg.obj = message;
        mHandler.sendMessage(msg);
        stateData.setConnected(false);
    }

    @Override
    public void didDiscoverWithPen(YQPenPenDevice penDevice) {
        // Only devices newly accepted by addDevice reach the listener, so repeated scan results
        // are reported once until the list is cleared.
        if (addDevice(penDevice)) {
            PenLog.i(TAG, "发现笔： " + penDevice.brand + "  " + penDevice.getAddress() + "  " + penDevice.getName());
            Handler mHandler = YQBlueToothDelegate.mHandler;
            Message msg = mHandler.obtainMessage();
            msg.what = TAG_didDiscoverWithPen;
            msg.obj = penDevice;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Posts the device for the listener's freshConnectState without changing any stored state.
     */
    public void freshConnectState(YQPenPenDevice penDevice) {
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_freshState;
        msg.obj = penDevice;
        mHandler.sendMessage(msg);
    }

    /**
     * Linear search by address using equals, so the match is case-sensitive. It returns the first
     * match, or null when the list is empty or holds no match.
     */
    public YQPenPenDevice getYQPenPenDevice(String mac) {
        PenLog.i(TAG, "getYQPenPenDevice" + mac);
        if (penDevices != null && !penDevices.isEmpty()) {
            for (YQPenPenDevice pd : penDevices) {
                if (pd.getAddress().equals(mac)) {
                    PenLog.i(TAG, "getYQPenPenDevice" + pd.getAddress());
                    return pd;
                }
            }
        }
        return null;
    }

    /**
     * Returns the shared list itself, not a copy, so callers see later additions and clears, and
     * any edits they make change it.
     */
    public List<YQPenPenDevice> getData() {
        return penDevices;
    }


    /**
     * Replaces the single static listener. Messages already queued go to whichever listener is set
     * when they are handled.
     */
    public static void setYqPenListener(YQBlueToothListener listener) {
        yqListener = listener;
    }

    /**
     * The value travels in arg1, so the handler reads it without boxing.
     */
    public void notifyBattery(int battery) {
        mBattery = battery;

        PenLog.i(TAG, "notifyBattery 电量 " + battery);

        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.arg1 = battery;
        msg.what = TAG_notifyBattery;
        mHandler.sendMessage(msg);
        stateData.setBattery(battery);

    }

    /**
     * Further handler codes; they share the switch in handleMessage with the codes above.
     */
    private static final int TAG_notifySyncComplete = 211113;
    private static final int TAG_notifySyncStart = 211114;
    private static final int TAG_notifyCorrectionPointData = 2211225;
    private static final int TAG_notifyFlutterWithParam = 2303153;
    private static final int TAG_notifyFlutterWithPB = 2303154;
    private static final int TAG_notifyUploadPenDataError = 2302161;
    private static final int TAG_notifyUploadPenDataFinish = 2302162;
    private static final int TAG_notifyUploadPenDataTimeOut = 2302163;
    private static final int TAG_notifyHasLocalData = 220922;
    private static final int TAG_notifyMarkUpLine = 2303151;
    private static final int TAG_mqQueryData = 2307111;

    /**
     * Pending errors from the progress timer are removed first, so a finished sync is not also
     * reported as failed. Transfers under 8000 bytes have their completion delayed by 2 s, larger
     * ones post it at once, and the timer is cancelled either way.
     */
    public void notifySyncComplete() {
        mHandler.removeMessages(TAG_offline_error);
        if (offlineByteNum < 8000) {
            mHandler.sendEmptyMessageDelayed(TAG_notifySyncComplete, 2000);
        } else {
            mHandler.sendEmptyMessage(TAG_notifySyncComplete);
        }
        cancelTimer();
    }

    /**
     * Time of the last re-arm of the writing-end message; starting at 0 makes the first call
     * always re-arm.
     */
    private long time = 0;

    public void onPenWriting() {
        // isWriting is cleared only by the TAG_PEN_ON_WRITING_END case, so the start event is
        // posted once per writing spell.
        if (!YQPenTools.isWriting){
            YQPenTools.isWriting = true;
            mHandler.sendEmptyMessage(TAG_PEN_ON_WRITING);
        }
        // The end message is re-armed at most once every 3 s. With strokes at 0 s and 4 s, the end
        // is due at 9 s; a stroke at 6 s leaves it at 9 s, 3 s after that stroke. The end
        // therefore arrives roughly 2 to 5 s after the last stroke.
        if (System.currentTimeMillis() - time > 3000) {
            time = System.currentTimeMillis();
        } else {
            return;
        }

        // Removing first keeps only one end message queued, so the newest deadline wins.
        mHandler.removeMessages(TAG_PEN_ON_WRITING_END);
        mHandler.sendEmptyMessageDelayed(TAG_PEN_ON_WRITING_END, 5 * 1000);
    }

    /**
     * Start time and error delay are set before anything is posted, so the TimerTask and
     * notifySyncComplete use this sync's values.
     */
    public synchronized void notifySyncStart() {
        offlineSendTimeL = System.currentTimeMillis();
        offlineDelayTime = (int) (offlineByteNum / 5000);
        mHandler.sendEmptyMessage(TAG_notifySyncStart);

        // A progress timer runs only for the supplier "tsd", compared in lower case; other
        // suppliers get no estimated percentages from here.
        if ("tsd".equals(YQPenTools.connect_pen_supplier.toLowerCase())) {
            if (timer == null) {
                timer = new Timer();
            }
            // The first tick comes 100 ms after scheduling, then one every 1000 ms.
            timer.schedule(getTimerTask(), 100, 1000);
        }
    }

    public void notifyCorrectionPointData(MsgPb.Msg msg) {
        PenLog.i(TAG, "notifyCorrectionPointData");
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message entryMessage = mHandler.obtainMessage();
        entryMessage.what = TAG_notifyCorrectionPointData;
        entryMessage.obj = msg;
        mHandler.sendMessage(entryMessage);
    }


    /**
     * 过滤重复的进度回调
     */
    private long lastTime = 0;
    /**
     * Last percent actually posted; didDisconnect also resets it to 0.
     */
    private int cunrrentOfflinePercent = 0;

    /**
     * Drops a value equal to the last posted one and any value within 500 ms of the last post, and
     * never sends a dropped value later. For example, 40 at 0 ms is posted, 41 at 300 ms is
     * dropped and 41 at 600 ms is posted.
     */
    public void offlineUploadPercent(int count) {
        if (cunrrentOfflinePercent == count) {
            return;
        }
        if ((System.currentTimeMillis() - lastTime) < 500) {
            return;
        }
        lastTime = System.currentTimeMillis();
        cunrrentOfflinePercent = count;
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_offlineUploadPercent;
        // Boxed into obj; the handler unboxes it with an int cast.
        msg.obj = count;
        mHandler.sendMessage(msg);
    }

    public void onInValid(String sn) {
        PenLog.i(TAG, "onInValid " + sn);

        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenInValid;
        msg.obj = sn;
        mHandler.sendMessage(msg);
    }

    public void onPenPauseOfflineDataTransferResponse(boolean isSuccess) {

    }

    public void onPenUpdate(String sn) {
        PenLog.i(TAG, "onPenUpdate " + sn);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenUpdate;
        msg.obj = sn;
        mHandler.sendMessage(msg);
    }


    public void onUpdateStart() {
        PenLog.i(TAG, "onUpdateStart");
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenUpdateStart;
        mHandler.sendMessage(msg);
    }

    public void onUpdateSuccess() {
        PenLog.i(TAG, "onUpdateSuccess");
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenUpdateSuccess;
        mHandler.sendMessage(msg);
    }

    public void onUpdateError(String statusInfo) {
        PenLog.i(TAG, "onUpdateError:" + statusInfo);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenUpdateError;
        msg.obj = statusInfo;
        mHandler.sendMessage(msg);
    }

    public void onUpdateProgress(int progress) {
        PenLog.i(TAG, "onUpdateProgress:" + progress);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenUpdateProgress;
        msg.obj = progress;
        mHandler.sendMessage(msg);
    }

    public void onOfflineDataList(int count) {
        PenLog.i(TAG, "onOfflineDataList:" + count);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenOfflineDataList;
        msg.obj = count;
        mHandler.sendMessage(msg);
    }

    /**
     * Logs the message, then calls the listener directly on the caller's thread, not through
     * mHandler.
     */
    public void notifyMarkUpLine(MsgPb.Msg msg) {
        PenLog.i(TAG, "notifyMarkUpLine:" + msg.toString());
        if (yqListener != null) {
            yqListener.notifyMarkUpLine(msg);
        }
    }

    public void onStartOfflineDownload(boolean b) {
        PenLog.i(TAG, "onStartOfflineDownload:" + b);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_onStartOfflineDownload;
        msg.obj = b;
        mHandler.sendMessage(msg);
    }

    public void onStopOfflineDownload(boolean b) {
        PenLog.i(TAG, "onStopOfflineDownload:" + b);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_onStopOfflineDownload;
        msg.obj = b;
        mHandler.sendMessage(msg);
    }

    public void onPenNameSetupResponse(boolean b) {
        PenLog.i(TAG, "onPenNameSetupResponse:" + b);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_onPenNameSetupResponse;
        msg.obj = b;
        mHandler.sendMessage(msg);
    }

    public void onReceivePenMcuTestCode(String s, boolean b, String s1) {

    }

    public void onReceivePenFlashType(int type) {
        PenLog.i(TAG, "onReceivePenFlashType:" + type);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_onReceivePenFlashType;
        msg.obj = type;
        mHandler.sendMessage(msg);
    }

    public void onScanFail(int errorCode) {
        PenLog.i(TAG, "onScanFail " + errorCode);

        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_Scan_fail;
        msg.obj = errorCode;
        mHandler.sendMessage(msg);
    }

    @Override
    public void stopLeScan() {
        PenLog.i(TAG, "stopLeScan");
        mHandler.sendEmptyMessage(TAG_stopLeScan);
    }

    public void startLeScan() {
        PenLog.i(TAG, "startLeScan");
        mHandler.sendEmptyMessage(TAG_startLeScan);
    }

    public void clearDevices() {
        penDevices.clear();
    }

    public void clearDevicesList() {
        penDevices.clear();
    }

    /**
     * Posts the timeout message for 30 s later; the listener's notifyUploadPenDataTimeOut runs
     * when it comes due.
     */
    public void startUploadLocalData() {
        mHandler.sendEmptyMessageDelayed(TAG_notifyUploadPenDataTimeOut, 1000 * 30);
    }
    public void uploadPenDataError(String message) {
        PenLog.i(TAG, "uploadPenDataError");
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyUploadPenDataError;
        msg.obj = message;
        mHandler.sendMessage(msg);
    }

    public void uploadPenDataFinish() {
        PenLog.i(TAG, "uploadPenDataFinish");
        mHandler.sendEmptyMessage(TAG_notifyUploadPenDataFinish);
    }

    /**
     * Both showLineWithPB methods call the listener directly on the caller's thread.
     */
    public void showLineWithPB(MsgPb.Msg msg) {
        if (yqListener != null) {
            yqListener.showLineWithPB(msg);
        }
    }

    public void showLineWithPBOffline(MsgPb.Msg msg) {
        if (yqListener != null) {
            yqListener.showLineWithPBOffline(msg);
        }
    }


    /**
     * Posts the same kind of object as notifyPenInfo but under a different code, so it reaches the
     * listener's getPenInfo instead.
     */
    public void getPenInfo(YQPenPenInfo driver) {
        PenLog.i(TAG, "notifyPenInfo:" + driver.toString());
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_getPenInfo;
        msg.obj = driver;
        mHandler.sendMessage(msg);
    }


    public void notifyPenInfo(YQPenPenInfo driver) {

        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyPenInfo;
        msg.obj = driver;
        mHandler.sendMessage(msg);
    }



    /**
     * Calls notifyTestPenPointData directly on the caller's thread; the handler also maps
     * TAG_notifyFlutterWithPB to that method.
     */
    public void notifyFlutterWithPB(MsgPb.Msg msg) {
        PenLog.i(TAG, "notifyFlutterWithPB:"+msg);
        if (yqListener != null) {
            yqListener.notifyTestPenPointData(msg);
        }
    }

    public void notifyFlutterWithParam(FlutterTransObject map) {
        PenLog.i(TAG, "notifyFlutterWithParam:" + map.toString());
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyFlutterWithParam;
        msg.obj = map;
        mHandler.sendMessage(msg);
    }

    public void notifyHasLocalData(boolean hasData) {
        PenLog.i(TAG, "notifyHasLocalData:" + hasData);
        Handler mHandler = YQBlueToothDelegate.mHandler;
        Message msg = mHandler.obtainMessage();
        msg.what = TAG_notifyHasLocalData;
        msg.obj = hasData;
        mHandler.sendMessage(msg);
    }

    /**
     * While YQPenSocketConfig reports a database scan in progress, schedules a query message for 1
     * s later. Its handler case calls this method again, forming a once-per-second loop that ends,
     * with a statistics event, once the flag is false.
     */
    public void mqQueryData() {

        if (YQPenSocketConfig.Companion.isScaningDb().get()) {
            Handler mHandler = YQBlueToothDelegate.mHandler;
            Message msg = mHandler.obtainMessage();
            msg.what = TAG_mqQueryData;
            // Removing first keeps at most one query message queued, so repeated calls do not
            // stack several loops.
            mHandler.removeMessages(TAG_mqQueryData);
            mHandler.sendEmptyMessageDelayed(TAG_mqQueryData, 1000);
        } else {
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W","mqtt_close_send_timer",null,true);
        }
    }

    /**
     * Only stores the value; the TAG_mqQueryData loop passes it on at its next tick.
     */
    public void onUploadStateShow(int i) {
        onUploadStateShowState = i;
    }


    /**
     * Built with the no-argument Handler constructor when the class loads, so it uses that
     * thread's Looper and every case below runs on that thread.
     */
    private final static Handler mHandler = new Handler() {

        @Override
        @SuppressLint("HandlerLeak")
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Without a listener every message is consumed and dropped, including the statistics
            // reports in the cases below.
            if (yqListener == null) {
                return;
            }
            switch (what) {
                case TAG_didDiscoverWithPen:
                    yqListener.didDiscoverWithPen((YQPenPenDevice) msg.obj);
                    break;
                case TAG_didConnectFail:
                    yqListener.didConnectFail((String) msg.obj);
                    Map<String, Object> args = new HashMap<>();
                    args.put("pen_msg_str", (String) msg.obj);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_connect_fail", args);
                    break;
                case TAG_didConnect:
                    // YQPenLinHandler receives the connect event before the listener does.
                    YQPenLinHandler.getInstance(YQBlueToothDelegate.sInstance).sendPenEvent("CONNECT", "");
                    yqListener.didConnect((YQPenPenDevice) msg.obj);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_connected", null);
                    break;
                case TAG_didDisconnect:
                    YQPenLinHandler.getInstance(YQBlueToothDelegate.sInstance).sendPenEvent("DISCONNECT", "");
                    BBPenEventUploadManager.INSTANCE.uploadEvent("disconnect", "");
                    // Cached pen info, name and address are cleared before the listener runs, so
                    // its didDisconnect already sees them empty.
                    YQPenTools.mPenInfo = null;
                    YQPenTools.connect_name = "";
                    YQPenTools.connect_mac = "";
                    yqListener.didDisconnect((String) msg.obj);
                    Map<String, Object> mapWithMessage = new HashMap<>();
                    mapWithMessage.put("pen_msg_str", (String) msg.obj);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_disconnect", mapWithMessage);
                    // YQPenLinHandler is told of the disconnect last, after the listener and the
                    // statistics event.
                    YQPenLinHandler.getInstance(YQBlueToothDelegate.sInstance).onPenDisConnect();

                    break;
                case TAG_notifyBattery:
                    yqListener.notifyBattery(msg.arg1);
                    Map<String, Object> mapData = new HashMap<>();
                    mapData.put("pen_msg_str", msg.arg1);
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_battery", mapData);
                    break;
                case onUploadStateShow:
                    YQPenSDKProxy.getInstance().onUploadStateShow((Integer) msg.obj);
                    break;
                case TAG_offlineUploadPercent:
                    // The cast unboxes the Integer placed in obj by offlineUploadPercent.
                    yqListener.offlineUploadPercent((int) msg.obj);
                    break;
                case TAG_notifyCorrectionPointData:
                    yqListener.notifyCorrectionPointData((MsgPb.Msg) msg.obj);
                    break;
                case TAG_notifyFlutterWithParam:
                    yqListener.notifyFlutterWithParam(msg.obj);
                    break;
                case TAG_notifyUploadPenDataFinish:
                    yqListener.notifyUploadPenDataFinish();
                    break;
                case TAG_notifyUploadPenDataTimeOut:
                    yqListener.notifyUploadPenDataTimeOut();
                    break;
                case TAG_notifyUploadPenDataError:
                    yqListener.notifyUploadPenDataError((String) msg.obj);
                    break;

                case TAG_showLineWithPB:
                    yqListener.showLineWithPB((MsgPb.Msg) msg.obj);
                    break;
                case TAG_freshState:
                    yqListener.freshConnectState((YQPenPenDevice) msg.obj);
                    break;
                case TAG_notifyPenInfo:
                    yqListener.notifyPenInfo((YQPenPenInfo) msg.obj);
                    break;
                case TAG_getPenInfo:
                    yqListener.getPenInfo((YQPenPenInfo) msg.obj);
                    break;
                case TAG_notifyMarkUpLine:
                    yqListener.notifyMarkUpLine((MsgPb.Msg) msg.obj);
                    break;
                case TAG_notifyPenInValid:
                    yqListener.onPenInValid((String) msg.obj);
                    break;
                case TAG_notifyPenUpdate:
                    yqListener.onPenUpdate((String) msg.obj);
                    break;
                case TAG_notifyPenUpdateStart:
                    yqListener.onUpdateStart();
                    break;
                case TAG_notifyPenUpdateSuccess:
                    yqListener.onUpdateSuccess();
                    break;
                case TAG_notifyPenUpdateError:
                    yqListener.onUpdateError((String) msg.obj);
                    break;
                case TAG_notifyPenUpdateProgress:
                    yqListener.onUpdateProgress((int) msg.obj);
                    break;
                case TAG_notifyPenOfflineDataList:
                    yqListener.onOfflineDataList((int) msg.obj);
                    break;
                case TAG_startLeScan:
                    yqListener.startLeScan();
                    break;
                case TAG_stopLeScan:
                    yqListener.stopLeScan();
                    break;
                case TAG_onStopOfflineDownload:
                    yqListener.onStopOfflineDownload((boolean) msg.obj);
                    break;
                case TAG_onStartOfflineDownload:
                    yqListener.onStartOfflineDownload((boolean) msg.obj);
                    break;

                case TAG_onReceivePenFlashType:
                    yqListener.onReceivePenFlashType((int) msg.obj);
                    break;
                case TAG_onPenNameSetupResponse:
                    yqListener.onPenNameSetupResponse((boolean) msg.obj);
                    break;
                case TAG_notifySyncComplete:
                    yqListener.notifySyncComplete();
                    break;
                case TAG_notifySyncStart:
                    yqListener.notifySyncStart();
                    break;
                case TAG_notifyFlutterWithPB:
                    yqListener.notifyTestPenPointData((MsgPb.Msg) msg.obj);
                    break;
                case TAG_notifyHasLocalData:
                    yqListener.notifyHasLocalData((boolean) msg.obj);
                    break;
                case TAG_PEN_ON_WRITING:
                    yqListener.onPenWriting(true);
                    break;
                case TAG_PEN_ON_WRITING_END:
                    // Clearing the flag here lets the next onPenWriting post a new start event.
                    YQPenTools.isWriting = false;
                    yqListener.onPenWriting(false);
                    break;
                case TAG_Scan_fail:
                    yqListener.onScanFail((int) msg.obj);
                    break;
                // Posted by the progress timer after its estimate passes 99 percent. It reports a
                // statistics event, then ends the sync through the listener's notifySyncComplete,
                // just as a normal completion does.
                case TAG_offline_error:
                    PenLog.i("offline_PG", "TAG_offline_error ");
                    YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "dotnote_pen_offlinedata_error"
                            , null);
                    yqListener.notifySyncComplete();
                    break;
                case TAG_mqQueryData:

                    // One tick of the query loop: schedule the next tick or stop, upload stored
                    // messages, then pass on the last upload state.
                    YQBlueToothDelegate.getInstance().mqQueryData();
                    YQPenDatabase.Companion.getInstance().uploadMsg();
                    YQPenSDKProxy.getInstance().onUploadStateShow(onUploadStateShowState);
                    break;
                default:
                    break;
            }

        }

        ;
    };


}
