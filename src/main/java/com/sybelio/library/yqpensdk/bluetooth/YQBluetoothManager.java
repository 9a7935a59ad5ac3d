/*
 * Wraps Android's BLE scanner in a process-wide singleton that starts and stops scans and passes
 * every platform scan event on to a list of registered IScanResultCallback listeners. A start call
 * goes through startScanInternal, which sets up the adapter if needed, re-fetches the scanner and
 * builds ScanSettings. It then starts the scan with one shared internal ScanCallback and posts a
 * 30-second timeout that calls stopScan. The isInitialized and isScanning flags, the adapter and
 * scanner fields and the listener list are shared by all methods; initialization runs under
 * initLock and listener edits and dispatch run under callbackLock. If a start request finds a scan
 * already running, it stops that scan quietly and tries the whole start again 500 ms later on the
 * main-looper handler.
 */
package com.sybelio.library.yqpensdk.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.ContextProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 蓝牙扫描管理类
 */
@SuppressLint("NewApi")
public class YQBluetoothManager {

    /**
     * Held for the whole of initialize, so two threads cannot run the adapter lookup at once; with
     * the flag check inside the lock, setup runs once until isInitialized is cleared again.
     */
    private final Object initLock = new Object();

    /**
     * Scan timeout in milliseconds: 30 * 1000 = 30000 ms after a successful start,
     * discoverRunnable calls stopScan.
     */
    private static final int TIME_SCAN = 30 * 1000;

    private static final String TAG = "YQBluetooth_PG";

    /**
     * 蓝牙扫描管理单例实例
     */
    private static volatile YQBluetoothManager instance = null;

    /**
     * Listeners in insertion order; addScanResultCallback skips an entry already present by
     * equals, so a listener added twice is notified once per event.
     */
    private final List<IScanResultCallback> scanResultCallbacks = new ArrayList<>();
    private final Object callbackLock = new Object();

    /**
     * Bound to the main looper, so the timeout runnable and the delayed restart in
     * startScanInternal always run on the main thread.
     */
    private Handler discoverHandler;

    private Runnable discoverRunnable;

    /**
     * Set by initialize and forceRefreshScanner; stays null until a BluetoothManager with an
     * adapter has been found.
     */
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Replaced by refreshBluetoothLeScanner before every start, so startScan and stopScan use the
     * scanner fetched for the current scan.
     */
    private BluetoothLeScanner bluetoothLeScanner;

    private BluetoothManager bluetoothManager;

    /**
     * Android pairs stopScan with the callback object passed to startScan, so this one instance
     * must stay the same between a start and its stop.
     */
    private ScanCallback internalScanCallback;

    /**
     * Set true only after the platform startScan call returns without throwing; cleared by
     * stopScan, stopScanInternal and onScanFailed.
     */
    private final AtomicBoolean isScanning = new AtomicBoolean(false);
    /**
     * True only after initialize has found a manager, an enabled adapter and a non-null scanner;
     * cleared by forceRefreshScanner, the retry in refreshBluetoothLeScanner and release.
     */
    private final AtomicBoolean isInitialized = new AtomicBoolean(false);

    /**
     * 私有构造方法，防止外部实例化
     */
    private YQBluetoothManager() {
        // Both branches bind to the main looper, so it does not matter which thread first calls
        // getInstance.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            discoverHandler = new Handler(Looper.getMainLooper());
        } else {
            discoverHandler =  new Handler(Looper.getMainLooper());
        }
        // May return false, for example when Bluetooth is off; the instance is still built and
        // startScanInternal retries initialization on the next start.
        initialize(ContextProvider.getApplicationContext());

        // Timeout action goes through the public stopScan so listeners get onScanStopped; if the
        // scan has already ended, stopScan returns early.
        discoverRunnable = new Runnable() {
            @Override
            public void run() {
                stopScan();
            }
        };
        
