package com.sybenor.sybenor.robot.manager

import android.content.Context
import ble.options.BkSmartBleScanOptions
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import com.sybenor.sybenor.robot.model.RobotDevice
import com.sybenor.sybenor.robot.model.RobotPetInfo
import com.sybenor.sybenor.robot.model.RobotUpdateInfo
import com.sybenor.sybenor.robot.smartsdk.core.log.BKSmartLog
import com.sybenor.sybenor.robot.smartsdk.core.log.LogBuffer
import com.sybenor.sybenor.robot.smartsdk.delegate.BKSmartBleDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The pet robot of the signed-in child: its pet info (/app/pet/device-info) and update info
 * (/app/pet/upgrade-check) as the server reports them, the device chosen on the search page, and
 * the one BLE delegate that scans for robots and provisions the chosen one's Wi-Fi.
 */
object RobotManager {

    /** Outcome of an upgrade or unbind request: success, else the server's message. */
    class RobotResult(val success: Boolean, val msg: String?)

    private val petInfoFlow = MutableStateFlow<RobotPetInfo?>(null)
    private val onlineFlow = MutableStateFlow(false)
    private var updateInfo = RobotUpdateInfo()
    private var currentDevice: RobotDevice? = null
    private val devices = mutableListOf<RobotDevice>()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    @Volatile
    private var robotPageOpen = false

    /** Scans for robots and activates the chosen one over BLE. */
    val bleDelegate = BKSmartBleDelegate()

    fun stateFlow(): StateFlow<RobotPetInfo?> = petInfoFlow

    fun onlineStateFlow(): StateFlow<Boolean> = onlineFlow

    fun getPetInfo(): RobotPetInfo? = petInfoFlow.value

    fun getRobotPetInfo(): RobotPetInfo? = petInfoFlow.value

    fun setPetInfo(info: RobotPetInfo?) {
        petInfoFlow.value = info
        onlineFlow.value = info?.online == true
    }

    /** The update info last reported; flags false until a check answered. */
    fun getUpdateInfo(): RobotUpdateInfo = updateInfo

    /** A robot is bound to the child (server), or one was bound in this session. */
    fun hasRobot(): Boolean = getPetInfo()?.existDevice == true || devices.isNotEmpty()

    fun isOnline(): Boolean = getPetInfo()?.online == true

    /** The robot page has been opened in this process. */
    fun isActive(): Boolean = robotPageOpen

    fun setRobotPageOpen(open: Boolean) {
        robotPageOpen = open
    }

    private fun storePetInfo(body: RespBody<XueError, RobotPetInfo>) {
        body.result?.let { setPetInfo(it) }
    }

    suspend fun fetchPetInfo() = storePetInfo(loadPetInfoResponse())

    suspend fun httpPetInfo() = fetchPetInfo()

    suspend fun requestRobotPetInfo() = fetchPetInfo()

    /** Blocking reload of the pet info, whose resource version and upgrade flag it holds. */
    fun refreshResourceInfo() = storePetInfo(ApiRequests.getInstance().getRobotDeviceInfo())

    /** Blocking update check for the robot's firmware version; null when the check failed. */
    fun fetchUpdateInfo(): RobotUpdateInfo? {
        val result = ApiRequests.getInstance().checkRobotUpgrade(getPetInfo()?.userApkVersion ?: "").result
        if (result != null) updateInfo = result
        return result
    }

    suspend fun fetchUpgradeCheck() {
        fetchUpdateInfo()
    }

    suspend fun httpUpdateAppInfo() {
        fetchUpdateInfo()
    }

    suspend fun refreshUpdateInfo() = loadUpgradeCheckBy()

    suspend fun checkUpdate() = loadUpgradeCheckBy()

    /** Reloads the pet info and then the update info; throws when the update check fails. */
    suspend fun loadUpdateInfo(): RobotUpdateInfo {
        fetchPetInfo()
        return fetchUpdateInfo() ?: throw IllegalStateException("upgrade-check failed")
    }

    /** Reloads pet and update info in the background; failures are dropped. */
    fun refreshState() {
        scope.launch {
            reloadPetInfoBy()
            loadUpgradeCheckBy()
        }
    }

    private fun result(body: RespBody<XueError, *>): RobotResult =
        RobotResult(body.success == true, body.error?.mErrorMessage)

    /** Starts the firmware upgrade (the argument is not sent). */
    fun httpRequest(param: String): RobotResult = result(ApiRequests.getInstance().upgradePet())

    /** Starts the resource package upgrade (the argument is not sent). */
    fun httpUpgradeResource(param: String): RobotResult = result(ApiRequests.getInstance().upgradePetResource())

    /** Unbinds the robot (the argument is not sent); on success forgets it and reloads the pet info. */
    fun httpUnbindDevice(param: String): RobotResult {
        val r = result(ApiRequests.getInstance().unbindDevice())
        if (r.success) {
            devices.clear()
            currentDevice = null
            refreshResourceInfo()
        }
        return r
    }

    /** Starts the robot SDK's log (LogBuffer) afresh for the scan and provisioning it reports. */
    fun prepareScan() {
        BKSmartLog.enabled = true
        LogBuffer.clear()
    }

    fun setScanOptions(options: BkSmartBleScanOptions) = bleDelegate.startScan(options)

    fun startScan(context: Context) = bleDelegate.startBleScan(context)

    fun stopScan(context: Context) = bleDelegate.stopScan(context)

    /** Chooses the device the add page provisions. */
    fun connect(device: RobotDevice) {
        currentDevice = device
    }

    fun getCurrentDevice(): RobotDevice? = currentDevice

    fun disconnect() = bleDelegate.stopActivate()

    fun reset() {
        currentDevice = null
    }

    /** Records a device bound in this session. */
    fun addDevice(device: RobotDevice?) {
        if (device != null && !devices.contains(device)) devices.add(device)
    }
}
