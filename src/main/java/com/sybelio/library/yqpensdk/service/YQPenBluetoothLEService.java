/*
 * Runs as an Android service that owns one pen agent and turns in-app broadcast commands into
 * calls on that agent, on the Bluetooth scanner, or on update and binding checks. A scan callback
 * reports each pen it recognises from manufacturer data to the delegate and, during a
 * scan-and-connect request, connects as soon as a listed MAC appears. A connect request with
 * verification goes through a chain of asynchronous checks: pen validity first, then, for some
 * user modes, which user the pen is bound to. Only after those checks does it connect to the
 * device cached by YQBlueToothDelegate. Outcomes, including each failure, go to the delegate set
 * through setserviceDelegate.
 */
package com.sybelio.library.yqpensdk.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.sybelio.library.pensdk.R;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.agent.YQPAgent;
import com.sybelio.library.yqpensdk.agent.YQPenBaseAgent;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice;
import com.sybelio.library.yqpensdk.bluetooth.IScanResultCallback;
import com.sybelio.library.yqpensdk.bluetooth.YQBluetoothManager;
import com.sybelio.library.yqpensdk.common.YQPenSDKConstant;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.request.BBPenBindUserManager;
import com.sybelio.library.yqpensdk.request.PenTokenManager;
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager;
import com.sybelio.library.yqpensdk.update.UpdateListenerUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The lint suppression covers the Bluetooth calls here, such as reading device names and
 * addresses; this class does not check runtime permissions itself, so callers must have them
 * granted before sending commands.
 */
