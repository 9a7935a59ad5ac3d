/*
 * Decides whether Bluetooth can be used by combining system checks: an adapter that exists and is
 * enabled, runtime permissions, and, below Android 12 only, an enabled location provider.
 * isBluetoothAvailable picks the check set by SDK level, runs each check, and ANDs their results.
 * The checks share no state; each reads system services through the passed Context and logs its
 * own outcome via log under the tag "Checker".
 */
package app.device

import android.bluetooth.BluetoothManager
import android.content.Context
import android.location.LocationManager
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog

/**
 * 设备状态检测工具
 *
 * 用于检查蓝牙相关的设备环境是否满足要求：
 * - 蓝牙是否开启
 * - 定位服务是否开启
 * - 应用权限是否已授予
 */
object DeviceAvailabilityChecker {

    /**
     * 检查当前设备是否满足蓝牙可用性要求
     *
     * 对于 Android 12+（API 31+），仅需检查蓝牙和权限
     * 对于 Android 11 及以下，需检查蓝牙、定位服务和权限
     *
     * @param context 用于访问系统服务的上下文
     * @return 蓝牙可用返回 true，否则返回 false
     */
    fun isBluetoothAvailable(context: Context): Boolean {
        val sdkVersion = android.os.Build.VERSION.SDK_INT
        log("开始蓝牙可用性检查，Android SDK: $sdkVersion")

        // Android 12+ 简化检查（蓝牙 + 权限）
        return if (sdkVersion >= android.os.Build.VERSION_CODES.S) {
            log("Android 12+ 设备，检查项：蓝牙状态 + 权限")
            // Each check is stored in its own val before combining, so every check runs and logs
            // even after an earlier one fails; the && below cannot skip any of them.
            val bluetoothOk = checkBluetooth(context)
            val permissionsOk = checkPermissions(context)
            val result = bluetoothOk && permissionsOk
            log("蓝牙可用性检查结果: $result (蓝牙:$bluetoothOk, 权限:$permissionsOk)")
            result
        } else {
            // Android 11 及以下完整检查
            log("Android 12 以下设备，检查项：蓝牙状态 + 定位服务 + 权限")
            val bluetoothOk = checkBluetooth(context)
            // Location is checked only on this branch. Example at SDK 30: Bluetooth on, GPS off,
            // network location on and both location permissions granted gives true && true &&
            // true, so true.
            val locationOk = checkLocation(context)
            val permissionsOk = checkPermissions(context)
            val result = bluetoothOk && locationOk && permissionsOk
            log("蓝牙可用性检查结果: $result (蓝牙:$bluetoothOk, 定位:$locationOk, 权限:$permissionsOk)")
            result
        }
    }

    /**
     * 检查蓝牙状态
     *
     * 校验内容：
     * - 设备是否支持蓝牙
     * - 蓝牙是否处于开启状态
     *
     * @param context 用于获取蓝牙服务的 Context
     * @return 蓝牙满足可用条件返回 true，否则返回 false
     */
    private fun checkBluetooth(context: Context): Boolean {
        // The safe cast yields null when the service is missing or has another type, so the method
        // returns false rather than throwing.
        val bluetoothManager =
            context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        if (bluetoothManager == null) {
            log("checkBle 失败：无法获取 BluetoothManager 服务")
            return false
        }

        // A null adapter is treated as the device lacking Bluetooth, so the check fails before
        // isEnabled is read.
        val bluetoothAdapter = bluetoothManager.adapter
        if (bluetoothAdapter == null) {
            log("checkBle 失败：设备不支持蓝牙（BluetoothAdapter 为 null）")
            return false
        }

        val isEnabled = bluetoothAdapter.isEnabled
        if (isEnabled) {
            log("checkBle 通过：蓝牙已开启")
        } else {
            log("checkBle 失败：蓝牙未开启，请在设置中打开蓝牙")
        }

        return isEnabled
    }

    /**
     * 检查定位服务状态
     *
     * 校验内容：
     * - GPS 定位服务是否开启
     * - 网络定位服务是否开启
     * - 至少一种定位服务满足条件即可
     *
     * @param context 用于获取定位服务的 Context
     * @return 定位服务满足要求返回 true，否则返回 false
     */
    private fun checkLocation(context: Context): Boolean {
        val locationManager =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (locationManager == null) {
            log("checkLocation 失败：无法获取 LocationManager 服务")
            return false
        }

        val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        log("定位服务状态 - GPS: $gpsEnabled, 网络定位: $networkEnabled")

        // Either provider is enough; only when GPS and network location are both off does the
        // check fail.
        val isEnabled = gpsEnabled || networkEnabled
        if (isEnabled) {
            log("checkLocation 通过：定位服务已开启")
        } else {
            log("checkLocation 失败：GPS 和网络定位均未开启，请在设置中打开定位服务")
        }

        return isEnabled
    }

    /**
     * 检查所需运行时权限是否已经授予
     *
     * 根据 Android 版本要求权限列表：
     * - Android 12+（API 31+）：BLUETOOTH_SCAN、BLUETOOTH_CONNECT
     * - Android 12 以下：ACCESS_COARSE_LOCATION、ACCESS_FINE_LOCATION
     *
     * @param context 用于执行权限检查的 Context
     * @return 全部权限已授予返回 true，否则返回 false
     */
    private fun checkPermissions(context: Context): Boolean {
        val missingPermissions = mutableListOf<String>()
        // Uses the same SDK threshold as isBluetoothAvailable, so Android 12+ needs the scan and
        // connect permissions and older versions need both location permissions.
        val requiredPermissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            arrayOf(
                android.Manifest.permission.BLUETOOTH_SCAN,
                android.Manifest.permission.BLUETOOTH_CONNECT
            )
        } else {
            arrayOf(
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            )
        }

        log("checkPermission 开始检查 ${requiredPermissions.size} 个权限")

        // The loop does not stop at the first missing permission; it collects all of them for the
        // log. Example on Android 12+ with only BLUETOOTH_CONNECT granted: entry 1/2
        // (BLUETOOTH_SCAN) is logged as missing, the list holds one item, and the method returns
        // false.
        requiredPermissions.forEachIndexed { index, permission ->
            val granted = androidx.core.content.ContextCompat.checkSelfPermission(
                context,
                permission
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
            if (granted) {
                log("权限 [${index + 1}/${requiredPermissions.size}] 已授予: $permission")
            } else {
                log("权限 [${index + 1}/${requiredPermissions.size}] 缺失: $permission")
                missingPermissions.add(permission)
            }
        }

        // True only when no required permission was found missing.
        val isGranted = missingPermissions.isEmpty()
        if (isGranted) {
            log("checkPermission 通过：所有权限已授予")
        } else {
            log("checkPermission 失败：缺少 ${missingPermissions.size} 个权限 -> ${missingPermissions.joinToString()}")
        }

        return isGranted
    }

    /**
     * 以 "Checker" 为标签输出调试日志
     *
     * @param message 需要打印的调试内容
     */
    private fun log(message: String) {
        BKSmartLog.debug("Checker", message)
    }

}
