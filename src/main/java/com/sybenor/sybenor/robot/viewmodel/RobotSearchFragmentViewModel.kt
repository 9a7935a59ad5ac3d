/*
 * Drives the robot search screen: it checks permissions and system settings, runs a Bluetooth scan
 * through RobotManager, collects devices into a list and hands a chosen device to RobotManager to
 * connect. startSearch requests permissions, and on grant startScan starts a 300 ms Timer
 * countdown and, after a 300 ms pause, the scan itself. Scan results go into deviceMap keyed by
 * address, and updateDeviceList copies them into devices, which the lazily built adapter reads.
 * The scanning flag, the timer pair and deviceMap are shared by the scan callbacks, the timer,
 * click handlers and lifecycle hooks, and each stop path runs stopTimer before resetScanState.
 */
package com.sybenor.sybenor.robot.viewmodel

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ScanCallback2
import ble.options.BkSmartBleScanOptions
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.Event
import com.sybenor.sybenor.common.toast.ToastUtils
import com.sybenor.sybenor.databinding.RobotDeviceItemBinding
import com.sybenor.sybenor.helper.StatsHelper
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.BluetoothTools
import com.sybenor.sybenor.robot.model.PermissionSettingsListener
import com.sybenor.sybenor.robot.model.RobotDevice
import com.sybenor.sybenor.robot.smartsdk.core.log.LogBuffer
import com.sybenor.sybenor.utils.ActivityUtils2
import com.sybenor.sybenor.utils.AppLogger
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RobotSearchFragmentViewModel : BaseViewModel(), LifecycleObserver {

    companion object {
        var TAG: String = "RobotSearchFragmentViewModel"
    }

    /**
     * Set to false once the permission check reports any outcome; onPause and onResume only log
     * it.
     */
    var firstVisible = true
    /**
     * Toggled by onPause and onResume and only logged.
     */
    var visible = true
    val connectingLiveData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }
    val retryedLiveData: MutableLiveData<Event<Boolean>> by lazy { MutableLiveData<Event<Boolean>>() }
    val showListLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val failLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val searchLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    val systemSettingWarningLiveData: MutableLiveData<Event<SystemSettingWarning>> by lazy { MutableLiveData<Event<SystemSettingWarning>>() }
    /**
     * Snapshot of deviceMap values that the adapter reads; it is replaced as a whole, never edited
     * in place.
     */
    var devices: List<RobotDevice> = ArrayList()
    /**
     * Keyed by Bluetooth address, so a device seen again in the same session is ignored; it is the
     * source that devices is rebuilt from.
     */
    var deviceMap = mutableMapOf<String, RobotDevice>()
    val progressTipsData: MutableLiveData<String> by lazy { MutableLiveData<String>("正在搜索设备") }
    val progressDescData: MutableLiveData<String> by lazy { MutableLiveData<String>("请保持设备处于通电状态 确认设备在手机附近") }
    /**
     * The initial text is replaced by SearchTimerTask on its first tick.
     */
    val buttomTipsData: MutableLiveData<String> by lazy { MutableLiveData<String>("取消搜索(1s)") }
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    val mIsShowLoading: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>().apply {
            value = true
        }
    }
    /**
     * Guards startScan against a second concurrent scan; cleared by resetScanState, onError,
     * onConnectClick and onDestroy.
     */
    var scanning = false


    private fun notifyList() {
        // Switches to the main dispatcher so the adapter is notified on the main thread whatever
        // thread calls this; a failure is swallowed by runCatching.
        viewModelScope.launch {
            runCatching {
                withContext(Dispatchers.Main) {
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    private fun updateDeviceList() {
        // A fresh list is built on each call, so devices is swapped to a new object rather than
        // mutated while the adapter may be reading it.
        val deviceList: MutableList<RobotDevice> = ArrayList()
        deviceList.addAll(deviceMap.values.toList())
        devices = deviceList
        notifyList()
        // Posts only while the list is not yet marked shown, so later devices do not re-post true.
        if (true != showListLiveData.value) {
            showListLiveData.postValue(true)
        }
    }



    private fun reportConfigResult(code: Int, bubbleLogs: List<String>) {
        // Only code 0 counts as success; any other code is reported as "fail" together with the
        // code itself.
        val success = code == 0
        val errorCount = bubbleLogs.count { it.contains("[ERROR]") }
        val warnCount = bubbleLogs.count { it.contains("[WARN]") }

        RobotAddFragmentViewModel.TAG
        "配网结果上报 - 成功:$success, 错误码:$code, 日志数:${bubbleLogs.size}, 错误:$errorCount, 警告:$warnCount"

        // All collected log lines go out in one "logs" field joined by newlines, with their count
        // sent separately in "log_count".
        StatsHelper.reportJsonEvent(
            "ble_activation", "ble_scan_result", true,
            mutableMapOf(
                "result" to if (success) "success" else "fail",
                "error_code" to code.toString(),
                "log_count" to bubbleLogs.size.toString(),
                "logs" to bubbleLogs.joinToString("\n")
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun startTimer() {
        // Cancelling any previous timer first means that, from this method, at most one countdown
        // runs at a time.
        stopTimer()
        timer = Timer()
        timerTask = SearchTimerTask(buttomTipsData, object : TimeoutCallback {
            // Runs on the Timer's background thread, which is why the fail state is set with
            // postValue; failure is shown only when no device was found.
            override fun onTimeout() {
                stopTimer()
                resetScanState()
                if (deviceMap.isEmpty()) {
                    failLiveData.postValue(true)
                }
            }
        })
        // The first tick comes 300 ms after scheduling and only records the start time, so the 30
        // s countdown is measured from that tick.
        timer?.schedule(timerTask, 300, 300)
    }

    private fun stopTimer() {
        kotlin.runCatching {
            // Both the Timer and its task are cancelled and nulled; with both already null the
            // calls do nothing.
            timer?.cancel()
            timer = null
            timerTask?.cancel()
            timerTask = null
        }.onFailure {
            it.printStackTrace()
        }
    }

    /**
     * 检查系统蓝牙、定位和省电模式设置
     */
    private fun checkSystemSettings() {
        kotlin.runCatching {
            // The application instance is used here, so the check does not depend on a screen
            // context.
            val context = SybeNorApp.getInstance()

            val isBluetoothEnabled = BluetoothTools.isBluetoothEnabled(context)
            val isLocationEnabled = BluetoothTools.isLocationEnabled(context)
            val isPowerSaveEnabled = BluetoothTools.isPowerSaveEnabled(context)

            AppLogger.debug("$TAG checkSystemSettings - 蓝牙:$isBluetoothEnabled, 定位:$isLocationEnabled, 省电模式:$isPowerSaveEnabled")

            // 优先检测：系统蓝牙未开启
            if (!isBluetoothEnabled) {
                AppLogger.warn("$TAG 系统蓝牙未开启")
                systemSettingWarningLiveData.postValue(Event(SystemSettingWarning(WarningType.BLUETOOTH_DISABLED, "检测到系统蓝牙未开启，需要开启蓝牙才能搜索附近的蓝牙设备。")))
            } else if (!isLocationEnabled) {
                // 其次检测：系统定位未开启
                AppLogger.warn("$TAG 系统定位未开启")
                systemSettingWarningLiveData.postValue(Event(SystemSettingWarning(WarningType.LOCATION_DISABLED, "检测到系统定位服务未开启，需要开启定位服务才能搜索附近的蓝牙设备。")))
            } else if (isPowerSaveEnabled) {
                // 再次检测：省电模式已开启
                AppLogger.warn("$TAG 系统省电模式已开启")
                systemSettingWarningLiveData.postValue(Event(SystemSettingWarning(WarningType.POWER_SAVE_ENABLED, "检测到手机已开启省电模式，省电模式可能会限制蓝牙扫描功能，导致无法搜索到附近的设备。建议关闭省电模式以确保设备连接稳定。")))
            } else {
                AppLogger.debug("$TAG 系统蓝牙、定位都已开启，省电模式未开启")
            }
        }.onFailure {
            AppLogger.error("$TAG checkSystemSettings 异常: ${it.message}")
            it.printStackTrace()
        }
    }

    /**
     * 系统设置提醒类型
     */
    enum class WarningType {
        BLUETOOTH_DISABLED,    // 蓝牙未开启
        LOCATION_DISABLED,     // 定位服务未开启
        POWER_SAVE_ENABLED,    // 省电模式已开启
        PERMISSION_NOT_GRANTED // 权限未授予（错误码 119）
    }

    /**
     * 系统设置警告数据类
     */
    data class SystemSettingWarning(val warningType: WarningType, val text: String)

    @SuppressLint("NotifyDataSetChanged")
    fun startSearch(context: Context) {
        /**
         * The loading indicator is hidden before the permission request and RobotManager is reset
         * before any scan starts.
         */
        mIsShowLoading.postValue(false)
        RobotManager.reset()



        BluetoothTools.checkBluetoothPermissions(context,
            object : PermissionSettingsListener {
                override fun onDenied() {
                    AppLogger.warn("$TAG onDenied: 用户拒绝授权")
                    firstVisible = false
                    ToastUtils.showShort("授权失败，请稍后再试")
                }

                override fun onGranted() {
                    AppLogger.debug("$TAG onGranted: 权限已授予，开始扫描")
                    // The scan starts only on this path; both denial paths only show a toast.
                    firstVisible = false
                    startScan()
                }

                override fun openSetting() {
                    AppLogger.warn("$TAG openSetting: 需要在设置中手动授权")
                    firstVisible = false
                    ToastUtils.showShort("授权失败，请稍后再试")
                }
            })


        kotlin.runCatching {
            // This report and logDeviceInfo are not tied to the permission result; they run on
            // every startSearch call.
            StatsHelper.reportJsonEvent("ble_activation", "ble_check_result", true, mutableMapOf("logs" to BluetoothTools.collectDeviceInfo(context)))
        }.onFailure {
            it.printStackTrace()
        }

        logDeviceInfo(context)
    }


    


    /**
     * 收集并记录设备相关信息到log
     */
    fun logDeviceInfo(context: Context) {
        kotlin.runCatching {
            // Falls back to the application instance if the given context has no application
            // context.
            val appContext = context.applicationContext ?: SybeNorApp.getInstance()

            val loginDevice = Build.MODEL  // 登录设备（设备型号）
            val osVersion = "${Build.VERSION.RELEASE}"  // 操作系统版本

            // 获取App版本信息
            var appVersion = "unknown"
            try {
                val packageInfo = appContext.packageManager.getPackageInfo(appContext.packageName, 0)
                // If the package lookup throws, the version stays "unknown" and collection carries
                // on.
                appVersion = "${packageInfo.versionName}"
            } catch (e: Exception) {
                AppLogger.error("$TAG 获取App版本异常: ${e.message}")
            }

            // 获取蓝牙权限信息
            val bluetoothPermission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                XXPermissions.isGranted(appContext, Permission.BLUETOOTH_SCAN, Permission.BLUETOOTH_CONNECT)
            } else {
                true
            }

            // 获取蓝牙开关状态
            val bluetoothEnabled = BluetoothTools.isBluetoothEnabled(appContext)

            // The two location permissions are checked together in a single isGranted call.
            val locationPermission = XXPermissions.isGranted(appContext, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION)

            val locationEnabled = BluetoothTools.isLocationEnabled(appContext)

            // 获取省电模式信息
            val powerSaving = BluetoothTools.isPowerSaveEnabled(appContext)

            AppLogger.debug("$TAG ========== 设备信息收集 ==========")
            AppLogger.debug("$TAG loginDevice: $loginDevice")
            AppLogger.debug("$TAG osVersion: $osVersion")
            AppLogger.debug("$TAG appVersion: $appVersion")
            AppLogger.debug("$TAG bluetoothPermission: $bluetoothPermission")
            AppLogger.debug("$TAG bluetoothEnabled: $bluetoothEnabled")
            AppLogger.debug("$TAG locationPermission: $locationPermission")
            AppLogger.debug("$TAG locationEnabled: $locationEnabled")
            AppLogger.debug("$TAG powerSaving: $powerSaving")
            AppLogger.debug("$TAG =====================================")

            // 上传信息到服务器
            viewModelScope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        // The upload runs on the IO dispatcher inside viewModelScope, and
                        // runCatching discards any network error, so it never affects the scan
                        // flow.
                        ApiRequests.getInstance().uploadAppInfo(
                            loginDevice,
                            osVersion,
                            appVersion,
                            bluetoothPermission,
                            bluetoothEnabled,
                            locationPermission,
                            locationEnabled,
                            powerSaving
                        )
                    }
                }
            }
        }.onFailure {
            AppLogger.error("$TAG log 异常: ${it.message}")
            it.printStackTrace()
        }
    }

    fun onBackClick(v: View) {
        ActivityUtils2.getActivity(v)?.onBackPressed()
    }

    fun onCancelClick(v: View) {
        // Cancel posts the fail state even when devices were found, unlike the timeout path, which
        // posts it only for an empty map.
        stopTimer()
        resetScanState()
        failLiveData.postValue(true)
    }

    fun onRetryClick(v: View) {
        // Only emits the event; the screen that observes it decides how to retry.
        retryedLiveData.postValue(Event(true))
    }

    @SuppressLint("NotifyDataSetChanged")
    fun startScan() {
        // A second call while a scan is active is ignored, so repeated grants or taps do not start
        // a parallel timer or scan.
        if (scanning) {
            return
        }
        scanning = true

        // 检查系统设置
        checkSystemSettings()

        searchLiveData.postValue(true)
        RobotManager.prepareScan()
        startTimer()

        // Any earlier scan is stopped first, and the new one starts after a 300 ms delay.
        RobotManager.stopScan(SybeNorApp.getInstance())
        viewModelScope.launch {
            delay(300)

            val options = BkSmartBleScanOptions.BleScanOptionsBuilder()
                .setScanTimeout(30000)
                .setOnBleScanCallback(object : ScanCallback2 {
                    @SuppressLint("MissingPermission")
                    override fun onScanResult(
                        device: BluetoothDevice, rssi: Int, deviceName: String?
                    ) {
                        // Only the first result per address is kept, so a later RSSI or name for
                        // the same device does not update its entry.
                        if (deviceMap.containsKey(device.address)) {
                            return
                        }
                        deviceMap[device.address] = RobotDevice(
                            rssi, deviceName
                                ?: device.name, device.address
                        ).apply {
                            this.device = device
                        }
                        updateDeviceList()
                        mAdapter.notifyDataSetChanged()
                    }

                    override fun onError(errorCode: Int) {
                        TAG
                        "onResult: $errorCode"
                        mIsShowLoading.postValue(false)

                        // Clearing the flag lets a later startScan run again after an error.
                        scanning = false

                        // 检测错误码 119 (SCAN_FAILED_APPLICATION_REGISTRATION_FAILED)
                        if (errorCode == 119) {
                            AppLogger.warn("$TAG 蓝牙扫描失败: SCAN_FAILED_APPLICATION_REGISTRATION_FAILED，可能是权限未授权")
                            systemSettingWarningLiveData.postValue(Event(SystemSettingWarning(WarningType.PERMISSION_NOT_GRANTED, "检测到 “附近的设备” 权限或 “位置信息” 权限未授权，请前往 应用详情->权限管理 页面进行授权操作后重试。")))
                        }

                        if (deviceMap.isEmpty()) {
                            failLiveData.postValue(true)
                        }

                        // 上报配网结果到统计
                        kotlin.runCatching {
                            val list = LogBuffer.snapshot()
                            RobotAddFragmentViewModel.TAG
                            "配网结束，收集到 ${list.size} 条日志"
                            // The current LogBuffer contents are reported with the error code, and
                            // the buffer is cleared afterwards so the next report holds only new
                            // lines.
                            reportConfigResult(errorCode, list)
                        }.onFailure {
                            it.printStackTrace()
                        }

                        // 清空日志缓存
                        kotlin.runCatching {
                            LogBuffer.clear()
                        }.onFailure {
                            it.printStackTrace()
                        }
                    }
                })
                .build()
            // Options must be set before startScan so the callback and timeout apply to this scan.
            RobotManager.setScanOptions(options)

            // 启动扫描（权限已在页面创建时授权）
            RobotManager.startScan(SybeNorApp.getInstance())
        }
    }

    fun resetScanState() {
        super.onCleared()
        // Clears the flag and stops the RobotManager scan; it does not touch the timer, so callers
        // run stopTimer first.
        scanning = false
        RobotManager.stopScan(SybeNorApp.getInstance())
    }

    fun onConnectClick(v: View, data: RobotDevice) {
        // A null name is treated as the same default label the list row shows, which passes the
        // check.
        val name = data.name ?: "托比同学"
        // Only devices whose name contains "托比" may connect. A null name is read as the default
        // label shown in the list.
        if (!name.contains("托比")) {
            ToastUtils.showShort("请选择托比进行连接~")
            return
        }

        // Timer and scan are stopped and any existing connection is dropped before connecting, so
        // a countdown timeout cannot post a failure mid-connect.
        stopTimer()
        resetScanState()
        scanning = false
        RobotManager.disconnect()

        viewModelScope.launch {
            // After a 300 ms pause RobotManager is reset, then connect is called, and only then is
            // the connecting event posted for the screen.
            delay(300)
            RobotManager.reset()
            RobotManager.connect(data)
            connectingLiveData.postValue(Event(true))
        }
    }

    val mAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> by lazy {
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int {
                // Reads the devices snapshot, so the count changes only after updateDeviceList
                // swaps in a new list.
                return devices.size
            }

            override fun getItemViewType(position: Int): Int {
                // Uses the layout id as the view type, so onCreateViewHolder gets the layout to
                // inflate directly as viewType.
                return R.layout.robot_device_item
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                if (holder is RobotDeviceItem) {
                    // The holder is bound to the device at this position and then passed to the
                    // layout as a binding variable, so the row can call back into it.
                    val item = devices[position]
                    holder.bind(item)
                    // data binding variable id
                    holder.mBinding.setVariable(58, holder)
                    holder.mBinding.executePendingBindings()
                }
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return if (viewType == R.layout.robot_device_item) {
                    RobotDeviceItem(
                        DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context), viewType, parent, false
                        )
                    )
                } else {
                    RobotDeviceItem(
                        DataBindingUtil.inflate(
                            LayoutInflater.from(parent.context), viewType, parent, false
                        )
                    )
                }
            }
        }
    }

    inner class RobotDeviceItem(val mBinding: RobotDeviceItemBinding) : RecyclerView.ViewHolder(
        mBinding.root
    ) {
        /**
         * Set by bind before the row can be clicked; onItemConnectClick reads it.
         */
        lateinit var mData: RobotDevice
        fun bind(data: RobotDevice) {
            this.mData = data
            mBinding.name.text = data.name ?: "托比同学"
        }

        /**
         * Passes the device from the most recent bind to the outer onConnectClick, so a recycled
         * row connects to the device it currently shows.
         */
        fun onItemConnectClick(v: View) {
            this@RobotSearchFragmentViewModel.onConnectClick(v, mData)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Stops the countdown and scan when the observed lifecycle is destroyed, so neither keeps
        // posting to LiveData afterwards.
        stopTimer()
        resetScanState()
        scanning = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        visible = false
        AppLogger.error(TAG + " onPause mIsVisible " + visible + " mIsFirstVisible " + firstVisible)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        visible = true
        AppLogger.error(TAG + " onResume mIsVisible " + visible + " mIsFirstVisible " + firstVisible + " isScan " + scanning)
        // Settings are rechecked only while a scan is active, so a change made while the page was
        // paused, such as turning Bluetooth off, produces a fresh warning.
        if (scanning) {
            AppLogger.debug("$TAG onResume: 页面正在搜索中，重新检查系统设置")
            checkSystemSettings()
        }
    }

    /**
     * Runs on the Timer's thread every 300 ms and posts the remaining seconds to buttomTipsData;
     * the callback fires once the countdown is over.
     */
    class SearchTimerTask(
        val buttomTipsData: MutableLiveData<String>, val timeoutCallback: TimeoutCallback
    ) : TimerTask() {
        /**
         * -1 marks that no tick has run yet; the first tick replaces it with the current time.
         */
        private var startTime: Long = -1

        override fun run() {
            if (startTime == -1L) {
                startTime = System.currentTimeMillis()
                buttomTipsData.postValue("正在搜索 点击取消(30s)")
                return
            }
            val currentTimeMillis = System.currentTimeMillis()
            val delta = currentTimeMillis - startTime
            // From 30000 to 30999 ms "0s" is shown; from 31000 ms the callback is invoked on every
            // further tick until it cancels the timer.
            if (delta >= 30000) {
                if (delta >= 31000) {
                    timeoutCallback.onTimeout()
                    return
                }
                buttomTipsData.postValue("正在搜索 点击取消(0s)")
                return
            }
            if (delta >= 1000) {
                // Whole seconds are subtracted from 30; for example delta 1500 ms gives 30 - 1 =
                // 29s and delta 29900 ms gives 30 - 29 = 1s.
                buttomTipsData.postValue("正在搜索 点击取消(" + (30 - (delta / 1000).toInt()) + "s)")
                return
            }
            // Before the first full second has passed, the full 30s is still shown.
            buttomTipsData.postValue("正在搜索 点击取消(30s)")
        }
    }

    /**
     * Invoked from SearchTimerTask on the Timer's background thread, so implementations must not
     * touch views directly.
     */
    interface TimeoutCallback {
        fun onTimeout()
    }
}