@SuppressLint("MissingPermission")
public class YQPenBluetoothLEService extends Service {
    private final String TAG = "YQPenBluetoothLEService_PG";
    /**
     * The binder returned from onBind wraps this service instance, so binding clients can reach
     * methods such as setserviceDelegate.
     */
    private final IBinder mBinder = new YQPenBinder(this);
    private Context mContext;
    private YQPenBaseAgent mAgent;
    private YQBluetoothManager bluetoothManager;
    /**
     * Package-private and set only through setserviceDelegate; it stays null until a client sets
     * it, which is why most call sites null-check it.
     */
    YQBlueToothDelegate serviceDelegate;
    private final int TIME_SCAN = 10000;// 10s
    /**
     * MACs to connect automatically during a scan-and-connect request. It is null until the first
     * such request, and it is cleared once a match connects, when the scan stops, or when a plain
     * scan or direct connect starts.
     */
    private ArrayList<String> preConnectMacList;
    private IScanResultCallback scanCallback;
    /**
     * Set from a scan-and-connect request and reset by a direct connect; while true, a scan that
     * ends without finding the target reports no failure.
     */
    private boolean isAuto = false;
    // 所有事件的广播接收
    public BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each branch is keyed on the action string; unmatched actions, including registered
            // system ones with no branch, are only logged.
            String action = intent.getAction();
            PenLog.i(TAG, action);
            if (YQPenSDKConstant.YQPEN_ACTION_CONNECT.equals(action)) {
                // 连接某个设备
                if (preConnectMacList != null) {
                    // A direct connect clears any pending auto-connect list so a scan still
                    // running cannot trigger a second connect to another pen.
                    preConnectMacList.clear();
                }
                isAuto = false;
                String brand = intent.getStringExtra("brand");
                String mac = intent.getStringExtra("address");
                String name = intent.getStringExtra("name");
                // Verification defaults to true, so a sender that omits the extra gets the full
                // validity and binding checks.
                boolean needVerify = intent.getBooleanExtra("needVerify", true);
                PenLog.i(TAG, "连接 " + mac);
                connectDevices(brand, mac, name, needVerify);
            } else if (YQPenSDKConstant.YQPEN_ACTION_SCAN.equals(action)) {
                // 扫描设备
                if (preConnectMacList != null) {
                    // A plain scan must not auto-connect, so any list left from an earlier
                    // scan-and-connect request is dropped before scanning.
                    preConnectMacList.clear();
                }
                YQBluetoothManager.getInstance().startScan();
            } else if (YQPenSDKConstant.YQPEN_ACTION_SCAN_CONNECT.equals(action)) {
                // 扫描连接某个设备
                ArrayList<String> mac = intent.getStringArrayListExtra("address");
                String name = intent.getStringExtra("name");
                boolean needVerify = intent.getBooleanExtra("needVerify", true);
                isAuto = intent.getBooleanExtra("isAuto", false);
                PenLog.i(TAG, "扫描并自动连接 " + mac.toString());
                // Storing the list before starting the scan matters: onScanResult checks this
                // field on every result, and a result arriving first would not be matched.
                preConnectMacList = mac;
                YQBluetoothManager.getInstance().startScan();
            } else if (YQPenSDKConstant.YQPEN_ACTION_STOP_SCAN.equals(action)) {
                // 停止扫描
                YQBluetoothManager.getInstance().stopScan();
            } else if (YQPenSDKConstant.YQPEN_ACTION_DISCONNECTED.equals(action)) {
                // 断开设备
                if (mAgent != null) {
                    mAgent.disconnect();
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_SET_PENSENSITIVITY.equals(action)) {
                // 设置压感等级
                int sensitivity = intent.getIntExtra("sensitivity", 0);
                if (mAgent != null) {
                    mAgent.setPenSensitivity(sensitivity);
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_GET_PEN_ALLSTATUS.equals(action)) {
                // 获得所有笔状态信息
                if (mAgent != null) {
                    mAgent.getPenAllStatus();
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_REQ_OFFLINE_DATA_SIZE.equals(action)) {
                // 获得离线数据大小
                if (mAgent != null) {
                    mAgent.reqOfflineDataSize();
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_REQ_OFFLINE_DATA.equals(action)) {
                // 获得离线数据
                boolean reqData = intent.getBooleanExtra("reqOfflineData", true);
                if (mAgent != null) {
                    mAgent.reqOfflineData(reqData);
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_SWITCH_SYNCHRONIZATION_MODE.equals(action)) {
                // 切换数据传输模式
                int mode = intent.getIntExtra("synchronizationMode", 0);
                if (mAgent != null) {
                    mAgent.switchSynchronizationMode(mode);
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_CHECK_UPDATE.equals(action)) {
                // The extra key is spelled "verdor" on both the reading and the forwarding side,
                // so senders must use that spelling.
                String verdor = intent.getStringExtra("verdor");
                String oldVersion = intent.getStringExtra("oldVersion");
                checkUpdate(verdor, oldVersion);
            } else if (YQPenSDKConstant.YQPEN_ACTION_UPDATE.equals(action)) {
                String path = intent.getStringExtra("otaPath");
                mAgent.updateOta(path);
            } else if (YQPenSDKConstant.YQPEN_ACTION_REMOVE_OFFLINE_DATA.equals(action)) {
                mAgent.removeOfflineData();
            } else if (YQPenSDKConstant.YQPEN_ACTION_SET_PEN_NAME.equals(action)) {
                String penName = intent.getStringExtra("penName");
                mAgent.setPenName(penName);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                Map<String, String> params = new HashMap<>();
                params.put("pen_screen_Str", "screen_on");
                // The three screen-state branches send the same statistics event and differ only
                // in the "pen_screen_Str" value, which is screen_on, screen_off or un_lock.
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_screen_state", params);
                PenLog.i(TAG, "亮屏");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Map<String, String> params = new HashMap<>();
                params.put("pen_screen_Str", "screen_off");
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_screen_state", params);
                PenLog.i(TAG, "息屏");
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                Map<String, String> params = new HashMap<>();
                params.put("pen_screen_Str", "un_lock");
                YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "pen_screen_state", params);
                PenLog.i(TAG, "解锁");
            } else if (YQPenSDKConstant.YQPEN_ACTION_SET_USER_MODE.equals(action)) {
                setUserMode();
            } else if (YQPenSDKConstant.YQPEN_ACTION_SET_RATE.equals(action)) {
                int rate = intent.getIntExtra("rate", 0);
                if (mAgent != null) {
                    mAgent.setRate(rate);
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_SET_OFF_TIME.equals(action)) {
                int offTime = intent.getIntExtra("offTime", 0);
                if (mAgent != null) {
                    mAgent.setOffTime(offTime);
                }
            } else if (YQPenSDKConstant.YQPEN_ACTION_GET_PEN_INFO.equals(action)) {
                // Pen info is answered from the cached YQPenTools.mPenInfo rather than by querying
                // the agent.
                YQBlueToothDelegate.getInstance().getPenInfo(YQPenTools.mPenInfo);
            } else if (YQPenSDKConstant.YQPEN_ACTION_SET_DPTP_MODE.equals(action)) {
                if (mAgent != null) {
                    int i = intent.getIntExtra("dptp", 0);
                    mAgent.setPenDPTPMode(i);
                    PenLog.i(TAG, "设置接收笔迹模式 " + intent.getIntExtra("dptp", 1));
                }
            }
        }
    };

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(Character.forDigit(b >> 4 & 0xf, 16));
            hex.append(Character.forDigit(b & 0xf, 16));
        }
        return hex.toString();
    }

    /**
     * Overload used by scan auto-connect; it always asks for verification, so an automatic connect
     * goes through the same checks as a manual one.
     */
    private void connectDevices(String brand, String mac, String name) {
        connectDevices(brand, mac, name, true);
    }

    private void connectDevices(String brand, String mac, String name, boolean needVerify) {
        Map<String, String> params = new HashMap<>();
        params.put("connect_mac_str", mac);
        // The start-connect statistics event is sent before any check, so it is recorded even for
        // requests refused below.
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_start_connect", params);
        // YQPenTools.connectTime is a future timestamp that blocks connecting; while the current
        // time is below it, the request fails at once. For example, if connectTime is 1000 ms
        // ahead of now, every request in that second is rejected.
        if (YQPenTools.connectTime > System.currentTimeMillis()) {
            PenLog.i(TAG, "命令断连中请稍后再试" + YQPenTools.connectTime + "》" + System.currentTimeMillis());
            if (serviceDelegate != null) {
                serviceDelegate.didConnectFail("智慧笔禁用中请稍后再试");
            }
            return;
        }

        // Only one pen is kept connected: a different pen already connected is disconnected before
        // the new one is tried, while the same MAC is left as is.
        if (YQPenTools.isPenConnected() && !YQPenTools.connect_mac.equals(mac)) {
            if (mAgent != null) {
                mAgent.disconnect();
            }
        }
        if (mAgent == null) {
            PenLog.i(TAG, "未找到代理类，连接失败");
            if (serviceDelegate != null) {
                serviceDelegate.didConnectFail("未找到代理类，连接失败");
            }
            return;
        }
        PenLog.i(TAG, "connectDevice " + mac + ":" + needVerify);
        if (needVerify) {
            checkConnectPenValidate(mac, name);
        } else {
            // The device object comes from the delegate's cache of discovered pens, so a MAC never
            // seen in a scan fails with a not-found message even if it is valid.
            YQPenPenDevice mSelectYQPendevice = YQBlueToothDelegate.getInstance().getYQPenPenDevice(mac);
            if (mSelectYQPendevice != null) {
                mAgent.connectDevice(mSelectYQPendevice);
            } else if (serviceDelegate != null) {
                serviceDelegate.didConnectFail("未搜索到智慧笔");
            }
        }
    }

    /**
     * Returns the first MAC, in list order, that the map contains, or null if none is present or
     * the list is empty.
     */
    private YQPenPenDevice getConnectMac(Map<String, YQPenPenDevice> ble_map, ArrayList<String> connectMac) {
        for (String mac : connectMac) {
            if (ble_map.containsKey(mac)) {
                return ble_map.get(mac);
            }
        }
        return null;
    }

    private IScanResultCallback getScanCallback() {
        // Built lazily once and kept in a field, so initialize registers the same instance that
        // onDestroy later removes from the manager.
        if (scanCallback == null) {
            scanCallback = new IScanResultCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    try {
                        BluetoothDevice device = result.getDevice();
                        // Exceptions below are caught and logged so that one malformed result
                        // cannot stop the callback handling later results.
                        if (device == null) return;
                        
                        String macAddress = device.getAddress();
                        ScanRecord scanRecord = result.getScanRecord();
                        if (scanRecord == null) {
                            PenLog.w(TAG, "onScanResult: scanRecord is null for " + macAddress);
                            return;
                        }
                        
                        SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
                        // A device counts as a pen only when a brand can be derived from its
                        // manufacturer data and name; an empty brand drops the result without
                        // telling the delegate.
                        String brand = YQPenTools.getBrandMFD(manufacturerData, device.getName());
                        if (Utils.isStringEmpty(brand)) {
                            return;
                        }
                        
                        // The raw scan record bytes, signal strength and discovery time are kept
                        // with the device for later use by the delegate.
                        YQPenPenDevice penDevice = new YQPenPenDevice(device, brand, scanRecord.getBytes(),
                                result.getRssi(), System.currentTimeMillis());
                        
                        if (serviceDelegate != null) {
                            serviceDelegate.didDiscoverWithPen(penDevice);
                        }
                        
                        // Auto-connect fires on the first matching result; clearing the list
                        // afterwards stops later advertisements from the same or other listed pens
                        // from starting more connects during the same scan.
                        if (preConnectMacList != null && preConnectMacList.contains(device.getAddress())) {
                            PenLog.i(TAG, "扫描并自动连接 " + device.getAddress());
                            connectDevices(penDevice.getBrand(), device.getAddress(), penDevice.getName());
                            if (serviceDelegate != null) {
                                // The delegate is told the connect state changed for this MAC
                                // right after the connect request, before the asynchronous checks
                                // finish.
                                serviceDelegate.freshConnectState(new YQPenPenDevice(device.getAddress(), 3));
                            }
                            preConnectMacList.clear();
                        }
                    } catch (Exception e) {
                        PenLog.e(TAG, "onScanResult error: " + e.getMessage());
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                }

                @Override
                public void onScanFailed(int errorCode) {
                    PenLog.i(TAG, "onScanFailed: " + errorCode);
                    if (serviceDelegate != null) {
                        serviceDelegate.onScanFail(errorCode);
                    }
                }

                @Override
                public void onScanStarted() {
                    if (serviceDelegate != null) {
                        serviceDelegate.startLeScan();
                    }
                }

                @Override
                public void onScanStopped() {
                    try {
                        // A non-empty list at scan stop means no listed pen was found, since a
                        // match clears it; the failure is reported only for manual requests, not
                        // automatic ones.
                        if (preConnectMacList != null && preConnectMacList.size() != 0) {
                            preConnectMacList.clear();
                            PenLog.i(TAG, "stopDiscover   " + isAuto);
                            if (serviceDelegate != null && !isAuto) {
                                serviceDelegate.didConnectFail("未搜索到该设备");
                            }
                        }
                        // stopLeScan is reported on every stop, whether or not a target was
                        // pending.
                        if (serviceDelegate != null) {
                            serviceDelegate.stopLeScan();
                        }
                    } catch (Exception e) {
                        PenLog.e(TAG, "onScanStopped error: " + e.getMessage());
                    }
                }
            };
        }
        return scanCallback;
    }

    /**
     * First stage of verified connect: a pen-validity check whose service depends on
     * YQPenTools.isJinShu(); both branches use the same listener logic.
     */
    public void checkConnectPenValidate(final String connect_mac, final String name) {
        // Repeats the single-pen rule because this public method can also be called directly,
        // without going through connectDevices.
        if (YQPenTools.isPenConnected() && !YQPenTools.connect_mac.equals(connect_mac)) {
            if (mAgent != null) {
                mAgent.disconnect();
            }
        }

        if (YQPenTools.isJinShu()) {
            PenTokenManager.getInstance().checkBBPenValid(connect_mac, new BBPenUpdateManager.IBBPenValidListener() {
                @Override
                public void onInValid(String message) {
                    serviceDelegate.onInValid(message);
                }

                @Override
                public void onValid() {
                    // Binding is checked only for STUDENT or CORRECTION users, and only when
                    // PenTokenManager asks for it; every other mode connects right after the
                    // validity check passes.
                    if ((YQPenTools.userMode == UserEnum.STUDENT || YQPenTools.userMode == UserEnum.CORRECTION) && PenTokenManager.getInstance().shouldValidatePenBinding()) {
                        checkUserPenValidate(connect_mac, name);
                    } else {
                        YQPenPenDevice mSelectYQPendevice = YQBlueToothDelegate.getInstance().getYQPenPenDevice(connect_mac);
                        if (mSelectYQPendevice != null) {
                            mAgent.connectDevice(mSelectYQPendevice);
                        } else {
                            serviceDelegate.didConnectFail("未搜索到智慧笔");
                        }
                    }
                }
            });
        } else {
            BBPenUpdateManager.INSTANCE.checkBBPenValide(connect_mac, new BBPenUpdateManager.IBBPenValidListener() {
                @Override
                public void onInValid(String message) {
                    serviceDelegate.onInValid(message);
                }

                @Override
                public void onValid() {
                    if ((YQPenTools.userMode == UserEnum.STUDENT || YQPenTools.userMode == UserEnum.CORRECTION) && PenTokenManager.getInstance().shouldValidatePenBinding()) {
                        checkUserPenValidate(connect_mac, name);
                    } else {
                        YQPenPenDevice mSelectYQPendevice = YQBlueToothDelegate.getInstance().getYQPenPenDevice(connect_mac);
                        if (mSelectYQPendevice != null) {
                            mAgent.connectDevice(mSelectYQPendevice);
                        } else {
                            serviceDelegate.didConnectFail("未搜索到智慧笔");
                        }
                    }
                }
            });
        }
    }

    /**
     * Final stage before connecting: asks which user the pen is bound to and connects only if it
     * is the current SDK user.
     */
    public void checkUserPenValidate(final String connect_mac, final String name) {
        if (YQPenTools.isPenConnected() && !YQPenTools.connect_mac.equals(connect_mac)) {
            if (mAgent != null) {
                mAgent.disconnect();
            }
        }
        BBPenBindUserManager.INSTANCE.checkPenBind(connect_mac, new BBPenBindUserManager.IBindUserListener() {
            @Override
            public void onBind(String userId, String userName) {
                // The SDK user id is concatenated into a string before comparison, so a numeric id
                // 42 becomes "42" and matches a bound userId of "42".
                if (Utils.isStringEquals(userId, "" + YQPenSDKProxy.getInstance().getUserId())) {
                    YQPenPenDevice mSelectYQPendevice = YQBlueToothDelegate.getInstance().getYQPenPenDevice(connect_mac);
                    if (mSelectYQPendevice != null) {
                        mAgent.connectDevice(mSelectYQPendevice);
                    } else {
                        serviceDelegate.didConnectFail("未搜索到智慧笔");
                    }
                } else {
                    // The message names the other owner; a null name or id becomes the text "null"
                    // through string concatenation.
                    serviceDelegate.onInValid(String.format(getString(R.string.app_pen_bind_other), userName + "", userId + ""));
                }
            }

            @Override
            public void onFail(String message) {
                serviceDelegate.onInValid(message);
            }

            @Override
            public void unBind(String message) {
                // An unbound pen is rejected with a fixed resource message; the message from the
                // check is not used.
                serviceDelegate.onInValid(getString(R.string.app_pen_unbind));
            }
        });

    }

    /**
     * Every action handled in onReceive must also be added here, or its broadcasts never reach the
     * receiver.
     */
    private void registerBleReceiver() {
        IntentFilter intent = new IntentFilter();
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_CONNECT);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SCAN_CONNECT);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SCAN);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_STOP_SCAN);
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_DISCONNECTED);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SET_PENSENSITIVITY);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_GET_PEN_ALLSTATUS);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_REQ_OFFLINE_DATA_SIZE);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_REQ_OFFLINE_DATA);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SWITCH_SYNCHRONIZATION_MODE);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_CHECK_UPDATE);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_UPDATE);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_REMOVE_OFFLINE_DATA);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SET_PEN_NAME);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SET_USER_MODE);
        intent.addAction(Intent.ACTION_SCREEN_ON);
        intent.addAction(Intent.ACTION_SCREEN_OFF);
        intent.addAction(Intent.ACTION_USER_PRESENT);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SET_RATE);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SET_OFF_TIME);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_GET_PEN_INFO);
        intent.addAction(YQPenSDKConstant.YQPEN_ACTION_SET_DPTP_MODE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intent, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below 33 the receiver asks senders for the app's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, so only the
            // app's own broadcasts (YQPenTools) and the system's reach it.
            ContextCompat.registerReceiver(this, mReceiver, intent, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    private void setUserMode() {
        if (mAgent != null) {
            // Sends the mode currently held in YQPenTools.userMode; the broadcast carries no value
            // of its own.
            mAgent.setUsrMode(YQPenTools.userMode);
        }
    }

    /**
     * Asks the update service about a newer firmware for the given vendor and version. A download
     * result is forwarded to UpdateListenerUtil, and a version-only result is forwarded to the
     * delegate.
     */
    public void checkUpdate(final String verdor, final String oldVersion) {
        BBPenUpdateManager.INSTANCE.requestUpdate(verdor, oldVersion, new BBPenUpdateManager.IBBPenUpdateListener() {
            @Override
            public void onUpdate(String path, String mac) {
                // 通知更新版本
                UpdateListenerUtil.notifyUpdateVersion(this, path, mac);
            }

            @Override
            public void onUpdate(String version) {
                serviceDelegate.onPenUpdate(version);
            }
        });
    }

    /**
     * 注册广播接收，创建代理并设置扫描回调.
     *
     * @return 始终返回 true
     */
    public boolean initialize() {
        // The receiver is registered before the agent exists; the branches that can run then
        // null-check mAgent.
        registerBleReceiver();
        mAgent = new YQPAgent(this);
        // The scan callback is installed on the shared manager singleton, so scans started from
        // anywhere in the process report to this service.
        YQBluetoothManager.getInstance().setScanResultCallback(getScanCallback());
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // initialize runs once per service creation, so each new service instance registers a
        // fresh receiver and a new agent.
        mContext = this;
        initialize();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the agent disconnects, so no command broadcast can
        // reach the agent while it shuts down.
        unregisterReceiver(mReceiver);
        // Uses the field rather than getScanCallback, removing the very instance registered in
        // initialize.
        YQBluetoothManager.getInstance().removeScanResultCallback(scanCallback);
        if (mAgent != null) {
            mAgent.disconnect();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (mAgent != null) {
            // Closing the agent on unbind ends its work when the last client leaves, even if the
            // service object is not yet destroyed.
            mAgent.close();
        }
        return super.onUnbind(intent);
    }

    public void setserviceDelegate(YQBlueToothDelegate delegate) {
        this.serviceDelegate = delegate;
        // The agent gets the same delegate so its connection events and the service's scan and
        // validation events reach one receiver; a delegate set before the agent exists stays only
        // in the field.
        if (mAgent != null) {
            mAgent.setServiceDelegate(serviceDelegate);
        }
    }
}
