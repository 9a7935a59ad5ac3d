/*
 * Manages Bluetooth LE pen stand devices for the SDK. Scan results arrive from the shared
 * YQBluetoothManager through IScanResultCallback and are filtered, recorded and reported.
 * Connections go through connectGatt, then MTU negotiation, service discovery and enabling
 * notifications, after which JSON commands can be written and notification fragments are
 * reassembled into JSON responses. Listener events and command results are posted to the main
 * thread. An auto-connect run fetches the user's bound MAC list over HTTP, scans, connects the
 * matching stands and ends when all targets are connected or after 30 seconds. initialize must run
 * first because it sets the adapter and scan manager the other methods use.
 */
package com.sybelio.library.yqpensdk.penstand;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bluetooth.IScanResultCallback;
import com.sybelio.library.yqpensdk.bluetooth.YQBluetoothManager;
import com.sybelio.library.yqpensdk.common.YQPenTools;
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 笔座蓝牙管理类
 * 负责笔座设备的扫描、连接、通信功能
 */
@SuppressLint("MissingPermission")
public class PenStandBluetoothManager implements IScanResultCallback {
    private static final String TAG = "PenStand_PG";

    // 笔座服务UUID
    private static final String PEN_STAND_SERVICE_UUID = "23001000-ff6d-98b4-0f45-6e7237c853ad";
    // App写入通道
    private static final String PEN_STAND_WRITE_CHAR_UUID = "23001001-FF6D-98B4-0F45-6E7237C853AD";
    // App接收命令结果通道
    private static final String PEN_STAND_NOTIFY_CHAR_UUID = "23001002-FF6D-98B4-0F45-6E7237C853AD";

    // 自动连接超时时间 (毫秒)
    private static final int AUTO_CONNECT_TIMEOUT = 30000;

    /**
     * Declared volatile so that the double-checked locking in getInstance gives other threads a
     * fully constructed object.
     */
    private static volatile PenStandBluetoothManager instance;
    
    /**
     * Set once by initialize, and its null state is what makes later initialize calls do nothing.
     */
    private Context applicationContext;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Scanning is delegated to this shared manager; this class only consumes its results through
     * the IScanResultCallback methods.
     */
    private YQBluetoothManager yqBluetoothManager;
    
    /**
     * Holds the usable payload per ATT packet. onMtuChanged sets it to mtu minus 3, for example
     * 512 becomes 509, and resets it to 20 when negotiation fails.
     */
    private int maxPacketSize = 20; // 动态拆分大小
    private Gson gson = new Gson();

    /**
     * Each sendCommand takes the next value as its string id, so successive commands get ids such
     * as "1", "2" and "3".
     */
    private AtomicInteger commandIdCounter = new AtomicInteger(1);
    /**
     * A command still registered in pendingCommands after this many milliseconds is reported
     * through onCommandTimeout.
     */
    private static final int COMMAND_TIMEOUT = 10000; // 10秒

    // 设备管理
    private final ConcurrentHashMap<String, PenStandDevice> connectedDevices = new ConcurrentHashMap<>();
    /**
     * Guarded by synchronizing on the list itself. Every access in this class does so, and
     * getScannedDevices returns a copy.
     */
    private final List<PenStandDevice> scannedDevices = new ArrayList<>();
    /**
     * Keyed by command id. Entries are removed by the timeout task, by a failed write or exception
     * in sendCommand, by a disconnect of their device, or by cleanup.
     */
    private final ConcurrentHashMap<String, PendingCommand> pendingCommands = new ConcurrentHashMap<>();

    // 自动连接相关变量
    private boolean isAutoConnecting = false;
    /**
     * Replaced as a whole by a successful bind lookup, not edited in place. isBindPenstand reads
     * it.
     */
    private List<String> bindList = new ArrayList<>();
    // 目标设备MAC地址列表
    private List<String> targetMacAddresses = new ArrayList<>();
    // 已发现的目标设备MAC地址列表
    private List<String> foundTargetMacs = new ArrayList<>();
    /**
     * Targets that reached onDeviceConnected in the current run. checkAutoConnectCompletion
     * compares its size with targetMacAddresses.
     */
    private List<String> connectedTargetMacs = new ArrayList<>();
    // 自动连接超时Handler
    private Handler autoConnectHandler;
    /**
     * Kept so that stopAutoConnect can cancel the pending timeout before it fires.
     */
    private Runnable autoConnectTimeoutRunnable;
    // 自动连接回调
    private AutoConnectCallback autoConnectCallback;

    private boolean servicesReady = false;

