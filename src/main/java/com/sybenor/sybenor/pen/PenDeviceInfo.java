/*
 * Builds a plain-text report of the Bluetooth switch, the location switch and its providers, GPS
 * hardware, the app's location and Bluetooth permission grants, battery saver state and some
 * manufacturer power settings, then logs and returns it. buildDeviceReport drives everything: it
 * calls the three public checks, queries LocationManager and PackageManager itself, and passes its
 * line list to addSystemPowerInfo, which picks one vendor helper by manufacturer name. Almost
 * every probe catches Throwable and appends a fallback line, so one failing check does not stop
 * the rest. The class holds no state, and each public check returns false for a null context.
 */
package com.sybenor.sybenor.pen;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.sybelio.logger.YrLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备蓝牙和定位状态检测工具
 */
public class PenDeviceInfo {
    /**
     * Shared tag for every log call in this class, so all of these checks can be filtered together
     * in the log output.
     */
    public static final String LOG_TAG = "PenCheck";
    /**
     * 构建设备信息报告（键值对格式）
     * 包含蓝牙、定位、权限和省电模式检查
     *
     * @param context 上下文
     * @return 格式化的设备信息字符串
     */
    public static String buildDeviceReport(Context context) {
        // A null context returns this bare message with no header or footer, so callers can't rely
        // on the report framing in that case.
        if (context == null) {
            YrLogger.w(LOG_TAG, "Context 为 null，无法收集设备信息");
            return "Context 为 null";
        }

        // Each check appends its own labelled line in a fixed order; the list is joined only at
        // the end, so the report order follows the order of these blocks.
        List<String> infoList = new ArrayList<>();
        
        // This outer guard catches anything the inner guards let through. Lines already added are
        // kept and one error line is appended, but the later sections are skipped, including
        // manufacturer and model.
        try {
            // 检查蓝牙状态
            boolean bluetoothEnabled = isBluetoothEnabled(context);
            // isBluetoothEnabled also returns false when there is no adapter or the query throws,
            // so "未开启" can mean either switched off or unknown.
            infoList.add("系统蓝牙开关: " + (bluetoothEnabled ? "已开启" : "未开启"));
            
            // 检查定位开关状态
            boolean locationEnabled = isLocationEnabled(context);
            // Based only on LOCATION_MODE being something other than OFF; a missing setting or a
            // failed read also shows as "未开启".
            infoList.add("系统定位开关: " + (locationEnabled ? "已开启" : "未开启"));
            
            // 检查GPS硬件支持
            try {
                // hasGpsHardware returns true when the feature query throws, so "支持" here may mean
                // the check itself failed.
                boolean hasGpsHardware = hasGpsHardware(context);
                infoList.add("GPS硬件支持: " + (hasGpsHardware ? "支持" : "不支持"));
                
                // 检查GPS服务状态
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // Both flags default to false, so a provider whose query throws is reported as
                    // off rather than as an error.
                    boolean gpsEnabled = false;
                    boolean networkEnabled = false;
                    
                    try {
                        // GPS and network get separate try blocks so that a failure on one
                        // provider still lets the other be checked and reported.
                        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                    } catch (Throwable e) {
                        YrLogger.d(LOG_TAG, "检查GPS提供者异常: " + e.getMessage());
                    }
                    
                    try {
                        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                    } catch (Throwable e) {
                        YrLogger.d(LOG_TAG, "检查网络定位提供者异常: " + e.getMessage());
                    }
                    
                    infoList.add("GPS定位服务: " + (gpsEnabled ? "已开启" : "未开启"));
                    infoList.add("网络定位服务(WiFi/基站): " + (networkEnabled ? "已开启" : "未开启"));
                    
                    // 获取定位模式
                    try {
                        // The two-argument getInt has no default and throws
                        // SettingNotFoundException when the key is absent; that case is reported
                        // as "无法获取" below instead of being folded into the generic error.
                        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                        String modeStr = "";
                        switch (locationMode) {
                            case Settings.Secure.LOCATION_MODE_OFF:
                                modeStr = "定位已关闭";
                                break;
                            case Settings.Secure.LOCATION_MODE_SENSORS_ONLY:
                                modeStr = "仅设备模式(仅GPS)";
                                break;
                            case Settings.Secure.LOCATION_MODE_BATTERY_SAVING:
                                modeStr = "省电模式(仅WiFi+基站)";
                                break;
                            case Settings.Secure.LOCATION_MODE_HIGH_ACCURACY:
                                modeStr = "高精度模式(GPS+WiFi+基站)";
                                break;
                            default:
                                // Any value outside the four known mode constants is printed raw,
                                // so new or vendor-specific modes stay visible in the report.
                                modeStr = "未知模式(" + locationMode + ")";
                                break;
                        }
                        infoList.add("定位模式: " + modeStr);
                    } catch (Settings.SettingNotFoundException e) {
                        YrLogger.d(LOG_TAG, "未找到定位模式设置: " + e.getMessage());
                        infoList.add("定位模式: 无法获取");
                    } catch (Throwable e) {
                        YrLogger.d(LOG_TAG, "获取定位模式异常: " + e.getMessage());
                        infoList.add("定位模式: 检查异常");
                    }
                } else {
                    // Same three labels as the normal path, so the report keeps its layout even
                    // when LocationManager is unavailable.
                    infoList.add("GPS定位服务: 无法获取(LocationManager为null)");
                    infoList.add("网络定位服务(WiFi/基站): 无法获取(LocationManager为null)");
                    infoList.add("定位模式: 无法获取(LocationManager为null)");
                }
            } catch (Throwable e) {
                // Replaces the whole hardware and provider section with one line when anything in
                // it throws, keeping the lines already added before the failure.
                YrLogger.e(LOG_TAG, "检查定位硬件和服务异常: " + e.getMessage());
                infoList.add("定位系统检查异常: " + e.getMessage());
            }
            
            // 检查系统版本
            int sdkVersion = Build.VERSION.SDK_INT;
            // Includes both the API level and the release string, since the permission section
            // below depends on the level.
            infoList.add("Android SDK版本: " + sdkVersion + " (" + Build.VERSION.RELEASE + ")");
            
            // 检查App权限授予情况
            String[] apiPermissions = {
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
            
            // 检查系统是否支持这些权限
            if (sdkVersion >= 31) {
                // This line is fixed text chosen only by the API level; it does not query the
                // system.
                infoList.add("系统支持权限: BLUETOOTH_SCAN, BLUETOOTH_CONNECT, ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION");
            } else {
                infoList.add("系统支持权限: ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION (Android 12 以下无 BLUETOOTH_SCAN/CONNECT)");
            }
            
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                int totalChecked = 0;
                int grantedCount = 0;
                for (String permission : apiPermissions) {
                    // On API levels below 31, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are skipped and
                    // excluded from totalChecked, so the denominator is 4 on 31+ and 2 below.
                    // Example: API 30 with only fine location granted gives "1/2".
                    boolean shouldCheck = true;
                    // Android 12 以下版本，新权限不存在，但仍然检查传统定位权限
                    if (permission.equals(Manifest.permission.BLUETOOTH_SCAN) || 
                        permission.equals(Manifest.permission.BLUETOOTH_CONNECT)) {
                        if (sdkVersion < 31) {
                            shouldCheck = false;
                        }
                    }
                    
                    if (shouldCheck) {
                        totalChecked++;
                        boolean granted = false;
                        try {
                            // Checks the grant for this app's own package name through
                            // PackageManager rather than through the context.
                            int permissionResult = packageManager.checkPermission(permission, context.getPackageName());
                            granted = (permissionResult == PackageManager.PERMISSION_GRANTED);
                            if (granted) {
                                grantedCount++;
                            }
                        } catch (Throwable e) {
                            YrLogger.e(LOG_TAG, "检查权限异常: " + permission + " - " + e.getMessage());
                            // A permission whose check throws is still counted in totalChecked and
                            // reported as not granted, so it lowers the ratio like a denial.
                            granted = false;
                        }
                        // Keeps the text after the last dot, e.g.
                        // "android.permission.ACCESS_FINE_LOCATION" becomes
                        // "ACCESS_FINE_LOCATION".
                        String permissionName = permission.substring(permission.lastIndexOf('.') + 1);
                        infoList.add("权限 " + permissionName + ": " + (granted ? "已授予" : "未授予"));
                    }
                }
                
                // Summary as granted/checked; only permissions that passed the API-level filter
                // are counted.
                infoList.add("App权限授予数: " + grantedCount + "/" + totalChecked);
            } else {
                infoList.add("App权限授予数: 无法获取（PackageManager 为 null）");
            }
            
            // 添加省电模式详情
            addSystemPowerInfo(context, infoList);
            
            // 添加设备制造商信息
            infoList.add("设备制造商: " + Build.MANUFACTURER);
            
            // 添加设备型号
            infoList.add("设备型号: " + Build.MODEL);
            
        } catch (Throwable e) {
            YrLogger.e(LOG_TAG, "收集设备信息异常: " + e.getMessage());
            // The stack trace goes to standard error as well as the log, since the outer catch
            // covers many different calls.
            e.printStackTrace();
            infoList.add("收集信息异常: " + e.getMessage());
        }
        