        // 创建内部扫描回调
        createInternalScanCallback();
    }

    /**
     * 获取Brand
     */
    private String extractBrandFromScanRecord(byte[] scanRecord) {
        // Returns the constant "Unknown" for any input, including null; the record bytes are never
        // read.
        return "Unknown";
    }

    /**
     * 强制重新初始化蓝牙扫描器
     */
    @SuppressLint("MissingPermission")
    private void forceRefreshScanner() {
        PenLog.i(TAG, "forceRefreshScanner called");
        try {
            // 先清空状态标记
            isInitialized.set(false);
            bluetoothLeScanner = null;
            
            // 重新获取 BluetoothAdapter
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
            
            // 重新初始化
            initialize(ContextProvider.getApplicationContext());
            
            // 重新创建扫描回调
            if (internalScanCallback == null) {
                // Recreated only when null, so an instance a running scan was started with is kept
                // and that scan can still be stopped.
                createInternalScanCallback();
            }
            
        } catch (Exception e) {
            // Exceptions are only logged, so the flag and scanner can be left cleared; the next
            // startScanInternal then initializes again.
            PenLog.e(TAG, "forceRefreshScanner exception: " + e.getMessage());
        }
    }

    /**
     * 创建默认扫描过滤器
     */
    private List<ScanFilter> getDefaultFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        try {
            // 创建空过滤器，接收所有设备
            filters.add(new ScanFilter.Builder().build());
            PenLog.i(TAG, "Created " + filters.size() + " scan filters");
            return filters;
        } catch (Exception e) {
            PenLog.e(TAG, "Create default filters failed: " + e.getMessage());
            // A null returned here is passed as-is to bluetoothLeScanner.startScan by
            // startScanInternal.
            return null;
        }
    }

    /**
     * 获取过滤列表
     * @return 包含过滤条件的列表
     */
    private List<ScanFilter> getFilters() {
        UUID uuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
        List<ScanFilter> filters = new ArrayList<>();
        // Yields five filters: three matching a service UUID and two matching the exact device
        // names TD and YQP; Android reports a device that matches any one filter in the list.
        UUID[] uuids = new UUID[] {
               uuid,
               UUID.fromString("00010203-0405-0607-0809-0a0b0c0d1910"),
               UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb")
        };
        for (UUID uuid2 : uuids) {
            ScanFilter filter = new ScanFilter.Builder()
                    .setServiceUuid(new ParcelUuid(uuid2))
                    .build();
            filters.add(filter);
        }
        ScanFilter td = new ScanFilter.Builder().setDeviceName("TD").build();
        ScanFilter yqp = new ScanFilter.Builder().setDeviceName("YQP").build();
        filters.add(td);
        filters.add(yqp);


        return filters;
    }

    /**
     * 获取 YQBluetoothManager 单例实例
     * @return YQBluetoothManager 实例
     */
    public static YQBluetoothManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, the outer check skips locking once the instance exists, and the inner
        // check stops two threads from each constructing one.
        if (instance == null) {
            synchronized (YQBluetoothManager.class) {
                if (instance == null) {
                    instance = new YQBluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取扫描设置
     */
    private ScanSettings getScanSettings() {
        try {
            // Lowercased value is used only in the log line below.
            String manufacturer = Build.MANUFACTURER.toLowerCase();
            
            // Example: with power-save mode on, scanMode stays SCAN_MODE_BALANCED; with it off, it
            // becomes SCAN_MODE_LOW_LATENCY.
            int scanMode = ScanSettings.SCAN_MODE_BALANCED;
            if (!YQPenTools.isPowerSaveMode(ContextProvider.getApplicationContext())) {
                scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;
            }
            
            PenLog.i(TAG, "getScanSettings: manufacturer=" + manufacturer + ", scanMode=" + scanMode);
            
            // A report delay of 0 delivers each match right away through onScanResult instead of
            // batching it for onBatchScanResults.
            ScanSettings.Builder builder = new ScanSettings.Builder()
                    .setScanMode(scanMode)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .setReportDelay(0);

            // Android 8.0+ 设置硬件匹配模式
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The SDK check keeps older devices from reaching these two setters.
                builder.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                       .setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
            }

            return builder.build();
            
        } catch (Throwable e) {
            // 兜底方案：如果任何设置失败，使用最基础的设置
            PenLog.e(TAG, "getScanSettings error: " + e.getMessage());
            // Fallback sets only low-latency mode and leaves every other setting at the builder
            // defaults.
            return new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
        }
    }

    /**
     * 刷新 BluetoothLeScanner
     * @return true表示刷新成功，false表示失败
     */
    @SuppressLint("MissingPermission")
    private boolean refreshBluetoothLeScanner() {
        try {
            if (bluetoothAdapter == null) {
                PenLog.e(TAG, "BluetoothAdapter is null in refreshBluetoothLeScanner");
                return false;
            }

            // 获取新的 BluetoothLeScanner
            BluetoothLeScanner newScanner = bluetoothAdapter.getBluetoothLeScanner();
            if (newScanner == null) {
                PenLog.e(TAG,"getBluetoothLeScanner returned null, bluetooth may be turning off");
                // 尝试重新初始化蓝牙适配器
                isInitialized.set(false);
                if (initialize(ContextProvider.getApplicationContext())) {
                    // Reads bluetoothAdapter, which initialize has just reassigned from the
                    // manager.
                    newScanner = bluetoothAdapter.getBluetoothLeScanner();
                }
            }

            if (newScanner != null) {
                bluetoothLeScanner = newScanner;
                PenLog.i(TAG,"BluetoothLeScanner refreshed successfully");
                return true;
            } else {
                PenLog.e(TAG,"Failed to get BluetoothLeScanner after retry");
                return false;
            }
        } catch (Exception e) {
            PenLog.e(TAG,"refreshBluetoothLeScanner exception: " + e.getMessage());
            return false;
        }
    }

    /**
     * 开始扫描
     * @param filters 扫描过滤器
     * @return 是否开始成功
     */
    @SuppressLint("MissingPermission")
    private boolean startScanInternal(List<ScanFilter> filters) {
        // Order of checks: ensure the callback, initialize, confirm Bluetooth is on, re-fetch the
        // scanner, handle a running scan, then start; each early exit returns false before any
        // listener is notified.
        PenLog.i(TAG, "startScanInternal called, isInitialized=" + isInitialized.get() 
                + ", isScanning=" + isScanning.get() + ", callbackCount=" + scanResultCallbacks.size());
        
        // 确保 internalScanCallback 已创建
        if (internalScanCallback == null) {
            PenLog.w(TAG,"internalScanCallback is null, recreating...");
            // Needed after release, which sets the callback to null.
            createInternalScanCallback();
        }
        
        // 检查初始化状态
        if (!isInitialized.get()) {
            PenLog.w(TAG,"Bluetooth manager not initialized, initializing...");
            if (!initialize(ContextProvider.getApplicationContext())) {
                PenLog.e(TAG,"Failed to initialize bluetooth manager");
                return false;
            }
        }
        
        // 检查蓝牙是否启用
        if (!isBluetoothEnabled()) {
            PenLog.e(TAG,"Bluetooth is not enabled");
            stopScan();
            return false;
        }
        
        // 刷新 BluetoothLeScanner
        if (!refreshBluetoothLeScanner()) {
            PenLog.e(TAG,"Failed to get BluetoothLeScanner");
            return false;
        }
        
        // 如果已经在扫描，先停止
        if (isScanning.get()) {
            PenLog.w(TAG,"Scan already in progress, stopping and restarting...");
            stopScanInternal();
            // 延迟后重新尝试
            discoverHandler.postDelayed(() -> startScanInternal(filters), 500);
            return true;
        }

        // 检查是否有回调设置
        synchronized (callbackLock) {
            // An empty listener list only logs; the scan still starts and its results reach no
            // one.
            if (scanResultCallbacks.isEmpty()) {
                PenLog.w(TAG,"No scan result callback set, scan may not report results");
            }
        }

        try {
            // 记录扫描开始时间
            YQPenTools.scanTime = System.currentTimeMillis();
            YQBlueToothDelegate.getInstance().clearDevices();


            // 安卓版本
            int version = Build.VERSION.SDK_INT;
            PenLog.i(TAG, "Starting BLE scan, SDK=" + version);

            // 获取扫描设置
            ScanSettings settings = getScanSettings();

            // Android 12 及以上未指定过滤器时使用空过滤器扫描
            if (version >= Build.VERSION_CODES.S) {
                List<ScanFilter> defaultFilters = filters != null ? filters : getDefaultFilters();
                PenLog.i(TAG, "Starting scan with " + (defaultFilters != null ? defaultFilters.size() : 0) + " filters");
                bluetoothLeScanner.startScan(defaultFilters, settings, internalScanCallback);
            } else {
                // 低于 Android 12 仅使用调用方传入的过滤器
                bluetoothLeScanner.startScan(filters, settings, internalScanCallback);
            }
            
            // Set only after startScan returns; a failure the platform reports later through
            // onScanFailed clears it again.
            isScanning.set(true);
            
            // 设置扫描超时
            if (discoverHandler != null) {
                // Removing before posting keeps at most one pending timeout and restarts the
                // 30-second window on each successful start.
                discoverHandler.removeCallbacks(discoverRunnable);
                discoverHandler.postDelayed(discoverRunnable, TIME_SCAN);
            }
            
            // 通知扫描开始
            synchronized (callbackLock) {
                for (IScanResultCallback callback : scanResultCallbacks) {
                    try {
                        // Each listener's exception is caught and logged, so one failing listener
                        // does not stop the others from being notified.
                        callback.onScanStarted();
                    } catch (Exception e) {
                        PenLog.e(TAG,"onScanStarted callback error: " + e.getMessage());
                    }
                }
            }
            
            PenLog.i(TAG,"Scan started successfully");
            return true;
            
        } catch (Exception e) {
            // The catch also covers failures from the platform startScan call, such as a
            // missing-permission SecurityException; the flag is cleared and listeners get no
            // onScanStarted.
            PenLog.e(TAG,"Start scan failed: " + e.getMessage());
            isScanning.set(false);
            return false;
        }
    }

    /**
     * 停止扫描（内部实现）
     */
    @SuppressLint("MissingPermission")
    private void stopScanInternal() {
        // Unlike stopScan, this sends no onScanStopped and runs even when isScanning is false; the
        // restart path in startScanInternal depends on that.
        try {
            if (discoverHandler != null) {
                discoverHandler.removeCallbacks(discoverRunnable);
            }

            if (bluetoothLeScanner != null && internalScanCallback != null) {
                bluetoothLeScanner.stopScan(internalScanCallback);
            }
            
            isScanning.set(false);
            
        } catch (Exception e) {
            PenLog.e(TAG,"stopScanInternal exception: " + e.getMessage());
            isScanning.set(false);
        }
    }

    /**
     * 添加扫描结果回调
     * @param callback 回调接口
     */
    public void addScanResultCallback(IScanResultCallback callback) {
        // Null is ignored; a listener that is already present by equals is not added again.
        if (callback == null) {
            return;
        }
        synchronized (callbackLock) {
            if (!scanResultCallbacks.contains(callback)) {
                scanResultCallbacks.add(callback);
            }
        }
    }

    /**
     * 清除所有回调
     */
    public void clearScanResultCallbacks() {
        synchronized (callbackLock) {
            scanResultCallbacks.clear();
        }
    }

    /**
     * 获取蓝牙适配器
     * @return BluetoothAdapter实例
     */
    public BluetoothAdapter getBluetoothAdapter() {
        // Null until initialize or forceRefreshScanner has obtained an adapter.
        return bluetoothAdapter;
    }

    /**
     * 初始化蓝牙管理器
     * @param context 上下文
     * @return 是否初始化成功
     */
    public boolean initialize(Context context) {
        if (context == null) {
            PenLog.e(TAG,"Context is null");
            return false;
        }

        synchronized (initLock) {
            // Returns true without checking that Bluetooth is still enabled; callers such as
            // startScanInternal check isBluetoothEnabled on their own.
            if (isInitialized.get()) {
                return true;
            }

            try {
                // 获取蓝牙管理器
                if (bluetoothManager == null) {
                    // The manager is cached across calls, while the adapter and scanner below are
                    // read again on each full initialization.
                    bluetoothManager = (BluetoothManager) context.getApplicationContext()
                            .getSystemService(Context.BLUETOOTH_SERVICE);
                    if (bluetoothManager == null) {
                        PenLog.e(TAG,"BluetoothManager is null");
                        return false;
                    }
                }

                // 获取蓝牙适配器
                bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter == null) {
                    PenLog.e(TAG,"BluetoothAdapter is null");
                    return false;
                }

                // 检查蓝牙是否启用
                if (!bluetoothAdapter.isEnabled()) {
                    PenLog.w(TAG,"Bluetooth is not enabled");
                    return false;
                }

                // 获取 BluetoothLeScanner
                bluetoothLeScanner = bluetoothAdapter.getBluetoothLeScanner();
                if (bluetoothLeScanner == null) {
                    PenLog.e(TAG,"BluetoothLeScanner is null");
                    return false;
                }

                isInitialized.set(true);
                PenLog.i(TAG,"Bluetooth manager initialized successfully");
                return true;

            } catch (Exception e) {
                PenLog.e(TAG,"Initialize failed: " + e.getMessage());
                return false;
            }
        }
    }

    /**
     * 检查蓝牙是否可用
     * @return 是否可用
     */
    public boolean isBluetoothEnabled() {
        // Reads the cached adapter, so it returns false until an adapter has been obtained, even
        // when Bluetooth is on.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 检查是否已初始化
     * @return 是否已初始化
     */
    public boolean isInitialized() {
        return isInitialized.get();
    }

    /**
     * 检查是否正在扫描
     * @return 是否正在扫描
     */
    public boolean isScanning() {
        return isScanning.get();
    }

    /**
     * 释放资源
     */
    public void release() {
        // Stops first so listeners that are still registered receive onScanStopped before the list
        // is cleared.
        stopScan();
        
        if (discoverHandler != null) {
            // Passing null removes every pending runnable, including the timeout and any delayed
            // restart from startScanInternal.
            discoverHandler.removeCallbacksAndMessages(null);
        }
        
        synchronized (callbackLock) {
            scanResultCallbacks.clear();
        }
        
        // The singleton itself stays; a later startScan recreates the callback and initializes
        // again.
        internalScanCallback = null;
        isInitialized.set(false);
        
        PenLog.i(TAG,"Bluetooth manager released");
    }

    /**
     * 移除扫描结果回调
     * @param callback 回调接口
     */
    public void removeScanResultCallback(IScanResultCallback callback) {
        if (callback != null) {
            synchronized (callbackLock) {
                scanResultCallbacks.remove(callback);
            }
        }
    }

    /**
     * 设置扫描结果回调，等同于 addScanResultCallback
     */
    public void setScanResultCallback(IScanResultCallback callback) {
        // Adds without removing earlier listeners, so it does not replace an existing callback.
        addScanResultCallback(callback);
    }

    /**
     * 启动蓝牙扫描
     * @return 是否启动成功
     */
    @SuppressLint("MissingPermission")
    public boolean startScan() {
        // Null filters: startScanInternal then scans with one empty filter on SDK 31 and above, or
        // with no filter list below that.
        return startScan(null);
    }

    /**
     * 停止扫描
     * @return 是否停止成功
     */
    @SuppressLint("MissingPermission")
    public boolean stopScan() {
        // Returns true with no onScanStopped when no scan is marked running, for example after
        // onScanFailed has cleared the flag.
        if (!isScanning.get()) {
            PenLog.i(TAG,"Scan not in progress");
            return true;
        }

        try {
            if (discoverHandler != null) {
                discoverHandler.removeCallbacks(discoverRunnable);
            }

            if (bluetoothLeScanner != null && internalScanCallback != null) {
                bluetoothLeScanner.stopScan(internalScanCallback);
            }
            
            isScanning.set(false);
            
            // 通知扫描停止
            synchronized (callbackLock) {
                for (IScanResultCallback callback : scanResultCallbacks) {
                    try {
                        callback.onScanStopped();
                    } catch (Exception e) {
                        PenLog.e(TAG,"onScanStopped callback error: " + e.getMessage());
                    }
                }
            }
            
            PenLog.i(TAG,"Scan stopped successfully");
            return true;
            
        } catch (Exception e) {
            // On any exception the flag is still cleared and listeners still get onScanStopped,
            // but the method returns false.
            PenLog.e(TAG,"Stop scan failed: " + e.getMessage());
            isScanning.set(false);
            
            // 即使出错也通知回调
            synchronized (callbackLock) {
                for (IScanResultCallback callback : scanResultCallbacks) {
                    try {
                        callback.onScanStopped();
                    } catch (Exception e2) {
                        PenLog.e(TAG,"onScanStopped callback error: " + e2.getMessage());
                    }
                }
            }
            return false;
        }
    }

    /**
     * 启动蓝牙扫描
     * @param filters 扫描过滤器
     * @return 是否启动成功
     */
    @SuppressLint("MissingPermission")
    public boolean startScan(List<ScanFilter> filters) {
        return startScanInternal(filters);
    }

    /**
     * 创建内部扫描回调
     */
    private void createInternalScanCallback() {
        internalScanCallback = new ScanCallback() {
            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                super.onBatchScanResults(results);
                // Null or empty batches are dropped before any listener is called.
                if (results == null || results.isEmpty()) {
                    return;
                }
                synchronized (callbackLock) {
                    for (IScanResultCallback callback : scanResultCallbacks) {
                        try {
                            callback.onBatchScanResults(results);
                        } catch (Exception e) {
                            PenLog.e(TAG, "IScanResultCallback onBatchScanResults error: " + e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                PenLog.e(TAG, "onScanFailed errorCode=" + errorCode);
                // Clearing the flag lets the next start skip the restart path; the pending timeout
                // is not removed, so when it fires, stopScan finds the flag false and sends no
                // onScanStopped.
                isScanning.set(false);

                synchronized (callbackLock) {
                    for (IScanResultCallback callback : scanResultCallbacks) {
                        try {
                            callback.onScanFailed(errorCode);
                        } catch (Exception e) {
                            PenLog.e(TAG, "IScanResultCallback onScanFailed error: " + e.getMessage());
                        }
                    }
                }
            }

            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                super.onScanResult(callbackType, result);
                // Results without a device are logged and not passed to listeners.
                if (result == null || result.getDevice() == null) {
                    PenLog.w(TAG, "Invalid scan result");
                    return;
                }
                synchronized (callbackLock) {
                    for (IScanResultCallback callback : scanResultCallbacks) {
                        try {
                            callback.onScanResult(callbackType, result);
                        } catch (Exception e) {
                            PenLog.e(TAG, "IScanResultCallback onScanResult error: " + e.getMessage());
                        }
                    }
                }
            }
        };
    }
}
