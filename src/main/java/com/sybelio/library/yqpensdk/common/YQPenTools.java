package com.sybelio.library.yqpensdk.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.hjq.permissions.XXPermissions;
import com.sybelio.library.yqpensdk.YQPenSDKProxy;
import com.sybelio.library.yqpensdk.bean.UserEnum;
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo;
import com.sybelio.library.yqpensdk.cache.YQPenCorrectionUpload;
import com.sybelio.library.yqpensdk.cache.YQPenUploadDBCache;
import com.sybelio.library.yqpensdk.common.permission.PermissionCallback;
import com.sybelio.library.yqpensdk.common.permission.PermissionRequestAdapter;
import com.sybelio.library.yqpensdk.common.permission.PermissionType;
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant;
import com.sybelio.library.yqpensdk.core.YQPenLinHandler;
import com.sybelio.library.yqpensdk.db.YQPenDatabase;
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate;
import com.sybelio.library.yqpensdk.request.YQPenSocketConfigManager;
import com.sybelio.library.yqpensdk.service.YQPenBluetoothLEService;
import com.sybelio.library.yqpensdk.service.YQPenServiceConnection;
import com.sybelio.library.yqpensdk.socketf.YQPenSocketBridge;
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig;
import com.sybelio.library.yqpensdk.socketf.YQWisdomPenBluBridge;
import com.sybelio.library.yqpensdk.utils.OnCallback;
import com.sybelio.library.yqpensdk.utils.PenLog;
import com.sybelio.library.yqpensdk.utils.YQPenDialog;
import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;
import com.sybelio.utils.SharedPreferencesManager;
import com.sybelio.utils.Utils;
import com.sybelio.view.toast.YQZYToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static facade for the pen SDK. State lives in public static fields, and most commands go out as
 * broadcasts to the Bluetooth service.
 */
public class YQPenTools {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final String TAG = "BBTools_PG";
    private static YQPenServiceConnection yqPenServiceConnection;
    /**
     * An empty string means no pen is connected. isPenConnected relies on this.
     */
    public static String connect_mac = "";//当前连接的mac地址
    public static String connect_mac_save = "";//当前连接的mac地址,不会被清空
    public static String connect_name = "";//当前连接的蓝牙的名称
    public static String connect_pen_supplier = "tsd";//当前连接的品牌
    public static String hubId = "";//hubId
    public static boolean isTeacherWriting = false;//是否是老师写字的场景
    public static boolean isTeacher = true;
    public static boolean isLogMode = false;//是否是日志模式
    public static UserEnum userMode = UserEnum.TEACHER;//模式设置，老师学生等
    public static boolean showFeedback = false;//是否展示反馈信息
    public static boolean useRfid = false;//是否使用rfid
    public static int uploadInterval = 5;//当前上传间隔
    public static int uploadHeartBeat = 100;//上传心跳数量
    public static int currentPageType = 1;//当前页面
    public static boolean isUploadByMqtt = true;//当前是否是mqtt方式 true：表示使用mqtt方式上传，false：表示使用http方式上传
    public static YQPenCoreConstant.DmsBt dmsBt = YQPenCoreConstant.DmsBt.APP;//连接到笔的op指令
    public static boolean canConnectPen = true;//笔是否可以连接
    public static long connectTime = 0;//点击连接的时间
    public static boolean isConnecting = false;//当前是否正在连接 笔连接
    public static boolean showNoChangeStudentTip = false;//是否展示了不是老师场景不支持一笔切换学生
    public static boolean showTeacherTipVoice = true;//开启老师背后提醒音，默认开启
    public static boolean showTeacherTipSpeak = true;//开启老师背后提醒广播，默认开启
    public static UserEnum defaultUserEnum;//默认的模式
    public static boolean YQPenShowAnnotationState = false;//是否在批注状态
    public static boolean nativeCorrect = false;//是否使用原生的订正方式
    public static YQPenPenInfo mPenInfo;//笔的信息
    public static boolean isWriting = false;//是否在写字
    public static long scanTime = 0;//扫描时间
    public static boolean isCloseAutoConnect = false;//当前是否关闭自动连接功能
    /**
     * Zero means no tenant. 2 marks Jinshu, set by initPenSdk(context, true).
     */
    public static int tenantId=0;//租户id，2 为金书
    /**
     * 设置常用参数
     *
     * @param parametersMap
     */
    public static void addCommonParams(Map parametersMap) {
        // A null map is a no-op.
        if (parametersMap == null) {
            return;
        }
        // Pen details are added only once pen info is known. The MAC and SDK version are always
        // added, with an empty MAC when nothing is connected.
        if (mPenInfo != null) {
            parametersMap.put("pen_batteryPercent_num", mPenInfo.getmPenBattery());//笔学生电池电量
            parametersMap.put("pen_memoryPercent_num", mPenInfo.getMemoryInfo());//笔内存占比
            parametersMap.put("pen_softVersion_str", mPenInfo.getSoftVersion());//笔软件内容
            // The hardware version is concatenated with "" so the map holds a String.
            parametersMap.put("pen_hardVersion_str", mPenInfo.getHardVersion() + "");//笔硬件版本
            parametersMap.put("pen_brand_str", mPenInfo.getSupplier());//笔品牌
        }
        parametersMap.put("pen_mac_str", connect_mac);//上报当前笔mac
        parametersMap.put("pen_sdk_version_str", getPensSDKVersion());//上报智汇笔sdk版本号
    }