    // 监听器
    private final List<PenStandListener> stateListeners = new ArrayList<>();
    /**
     * All listener notifications, command timeouts and bind-list results are posted here.
     * Listeners therefore run on the main thread whether the event came from a GATT binder thread
     * or an OkHttp worker.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    private PenStandBluetoothManager() {
    }

    /**
     * Only the first call, checked again inside the class lock, creates the instance. Every later
     * call returns the same object.
     */
    public static PenStandBluetoothManager getInstance() {
        if (instance == null) {
            synchronized (PenStandBluetoothManager.class) {
                if (instance == null) {
                    instance = new PenStandBluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化蓝牙管理器
     */
    public void initialize(Context context) {
        // Only the first call takes effect, and contexts passed later are ignored. The application
        // context is stored rather than the caller's context.
        if (applicationContext == null) {
            this.applicationContext = context.getApplicationContext();
            this.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            this.yqBluetoothManager = YQBluetoothManager.getInstance();
            // 注册扫描回调
            yqBluetoothManager.setScanResultCallback(this);
        }
    }

    /**
     * 清理资源
     */
    public void cleanup() {
        // The scan callback is removed first so that no new results arrive while the connections
        // and lists are torn down.
        stopScan();

        // 清除扫描回调
        if (yqBluetoothManager != null) {
            yqBluetoothManager.setScanResultCallback(null);
        }

        // Clearing the map here means any timeout runnables still posted find no entry and report
        // nothing.
        pendingCommands.clear();

        // 关闭所有连接
        for (PenStandDevice device : connectedDevices.values()) {
            if (device.getGatt() != null) {
                // Each client is closed directly, without disconnect. connectedDevices is then
                // emptied here rather than through the disconnect callback.
                device.getGatt().close();
            }
        }

        connectedDevices.clear();
        synchronized (scannedDevices) {
            scannedDevices.clear();
        }
        synchronized (stateListeners) {
            stateListeners.clear();
        }
    }


    public void setServicesReady(boolean servicesReady) {
        this.servicesReady = servicesReady;
    }


    /**
     * Builds params as {"wifi":{"ssid","pwd"},"pen":{"mac"}} and sends it as command type 1. The
     * outcome arrives later through onCommandResponse, onCommandError or onCommandTimeout, not as
     * a return value.
     */
    public void configureWifi(String deviceAddress, String ssid, String pwd, String pen_mac) {
        JsonObject params = new JsonObject();
        JsonObject wifiObject = new JsonObject();

        wifiObject.addProperty("ssid", ssid);
        wifiObject.addProperty("pwd", pwd);

        JsonObject pen = new JsonObject();
        pen.addProperty("mac", pen_mac);

        //放入params
        params.add("wifi", wifiObject);
        params.add("pen", pen);

        int commandType = 1;
        sendCommand(deviceAddress, commandType, params);
    }


    /**
     * Sends command type 10 with null params. Any result comes back asynchronously through the
     * listeners.
     */
    public void queryDeviceInfo(String deviceAddress) {
        int commandType = 10;
        sendCommand(deviceAddress, commandType, null);
    }

    /**
     * Sends command type 3 with null params. Like every command, it needs the device connected and
     * its services ready.
     */
    public void querySystemStatus(String deviceAddress) {
        int commandType = 3;
        sendCommand(deviceAddress, commandType, null);
    }


    /**
     * ByteArray转十六进制字符串
     * @param bytes 字节数组
     * @return 十六进制字符串
     */
    private String bytesToHex(byte[] bytes) {
        // Writes each byte as two uppercase hex digits followed by a space. For example, {0x0A,
        // (byte) 0xFF} becomes "0A FF ".
        StringBuilder hexString = new StringBuilder();
        for (byte b : bytes) {
            hexString.append(String.format("%02X ", b));
        }
        return hexString.toString();
    }


    /**
     * 添加状态监听器
     */
    public void addListener(PenStandListener listener) {
        // A listener already in the list is not added again, so it receives each event once.
        synchronized (stateListeners) {
            if (!stateListeners.contains(listener)) {
                stateListeners.add(listener);
            }
        }
    }

    /**
     * 移除状态监听器
     */
    public void removeListener(PenStandListener listener) {
        synchronized (stateListeners) {
            stateListeners.remove(listener);
        }
    }

    /**
     * 开始扫描笔座设备
     */
    public boolean startScan() {
        // Returns false when the adapter is missing or disabled, without clearing the scanned
        // list.
        if (!isBluetoothAvailable()) {
            PenLog.e(TAG, "Bluetooth not available or not enabled");
            return false;
        }

        synchronized (scannedDevices) {
            // The list is cleared so that the duplicate check in onScanResult treats every device
            // as new in this scan and reports onDeviceFound for it again.
            scannedDevices.clear();
        }
        
        // Returns whatever the shared manager reports. Scan started and stopped events come later
        // through onScanStarted and onScanStopped.
        return yqBluetoothManager.startScan();
    }

    public void stopScan() {
    }

    public boolean isScanning() {
        // Relies on initialize having set yqBluetoothManager.
        return yqBluetoothManager.isScanning();
    }

    /**
     * 检查蓝牙是否可用
     */
    public boolean isBluetoothAvailable() {
        // False before initialize, because the adapter field is still null then.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * 连接笔座设备
     */
    public boolean connectDevice(PenStandDevice device) {
        // A true return means connectGatt was issued, not that the link is up. The real outcome
        // reaches listeners as onDeviceConnected or onConnectionFailed.
        if (bluetoothAdapter == null) {
            PenLog.e(TAG, "Bluetooth adapter not available");
            return false;
        }

        String address = device.getAddress();
        // Only devices that reached STATE_CONNECTED are in this map. A device that is still
        // connecting passes this check, which is why any earlier GATT on the device is closed
        // below.
        if (connectedDevices.containsKey(address)) {
            PenLog.w(TAG, "Device already connected: " + address);
            return false;
        }
        // The version gate runs before any Bluetooth work. Its failure is posted as
        // onConnectionFailed with code 0, which also feeds the auto-connect failure handling.
        if(!checkPenstandVersionValid(device)){
            notifyListeners("onConnectionFailed", device, "笔座版本较低，请联系管理员升级", 0);
            return false;
        }
        try {
            BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(address);
            // Status values as used in this class: 0 means disconnected or failed, 1 connecting, 2
            // connected.
            device.setStatus(1);
            notifyListeners("onDeviceConnecting", device, "", 0);
            
            // autoConnect false requests a direct connection attempt instead of waiting in the
            // background.
            // An earlier attempt on this device that has not connected yet is closed first.
            if (device.getGatt() != null) {
                device.getGatt().close();
            }
            // A new callback is created for every attempt, so each connection gets its own receive
            // buffer.
            BluetoothGatt gatt = bluetoothDevice.connectGatt(applicationContext, false, createGattCallback(device));
            
            device.setGatt(gatt);
            return true;
        } catch (Exception e) {
            // If getRemoteDevice or connectGatt throws, the status goes back to 0 and the
            // exception message is reported as a connection failure.
            device.setStatus(0);
            notifyListeners("onConnectionFailed", device, e.getMessage(), 0);
            return false;
        }
    }

    /**
     * 断开设备连接
     */
    public void disconnectDevice(String deviceAddress) {
        // When a GATT exists, only a disconnect is requested. Removal from the map, listener
        // notification and close happen later in onConnectionStateChange. Without a GATT,
        // listeners are told at once. Unknown addresses are ignored.
        PenStandDevice device = connectedDevices.get(deviceAddress);
        if (device != null && device.getGatt() != null) {
            device.getGatt().disconnect();
        }else if (device != null) {
            notifyListeners("onDeviceDisconnected", device, "", 0);
        }
    }

    /**
     * 发送控制命令到设备
     */
    public void sendCommand(String deviceAddress, int commandType, JsonObject params) {
        // Only devices in connectedDevices with a GATT pass. Errors found before an id is assigned
        // are reported with a null commandId.
        PenStandDevice device = connectedDevices.get(deviceAddress);
        if (device == null || device.getGatt() == null) {
            notifyCommandError(deviceAddress, null, "设备未连接");
            return;
        }

        // 检查服务是否就绪
        if (!device.isServicesReady()) {
            // The per-device flag is set in onServicesDiscovered once the pen stand service is
            // found. Commands sent between connecting and discovery stop here.
            notifyCommandError(deviceAddress, null, "服务未就绪，请稍后重试");
            return;
        }

        // The id is taken only after the connection checks, so rejected calls do not use up ids.
        String commandId = String.valueOf(commandIdCounter.getAndIncrement());
        PenStadnCtrl command = new PenStadnCtrl(commandId, commandType, params);

        try {
            // The whole PenStadnCtrl object is serialized by Gson and encoded as UTF-8, then
            // written as a single characteristic value.
            String jsonString = gson.toJson(command);
            PenLog.i(TAG, "发送到笔座：" + jsonString);
            byte[] messageBytes = jsonString.getBytes(StandardCharsets.UTF_8);

            // 获取写入特征
            BluetoothGatt gatt = device.getGatt();
            BluetoothGattService service = gatt.getService(UUID.fromString(PEN_STAND_SERVICE_UUID));
            if (service == null) {
                PenLog.i(TAG, "服务不可用");
                notifyCommandError(deviceAddress, commandId, "服务不可用");
                return;
            }

            BluetoothGattCharacteristic writeChar = service.getCharacteristic(
                UUID.fromString(PEN_STAND_WRITE_CHAR_UUID));
            if (writeChar == null) {
                PenLog.i(TAG, "写入特征不可用");
                notifyCommandError(deviceAddress, commandId, "写入特征不可用");
                return;
            }

            // 记录待处理命令
            PendingCommand pendingCommand = new PendingCommand(commandId, deviceAddress);
            // The entry is registered and its timeout scheduled before the write is issued. A
            // failed write below removes the entry again, so the timeout later finds nothing.
            pendingCommands.put(commandId, pendingCommand);

            // 设置超时处理
            mainHandler.postDelayed(() -> {
                // remove returns null once the entry has been cleared by a failed write, a
                // disconnect or cleanup, and that silences the timeout event.
                PendingCommand timeoutCommand = pendingCommands.remove(commandId);
                if (timeoutCommand != null) {
                    notifyCommandTimeout(deviceAddress, commandId);
                }
            }, COMMAND_TIMEOUT);

            // 发送消息
            writeChar.setValue(messageBytes);
            // On Android, writeCharacteristic returns false when the stack will not queue the
            // write, for example while another GATT operation is in progress. True only means the
            // write was queued.
            boolean success = gatt.writeCharacteristic(writeChar);
            if (!success) {
                pendingCommands.remove(commandId);
                notifyCommandError(deviceAddress, commandId, "发送指令失败");
                PenLog.i(TAG, "发送指令失败");
            }else{
                PenLog.i(TAG, "发送指令到设备 " + deviceAddress + ": " + jsonString);
            }

        } catch (Exception e) {
            // Any exception, including one from Gson or the GATT lookups, removes the entry. The
            // timeout already posted then stays silent.
            pendingCommands.remove(commandId);
            notifyCommandError(deviceAddress, commandId, "指令序列化失败: " + e.getMessage());
            PenLog.e(TAG, "发送指令异常", e);
        }
    }

    /**
     * 获取已连接的设备列表
     */
    public List<PenStandDevice> getConnectedDevices() {
        // Returns a snapshot, so callers can iterate while connections change.
        return new ArrayList<>(connectedDevices.values());
    }

    /**
     * 获取扫描到的设备列表
     */
    public List<PenStandDevice> getScannedDevices() {
        synchronized (scannedDevices) {
            return new ArrayList<>(scannedDevices);
        }
    }

    /**
     * 检测扫描的是否在绑定的笔座列表中
     */
    public boolean isBindPenstand(String scanMac){
        // Strings that Utils.isStringEmpty rejects return false without searching the list.
        if(Utils.isStringEmpty(scanMac)){
            return false;
        }
        // Matching is exact and case-sensitive against the MAC strings the server returned.
        for(String mac : bindList){
            if(scanMac.equals(mac)){
                return true;
            }
        }
        return false;
    }

    /**
     * 检查笔座版本是否满足连接要求
     * @param device 扫描到的设备
     */
    private boolean checkPenstandVersionValid(PenStandDevice device) {
        // Precedence: a non-empty hvd decides alone. Otherwise the name prefix decides, and
        // anything else is rejected.
        if (device == null) {
            return false;
        }
        try{
            // 获取设备 MAC 地址
            String mac = device.getAddress();
            if (mac == null) {
                return false;
            }
            String hvdStr = device.getHvd();
            if (hvdStr != null && !hvdStr.isEmpty()) {
                // hvd is read as hexadecimal. "0003" gives 3 and passes, "0002" gives 2 and fails.
                // Non-hex text throws NumberFormatException, which is caught below, and the method
                // returns false.
                int versionCode = Integer.parseInt(hvdStr, 16);
                // 大于0002表示合法
                return versionCode > 2;
            }
            // 无法获取版本号时使用设备信息
            if (device.getGatt() != null) {
                // This only logs. No GATT read happens, and the check falls through to the name
                // test.
                PenLog.i(TAG, "设备已连接，可通过GATT读取版本信息: " + mac);
            }
            // 没有hvd字符串，通过设备名称判断
            String scanName = device.getName();
            if(scanName != null){
               // A name starting with IBS23 passes only with one of the four listed prefixes. For
               // example, "IBS2304x" passes and "IBS2301x" fails, and names without the IBS23
               // prefix fail.
               if(scanName.startsWith("IBS23")){
                   return scanName.startsWith("IBS2303") || scanName.startsWith("IBS2304")
                           || scanName.startsWith("IBS2305") || scanName.startsWith("IBS2306");
               }
            }
        } catch (NumberFormatException e) {
            PenLog.e(TAG, "解析版本号失败", e);
        } catch (Exception e) {
            PenLog.e(TAG, "检查笔座版本时发生错误", e);
        }
        return false;
    }

    /**
     * 清除指定设备的所有待处理命令
     */
    private void clearPendingCommandsForDevice(String deviceAddress) {
        // Ids are collected in one pass and removed in a second. Timeout runnables for the removed
        // ids then find nothing and report nothing.
        List<String> commandsToRemove = new ArrayList<>();
        for (PendingCommand pending : pendingCommands.values()) {
            if (deviceAddress.equals(pending.deviceAddress)) {
                commandsToRemove.add(pending.commandId);
            }
        }
        for (String commandId : commandsToRemove) {
            pendingCommands.remove(commandId);
        }
    }

    /**
     * 拉取用户可允许连接的笔座列表
     * @param callback 结果回调
     */
    public void getBindPenStandList(BindPenStandListCallback callback){
        try {
            PenLog.i(TAG, "getBindPenStandList");
            // The URL is the proxy host plus a fixed path, with the user id as the sid query
            // parameter. Request.Builder defaults to GET.
            String targetUrl = YQPenSDKProxy.getInstance().getHost() + "/v1/celebi/bPen/loadPenSeatByUserId.vpage?sid="
                    + YQPenSDKProxy.getInstance().getUserId();
            Request request = new Request.Builder()
                    .url(targetUrl)
                    .build();
            PenLog.i(TAG, "绑定的笔座 url=======" + targetUrl);
            // enqueue runs the callbacks on an OkHttp worker thread, so every result is handed to
            // mainHandler before it reaches the caller.
            OkhttpClientUtil.getInstance().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    PenLog.i(TAG, "绑定的笔座 failure result=======" + e);
                    if (callback != null) {
                        mainHandler.post(() -> {
                            callback.onResult(new ArrayList<>(), false, "网络请求失败: " + e.getMessage());
                        });
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    if (response.isSuccessful()) {
                        try {
                            // string() reads the whole body and closes it.
                            String result = response.body().string();
                            PenLog.i(TAG, "绑定的笔座 result=======" + result);
                            
                            // 解析JSON响应
                            JSONObject jsonObject = new JSONObject(result);
                            // data.mac is read only when both success and bind are true, so the
                            // list holds at most one MAC.
                            boolean success = jsonObject.optBoolean("success", false);
                            boolean bind = jsonObject.optBoolean("bind", false);
                            
                            List<String> macs = new ArrayList<>();
                            if (success && bind) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                if (data != null) {
                                    String mac = data.optString("mac", "");
                                    if (!Utils.isStringEmpty(mac)) {
                                        macs.add(mac);
                                    }
                                }
                            }
                            if (callback != null) {
                                // The success value passed to the callback reflects transport and
                                // parsing, not the JSON success field. An unbound user yields an
                                // empty list with success true, and bindList becomes that empty
                                // list.
                                bindList = macs;
                                mainHandler.post(() -> {
                                    callback.onResult(macs, true, null);
                                });
                            }
                        } catch (Exception e) {
                            PenLog.e(TAG, "解析绑定笔座响应异常", e);
                            if (callback != null) {
                                mainHandler.post(() -> {
                                    callback.onResult(new ArrayList<>(), false, "解析响应失败: " + e.getMessage());
                                });
                            }
                        }
                    } else {
                        PenLog.e(TAG, "HTTP请求失败: " + response.code());
                        // The response is closed before posting. response.code() stays readable
                        // afterwards.
                        response.close();
                        if (callback != null) {
                            mainHandler.post(() -> {
                                callback.onResult(new ArrayList<>(), false, "HTTP请求失败: " + response.code());
                            });
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building the request, such as a malformed URL. The
            // callback still receives the result asynchronously on the main thread.
            PenLog.e(TAG, "获取绑定笔座列表异常", e);
            if (callback != null) {
                mainHandler.post(() -> {
                    callback.onResult(new ArrayList<>(), false, "请求异常: " + e.getMessage());
                });
            }
        }
    }

    /**
     * 创建GATT回调
     */
    private BluetoothGattCallback createGattCallback(PenStandDevice device) {
        // Each callback is tied to one PenStandDevice, and its GATT events update that device and
        // the shared maps.
        return new BluetoothGattCallback() {
            // Collects notification fragments and is reset only after a complete JSON text has
            // been handed on.
            private ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
            private static final String DATA_END_MARKER = "}";

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                String deviceAddress = device.getAddress();
                
                if (newState == BluetoothGatt.STATE_CONNECTED) {
                    PenLog.i(TAG, "Connected to GATT server: " + deviceAddress);
                    device.setStatus(2);
                    device.setGatt(gatt);

                    // 请求更大的MTU，服务发现将在onMtuChanged回调中进行
                    if (!gatt.requestMtu(512)) {
                        // MTU请求失败时直接进行服务发现
                        PenLog.e(TAG, "Failed to request MTU, discovering services directly");
                        // Reached only when the MTU request could not be queued. Otherwise
                        // onMtuChanged starts discovery after negotiation.
                        gatt.discoverServices();
                    }

                    // The device is added at connection time, before its services are ready, which
                    // is why sendCommand also checks the device's services-ready flag.
                    connectedDevices.put(deviceAddress, device);
                    notifyListeners("onDeviceConnected", device, "", 0);
                } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                    PenLog.i(TAG, "Disconnected from GATT server: " + deviceAddress);
                    device.setStatus(0);
                    device.setGatt(null);
                    // wasConnected separates a drop after a successful connection from an attempt
                    // that never reached STATE_CONNECTED.
                    boolean wasConnected = connectedDevices.remove(deviceAddress) != null;
                    
                    // 清理该设备的待处理命令
                    clearPendingCommandsForDevice(deviceAddress);
                    
                    // An attempt that ends with a non-success status and was never in the map is
                    // reported as onConnectionFailed with that status. Any other disconnect is
                    // reported as onDeviceDisconnected.
                    if (status != BluetoothGatt.GATT_SUCCESS && !wasConnected) {
                        notifyListeners("onConnectionFailed", device, "连接失败: " + status, status);
                    } else {
                        notifyListeners("onDeviceDisconnected", device, "", 0);
                    }
                    // The client is closed after every disconnect, so reconnecting needs a fresh
                    // connectDevice call.
                    gatt.close();
                }
            }

            @Override
            public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    PenLog.i(TAG, "MTU changed to: " + mtu + " bytes");
                    // Subtracts the 3-byte ATT header, so 512 becomes 509 and 247 becomes 244.
                    maxPacketSize = mtu - 3; // 减去ATT协议头
                    PenLog.i(TAG, "Available data size: " + maxPacketSize + " bytes");
                } else {
                    PenLog.e(TAG, "MTU negotiation failed, using default 20 bytes");
                    maxPacketSize = 20;
                }
                
                // 使用新的MTU后进行服务发现
                PenLog.i(TAG, "Starting service discovery after MTU negotiation");
                // Discovery starts whether or not negotiation succeeded.
                gatt.discoverServices();
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    PenLog.i(TAG, "Services discovered successfully");

                    // 获取笔座服务
                    BluetoothGattService penStandService = gatt.getService(
                        UUID.fromString(PEN_STAND_SERVICE_UUID));
                    
                    if (penStandService != null) {
                        PenLog.i(TAG, "Pen stand service found");

                        // 服务发现成功，设置服务就绪状态
                        String deviceAddress = gatt.getDevice().getAddress();
                        PenStandDevice connectedDevice = connectedDevices.get(deviceAddress);
                        if (connectedDevice != null) {
                            connectedDevice.setServicesReady(true);
                            PenLog.i(TAG, "Device services ready: " + deviceAddress);
                        }

                        // 启用接收通知
                        BluetoothGattCharacteristic notifyChar = penStandService.getCharacteristic(
                            UUID.fromString(PEN_STAND_NOTIFY_CHAR_UUID));
                        
                        if (notifyChar != null) {
                            // setCharacteristicNotification only enables local delivery. The
                            // descriptor write below asks the peripheral to start sending.
                            boolean notificationEnabled = gatt.setCharacteristicNotification(notifyChar, true);
                            PenLog.i(TAG, "Notification enabled: " + notificationEnabled);
                            
                            // 写入CCCD以启用通知
                            android.bluetooth.BluetoothGattDescriptor descriptor = notifyChar.getDescriptor(
                                UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (descriptor != null) {
                                // Writes the standard enable-notification value to the 0x2902
                                // Client Characteristic Configuration descriptor.
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                gatt.writeDescriptor(descriptor);
                            }
                        }
                    } else {
                        PenLog.e(TAG, "Pen stand service not found");
                    }
                } else {
                    PenLog.e(TAG, "Service discovery failed with status: " + status);
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                // Fragments are appended in arrival order and the whole buffer is decoded each
                // time. A multi-byte UTF-8 character split across packets therefore decodes
                // correctly once all its bytes are present.
                byte[] data = characteristic.getValue();
                if (data != null && data.length > 0) {
                    receiveBuffer.write(data, 0, data.length);
                    String receivedString = new String(receiveBuffer.toByteArray(), StandardCharsets.UTF_8);
                    
                    // 检查JSON是否完整
                    if (isJsonComplete(receivedString)) {
                        // For example, `{"id":"5",` leaves the count at 1 and is kept. A following
                        // `"code":0}` brings it to 0, so the joined text is handled and the buffer
                        // is reset.
                        handleReceivedData(device.getAddress(), receivedString);
                        receiveBuffer.reset();
                    }
                }
            }
        };
    }

    /**
     * 检查JSON是否完整
     */
    public boolean isJsonComplete(String str) {
        // Counts '{' as +1 and '}' as -1 and reports completeness when the total is zero. For
        // example, {"a":{"b":1}} returns true, {"a":1 returns false, and text with no braces
        // returns true.
        int braceCount = 0;
        for (char c : str.toCharArray()) {
            if (c == '{') braceCount++;
            if (c == '}') braceCount--;
        }
        return braceCount == 0;
    }

    /**
     * 处理接收到的数据
     */
    private void handleReceivedData(String deviceAddress, String receivedString) {
        try {
            PenLog.i(TAG, "收到设备 " + deviceAddress + " 响应: " + receivedString);
            // Gson returns null for empty input. Parsed responses without an id are dropped
            // without notifying anyone.
            PenStadnCtrlResp response = gson.fromJson(receivedString, PenStadnCtrlResp.class);
            
            if (response != null && response.id != null) {
                notifyCommandResponse(deviceAddress, response);
            }
        } catch (JsonSyntaxException e) {
            PenLog.e(TAG, "解析响应JSON失败", e);
        } catch (Exception e) {
            PenLog.e(TAG, "处理接收数据异常", e);
        }
    }

    /**
     * 通知监听器
     */
    private void notifyListeners(String eventType, PenStandDevice device, String message, int errorCode) {
        // 添加调试日志
        PenLog.e(TAG, "notifyListeners event=" + eventType + ", device=" +
            (device != null ? device.getAddress() + "(" + device.getName() + ")" : "null") +
            ", error=" + message + ", errorCode=" + errorCode);
        
        // Runs on the main thread. Listeners get the event first, and the auto-connect bookkeeping
        // follows, so onDeviceConnected reaches listeners before onDeviceAutoConnected. An event
        // name not in the switch reaches no listener method.
        mainHandler.post(() -> {
            synchronized (stateListeners) {
                for (PenStandListener listener : stateListeners) {
                    try {
                        // Each listener call has its own try, so one throwing listener does not
                        // stop the others.
                        switch (eventType) {
                            case "onScanStarted":
                                listener.onScanStarted();
                                break;
                            case "onScanStopped":
                                listener.onScanStopped();
                                break;
                            case "onScanFailed":
                                listener.onScanFailed(errorCode);
                                break;
                            case "onDeviceFound":
                                listener.onDeviceFound(device);
                                break;
                            case "onDeviceConnecting":
                                listener.onDeviceConnecting(device);
                                break;
                            case "onDeviceConnected":
                                listener.onDeviceConnected(device);
                                break;
                            case "onDeviceDisconnected":
                                listener.onDeviceDisconnected(device);
                                break;
                            case "onConnectionFailed":
                                listener.onConnectionFailed(device, message);
                                break;
                        }
                    } catch (Exception e) {
                        PenLog.e(TAG, "通知蓝牙状态监听器异常", e);
                    }
                }
            }
            // 如果正在自动连接，处理连接、断开或连接失败
            try {
                // These three events also drive the auto-connect lists. Each handler returns early
                // when no run is active.
                if ("onDeviceConnected".equals(eventType)) {
                    handleAutoConnectDeviceConnected(device);
                } else if ("onDeviceDisconnected".equals(eventType)) {
                    handleAutoConnectDeviceDisconnected(device);
                } else if ("onConnectionFailed".equals(eventType)) {
                    handleAutoConnectDeviceConnectionFailed(device, message);
                }
            } catch (Exception e) {
                PenLog.e(TAG, "处理自动连接状态异常", e);
            }
        });
    }

    /**
     * 通知指令响应
     */
    private void notifyCommandResponse(String deviceAddress, PenStadnCtrlResp response) {
        // Forwards every parsed response with an id to all listeners, on the main thread.
        mainHandler.post(() -> {
            synchronized (stateListeners) {
                for (PenStandListener listener : stateListeners) {
                    try {
                        listener.onCommandResponse(deviceAddress, response);
                    } catch (Exception e) {
                        PenLog.e(TAG, "通知指令响应监听器异常", e);
                    }
                }
            }
        });
    }

    /**
     * 通知指令错误
     */
    private void notifyCommandError(String deviceAddress, String commandId, String error) {
        // commandId is null when the command was rejected before an id was assigned.
        mainHandler.post(() -> {
            synchronized (stateListeners) {
                for (PenStandListener listener : stateListeners) {
                    try {
                        listener.onCommandError(deviceAddress, commandId, error);
                    } catch (Exception e) {
                        PenLog.e(TAG, "通知指令错误监听器异常", e);
                    }
                }
            }
        });
    }

    /**
     * 通知指令超时
     */
    private void notifyCommandTimeout(String deviceAddress, String commandId) {
        // Posted from the timeout runnable only when the pending entry was still present.
        mainHandler.post(() -> {
            synchronized (stateListeners) {
                for (PenStandListener listener : stateListeners) {
                    try {
                        listener.onCommandTimeout(deviceAddress, commandId);
                    } catch (Exception e) {
                        PenLog.e(TAG, "通知指令超时监听器异常", e);
                    }
                }
            }
        });
    }


    // 扫描回调实现
    @Override
    public void onScanResult(int callbackType, ScanResult result) {
        // Any exception while handling one result is logged, and the remaining results are still
        // processed.
        try {
            BluetoothDevice device = result.getDevice();
            // YQPenTools.isPenStand decides whether the result is a pen stand. Other results are
            // ignored.
            boolean isContainsService = YQPenTools.isPenStand(result);
            String scanDeviceName = device.getName();
            String scanDeviceMac = device.getAddress();
            
            if (isContainsService) {
                // 检查是否已存在
                boolean exists = false;
                synchronized (scannedDevices) {
                    // Duplicates are detected by address within the current scan. startScan clears
                    // the list, so a new scan reports devices again.
                    for (PenStandDevice existingDevice : scannedDevices) {
                        if (existingDevice.getAddress().equals(scanDeviceMac)) {
                            exists = true;
                            break;
                        }
                    }
                }
                
                if (!exists) {
                    // 创建PenStandDevice对象
                    PenStandDevice penStandDevice;
                    PenLog.i(TAG, "发现笔座：" + scanDeviceName);
                    // 如果设备已连接，从连接设备列表中获取
                    if (connectedDevices.containsKey(scanDeviceMac)) {
                        // The connected instance is reused so that its status and GATT stay the
                        // same object listeners already hold.
                        penStandDevice = connectedDevices.get(scanDeviceMac);
                    } else {
                        // 创建新的PenStandDevice对象
                        int status = connectedDevices.containsKey(scanDeviceMac) ? 2 : 0;
                        penStandDevice = new PenStandDevice(scanDeviceName, scanDeviceMac, result.getRssi(), status);
                        
                        // 解析广播数据获取hvd
                        ScanRecord scanRecord = result.getScanRecord();
                        if (scanRecord != null) {
                            android.util.SparseArray<byte[]> manufacturerData = scanRecord.getManufacturerSpecificData();
                            if (manufacturerData != null) {
                                // 查找HVD厂商ID的数据 (0x23 = 35)
                                byte[] hvdData = manufacturerData.get(35);
                                PenLog.e("PenStand_PG", "manufacturerData:" + hvdData);
                                if (hvdData != null && hvdData.length >= 2) {
                                    // For example, bytes 0x00 0x03 give 0x0003 and "0003", and
                                    // bytes 0x01 0x2A give "012A". checkPenstandVersionValid later
                                    // parses this string.
                                    int hvdValue = ((hvdData[0] & 0xFF) << 8) | (hvdData[1] & 0xFF);
                                    String hvdHex = String.format("%04X", hvdValue);
                                    penStandDevice.setHvd(hvdHex);
                                }
                            }
                        }
                    }
                    
                    synchronized (scannedDevices) {
                        scannedDevices.add(penStandDevice);
                    }
                    // onDeviceFound is posted to the main thread, while the auto-connect check
                    // below runs right away on the scan callback's thread.
                    notifyListeners("onDeviceFound", penStandDevice, "", 0);

                    
                    // 检查是否需要自动连接
                    handleAutoConnectForDevice(penStandDevice);
                }
            }
        } catch (Exception e) {
            PenLog.e(TAG, "处理扫描结果异常", e);
        }
    }

    @Override
    public void onBatchScanResults(List<ScanResult> results) {
        // Each batch entry goes through the single-result path with callbackType 0.
        for (ScanResult result : results) {
            onScanResult(0, result);
        }
    }

    @Override
    public void onScanFailed(int errorCode) {
        // Scan failures reach listeners with the scanner's error code and no device.
        notifyListeners("onScanFailed", null, "", errorCode);
    }

    @Override
    public void onScanStarted() {
        // Scan start reaches listeners as onScanStarted with no device.
        notifyListeners("onScanStarted", null, "", 0);
    }

    @Override
    public void onScanStopped() {
        // Scan stop reaches listeners as onScanStopped with no device.
        notifyListeners("onScanStopped", null, "", 0);
    }

    // 待响应的指令
    private static class PendingCommand {
        public String commandId;
        public String deviceAddress;
        public long timestamp;

        /**
         * Records the owning device so that clearPendingCommandsForDevice can find the entry, and
         * stamps the creation time.
         */
        public PendingCommand(String commandId, String deviceAddress) {
            this.commandId = commandId;
            this.deviceAddress = deviceAddress;
            this.timestamp = System.currentTimeMillis();
        }
    }

    // =================== 自动连接相关方法 ===================

    /**
     * 开始自动连接笔座设备
     * @param callback 回调接口
     */
    public void startAutoConnect(AutoConnectCallback callback) {
        // A refusal is reported synchronously on the caller's thread. Everything after the HTTP
        // request is reported on the main thread.
        if (isAutoConnecting) {
            if (callback != null) {
                callback.onAutoConnectFailed("自动连接正在进行中，请稍后再试");
            }
            return;
        }

        if (!isBluetoothAvailable()) {
            if (callback != null) {
                callback.onAutoConnectFailed("蓝牙不可用或未开启");
            }
            return;
        }

        // Lists from an earlier run are cleared before the request so they cannot count toward
        // this run.
        autoConnectCallback = callback;
        isAutoConnecting = true;
        targetMacAddresses.clear();
        foundTargetMacs.clear();
        connectedTargetMacs.clear();

        if (autoConnectHandler == null) {
            autoConnectHandler = new Handler(Looper.getMainLooper());
        }

        PenLog.i(TAG, "开始自动连接流程");

        // 调用getBindPenStandList获取target_mac_address
        getBindPenStandList(new BindPenStandListCallback() {
            @Override
            public void onResult(List<String> macList, boolean success, String errorMsg) {
                // stopAutoConnect may have run while the HTTP request was in flight. In that case
                // the result is ignored.
                if (!isAutoConnecting) {
                    return; // 已被取消
                }

                if (!success) {
                    PenLog.i(TAG, "请求失败");
                    // stopAutoConnect会清空回调，先保存
                    AutoConnectCallback currentCallback = autoConnectCallback;
                    stopAutoConnect();
                    if (currentCallback != null) {
                        currentCallback.onAutoConnectFailed("获取绑定设备列表失败: " + errorMsg);
                    }
                    return;
                }

                if (macList == null || macList.isEmpty()) {
                    PenLog.i(TAG, "未获取绑定笔座");
                    AutoConnectCallback currentCallback = autoConnectCallback;
                    stopAutoConnect();
                    if (currentCallback != null) {
                        currentCallback.onAutoConnectFailed("没有绑定的笔座设备");
                    }
                    return;
                }

                // 过滤出需要连接的设备(不在connectedDevices中的)
                List<String> needConnectMacs = new ArrayList<>();
                for (String mac : macList) {
                    // Bound stands that are already connected are left out of the targets, so the
                    // totals reported later count only stands that needed a connection.
                    if (!connectedDevices.containsKey(mac)) {
                        needConnectMacs.add(mac);
                    }
                }

                if (needConnectMacs.isEmpty()) {
                    PenLog.i(TAG, "需连接笔座列表为空");
                    AutoConnectCallback currentCallback = autoConnectCallback;
                    stopAutoConnect();
                    if (currentCallback != null) {
                        // The counts here are all connected devices and the full bound list, not
                        // the filtered targets.
                        currentCallback.onAutoConnectCompleted(connectedDevices.size(), macList.size());
                    }
                    return;
                }
                // 保存目标MAC地址
                targetMacAddresses.addAll(needConnectMacs);
                PenLog.i(TAG, "目标设备MAC地址: " + targetMacAddresses.toString());

                if (autoConnectCallback != null) {
                    autoConnectCallback.onAutoConnectStarted();
                }

                // 设置超时处理
                autoConnectTimeoutRunnable = () -> {
                    if (isAutoConnecting) {
                        PenLog.w(TAG, "自动连接超时");
                        AutoConnectCallback timeoutCallback = autoConnectCallback;
                        int connectedCount = connectedTargetMacs.size();
                        int totalCount = targetMacAddresses.size();
                        stopAutoConnect();
                        if (timeoutCallback != null) {
                            timeoutCallback.onAutoConnectCompleted(connectedCount, totalCount);
                        }
                    }
                };
                // The 30-second timer starts before scanning, so it also bounds the time spent
                // waiting for advertisements.
                autoConnectHandler.postDelayed(autoConnectTimeoutRunnable, AUTO_CONNECT_TIMEOUT);

                // 开始扫描
                if (!startScan()) {
                    PenLog.w(TAG, "搜索失败");
                    AutoConnectCallback currentCallback = autoConnectCallback;
                    stopAutoConnect();
                    if (currentCallback != null) {
                        currentCallback.onAutoConnectFailed("启动蓝牙扫描失败");
                    }
                }
            }
        });
    }

    /**
     * 停止自动连接流程
     */
    public void stopAutoConnect() {
        // Repeated calls after the first one return at once.
        if (!isAutoConnecting) {
            return;
        }

        PenLog.i(TAG, "停止自动连接流程");
        // The flag is cleared first, so auto-connect handlers reached during teardown return
        // early.
        isAutoConnecting = false;

        // 停止扫描
        stopScan();

        // 取消超时任务
        if (autoConnectHandler != null && autoConnectTimeoutRunnable != null) {
            // Cancelling the timer prevents a completion callback from firing after the run has
            // ended.
            autoConnectHandler.removeCallbacks(autoConnectTimeoutRunnable);
            autoConnectTimeoutRunnable = null;
        }

        // 清理状态
        targetMacAddresses.clear();
        foundTargetMacs.clear();
        connectedTargetMacs.clear();
        // The callback is dropped here. Code that still needs to report must copy it first, as
        // every caller in this class does.
        autoConnectCallback = null;
    }

    /**
     * 获取绑定笔座列表的回调接口
     */
    public interface BindPenStandListCallback {
        /**
         * getBindPenStandList delivers this on the main thread on every path, with an empty list
         * whenever success is false.
         */
        void onResult(List<String> macList, boolean success, String errorMessage);
    }

    /**
     * 自动连接回调接口
     */
    public interface AutoConnectCallback {
        /**
         * 自动连接开始
         */
        void onAutoConnectStarted();
        
        /**
         * 发现目标设备
         */
        void onTargetDeviceFound(PenStandDevice device);
        
        /**
         * 自动连接成功
         */
        void onDeviceAutoConnected(PenStandDevice device);
        
        /**
         * 自动连接完成
         */
        void onAutoConnectCompleted(int connectedCount, int totalCount);
        
        /**
         * 自动连接失败
         */
        void onAutoConnectFailed(String reason);
    }

    /**
     * 处理自动连接设备发现
     * @param device 发现的设备
     */
    private void handleAutoConnectForDevice(PenStandDevice device) {
        // Only devices in the current target list are acted on, and each only once per run.
        if (!isAutoConnecting || targetMacAddresses.isEmpty()) {
            return;
        }

        String deviceAddress = device.getAddress();
        
        // 检查是否是目标设备
        if (targetMacAddresses.contains(deviceAddress) && !foundTargetMacs.contains(deviceAddress)) {
            // foundTargetMacs keeps a device that advertises again from triggering a second
            // connection attempt.
            foundTargetMacs.add(deviceAddress);
            
            PenLog.i(TAG, "发现笔座: " + deviceAddress);
            if (autoConnectCallback != null) {
                autoConnectCallback.onTargetDeviceFound(device);
            }

            // 尝试自动连接
            if (!connectedDevices.containsKey(deviceAddress)) {
                PenLog.i(TAG, "尝试自动连接设备: " + deviceAddress);
                // A true return means the attempt started, and success arrives later through
                // handleAutoConnectDeviceConnected. A false return caused by the version check has
                // already posted onConnectionFailed, which removes the target.
                boolean connectSuccess = connectDevice(device);
                if (!connectSuccess) {
                    PenLog.e(TAG, "自动连接设备失败: " + deviceAddress);
                }
            } else {
                // 已经连接，直接标记成功
                connectedTargetMacs.add(deviceAddress);
                if (autoConnectCallback != null) {
                    autoConnectCallback.onDeviceAutoConnected(device);
                }
            }

            // 检查是否所有目标设备都已发现
            checkAutoConnectCompletion();
        }
    }

    /**
     * 处理自动连接设备连接成功
     * @param device 连接的设备
     */
    private void handleAutoConnectDeviceConnected(PenStandDevice device) {
        if (!isAutoConnecting) {
            return;
        }
        
        String deviceAddress = device.getAddress();
        
        // Non-targets and repeat connections of the same target do not change the count.
        if (targetMacAddresses.contains(deviceAddress) && !connectedTargetMacs.contains(deviceAddress)) {
            connectedTargetMacs.add(deviceAddress);
            
            PenLog.i(TAG, "自动连接设备成功: " + deviceAddress);
            if (autoConnectCallback != null) {
                autoConnectCallback.onDeviceAutoConnected(device);
            }

            // 检查是否所有目标设备都已连接
            checkAutoConnectCompletion();
        }
    }

    /**
     * 处理自动连接设备连接失败
     * @param device 连接失败的设备
     * @param reason 失败原因
     */
    private void handleAutoConnectDeviceConnectionFailed(PenStandDevice device, String reason) {
        if (!isAutoConnecting) {
            return;
        }
        
        String deviceAddress = device.getAddress();
        
        // A failed target is dropped, which shrinks the total. For example, with targets {A, B},
        // if B fails and A connects, then 1 connected is at least 1 target and the run completes
        // with (1, 1).
        if (targetMacAddresses.contains(deviceAddress)) {
            PenLog.e(TAG, "自动连接设备失败: " + deviceAddress + ", 错误: " + reason);
            
            // 只有在未连接成功的情况下才从目标列表中移除
            if (!connectedTargetMacs.contains(deviceAddress)) {
                // A target that already connected keeps its place even if a later attempt fails,
                // so the counts stay consistent.
                targetMacAddresses.remove(deviceAddress);
                
                // 检查是否所有剩余设备都已发现并处理
                checkAutoConnectCompletion();
            }
        }
    }

    /**
     * 处理自动连接设备断开连接
     * @param device 断开连接的设备
     */
    private void handleAutoConnectDeviceDisconnected(PenStandDevice device) {
        if (!isAutoConnecting) {
            return;
        }
        
        String deviceAddress = device.getAddress();
        
        // A disconnected target stays in the target list but loses its connected mark, so
        // completion needs it to connect again.
        if (targetMacAddresses.contains(deviceAddress)) {
            connectedTargetMacs.remove(deviceAddress);
            PenLog.i(TAG, "自动连接设备断开: " + deviceAddress);
        }
    }

    /**
     * 检查是否所有连接请求都已完成
     */
    private void checkAutoConnectCompletion() {
        // Called after each discovery, connection or failure that changes the lists.
        if (!isAutoConnecting) {
            return;
        }
        // 发现流程：所有目标都已出现广播
        if (foundTargetMacs.size() >= targetMacAddresses.size()) {
            // Discovery is considered finished once found targets at least equal the current
            // target count.
            PenLog.i(TAG, "所有目标设备已发现，停止扫描");
            stopScan();
        }
        // 连接流程：所有目标都已连接
        if (connectedTargetMacs.size() >= targetMacAddresses.size()) {
            // The counts are copied before stopAutoConnect clears the lists, otherwise the
            // callback would receive zeros.
            PenLog.i(TAG, "自动连接完成");
            // stopAutoConnect会清空回调和列表，先保存
            AutoConnectCallback currentCallback = autoConnectCallback;
            int connectedCount = connectedTargetMacs.size();
            int totalCount = targetMacAddresses.size();
            stopAutoConnect();
            if (currentCallback != null) {
                currentCallback.onAutoConnectCompleted(connectedCount, totalCount);
            }
        }
    }

    /**
     * 检查是否正在进行自动连接
     */
    public boolean isAutoConnecting() {
        // The flag is read and written without synchronization. Its writes happen on the main
        // thread, except when stopAutoConnect is called from another thread.
        return isAutoConnecting;
    }
}