        // 构建格式化的信息字符串
        StringBuilder sb = new StringBuilder();
        sb.append("=== 设备蓝牙和定位信息 ===\n");
        // Newlines go only between entries, and the footer starts with its own newline. Example:
        // entries A and B give header, A, B, footer, each on its own line with no blank line.
        for (int i = 0; i < infoList.size(); i++) {
            sb.append(infoList.get(i));
            if (i < infoList.size() - 1) {
                sb.append("\n");
            }
        }
        sb.append("\n=========================");
        
        String deviceReport = sb.toString();
        // The full report is logged at info level every time, in addition to being returned.
        YrLogger.i(LOG_TAG, "收集到的设备信息:\n" + deviceReport);
        return deviceReport;
    }
    
    /**
     * 检查系统蓝牙开关状态
     * 只检查系统级别的蓝牙开关是否开启
     */
    public static boolean isBluetoothEnabled(Context context) {
        // Returns true only when the adapter exists and reports itself enabled; every other path
        // ends at the final false.
        if (context == null) {
            YrLogger.w(LOG_TAG, "Context 为 null，无法检查蓝牙状态");
            return false;
        }
        
        try {
            // Goes through BluetoothManager instead of a static adapter lookup; a null manager or
            // adapter is logged as a warning, not as an error.
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
                if (bluetoothAdapter != null) {
                    boolean enabled = bluetoothAdapter.isEnabled();
                    YrLogger.i(LOG_TAG, "蓝牙" + (enabled ? "已开启" : "未开启"));
                    return enabled;
                } else {
                    YrLogger.w(LOG_TAG, "BluetoothAdapter 为 null，设备可能不支持蓝牙");
                }
            } else {
                YrLogger.w(LOG_TAG, "BluetoothManager 为 null，无法检查蓝牙状态");
            }
        } catch (Throwable e) {
            YrLogger.e(LOG_TAG, "检查蓝牙状态异常: " + e.getMessage());
        }
        
        // Reached when there is no manager, no adapter, or the query threw; callers can't tell
        // those apart from a switched-off radio.
        return false;
    }
    
    /**
     * 检查系统定位开关状态
     * 只检查系统级别的定位开关（LOCATION_MODE），统一只判断模式是否为 OFF
     */
    public static boolean isLocationEnabled(Context mContext) {
        // Reads only the secure LOCATION_MODE setting; the state of individual providers does not
        // affect the result.
        if (mContext == null) {
            YrLogger.w(LOG_TAG, "Context 为 null，无法检查定位状态");
            return false;
        }
        
        try {
            // The inner try handles the two expected failures, a missing setting and a security
            // exception; the outer catch covers anything else. Every failure path returns false.
            try {
                int locationMode = Settings.Secure.getInt(mContext.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // 统一只判断系统定位开关，只要不是 OFF 就算开启
                return locationMode != Settings.Secure.LOCATION_MODE_OFF;
            } catch (Settings.SettingNotFoundException e) {
                YrLogger.e(LOG_TAG, "未找到定位模式设置: " + e.getMessage());
                return false;
            } catch (SecurityException e) {
                YrLogger.e(LOG_TAG, "检查定位模式权限异常: " + e.getMessage());
                return false;
            }
        } catch (Throwable e) {
            YrLogger.e(LOG_TAG, "检查定位状态异常: " + e.getMessage());
        }
        
        return false;
    }
    
    /**
     * 检查设备是否有GPS硬件
     * 根据系统 location feature 检查设备是否有GPS硬件
     */
    public static boolean hasGpsHardware(Context context) {
        // Reports whether the system declares the GPS location feature, which is independent of
        // whether location is switched on.
        if (context == null) {
            YrLogger.w(LOG_TAG, "Context 为 null，无法检查GPS硬件");
            return false;
        }
        
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                YrLogger.w(LOG_TAG, "PackageManager 为 null，无法检查GPS硬件");
                return false;
            }
            
            // The result is logged at info level on each call, so repeated checks repeat this log
            // line.
            boolean hasGps = packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
            YrLogger.i(LOG_TAG, "设备" + (hasGps ? "有" : "没有") + "GPS硬件");
            return hasGps;
        } catch (Throwable e) {
            YrLogger.e(LOG_TAG, "检查GPS硬件异常: " + e.getMessage());
            // 如果检查失败，假设设备有GPS硬件
            return true;
        }
    }
    
    /**
     * 添加系统省电模式信息
     * 检查当前系统级别的省电模式状态
     */
    private static void addSystemPowerInfo(Context context, List<String> infoList) {
        // Works in two phases: first the standard PowerManager battery saver, then one
        // manufacturer-specific helper. The early return in the outer catch skips the vendor
        // phase.
        try {
            // 检查系统省电模式状态
            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    // Reads the platform battery saver flag, which is separate from the vendor
                    // keys read later.
                    boolean isPowerSaveMode = powerManager.isPowerSaveMode();
                    infoList.add("系统标准省电模式: " + (isPowerSaveMode ? "已开启" : "未开启"));
                } else {
                    infoList.add("系统标准省电模式: 无法检测(PowerManager为null)");
                }
            } catch (Throwable e) {
                YrLogger.e(LOG_TAG, "检查系统标准省电模式异常: " + e.getMessage());
                infoList.add("系统标准省电模式: 检查异常");
            }
        } catch (Throwable e) {
            YrLogger.e(LOG_TAG, "收集省电模式详情异常: " + e.getMessage());
            infoList.add("省电模式检查异常: " + e.getMessage());
            return;
        }
            
        // 尝试收集各厂商省电模式的详细设置
        try {
            // Matching is a case-insensitive substring test checked in order, and the first match
            // wins. Example: "HUAWEI" reaches the Huawei helper, "HONOR" the Honor one, and both
            // "Xiaomi" and "Redmi" share the Xiaomi helper.
            String manufacturer = android.os.Build.MANUFACTURER;
            String manufacturerLower = manufacturer.toLowerCase();
            infoList.add("省电模式详情检查 - 厂商: " + manufacturer);
            
            if (manufacturerLower.contains("xiaomi") || manufacturerLower.contains("redmi")) {
                addXiaomiPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("huawei")) {
                addHuaweiPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("honor")) {
                addHonorPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("oppo")) {
                addOppoPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("vivo")) {
                addVivoPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("oneplus")) {
                addOnePlusPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("samsung")) {
                addSamsungPowerInfo(context, infoList);
            } else if (manufacturerLower.contains("meizu")) {
                addMeizuPowerInfo(context, infoList);
            } else {
                // Manufacturers that match no branch get this single line and no vendor keys are
                // read.
                infoList.add("厂商省电模式: 未适配该厂商");
            }
        } catch (Throwable e) {
            // Covers failures in the manufacturer lookup or in a helper that escape its own catch,
            // so the report still finishes.
            YrLogger.e(LOG_TAG, "收集省电模式详情异常: " + e.getMessage());
            infoList.add("省电模式检查异常: " + e.getMessage());
        }
    }

    /**
     * 小米/红米省电模式信息
     */
    private static void addXiaomiPowerInfo(Context context, List<String> infoList) {
        // Both keys come from the System table with a default of -1. -1 shows "无法读取", 0 off, 1 on,
        // and any other value is printed raw. A key actually stored as -1 looks the same as a
        // missing one.
        try {
            int powerSaveMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "POWER_SAVE_MODE_OPEN",
                    -1
            );
            infoList.add("小米省电模式: " + (powerSaveMode == -1 ? "无法读取" : powerSaveMode == 0 ? "未开启" : powerSaveMode == 1 ? "已开启" : "未知(" + powerSaveMode + ")"));

            // Both reads share one try, so if the first throws, the second key is never read and
            // only one exception line is added.
            int superPowerMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "POWER_SUPER_SAVE_MODE_OPEN",
                    -1
            );
            infoList.add("小米超级省电模式: " + (superPowerMode == -1 ? "无法读取" : superPowerMode == 0 ? "未开启" : superPowerMode == 1 ? "已开启" : "未知(" + superPowerMode + ")"));
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集小米省电模式详情异常: " + e.getMessage());
            infoList.add("小米省电模式: 检查异常");
        }
    }

    /**
     * 荣耀省电模式信息
     */
    private static void addHonorPowerInfo(Context context, List<String> infoList) {
        try {
            // Reads the same System key as the Huawei helper. Only 1 and 4 have names here; any
            // other stored value is shown as unknown with its raw number.
            int smartModeStatus = Settings.System.getInt(
                    context.getContentResolver(),
                    "SmartModeStatus",
                    -1
            );
            String smartModeStatusDesc = "无法读取";
            if (smartModeStatus != -1) {
                switch (smartModeStatus) {
                    case 1:
                        smartModeStatusDesc = "性能模式";
                        break;
                    case 4:
                        smartModeStatusDesc = "省电模式";
                        break;
                    default:
                        smartModeStatusDesc = "未知模式(" + smartModeStatus + ")";
                        break;
                }
            }
            infoList.add("荣耀智能模式: " + smartModeStatusDesc);

            // Same System key as the Meizu helper, decoded with the shared -1/0/1 pattern.
            int powerMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "power_mode",
                    -1
            );
            infoList.add("荣耀省电模式: " + (powerMode == -1 ? "无法读取" : powerMode == 0 ? "未开启" : powerMode == 1 ? "已开启" : "未知(" + powerMode + ")"));
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集荣耀省电模式详情异常: " + e.getMessage());
            infoList.add("荣耀省电模式: 检查异常");
        }
    }

    /**
     * 华为省电模式信息
     */
    private static void addHuaweiPowerInfo(Context context, List<String> infoList) {
        try {
            // The first two reads match the Honor helper's keys and decoding, with Huawei labels.
            int huaweiPowerMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "SmartModeStatus",
                    -1
            );
            String huaweiPowerModeDesc = "无法读取";
            if (huaweiPowerMode != -1) {
                switch (huaweiPowerMode) {
                    case 1:
                        huaweiPowerModeDesc = "性能模式";
                        break;
                    case 4:
                        huaweiPowerModeDesc = "省电模式";
                        break;
                    default:
                        huaweiPowerModeDesc = "未知模式(" + huaweiPowerMode + ")";
                        break;
                }
            }
            infoList.add("华为智能模式: " + huaweiPowerModeDesc);

            int powerMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "power_mode",
                    -1
            );
            infoList.add("华为省电模式: " + (powerMode == -1 ? "无法读取" : powerMode == 0 ? "未开启" : powerMode == 1 ? "已开启" : "未知(" + powerMode + ")"));

            // Read from the Global table rather than System. The line is added only when the key
            // exists, and any value other than 1 is shown as off, e.g. 2 shows "未开启".
            int ultraSavingMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    "huawei_ultra_power_mode",
                    -1
            );
            if (ultraSavingMode != -1) {
                infoList.add("华为超级省电模式: " + (ultraSavingMode == 1 ? "已开启" : "未开启"));
            }
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集华为省电模式详情异常: " + e.getMessage());
            infoList.add("华为省电模式: 检查异常");
        }
    }

    /**
     * OPPO省电模式信息
     */
    private static void addOppoPowerInfo(Context context, List<String> infoList) {
        try {
            // Global key, shared with the OnePlus helper, decoded with the -1/0/1 pattern.
            int powerSaveMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    "low_power_mode",
                    -1
            );
            infoList.add("OPPO省电模式: " + (powerSaveMode == -1 ? "无法读取" : powerSaveMode == 0 ? "未开启" : powerSaveMode == 1 ? "已开启" : "未知(" + powerSaveMode + ")"));

            // Appears in the report only when present; any value other than 1 counts as off.
            int superPowerSave = Settings.Global.getInt(
                    context.getContentResolver(),
                    "super_power_save",
                    -1
            );
            if (superPowerSave != -1) {
                infoList.add("OPPO超级省电模式: " + (superPowerSave == 1 ? "已开启" : "未开启"));
            }
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集OPPO省电模式详情异常: " + e.getMessage());
            infoList.add("OPPO省电模式: 检查异常");
        }
    }

    /**
     * vivo省电模式信息
     */
    private static void addVivoPowerInfo(Context context, List<String> infoList) {
        try {
            // This is a System key, while the second vivo key is Global; each read must use the
            // table that holds its key, or the default -1 comes back.
            int powerSaveMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "power_supersave_mode_open",
                    -1
            );
            infoList.add("vivo超级省电模式: " + (powerSaveMode == -1 ? "无法读取" : powerSaveMode == 0 ? "未开启" : powerSaveMode == 1 ? "已开启" : "未知(" + powerSaveMode + ")"));

            // Same Global key as Samsung's first read. It is reported only when present, and only
            // the value 1 counts as on.
            int lowPowerMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    "low_power",
                    -1
            );
            if (lowPowerMode != -1) {
                infoList.add("vivo低电量模式: " + (lowPowerMode == 1 ? "已开启" : "未开启"));
            }
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集vivo省电模式详情异常: " + e.getMessage());
            infoList.add("vivo省电模式: 检查异常");
        }
    }

    /**
     * 一加省电模式信息
     */
    private static void addOnePlusPowerInfo(Context context, List<String> infoList) {
        try {
            // A single Global key with the shared -1/0/1 decoding.
            int powerSaveMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    "low_power_mode",
                    -1
            );
            infoList.add("一加省电模式: " + (powerSaveMode == -1 ? "无法读取" : powerSaveMode == 0 ? "未开启" : powerSaveMode == 1 ? "已开启" : "未知(" + powerSaveMode + ")"));
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集一加省电模式详情异常: " + e.getMessage());
            infoList.add("一加省电模式: 检查异常");
        }
    }

    /**
     * 三星省电模式信息
     */
    private static void addSamsungPowerInfo(Context context, List<String> infoList) {
        try {
            // Mixes tables: the first two keys are Global and the third is System. The first key
            // always produces a line, and the other two appear only when present.
            int powerSaveMode = Settings.Global.getInt(
                    context.getContentResolver(),
                    "low_power",
                    -1
            );
            infoList.add("三星省电模式: " + (powerSaveMode == -1 ? "无法读取" : powerSaveMode == 0 ? "未开启" : powerSaveMode == 1 ? "已开启" : "未知(" + powerSaveMode + ")"));

            int psmSwitch = Settings.Global.getInt(
                    context.getContentResolver(),
                    "psm_switch",
                    -1
            );
            if (psmSwitch != -1) {
                infoList.add("三星PSM开关: " + (psmSwitch == 1 ? "已开启" : "未开启"));
            }

            // Only the value 1 shows as on, and the line is omitted when the key is absent.
            int emergencyMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "emergency_mode",
                    -1
            );
            if (emergencyMode != -1) {
                infoList.add("三星超级省电模式: " + (emergencyMode == 1 ? "已开启" : "未开启"));
            }
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集三星省电模式详情异常: " + e.getMessage());
            infoList.add("三星省电模式: 检查异常");
        }
    }

    /**
     * 魅族省电模式信息
     */
    private static void addMeizuPowerInfo(Context context, List<String> infoList) {
        try {
            // A single System key, the same one the Honor and Huawei helpers read as power_mode.
            int powerSaveMode = Settings.System.getInt(
                    context.getContentResolver(),
                    "power_mode",
                    -1
            );
            infoList.add("魅族省电模式: " + (powerSaveMode == -1 ? "无法读取" : powerSaveMode == 0 ? "未开启" : powerSaveMode == 1 ? "已开启" : "未知(" + powerSaveMode + ")"));
        } catch (Throwable e) {
            YrLogger.d(LOG_TAG, "收集魅族省电模式详情异常: " + e.getMessage());
            infoList.add("魅族省电模式: 检查异常");
        }
    }
}