    /**
     * 绑定service
     *
     * @param context
     */
    public static void bindPenServices(Context context) {
        Intent gattServiceIntent = new Intent(context, YQPenBluetoothLEService.class);
        // Only the latest connection is kept. Pair each bind with unBindPenServices before binding
        // again.
        yqPenServiceConnection = new YQPenServiceConnection();
        context.bindService(gattServiceIntent, yqPenServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 笔模式切换
     * @param dtpt 模式
     */
    public static void changePenMode(int dtpt) {
        Intent setDtpt = new Intent(YQPenSDKConstant.YQPEN_ACTION_SET_DPTP_MODE);
        setDtpt.putExtra("dptp", dtpt);
        // The application context is used, so this works without an Activity.
        ContextProvider.getApplicationContext().sendBroadcast(setDtpt);
    }

    /**
     * 检测 mqtt 是否连接，未连接则重新连接
     *
     * @param context context
     */
    public static void checkAndConnectSocket(Context context) {
        // A reconnect is requested only when MQTT reports disconnected.
        if (!YQPenSocketConfig.Companion.isSocketConnected().get()) {
            connectSocket();
            PenLog.i(TAG, "经检测 mqtt 未连接 重新连接");
        } else {
            PenLog.i(TAG, "经检测 mqtt 已连接");
        }
    }

    public static int checkAndUploadLocalPoint() {
        return YQPenDatabase.Companion.getInstance().hasLocalLineNum();
    }

    /**
     * 开启上传任务
     *
     */
    public static void checkAndUploadLocalPointEvent() {
        try {
            //检测sqlite数据库中是否存在已经解析的离线数据
            int lineNum = YQPenDatabase.Companion.getInstance().hasLocalLineNum();
            Map map = new HashMap<>();
            map.put("isMqtt_num", isUploadByMqtt ? "1" : "0");
            map.put("data_count_num", lineNum);
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "un_upload_count", map, true);
            if (lineNum > 0) {
                YQPenUploadDBCache.getInstance().checkAndUpload(true, null);
            } else {
                YQPenUploadDBCache.getInstance().uploadStatic();//主要用于上报静态数据
            }
        } catch (Exception e) {
            // Any failure, including from the database lookup, is swallowed so callers continue.
            e.printStackTrace();
        }
    }

    public static boolean checkHasLocalPoint() {
        //检测sqlite数据库中是否存在已经解析的离线数据
        return YQPenDatabase.Companion.getInstance().hasLocalData;
    }

    /**
     * 检查并请求权限。如果权限已被授予，则立即回调onGranted；
     * 否则弹窗请求权限，结果通过回调通知。
     *
     * @param context  上下文
     * @param callback 权限回调
     * @return 如果当前已有权限，返回 true；否则返回 false。
     */
    private static boolean checkPermissionAndScan(Context context, OnCallback callback) {
        // A null context or callback returns false without any callback.
        if (context == null) {
            PenLog.e(TAG, "Context 为 null，无法检查权限");
            return false;
        }

        if (callback == null) {
            PenLog.e(TAG, "Callback 为 null，无法回调结果");
            return false;
        }

        String[] permissionList;
        String message;

        try {
            // Android 12 (S) and above use the permissionList31 set, and older versions use
            // permissionList19. Dialog text differs to match.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                permissionList = YQPenSDKConstant.permissionList31;
                message = "请开启应用蓝牙权限和定位权限，用于连接智慧笔";
            } else {
                permissionList = YQPenSDKConstant.permissionList19;
                message = "请开启应用定位权限，用于搜索蓝牙设备";
            }

            // 检查权限时添加异常捕获
            boolean permissionList1 = false;
            try {
                permissionList1 = XXPermissions.isGranted(context, permissionList);
            } catch (Throwable e) {
                PenLog.e(TAG, "检查权限时异常: " + e.getMessage());
                safeCallback(() -> callback.onDenied());
                return false;
            }

            if (permissionList1) {
                PenLog.i(TAG, "已拥有所有必要权限");
                // 权限已全部开启，回调
                safeCallback(() -> callback.onGranted());
                return true;
            } else {
                // 权限未全部开启，显示权限申请弹窗
                PenLog.i(TAG, "需要请求权限");
                showPermissionDialog(context, permissionList, message, callback);
            }
        } catch (Throwable e) {
            PenLog.e(TAG, "检查权限过程中发生异常: " + e.getMessage());
            e.printStackTrace();
            safeCallback(() -> callback.onDenied());
            return false;
        }
        return false;
    }

    /**
     * 检测新版本工作
     *
     * @param context context
     */
    public static void checkUpdate(Context context, String verdor, String oldVersion) {
        Intent checkUpdate = new Intent(YQPenSDKConstant.YQPEN_ACTION_CHECK_UPDATE);
        checkUpdate.putExtra("verdor", verdor);
        checkUpdate.putExtra("oldVersion", oldVersion);
        context.sendBroadcast(checkUpdate);
    }

    /**
     * 检查并且上传日志
     *
     * @param context context
     */
    public static void checkUploadLog(Context context) {
        // The result of the upload-type request is ignored.
        YQPenSocketConfigManager.INSTANCE.getUploadType(true, (isSuccess, info) -> {
        });
    }

    /**
     * 结束测试笔迹，恢复之前的用户模式
     */
    public static void closeWrite() {
        PenLog.i(TAG, "结束测试笔迹");
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_writing_test_end", null);
        // This must follow startWrite. Otherwise defaultUserEnum can still be null, and
        // setUserMode dereferences its argument and throws.
        setUserMode(defaultUserEnum);
        changePenMode(0);
    }

    /**
     * 上传订正的截图或照片
     *
     * @param qid       题目id
     * @param exportUrl 本地图片路径列表
     * @param type      YQPenCorrectionUpload.UPLOAD_TYPE_WRITING 为笔迹截图，否则为照片
     */
    public static void commitCorrection(String qid, int type, List<String> exportUrl) {
        // exportUrl must not be null. Missing files are only logged and are still passed to the
        // upload.
        for (int i = 0; i < exportUrl.size(); i++) {
            String path = exportUrl.get(i);
            File file = new File(path);
            if (file.exists()) {
                PenLog.i(TAG, "上传截图：" + qid + "-->" + path + ":" + file.length());
            } else {
                PenLog.i(TAG, "上传截图不存在：" + qid + "-->" + path);
            }
        }

        // Any type other than UPLOAD_TYPE_WRITING is treated as a photo.
        if (type == YQPenCorrectionUpload.UPLOAD_TYPE_WRITING) {
            PenLog.i(TAG, "上传笔迹截图");
            YQPenCorrectionUpload.getInstance().checkAndUploadWriting(qid, exportUrl);//笔迹上传类型
        } else {
            PenLog.i(TAG, "上传照片");
            YQPenCorrectionUpload.getInstance().checkAndUploadPhoto(qid, exportUrl);//照片上传类型
        }
    }


    /**
     * 连接到某个笔
     *
     * @param address 蓝牙地址
     */
    public static void connectPenDevice(Context context, String address, String name, String deviceName) {
        // The fourth argument is sent as the "brand" extra, and verification is always requested.
        connectPenDevice(context, address, name, deviceName, true);
    }

    /**
     * 连接socket
     */
    public static void connectSocket() {
        if (!YQPenSocketConfig.Companion.isSocketConnected().get()) {
            YQPenSocketBridge.Companion.get().reConnectMqtt();
        }
    }

    public static void disConnectSocket(Context context) {
        YQPenSocketBridge.Companion.get().disConnectMqtt();
    }


    /**
     * 断开蓝牙
     *
     * @param context context
     */

    public static void disconnect(Context context) {
        // The pen is asked to disconnect before listeners are told. connect_mac is not cleared
        // here.
        YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance()).sendPenEvent("REQ_DISCONNECT", "");
        context.sendBroadcast(new Intent(YQPenSDKConstant.YQPEN_ACTION_DISCONNECTED));
    }


    public static String getBrandFromData(byte[] scanRecord) {
        int length = scanRecord.length;
        // Scans for three consecutive bytes. The loop stops at length - 3 so i + 2 stays in range.
        // An array shorter than 3 bytes skips the loop and falls through to the default.
        for (int i = 0; i < length - 2; i++) {
            if (scanRecord[i] == (byte) 0xFF && scanRecord[i + 1] == (byte) 0x17 && scanRecord[i + 2] == (byte) 0x18) {
                PenLog.i(TAG, "onScanResult  ----> tsd");
                return "TSD";
            }
            if (scanRecord[i] == (byte) 0xFF && scanRecord[i + 1] == (byte) 0x17 && scanRecord[i + 2] == (byte) 0x17) {
                PenLog.i(TAG, "onScanResult  ----> yqp");
                return "YQP";
            }
            if (scanRecord[i] == (byte) 0xFF && scanRecord[i + 1] == (byte) 0x17 && scanRecord[i + 2] == (byte) 0x19) {
                PenLog.i(TAG, "onScanResult  ----> rbt");
                return "RBT";
            }
        }
        PenLog.i(TAG, "onScanResult  ----> defakyt");
        // With no pattern found, the brand is still reported as "TSD", never empty.
        return "TSD";
    }

    public static String getBrandMFD(SparseArray<byte[]> sparseArray, String devName) {
        String brand = "";
        // An empty name returns "" even when manufacturer data would match. A null sparseArray
        // also returns "", whatever the name prefix.
        if (Utils.isStringEmpty(devName)) {
            return brand;
        }
        if (null != sparseArray) {
            // Checks run in order and the first match wins. A name starting with "TD" yields TSD
            // even if the 0x1717 key is present. For example, data keyed 0x1717 with the name
            // "TD01" returns "TSD".
            if (sparseArray.get(0xB9A) != null || devName.startsWith("TD")) {
                brand = "TSD";
            } else if (sparseArray.get(0x1717) != null || devName.startsWith("YQPen")) {
                brand = "YQP";
            } else if (sparseArray.get(0x1917) != null) {
                brand = "RBT";
            } else if (sparseArray.get(0x17FF) != null || devName.contains("EWRITE")) {
                brand = "YRT";
            } else {
                brand = "";
            }
        }
        return brand;
    }

    /**
     * 获取连接的设备名称
     *
     * @return
     */
    public static String getConnectedDevice() {
        return connect_mac;
    }

    /**
     * 根据厂商和功能类型获取具体的设置提示
     *
     * @param manufacturer 厂商名称（小写）
     * @param featureType  功能类型：蓝牙、定位、省电
     * @return 具体的设置提示文本
     */
    private static String getManufacturerSettingHint(String manufacturer, String featureType) {
        if (manufacturer.contains("xiaomi") || manufacturer.contains("redmi")) {
            // 小米/红米
            if ("蓝牙".equals(featureType)) {
                return "小米/红米手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "小米/红米手机：请在 设置 → 隐私保护 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "小米/红米手机：请在 设置 → 电池与性能 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("huawei")) {
            // 华为
            if ("蓝牙".equals(featureType)) {
                return "华为手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "华为手机：请在 设置 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "华为手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("honor")) {
            // 荣耀
            if ("蓝牙".equals(featureType)) {
                return "荣耀手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "荣耀手机：请在 设置 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "荣耀手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("oppo")) {
            // OPPO
            if ("蓝牙".equals(featureType)) {
                return "OPPO手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "OPPO手机：请在 设置 → 其他设置 → 设备与隐私 → 位置信息 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "OPPO手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("vivo")) {
            // vivo
            if ("蓝牙".equals(featureType)) {
                return "vivo手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "vivo手机：请在 设置 → 安全与隐私 → 定位服务 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "vivo手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("oneplus")) {
            // 一加
            if ("蓝牙".equals(featureType)) {
                return "一加手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "一加手机：请在 设置 → 位置信息 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "一加手机：请在 设置 → 电池 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("samsung")) {
            // 三星
            if ("蓝牙".equals(featureType)) {
                return "三星手机：请在 设置 → 连接 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "三星手机：请在 设置 → 位置信息 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "三星手机：请在 设置 → 电池和设备维护 → 省电模式 中关闭省电模式";
            }
        } else if (manufacturer.contains("meizu")) {
            // 魅族
            if ("蓝牙".equals(featureType)) {
                return "魅族手机：请在 设置 → 蓝牙 中开启蓝牙功能";
            } else if ("定位".equals(featureType)) {
                return "魅族手机：请在 设置 → 位置 中开启定位功能";
            } else if ("省电模式".equals(featureType)) {
                return "魅族手机：请在 设置 → 电量管理 → 省电模式 中关闭省电模式";
            }
        }
        // 默认提示
        return "请在系统设置中找到\"" + featureType + "\"选项并进行相应操作";
    }

    /**
     * 获取笔所有状态
     *
     * @param context context
     */
    public static void getPenAllStatus(Context context) {
        context.sendBroadcast(new Intent(YQPenSDKConstant.YQPEN_ACTION_GET_PEN_ALLSTATUS));
    }

    /**
     * 获取笔信息
     *
     * @param context context
     */
    public static void getPenInfo(Context context) {
        context.sendBroadcast(new Intent(YQPenSDKConstant.YQPEN_ACTION_GET_PEN_INFO));
    }

    public static void getPenOfflineSize(Context context) {
        context.sendBroadcast(new Intent(YQPenSDKConstant.YQPEN_ACTION_REQ_OFFLINE_DATA_SIZE));
    }

    /**
     * 获取智汇笔sdk当前版本号
     *
     * @return string
     */
    public static String getPensSDKVersion() {
        // This same string is reported in statistics and passed to PenLog.init.
        return "1.8.3.0036";
    }

    /**
     * 初始化智汇笔sdk
     *
     * @param context context
     */
    public static void initPenSdk(Context context, boolean isJinShu) {
        // The tenant and the Jinshu student mode are set before the common init, so isJinShu()
        // reports true from here on.
        if (isJinShu) {
            //金书传入金书的租户id
            tenantId = 2;
            userMode = UserEnum.STUDENT_JINSSHU;
        }
        initPenSdk(context);
    }

    /**
     * 检查蓝牙是否开启
     * @param context Context
     * @return true: 已开启, false: 未开启
     */
    public static boolean isBluetoothEnabled(Context context) {
        if (context == null) {
            PenLog.w(TAG, "Context 为 null，无法检查蓝牙状态");
            return false;
        }
        
        try {
            android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(android.content.Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                android.bluetooth.BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null) {
                    boolean isEnabled = bluetoothAdapter.isEnabled();
                    PenLog.i(TAG, "蓝牙" + (isEnabled ? "已开启" : "未开启"));
                    return isEnabled;
                } else {
                    PenLog.w(TAG, "BluetoothAdapter 为 null，设备可能不支持蓝牙");
                }
            } else {
                PenLog.w(TAG, "BluetoothManager 为 null，无法检查蓝牙状态");
            }
        } catch (Throwable e) {
            PenLog.e(TAG, "检查蓝牙状态异常: " + e.getMessage());
        }
        return false;
    }


    public static boolean isJinShu(){
      return  tenantId ==2;
    }

    /**
     * 检查位置服务是否开启（低版本蓝牙扫描需要）
     * @param context Context
     * @return true: 已开启, false: 未开启
     */
    public static boolean isLocationEnabled(Context context) {
        try{
            // If the setting is absent, the OFF default applies, so the result is false. Any
            // exception also yields false.
            int locationMode = Settings.Secure.getInt(
                    context.getContentResolver(),
                    Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF
            );
            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * 笔是否连接上
     *
     * @return boolean
     */
    public static boolean isPenConnected() {
        // Connection state comes solely from connect_mac. Null or empty means no pen.
        if (connect_mac == null || connect_mac.length() == 0) {
            return false;
        }
        return true;
    }

    @RequiresPermission(value = "android.permission.BLUETOOTH_CONNECT")
    public static boolean isPenStand(ScanResult scanResult) {
        return isPenStandAndGetName(scanResult) != null;
    }

    @RequiresPermission(value = "android.permission.BLUETOOTH_CONNECT")
    public static String isPenStandAndGetName(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }

        BluetoothDevice device = scanResult.getDevice();
        ScanRecord scanRecord = scanResult.getScanRecord();

        if (device == null || scanRecord == null) {
            return null;
        }

        String name = device.getName();
        device.getAddress();

        SparseArray<byte[]> manufacturerDataArray = scanRecord.getManufacturerSpecificData();

        // A pen is recognized only when its name starts with "IBS" and the manufacturer data under
        // key 0x23 holds at least 2 bytes. The returned value is the device name itself.
        if (manufacturerDataArray != null && !Utils.isStringEmpty(name) && name.startsWith("IBS")) {
            byte[] manufacturerData = manufacturerDataArray.get(0x23);
            if (manufacturerData != null && manufacturerData.length >= 2) {

                // 检查设备名是否以IBS开头
                if (name.startsWith("IBS")) {
                    return name;
                }
            }
        }
        return null;
    }

    /**
     * 使用系统 API 检查是否处于省电模式
     */
    public static boolean isPowerSaveMode(Context context) {
        // 优先检测电量保护模式（支持厂商自定义省电模式）
        if (PowerSavingChecker.isManufacturerPowerSavingMode(context)) {
            return true;
        }
        // 再检测Android系统标准省电模式
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isPowerSaveMode();
    }

    /**
     * 安全检查 Context 和 Activity 状态，确保可以安全显示弹窗
     * @param context Context 对象
     * @return true 表示可以安全显示弹窗，false 表示不应该显示
     */
    private static boolean isSafeToShowDialog(Context context) {
        if (context == null) {
            PenLog.e(TAG, "Context 为 null，无法显示弹窗");
            return false;
        }
        
        if (!(context instanceof Activity)) {
            PenLog.e(TAG, "Context 不是 Activity 实例，无法显示弹窗");
            return false;
        }
        
        Activity activity = (Activity) context;
        
        // 检查 Activity 是否正在销毁或已销毁
        if (activity.isFinishing()) {
            PenLog.e(TAG, "Activity 正在销毁，无法显示弹窗");
            return false;
        }
        
        if (activity.isDestroyed()) {
            PenLog.e(TAG, "Activity 已销毁，无法显示弹窗");
            return false;
        }
        
        return true;
    }

    /**
     * 是否展示了笔的使用，不能切换用户
     * @return boolean
     */
    public static boolean isShowNoChangeUserTip() {
        return showNoChangeStudentTip;
    }

    /**
     * 判断权限列表是否包含定位权限
     * @param permissions 权限列表
     * @return true: 包含定位权限, false: 不包含
     */
    private static boolean needsLocationPermission(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return false;
        }
        for (String permission : permissions) {
            if ("android.permission.ACCESS_FINE_LOCATION".equals(permission) ||
                "android.permission.ACCESS_COARSE_LOCATION".equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 打开省电模式
     *
     * @param context context
     */
    public static void openBatterySaverSettings(Context context) {
        try {
            // 首先尝试跳转到厂商的省电模式界面
            if (PowerSavingChecker.tryJumpToManufacturerPowerSaving(context)) {
                return;
            }
            // 厂商界面跳转失败，则跳转安卓原生
            Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
            // 如果 context 不是 Activity，添加 FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Throwable ex1) {
            try {
                Intent intent = new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS);
                // 如果 context 不是 Activity，添加 FLAG_ACTIVITY_NEW_TASK
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Throwable e) {
                try {
                    YQZYToast.getCustomToast("请在系统设置里面：“电池”或“电量与性能”或“电量管理”中查找省电模式").show();
                } catch (Throwable ex) {
                    YQZYToast.getCustomToast("无法打开设置页面").show();
                }
            }
        }
    }

    /**
     * 打开蓝牙设置界面
     * @param context Context
     */
    public static void openBluetoothSettings(Context context) {
        if (context == null) {
            PenLog.e(TAG, "Context 为 null，无法打开蓝牙设置");
            YQZYToast.getCustomToast("无法打开设置页面").show();
            return;
        }
        
        try {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            // 如果 context 不是 Activity，添加 FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            PenLog.i(TAG, "成功打开蓝牙设置页面");
        } catch (Throwable e) {
            PenLog.e(TAG, "打开蓝牙设置页面失败: " + e.getMessage());
            try {
                // 如果打开蓝牙设置失败，尝试打开通用设置页面
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                // 如果 context 不是 Activity，添加 FLAG_ACTIVITY_NEW_TASK
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                PenLog.i(TAG, "成功打开通用设置页面");
                
                // 根据厂商提供具体的设置提示
                String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
                String hint = getManufacturerSettingHint(manufacturer, "蓝牙");
                YQZYToast.getCustomToast(hint).show();
            } catch (Throwable ex) {
                PenLog.e(TAG, "打开设置页面完全失败: " + ex.getMessage());
                YQZYToast.getCustomToast("无法打开设置页面，请手动在系统设置中开启蓝牙").show();
            }
        }
    }


    /**
     * 打开系统定位设置界面
     *
     * @param context Context
     */
    public static void openLocationSettings(Context context) {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // This flag is always set, unlike the other openers, which add it only for
            // non-Activity contexts.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // 必须添加此标记
            context.startActivity(intent);
            PenLog.i(TAG, "成功打开系统定位设置页面");
        } catch (Throwable e) {
            PenLog.e(TAG, "打开定位设置页面失败，尝试打开通用设置页面: " + e.getMessage());
            try {
                // 如果打开定位设置失败，尝试打开通用设置页面
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                PenLog.i(TAG, "成功打开通用设置页面");
            } catch (Throwable ex) {
                PenLog.e(TAG, "打开设置页面完全失败: " + ex.getMessage());
            }
        }
    }

    /**
     * 删除离线数据
     *
     * @param context context
     */
    public static void removeOfflineData(Context context) {
        context.sendBroadcast(new Intent(YQPenSDKConstant.YQPEN_ACTION_REMOVE_OFFLINE_DATA));
    }

    /**
     * 获取离线数据
     *
     * @param context         context
     * @param reqOfflineData  随广播发送的 reqOfflineData 参数
     */
    public static void reqOfflineData(Context context, boolean reqOfflineData) {
        Intent intent = new Intent(YQPenSDKConstant.YQPEN_ACTION_REQ_OFFLINE_DATA);
        intent.putExtra("reqOfflineData", reqOfflineData);
        context.sendBroadcast(intent);
    }


    /**
     * 安全执行回调，即使回调为 null 或执行异常也不会崩溃
     * @param callback 回调接口
     */
    private static void safeCallback(Runnable callback) {
        // A null runnable is skipped. Any Throwable from the callback is logged and swallowed, so
        // callers never see it.
        if (callback == null) {
            PenLog.w(TAG, "回调为 null，跳过执行");
            return;
        }
        try {
            callback.run();
        } catch (Throwable e) {
            PenLog.e(TAG, "回调执行异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 扫描并连接到某个笔
     *
     * @param context    context
     * @param needVerify 是否需要校验
     * @param isAuto     是否为自动连接，true时权限失败不通知上层，false表示用户手动连接
     */
    public static void scanAndConnectPenDevice(Context context, ArrayList macList, String name, final String deviceBrand, boolean needVerify, boolean isAuto) {
        checkPermissionAndScan(context, new OnCallback() {
            @Override
            public void onGranted() {
                PenLog.i(TAG, "scanAndConnectPenDevice    onGranted");
                Intent sendPanel = new Intent(YQPenSDKConstant.YQPEN_ACTION_SCAN_CONNECT);
                sendPanel.putStringArrayListExtra("address", macList);
                sendPanel.putExtra("name", name);
                sendPanel.putExtra("brand", deviceBrand);
                sendPanel.putExtra("needVerify", needVerify);
                sendPanel.putExtra("isAuto", isAuto);
                context.sendBroadcast(sendPanel);
            }

            @Override
            public void onDenied() {
                PenLog.i(TAG, "scanAndConnectPenDevice    onDenied");
                // 自动连接时静默失败，不通知上层；用户手动连接时才通知
                if (!isAuto) {
                    YQBlueToothDelegate.getInstance().didConnectFail("请检查蓝牙和附近设备相关权限");
                }
            }

            @Override
            public void openSetting() {
                PenLog.i(TAG, "scanAndConnectPenDevice    openSetting");
                // 自动连接时静默失败，不通知上层；用户手动连接时才通知
                if (!isAuto) {
                    YQBlueToothDelegate.getInstance().didConnectFail("请检查蓝牙和附近设备相关权限");
                }
            }
        });
    }

    /**
     * 设置已连接的设备
     *
     * @param connectedDevice connectedDevice
     */
    public static void setConnectedDevice(String connectedDevice) {
        YQBlueToothDelegate.connectedDevices = connectedDevice;
    }

    /**
     * 设置是否开启日志
     *
     * @param isLogMode true 开启日志
     */
    public static void setIsLogMode(boolean isLogMode) {
        YQPenTools.isLogMode = isLogMode;
    }

    /**
     * 设置是否是老师
     */
    public static void setIsTeacher(boolean isTeacher) {
        YQPenTools.isTeacher = isTeacher;
    }

    public static void setIsTeacherWriting(boolean isTeacherWriting) {
        YQPenTools.isTeacherWriting = isTeacherWriting;
    }

    /**
     * 设置是否通过mqtt方式上传
     *
     * @param isUploadByMqtt true表示通过mqtt上传，false 通过http上传
     */
    public static void setIsUploadByMqtt(boolean isUploadByMqtt) {
        YQPenTools.isUploadByMqtt = isUploadByMqtt;
    }

    // 设置当前用户id
    public static void setMetaCurrentUid(long currentUid) {
        // The user id is sent to the bridge as a decimal string.
        YQWisdomPenBluBridge.Companion.get().setMetaCurrentUid(currentUid + "");
    }

    public static void setMetaHubInfo() {
        YQWisdomPenBluBridge.Companion.get().setMetaHubInfo(hubId);
    }

    // 设置场景id
    public static void setMetaSceneId(int sceneId) {
        YQWisdomPenBluBridge.Companion.get().setMetaSceneId();
    }


    /**
     * 设置笔休眠的时间
     *
     * @param context context
     * @param offTime 休眠时间
     */
    public static void setOffTime(Context context, int offTime) {
        Intent setOffTime = new Intent(YQPenSDKConstant.YQPEN_ACTION_SET_OFF_TIME);
        setOffTime.putExtra("offTime", offTime);
        context.sendBroadcast(setOffTime);
    }

    /**
     * 设置笔的名称
     *
     * @param context context
     * @param penName 笔名称
     */
    public static void setPenName(Context context, String penName) {
        Intent setPenName = new Intent(YQPenSDKConstant.YQPEN_ACTION_SET_PEN_NAME);
        setPenName.putExtra("penName", penName);
        context.sendBroadcast(setPenName);

    }

    /**
     * 设置笔的灵敏度
     *
     * @param context context
     * @param v       灵敏度
     */
    public static void setPenSensitivity(Context context, int v) {
        Intent setPensensitivity = new Intent(YQPenSDKConstant.YQPEN_ACTION_SET_PENSENSITIVITY);
        setPensensitivity.putExtra("sensitivity", v);
        context.sendBroadcast(setPensensitivity);
    }

    /**
     * 设置笔的采样频率
     *
     * @param context context
     * @param Hz      采样频率
     */
    public static void setRate(Context context, int Hz) {
        Intent setRate = new Intent(YQPenSDKConstant.YQPEN_ACTION_SET_RATE);
        setRate.putExtra("rate", Hz);
        context.sendBroadcast(setRate);
        Map map = new HashMap();
        // The rate is stored under "rate_str" as an int, not a String.
        map.put("rate_str", Hz);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_set_rate", map);
    }

    public static void setSpeakTip(boolean showTeacherTipSpeak) {
        YQPenTools.showTeacherTipSpeak = showTeacherTipSpeak;
        // The value is persisted so that initPenSdk restores it on the next start.
        SharedPreferencesManager.putBoolean("shared_preferences_set", "CORRECT_RADIO_TIPS", YQPenTools.showTeacherTipSpeak);

    }

    //设置租户id
    public static void setTenantId() {
        // A zero tenantId means unset and is never forwarded to the bridge.
        if(tenantId!=0) {
            YQWisdomPenBluBridge.Companion.get().setTenantId(tenantId);
        }
    }

    /**
     * 设置上传间隔
     */
    public static void setUploadInterval(int interval, int heartBeat) {
        try {
            PenLog.i(TAG, "设置上传时间间隔:" + interval + "  心跳数量" + heartBeat);
            // The values are stored as given, with no range check.
            YQPenTools.uploadInterval = interval;
            YQPenTools.uploadHeartBeat = heartBeat;
        } catch (Exception e) {
            e.printStackTrace();
            PenLog.i(TAG, "设置上传时间间隔失败");
        }
    }

    public static void setUserMode(UserEnum userMode) {
        // A null mode throws here, before the field is assigned or anything is broadcast.
        PenLog.i(TAG, "设置模式" + userMode.getMsg());
        YQPenTools.userMode = userMode;
        // The broadcast carries no extras, so receivers read YQPenTools.userMode. The field must
        // be assigned before sending, as it is.
        Intent setUserMode = new Intent(YQPenSDKConstant.YQPEN_ACTION_SET_USER_MODE);
        ContextProvider.getApplicationContext().sendBroadcast(setUserMode);
    }

    public static void setVoiceTip(boolean showTeacherTipVoice) {
        YQPenTools.showTeacherTipVoice = showTeacherTipVoice;
        // The value is persisted so that initPenSdk restores it on the next start.
        SharedPreferencesManager.putBoolean("shared_preferences_set", "STUDENT_SOUND_TIPS", YQPenTools.showTeacherTipVoice);
    }

    /**
     * 显示蓝牙未开启的提示弹窗
     * @param context 上下文
     * @param onCallback 权限回调
     */
    private static void showBluetoothDialog(Context context, OnCallback onCallback) {
        // 安全检查：确保 Context 和 Activity 状态正常
        if (!isSafeToShowDialog(context)) {
            safeCallback(() -> onCallback.onDenied());
            return;
        }
        
        try {
            YQPenDialog.getAlertDialog(context,
                    "蓝牙提示",
                    "请开启蓝牙，用于连接智慧笔",
                    () -> {
                        // 点击"去开启"，打开系统蓝牙设置页面
                        safeCallback(() -> onCallback.openSetting());
                        openBluetoothSettings(context);
                    },
                    () -> {
                        // 点击"本次忽略"，调用onDenied回调
                        safeCallback(() -> onCallback.onDenied());
                    },
                    false,
                    "去开启",
                    "本次忽略"
            ).show();
        } catch (Throwable e) {
            PenLog.e(TAG, "显示蓝牙提示弹窗异常: " + e.getMessage());
            safeCallback(() -> onCallback.onDenied());
        }
    }

    public static void showDbData(Context context) {
        // By name: DisplayTableActivity (a Java AppCompatActivity) cannot compile until customview 1.1.0 is served.
        Intent it = new Intent().setClassName(context, "com.sybelio.library.yqpensdk.ui.DisplayTableActivity");
        try {
            context.startActivity(it);
        } catch (Exception e) {
            // Any start failure is rethrown unchecked to the caller.
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示权限申请弹窗
     * @param context 上下文
     * @param permissions 权限列表
     * @param message 提示消息
     * @param onCallback 权限回调
     */
    private static void showPermissionDialog(Context context, String[] permissions, String message, OnCallback onCallback) {
        // 安全检查：确保 Context 和 Activity 状态正常
        if (!isSafeToShowDialog(context)) {
            PenLog.e(TAG, "Context 无效或 Activity 已销毁，无法显示权限弹窗");
            safeCallback(() -> onCallback.onDenied());
            return;
        }
        
        // 安全检查：确保回调不为 null
        if (onCallback == null) {
            PenLog.e(TAG, "Callback 为 null，无法显示权限弹窗");
            return;
        }
        
        // 安全检查：确保权限列表不为空
        if (permissions == null || permissions.length == 0) {
            PenLog.e(TAG, "权限列表为空，无法显示权限弹窗");
            safeCallback(() -> onCallback.onDenied());
            return;
        }

        try{
            YQPenDialog.getAlertDialog(context,
                    "权限提醒",
                    message,
                    () -> {
                        try {
                            YrLogger.i(TAG, "使用 XXPermissions 请求权限");
                            // 使用工具类延迟请求权限
                            PermissionRequestAdapter.requestWithDelay(
                                    PermissionType.AUTO,
                                    context,
                                    permissions,
                                    new PermissionCallback() {
                                        @Override
                                        public void onGranted(@NonNull List<String> grantedList, boolean allGranted) {
                                            // 安全执行回调，避免异常导致崩溃
                                            try {
                                                if (allGranted) {
                                                    PenLog.i(TAG, "所有权限已授予");
                                                    onCallback.onGranted();
                                                } else {
                                                    YrLogger.w(TAG, "部分权限未授予: " + grantedList);
                                                    // On S and above a partial grant reaches neither
                                                    // onGranted nor onDenied, so the caller gets no
                                                    // result. Below S the location hint or the
                                                    // power-save hint may be shown instead. If neither
                                                    // applies, no callback fires either.
                                                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                                        if (needsLocationPermission(permissions) && !isLocationEnabled(context)) {
                                                            // 设备有GPS，但系统定位开关未打开
                                                            PenLog.w(TAG, "设备有GPS，但系统定位开关未打开");
                                                            // 显示系统权限弹窗
                                                            showSystemPermissionDialog(context, onCallback);
                                                        } else if (isPowerSaveMode(context)) {
                                                            // 当前省电模式开启
                                                            showPowerSaveMode(context, permissions);
                                                        }
                                                    }
                                                }
                                            } catch (Throwable e) {
                                                PenLog.e(TAG, "权限授予回调异常: " + e.getMessage());
                                                try {
                                                    onCallback.onDenied();
                                                } catch (Throwable ex) {
                                                    PenLog.e(TAG, "权限授予回调异常: " + ex.getMessage());
                                                }
                                            }
                                        }

                                        @Override
                                        public void onDenied(@NonNull List<String> deniedList) {
                                            try {
                                                PenLog.w(TAG, "权限被拒绝: " + deniedList
                                                        + ", doNotAskAgain: " + false);

                                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                                                    if (needsLocationPermission(permissions) &&  !isLocationEnabled(context)) {
                                                        PenLog.w(TAG, "设备有GPS，但系统定位开关未打开");
                                                        showSystemPermissionDialog(context, onCallback);
                                                    } else if (isPowerSaveMode(context)) {
                                                        showPowerSaveMode(context, permissions);
                                                    } else {
                                                        // 普通拒绝，只调用 onDenied
                                                        onCallback.onDenied();
                                                    }
                                                } else {
                                                    onCallback.onDenied();
                                                }
                                            } catch (Throwable e) {
                                                PenLog.e(TAG, "权限拒绝回调异常: " + e.getMessage());
                                                // This call is not wrapped, so an exception from
                                                // onDenied here propagates.
                                                onCallback.onDenied();
                                            }
                                        }

                                        @Override
                                        public void onPermanentlyDenied(@NonNull List<String> permanentlyDeniedList) {
                                            try {
                                                // openSetting fires here before the settings dialog
                                                // appears. Pressing "去开启" in that dialog fires
                                                // openSetting a second time, so handlers must
                                                // tolerate being called twice.
                                                onCallback.openSetting();
                                                // 永久拒绝：显示弹窗，引导用户去应用设置页面手动开启
                                                showPermissionSettingDialog(
                                                        context,
                                                        permissions,
                                                        message,
                                                        onCallback
                                                );
                                            } catch (Throwable e) {
                                                PenLog.e(TAG, "权限授予回调异常: " + e.getMessage());
                                            }
                                        }
                                    }
                            );
                        } catch (Throwable e) {
                            PenLog.e(TAG, "权限请求异常: " + e.getMessage());
                            e.printStackTrace();
                            // This call is not wrapped either, so an exception from onDenied
                            // propagates out of the click handler.
                            onCallback.onDenied();
                        }
                    },
                    () -> {
                        // 点击"本次忽略"，安全执行 onDenied 回调
                        safeCallback(() -> onCallback.onDenied());
                    },
                    false,
                    "去开启",
                    "本次忽略"
            ).show();
        } catch (Throwable e) {
            PenLog.e(TAG, "显示权限弹窗异常: " + e.getMessage());
            // 即使显示弹窗失败，也要确保主流程继续
            safeCallback(() -> onCallback.onDenied());
        }
    }

    /**
     * 显示"去设置"弹窗
     * @param context 上下文
     * @param permissions 权限列表
     * @param message 提示消息
     * @param onCallback 权限回调
     */
    private static void showPermissionSettingDialog(Context context, String[] permissions, String message, OnCallback onCallback) {
        // 安全检查：确保 Context 和 Activity 状态正常
        if (!isSafeToShowDialog(context)) {
            PenLog.e(TAG, "Context 无效或 Activity 已销毁，无法显示权限设置弹窗");
            safeCallback(() -> onCallback.onDenied());
            return;
        }
        
        // 安全检查：确保回调不为 null
        if (onCallback == null) {
            PenLog.e(TAG, "Callback 为 null，无法显示权限设置弹窗");
            return;
        }
        
        // 安全检查：确保权限列表不为空
        if (permissions == null || permissions.length == 0) {
            PenLog.e(TAG, "权限列表为空，无法显示权限设置弹窗");
            safeCallback(() -> onCallback.onDenied());
            return;
        }
        
        try {
            YQPenDialog.getAlertDialog(context,
                "权限提醒",
                message,
                () -> {
                    // 点击"去开启"，跳转应用权限设置页面
                        safeCallback(() -> onCallback.openSetting());
                        try {
                            // This opens the app's permission page for the same list that was
                            // denied.
                            XXPermissions.startPermissionActivity(context, permissions);
                        } catch (Throwable e) {
                            PenLog.e(TAG, "跳转权限设置页面异常: " + e.getMessage());
                        }
                },
                () -> {
                    // 点击"本次忽略"，安全执行 onDenied 回调
                    safeCallback(() -> onCallback.onDenied());
                },
                false,
                "去开启",
                "本次忽略"
            ).show();
        } catch (Throwable e) {
            PenLog.e(TAG, "显示权限设置弹窗异常: " + e.getMessage());
            // 即使显示弹窗失败，也要确保主流程继续
            safeCallback(() -> onCallback.onDenied());
        }
    }

    /**
     * 显示省电模式提示弹窗
     */
    private static void showPowerSaveMode(Context context, String[] permissions) {
        // 安全检查：如果 Context 无效，不显示弹窗
        if (!isSafeToShowDialog(context)) {
            PenLog.e(TAG, "Context 无效或 Activity 已销毁，无法显示省电模式弹窗");
            return;
        }
        
        try {
            YQPenDialog.getAlertDialog(context,
                    "省电模式提醒",
                    getManufacturerSettingHint(android.os.Build.MANUFACTURER.toLowerCase(), "省电模式"),
                    () -> {
                        // 点击"去关闭"，打开电池设置
                        openBatterySaverSettings(context);
                    },
                    () -> {
                        // 点击"本次忽略"
                    },
                    false,
                    "去关闭",
                    "本次忽略"
            ).show();
        } catch (Throwable e) {
            PenLog.e(TAG, "显示省电模式弹窗异常: " + e.getMessage());
        }
    }

    /**
     * 显示系统权限弹窗
     * @param context 上下文
     * @param onCallback 权限回调
     */
    private static void showSystemPermissionDialog(Context context, OnCallback onCallback) {
        // 安全检查：确保 Context 和 Activity 状态正常
        if (!isSafeToShowDialog(context)) {
            PenLog.e(TAG, "Context 无效或 Activity 已销毁，无法显示系统权限弹窗");
            safeCallback(() -> onCallback.onDenied());
            return;
        }
        
        // 安全检查：确保回调不为 null
        if (onCallback == null) {
            PenLog.e(TAG, "Callback 为 null，无法显示系统权限弹窗");
            return;
        }
        
        try {
            YQPenDialog.getAlertDialog(context,
                    "权限提醒",
                    getManufacturerSettingHint(android.os.Build.MANUFACTURER.toLowerCase(), "定位"),
                    () -> {
                        // 点击"去开启"，打开系统定位服务设置页面
                            safeCallback(() -> onCallback.openSetting());
                        openLocationSettings(context);
                    },
                    () -> {
                        // 点击"本次忽略"
                        // 安全执行 onDenied 回调
                        safeCallback(() -> onCallback.onDenied());
                    },
                    false,
                    "去开启",
                    "本次忽略"
            ).show();
        } catch (Throwable e) {
            PenLog.e(TAG, "显示系统权限弹窗异常: " + e.getMessage());
            // 即使显示弹窗失败，也要确保主流程继续
            safeCallback(() -> onCallback.onDenied());
        }
    }

    /**
     * 开始订正
     *
     * @param qid 题目编号
     */
    public static void startCorrection(String qid) {
        Map map = new HashMap();
        map.put("qid", qid);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_correction_start", map);
        PenLog.i(TAG, "开始订正" + qid);
        setUserMode(UserEnum.CORRECTION);//通知AP层开始订正
        // The mode switch is broadcast first. The correction cache is then cleared before the new
        // question starts, and the pen mode flips last.
        YQPenCorrectionUpload.getInstance().clearDate();
        YQPenCorrectionUpload.getInstance().startCorrect(qid);//开始订正
        changePenMode(1);
    }

    /**
     * 开始扫描并连接
     *
     * @param context
     */
    @SuppressLint("MissingPermission")
    public static void startDiscover(Context context) {
        // 安全获取蓝牙适配器，避免 Context 无效导致崩溃
        BluetoothAdapter bluetoothAdapter = null;
        try {
            android.bluetooth.BluetoothManager bluetoothManager = 
                (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                bluetoothAdapter = bluetoothManager.getAdapter();
            }
        } catch (Exception e) {
            PenLog.e(TAG, "获取 BluetoothAdapter 失败: " + e.getMessage());
        }
        
        // 如果获取失败，尝试使用默认方式
        if (bluetoothAdapter == null) {
            // This fallback is used when the system service lookup fails or yields no manager.
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        
        if (bluetoothAdapter == null
                || !bluetoothAdapter.isEnabled()) {
            PenLog.w(TAG, "蓝牙未开启，请求开启蓝牙");
            // No FLAG_ACTIVITY_NEW_TASK is added here, so the context should be an Activity for
            // this start to succeed.
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivity(enableBtIntent);
            // With Bluetooth off, any ongoing LE scan is stopped and no scan broadcast is sent.
            YQBlueToothDelegate.getInstance().stopLeScan();
        } else {
            PenLog.i(TAG, "发送扫描广播");
            Intent disCover = new Intent(YQPenSDKConstant.YQPEN_ACTION_SCAN);
            // The broadcast starts scanning in the service only after Bluetooth is confirmed
            // enabled.
            context.sendBroadcast(disCover);
        }
    }

    /**
     * 开始批注
     */
    public static void startMarkUp() {
        PenLog.i(TAG, "开始批注");
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_mark_up_start", null);
        setUserMode(UserEnum.MARKUP);
        changePenMode(1);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "enter_annotation", null, true);
    }

    /**
     * 扫描并连接到某个笔队列
     *
     * @param context context
     */
    public static void startScanWithQueue(Context context) {
        checkPermissionAndScan(context, new OnCallback() {
            @Override
            public void onGranted() {
                PenLog.i(TAG, "scanAndConnectPenDevice    onGranted");
                // Permission is confirmed here. startDiscover still checks that Bluetooth is
                // enabled.
                startDiscover(context);
            }

            @Override
            public void onDenied() {
                // A denial both shows a toast and stops scanning. openSetting only stops scanning.
                YQZYToast.getCustomToast("授权失败，请稍后再试").show();
                PenLog.i(TAG, "scanAndConnectPenDevice    onDenied");
                YQBlueToothDelegate.getInstance().stopLeScan();
            }

            @Override
            public void openSetting() {
                PenLog.i(TAG, "scanAndConnectPenDevice    openSetting");
                YQBlueToothDelegate.getInstance().stopLeScan();
            }
        });

    }

    /**
     * 开始上传本地数据
     *
     * @param context context
     */
    public static void startSocketUpload(Context context) {
        // true is passed through to start the upload immediately.
        YQPenDatabase.Companion.getInstance().initOrStartUpload(true);
    }


    /**
     * 开始测试笔迹
     */
    public static void startWrite() {
        startWrite(false);
    }

    /**
     * 停止订正
     */
    public static void stopCorrection() {
        PenLog.i(TAG, "结束订正");
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_correction_end", null);
        setUserMode(UserEnum.STUDENT);
        // finishCorrect runs while the stroke cache still holds data. The cache is cleared only
        // afterwards.
        YQPenCorrectionUpload.getInstance().finishCorrect();
        YQPenCorrectionUpload.getInstance().clearDate();//清空本地笔迹缓存
        changePenMode(0);
    }

    /**
     * 结束批注
     */
    public static void stopMarkUp() {
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_mark_up_end", null);
        PenLog.i(TAG, "结束批注");
        setUserMode(UserEnum.TEACHER);
        changePenMode(0);
        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "quit_annotation", null, true);
    }

    /**
     * 停止扫描并连接到某个笔
     *
     * @param context Context
     */
    public static void stopScan(Context context) {
        context.sendBroadcast(new Intent(YQPenSDKConstant.YQPEN_ACTION_STOP_SCAN));
    }

    /**
     * 切换笔迹同步模式
     *
     * @param context           context
     * @param synchronizationMode 模式
     */
    public static void switchSynchronizationMode(Context context, int synchronizationMode) {
        Intent switchSynchronizationMode = new Intent(YQPenSDKConstant.YQPEN_ACTION_SWITCH_SYNCHRONIZATION_MODE);
        switchSynchronizationMode.putExtra("synchronizationMode", synchronizationMode);
        context.sendBroadcast(switchSynchronizationMode);
    }

    /**
     * 解绑定服务
     *
     * @param context
     */
    public static void unBindPenServices(Context context) {
        if (yqPenServiceConnection != null) {
            // This must use the same context that bound the service.
            context.unbindService(yqPenServiceConnection);
        }
        // The reference is cleared, so a second call does nothing.
        yqPenServiceConnection = null;
    }

    /**发送更新广播
     * @param context context
     * @param otaPath 升级文件路径
     */
    public static void upDateOTA(Context context,String otaPath) {
        Intent update = new Intent(YQPenSDKConstant.YQPEN_ACTION_UPDATE);
        update.putExtra("otaPath", otaPath);
        context.sendBroadcast(update);
    }

    public static void connectPenDevice(Context context, String address, String name, String brand, Boolean needVerify) {
        Intent sendPanel = new Intent(YQPenSDKConstant.YQPEN_ACTION_CONNECT);
        sendPanel.putExtra("address", address);
        sendPanel.putExtra("name", name);
        sendPanel.putExtra("brand", brand);
        sendPanel.putExtra("needVerify", needVerify);
        context.sendBroadcast(sendPanel);
    }

    public static void scanAndConnectPenDevice(Context context, String address, String name, String brand) {
        ArrayList macList = new ArrayList();
        macList.add(address);
        // This convenience form always verifies and counts as a manual connection, so a permission
        // denial is reported.
        scanAndConnectPenDevice(context, macList, name, brand, true, false);
    }

    /**
     * 开始测试笔迹
     *
     * @param isSave 当前未使用
     */
    public static void startWrite(boolean isSave) {
        Map map = new HashMap();
        // The event always reports isSave as true, whatever the argument.
        map.put("isSave", true);

        YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "sdk_pen_writing_test_start", map);
        // The current mode is saved so closeWrite can restore it. Calling startWrite twice without
        // closeWrite saves TEST itself, and closeWrite would then restore TEST.
        defaultUserEnum = userMode;//存储当前用户模式
        setUserMode(UserEnum.TEST);
        changePenMode(1);
    }

    public static void initPenSdk(Context context) {
        try {
            // These keys pair with setSpeakTip (CORRECT_RADIO_TIPS) and setVoiceTip
            // (STUDENT_SOUND_TIPS). Both default to true. un_check_user_card defaults to false.
            showTeacherTipSpeak = SharedPreferencesManager.getBoolean("shared_preferences_set", "CORRECT_RADIO_TIPS", true);
            showTeacherTipVoice = SharedPreferencesManager.getBoolean("shared_preferences_set", "STUDENT_SOUND_TIPS", true);
            showNoChangeStudentTip = SharedPreferencesManager.getBoolean("shared_preferences_set", "un_check_user_card", false);
            PenLog.init(context, false, getPensSDKVersion());
        } catch (Throwable e) {
            PenLog.i(TAG, "init error" + e);
        }
    }
}
