/*
 * Bridges a smart pen's Bluetooth link between native code and a Flutter-side pen module, in both
 * directions. Inbound calls such as onWisdomPenUms decode a protobuf message from the "pb" bytes
 * and act on its type. Dot messages are rebuilt with native page and meta fields, cached, stored
 * in YQPenDatabase and handed to YQPCallbackDelegate. Events and pen info update shared state and
 * are forwarded to YQPenSocketBridge. Outbound commands all go through sendToFlutter, which picks
 * a channel from YQPenTools.dmsBt. Shared state is the heartbeat counter, the isShowOffline flag,
 * YQPenTools.mPenInfo and YQPenTools.isConnecting, which connect() sets and the connect, fail and
 * disconnect handlers clear.
 */
package com.sybelio.library.yqpensdk.socketf

import com.googlecode.protobuf.format.JsonFormat
import com.sybelio.library.yqpensdk.YQPenSDKProxy
import com.sybelio.library.yqpensdk.bean.UserEnum
import com.sybelio.library.yqpensdk.bean.YQPenPenDevice
import com.sybelio.library.yqpensdk.bean.YQPenPenInfo
import com.sybelio.library.yqpensdk.cache.YQPenPointCache
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.common.YQPenUtil
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant
import com.sybelio.library.yqpensdk.core.YQPenLogTaskHelper
import com.sybelio.library.yqpensdk.db.YQPenDatabase
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate
import com.sybelio.library.yqpensdk.delegate.YQPCallbackDelegate
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.logger.YrLogger
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.sync.extflutter.IxvoVikBridgeInterface
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl
import com.sybelio.task.TaskHelperEx

import io.flutter.plugin.common.MethodChannel

/**
 * 蓝牙相关调用
 */
class YQWisdomPenBluBridge : IxvoVikBridgeInterface {
    private val TAG = "PenBluBridge_PG"
    /**
     * Counts dot messages since the last heartbeat statistic; only uploadBreathDate changes it,
     * and it goes back to 0 each time the event fires.
     */
    private var heartBeatNum = 0

    companion object {
        /**
         * Created lazily on first read: the getter assigns a new bridge when the field is null, so
         * it never returns null.
         */
        private var instance: YQWisdomPenBluBridge? = null
            get() {
                if (field == null) {
                    field = YQWisdomPenBluBridge()
                }
                return field
            }

        /**
         * Synchronized, so the lazy creation in the getter runs under the companion's lock; the !!
         * below cannot throw because the getter always fills the field first.
         */
        @Synchronized
        fun get(): YQWisdomPenBluBridge {
            return instance!!
        }
    }


    fun onWisdomPenCoordEvent(dot: Map<String, Any?>) {
        PenLog.i(TAG, "onWisdomPenCoordEvent $dot")
    }

    /**
     * 翻页
     */
    fun onWisdomPenPageEvent(dot: Map<String, Any?>) {
        PenLog.i(TAG, "onWisdomPenPageEvent $dot")
    }

    fun onWisdomPenDownEvent(dot: Map<String, Any?>) {
    }


    /**
     * 笔消息（点、事件、笔信息）
     */
    fun onWisdomPenUms(map: Map<String, Any?>) {
        // Any exception in decoding or handling is caught at the end and only logged. That
        // includes a missing or non-ByteArray "pb" entry, which makes the cast throw. When that
        // happens, the message is dropped and the cache and socket steps for it are skipped.
        try {
            val msg: MsgPb.Msg = MsgPb.Msg.parseFrom(map["pb"] as ByteArray)
            PenLog.i(TAG, "onWisdomPenUms ${msg.id}  ${msg.type}: ${msg.meta.hubTime}")
            when (msg.type) {
                // Dot branch: builds a rewritten copy for storage, counts a heartbeat, and
                // switches offline mode based on meta.retain.
                YQPenCoreConstant.UmsType.DOT.`val` -> {
                    uploadBreathDate()
                    // Protobuf messages are immutable, so msg keeps its original page and meta
                    // while originMsg carries the rewritten ones. Later steps rely on this
                    // difference: the database and the markup callback get originMsg, and
                    // onPenLine and onPenLineOffline get msg.
                    val originMsg = run {
                        //获取原生页码
                        val originPage = YQPenUtil.getOriginPage(msg.data.page)
                        val newDot = msg.data.toBuilder()
                        // The page number from the pen is replaced by the result of
                        // YQPenUtil.getOriginPage before anything is stored.
                        newDot.page = originPage
                        val newUms = msg.toBuilder()
                        newUms.data = newDot.build()
                        if (YQPenTools.isJinShu()) {
                            newUms.tenant = YQPenTools.tenantId
                        }

                        val newMeta = newUms.meta.toBuilder()
                        // Only in MARKUP mode are meta.extra and targetQid filled, both looked up
                        // from the proxy by the dot's page.
                        if (YQPenTools.userMode == UserEnum.MARKUP) {
                            newMeta.extra =
                                YQPenSDKProxy.getInstance().getPbExtra(msg.data.page)
                            newMeta.targetQid =
                                YQPenSDKProxy.getInstance().getTargetQid()
                        }
                        // The target uid depends on page, gateway time and whether meta.retain is
                        // non-zero, the same flag used below to mark offline data.
                        newMeta.targetUid = YQPenSDKProxy.getInstance().getTargetUid(msg.data.page, msg.meta.gwTime, msg.meta.retain != 0)
                        newMeta.uid = YQPenSDKProxy.getInstance().userId.toString()
                        newMeta.scene = YQPenTools.userMode.getPbScene()
                        newMeta.targetQid = YQPenSDKProxy.getInstance().getTargetQid()
                        newUms.meta = newMeta.build()

                        newUms.build()
                    }

                    //       解析点缓存
                    YQPenLogTaskHelper.getInstance().exec {
                        YQPenPointCache.savePoint(
                            msg.meta.mac,
                            msg.meta.supplier,
                            JsonFormat().printToString(originMsg)
                        )
                    }

                    // Every dot is saved and then triggers initOrStartUpload(false); the upload is
                    // started only after the line is saved.
                    YQPenDatabase.getInstance().saveLineData(originMsg)
                    YQPenDatabase.getInstance().initOrStartUpload(false)
                    // The start and end calls are guarded by isShowOffline, so callbacks fire only
                    // on transitions. For example, dots with retain 1, 1, 0 cause one
                    // startOfflineData on the first dot and one endOfflineData on the third.
                    if (originMsg.meta.retain != 0) {
                        wisdomPenDidStartSendOfflineData()
                    } else {
                        wisdomPenDidEndSendOfflineData()
                    }

                    //自用回调
                    if (YQPenTools.userMode == UserEnum.MARKUP) {
                        YQPCallbackDelegate.getInstance().onPenMarkLine(originMsg)
                    } else {
                        if (originMsg.meta.retain == 0) {
                            //正时点数据
                            YQPCallbackDelegate.getInstance().onPenLine(msg)
                        } else if (originMsg.meta.retain != 0 && YQPenTools.isJinShu()) {
                            YQPCallbackDelegate.getInstance().onPenLineOffline(msg)
                        }
                    }
                }
                // Event branch: the event name picks the handler, and event names not listed here
                // are ignored apart from the caching and forwarding below.
                YQPenCoreConstant.UmsType.EVENT.`val` -> {
                    when (msg.event.name) {
                        YQPenCoreConstant.UmsEventType.CONNECT.value -> {
                            onWisdomPenConnected()
                        }
                        YQPenCoreConstant.UmsEventType.DISCONNECT.value -> {
                            // The inner catch keeps a throwing disconnect handler from reaching
                            // the outer catch, which would skip caching the event and sending it
                            // to the socket.
                            try {
                                onWisdomPenDisconnected(msg.event.value)
                            } catch (ignore: java.lang.Exception) {
                            }
                        }
                        YQPenCoreConstant.UmsEventType.REQDISC.value -> {
                            try {
                                onWisdomPenDisconnected(msg.event.value)
                            } catch (ignore: java.lang.Exception) {
                            }
                        }
                        YQPenCoreConstant.UmsEventType.CONNECT_FAULT.value -> {
                            onWisdomPenConnectFail(msg.event.value)
                        }
                        YQPenCoreConstant.UmsEventType.BATERY_CHANGE.value -> {
                            // The value is parsed with toInt, so a non-numeric value throws; the
                            // outer catch then logs it and the event is not cached or forwarded.
                            YQPCallbackDelegate.getInstance().setPenBattery(msg.event.value.toInt())
                        }
                        YQPenCoreConstant.UmsEventType.OFFLINE_FINISH.value -> {
                            wisdomPenDidEndSendOfflineData()
                        }
                        else -> {
                        }
                    }
                }
                // Pen branch: a shared YQPenPenInfo is created once from the first pen message's
                // software version and supplier, then updated in place.
                YQPenCoreConstant.UmsType.PEN.`val` -> {
                    if (YQPenTools.mPenInfo == null) {
                        YQPenTools.mPenInfo = YQPenPenInfo(
                            msg.pen.sw,
                            msg.meta.supplier
                        )
                    }
                    // A battery of 0 or more is treated as a battery-only update. A value of -1 or
                    // lower is treated as a full info message and copies every field.
                    if (msg.pen.battery > -1) {
                        YQPenTools.mPenInfo.setmPenBattery(msg.pen.battery)
                    } else {
                        try {
                            YrLogger.i(TAG, "getWisdomPenInfo $msg ")
                            YQPenTools.mPenInfo.supplier = msg.meta.supplier
                            YQPenTools.mPenInfo.softVersion = msg.pen.sw
                            YQPenTools.mPenInfo.hardVersion = msg.pen.hw
                            YQPenTools.mPenInfo.fps = msg.pen.fps.toInt()
                            YQPenTools.mPenInfo.model = msg.pen.model
                            YQPenTools.mPenInfo.memoryUsageByteNum = msg.pen.usage.toLong()
                            // offlineByteNum mirrors the pen's used memory, which is the amount of
                            // offline data still stored on the pen.
                            YQBlueToothDelegate.offlineByteNum =
                                YQPenTools.mPenInfo.memoryUsageByteNum
                            YQPenTools.mPenInfo.penMac = msg.meta.mac
                            YQPenTools.mPenInfo.memorySpaceByteNum = msg.pen.space.toLong()
                            YQPenTools.mPenInfo.hardVersion = msg.pen.hw
                            YQPenTools.mPenInfo.setmPenName(msg.pen.name)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Reached in both cases, so listeners get the shared info object after a
                    // battery-only update as well.
                    YQPCallbackDelegate.getInstance().onWisdomPenInfo(YQPenTools.mPenInfo)
                }
            }
            // Non-dot messages are cached unchanged and sent to the websocket bridge. Dots are
            // cached above in rewritten form and are never sent here.
            if (msg.type != YQPenCoreConstant.UmsType.DOT.`val`) {
                YQPenLogTaskHelper.getInstance().exec {
                    YQPenPointCache.savePoint(
                        msg.meta.mac,
                        msg.meta.supplier,
                        JsonFormat().printToString(msg)
                    )
                }
                //事件流转websocket
                YQPenSocketBridge.get().senEvent(msg)
            }
        } catch (e: java.lang.Exception) {
            PenLog.i(TAG, "onWisdomPenUms " + e.message + " ")
        }
    }

    /**
     * 记录心跳
     */
    private fun uploadBreathDate() {
        // Example: with uploadHeartBeat at 50, the 50th dot fires the heart_beat event and resets
        // the count, so the 100th fires again. A threshold of 1 or less fires on every dot.
        heartBeatNum++
        if (heartBeatNum >= YQPenTools.uploadHeartBeat) {
            PenLog.i("YQPenCorrectionUpload_PG", "记录心跳")
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "heart_beat", null, true)
            heartBeatNum = 0
        }
    }

    fun onWisdomPenUpEvent(dot: Map<String, Any?>) {
    }


    /**
     * flutter 传来的日志，打印在这
     */
    fun logger(map: Map<String, Any>) {
        PenLog.i(TAG, "wisdomPen logger $map")
    }

    /**
     * flutter 传来的异常
     */
    fun onWisdomPenException(map: Map<String, Any>) {
        // 1、模块
        val module = map["module"].toString()
        // 2、操作
        val op = map["op"].toString()
        val mapParam = mutableMapOf<String, Any>().apply {
            map.forEach {
                if (it.key != "module" && it.key != "op") {
                    put(it.key, it.value)
                }
            }
        }
        // 3、异常埋点
        YQPenSDKProxy.getInstance().onStatisticsEvent(module, op, mapParam.toMap())
    }

    /**
     * 电池电量
     */
    fun onWisdomPenBatteryCall(battery: Int) {
        PenLog.i(TAG, "onWisdomPenBatteryCall ")
        YQPCallbackDelegate.getInstance().setPenBattery(battery)
    }

    /**
     * Tracks whether an offline transfer is being reported, so startOfflineData and endOfflineData
     * stay paired and each is called once per transfer.
     */
    private var isShowOffline = false

    fun wisdomPenDidStartSendOfflineData() {
        if (!isShowOffline) {
            isShowOffline = true
            YQPCallbackDelegate.getInstance().startOfflineData()
        }
    }

    fun wisdomPenDidEndSendOfflineData() {
        if (isShowOffline) {
            PenLog.i(TAG, "wisdomPenDidEndSendOfflineData ")
            isShowOffline = false
            YQPCallbackDelegate.getInstance().endOfflineData()
        }
    }

    /**
     * 连接成功
     */
    fun onWisdomPenConnected() {
        PenLog.i(TAG, "onWisdomPenConnected   $this")
        // Clears the flag that connect() set, ending the in-progress state.
        YQPenTools.isConnecting = false
        YQPCallbackDelegate.getInstance().onConnectSuccess()
    }

    /**
     * 连接失败
     */
    fun onWisdomPenConnectFail(msg: String) {
        YQPenTools.isConnecting = false
        YQPCallbackDelegate.getInstance().onConnectFail(msg)
        PenLog.i(TAG, "onWisdomPenConnectFail $msg")
    }

    /**
     * 连接断开
     */
    fun onWisdomPenDisconnected(msg: String) {
        YQPenTools.isConnecting = false
        YQPCallbackDelegate.getInstance().onDisConnected("$msg")
        // A disconnect also closes any open offline session, so listeners are not left waiting for
        // endOfflineData.
        wisdomPenDidEndSendOfflineData()
        PenLog.i(TAG, "onWisdomPenDisconnected  $msg")
    }

    /**
     * 笔信息
     */
    fun onWisdomPenInfo(map: Map<String, Any?>) {
        PenLog.i(TAG, "onWisdomPenInfo $map   $this")
    }

    /**
     * 升级相关
     */
    fun onUpdateFailed(map: Map<String, Any>) {
        PenLog.i(TAG, "onUpdateFailed")
        YQPCallbackDelegate.getInstance().onUpdateFailed(map)
    }

    fun onUpdateProgress(map: Map<String, Any>) {
        PenLog.i(TAG, "onUpdateProgress $map")
        YQPCallbackDelegate.getInstance().onUpdateProgress(map)
    }

    fun onUpdateStart(map: Map<String, Any>) {
        PenLog.i(TAG, "onUpdateStart")
    }

    fun onUpdateSuccess(map: Map<String, Any>) {
        PenLog.i(TAG, "onUpdateSuccess")
        YQPCallbackDelegate.getInstance().onUpdateSuccess(map)
    }


    fun isConnected(mac: YQPenPenDevice): Boolean {
        return false
    }

    /**
     * 连接笔
     */
    fun connect(device: YQPenPenDevice) {
        PenLog.i(TAG, "connect $this")
        // The flag is set before the request is sent. The result callbacks below do nothing,
        // because the outcome comes back later as a CONNECT, CONNECT_FAULT or DISCONNECT event
        // through onWisdomPenUms, and those handlers clear the flag.
        YQPenTools.isConnecting = true
        sendToFlutter("connectWisdomPen", mapOf(
            "mac" to device.address,
            "rssi" to device.rssi,
            "name" to device.name,
            "supplier" to device.brand
        ), object : MethodChannel.Result {
            override fun success(result: Any?) {
            }

            override fun notImplemented() {
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }
        })
    }

    /**
     * 断开连接
     */
    fun disconnect(bleDevice: YQPenPenDevice) {
        PenLog.i(TAG, "disconnect ")
        sendToFlutter("disconnectWisdomPen", null, null)
    }

    /**
     * 离线点传输模式
     */
    fun setPenTransferMode(mode: Int) {
        PenLog.i(TAG, "setPenTransferMode $mode")
        // The current scene is sent before the mode change; both go through sendToFlutter in call
        // order.
        setMetaSceneId()
        sendToFlutter("setWisdomPenTransferMode", mapOf(
            "mode" to mode
        ), null)
    }

    /**
     * 设置笔频率
     */
    fun setPenFrequency(rate: Int) {
        PenLog.i(TAG, "setPenFrequency $rate")
        sendToFlutter("setWisdomPenRate", mapOf(
            "rate" to rate
        ), null)
    }

    /**
     * 笔自动关机时间
     */
    fun setOffLineTime(powerOffTime: Int) {
        PenLog.i(TAG, "setOffLineTime $powerOffTime")
        sendToFlutter("setWisdomPenOffTime", mapOf(
            "minutes" to powerOffTime
        ), null)
    }

    /**
     * 更新固件
     */
    fun updateFirmware(oldVersion: String, newVersion: String, url: String) {
        // Firmware update sends the new version under the key "version", while downloadFirmware
        // below uses "newVersion"; the receiving side reads each method's own keys.
        sendToFlutter("updateFirmware", mapOf(
            "oldVersion" to oldVersion,
            "version" to newVersion,
            "url" to url
        ), null)
    }

    fun downloadFirmware(oldVersion: String, newVersion: String, url: String) {
        sendToFlutter("downloadFirmware", mapOf(
            "oldVersion" to oldVersion,
            "newVersion" to newVersion,
            "url" to url
        ), null)
    }

    /**
     * 获取当前笔的配置信息
     */
    fun getPenInfo() {
        // Sends two independent requests, one for pen configuration and one for upgrade status,
        // each with its own result handler.
        sendToFlutter("getWisdomPenInfo", mapOf(
            "info" to "info"
        ), object : MethodChannel.Result {
            override fun success(result: Any?) {
                PenLog.i(TAG, "getWisdomPenInfo success$result")
                // Unchecked cast of the reply to a map. Most keys fall back to a default when
                // absent or of another type, but "usage" and "space" must be present as Int,
                // otherwise the cast throws inside this callback.
                result as Map<String, Any?>
                if (YQPenTools.mPenInfo == null) {
                    YQPenTools.mPenInfo =
                        YQPenPenInfo(result["svd"] as? String ?: "", "")
                } else {
                    YQPenTools.mPenInfo.softVersion = result["svd"] as? String ?: ""
                }
                YQPenTools.mPenInfo?.let {
                    it.model = result["model"] as? String ?: ""
                    it.fps = result["fps"] as? Int ?: 0
                    val battery = result["battery"] as? Int ?: 0
                    // A reported battery of 0 is ignored, keeping the last known level.
                    if (battery > 0) {
                        YQPenTools.mPenInfo.setmPenBattery(battery)
                    }
                    it.memoryUsageByteNum = (result["usage"] as Int).toLong()
                    it.penMac = result["mac"] as? String ?: ""
                    it.vendor = result["vendor"] as? String ?: ""
                    it.memorySpaceByteNum = (result["space"] as Int).toLong()
                    it.penTime = result["rtc"] as? Long ?: 0L
                    it.offTime = result["idle"] as? Int ?: 0
                    YQBlueToothDelegate.offlineByteNum = YQPenTools.mPenInfo.memoryUsageByteNum
                    // Free memory percent uses Long integer division before rounding. Space 1000
                    // with usage 250 gives 75, and usage 333 gives 66700/1000 = 66. A space of 0
                    // reports 100 to avoid dividing by zero.
                    val surplus = if (YQPenTools.mPenInfo.memorySpaceByteNum != 0L) Math.round((
                            (YQPenTools.mPenInfo.memorySpaceByteNum - YQPenTools.mPenInfo.memoryUsageByteNum) * 100 / YQPenTools.mPenInfo.memorySpaceByteNum
                            ).toDouble()).toInt() else 100
                    YQPenTools.mPenInfo.memoryInfo =
                        "内存剩余:${surplus}%"
                }
                PenLog.i(TAG, "success(result)${YQPenTools.mPenInfo}")
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                PenLog.i(
                    TAG,
                    ("getWisdomPenInfo error $errorCode $errorMessage  $errorDetails")
                )
            }

            override fun notImplemented() {
                PenLog.i(TAG, "getWisdomPenInfo notImplemented")
            }

        })
        // 升级状态
        sendToFlutter("getIsFotaing", null, object : MethodChannel.Result {
            override fun success(result: Any?) {
                // Failures while reading the reply, such as a missing or non-Boolean isFotaing,
                // are caught and logged; the flag is set only if pen info already exists.
                try {
                    result as Map<String, Any?>
                    val isFotaing = result["isFotaing"] as Boolean
                    YQPenTools.mPenInfo?.setFotaing(isFotaing)
                    PenLog.i(TAG, "getIsFotaing success(result)${YQPenTools.mPenInfo}")
                } catch (e: Exception) {
                    PenLog.i(TAG, "getIsFotaing error$e")
                }
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                PenLog.i(
                    TAG,
                    ("getIsFotaing error $errorCode $errorMessage  $errorDetails")
                )
            }

            override fun notImplemented() {
                PenLog.i(TAG, "getIsFotaing notImplemented")
            }

        })
    }

    /**
     * 设置笔时间
     */
    fun setWisdomPenRTC(time: Long) {
        PenLog.i(TAG, "setWisdomPenRTC $time")
        sendToFlutter("setWisdomPenRTC", mapOf(
            "time" to time
        ), null)
    }

    fun setTenantId(tenantId: Int) {
        PenLog.i(TAG, "setTenantId")
        // Only the tenant id is sent; YQPenTools.tenantId, which onWisdomPenUms stamps on dots, is
        // not changed here.
        sendToFlutter("setTenantId", mapOf(
            "tenantId" to tenantId
        ), null)
    }

    /**
     * 场景
     */
    fun setMetaSceneId() {
        PenLog.i(TAG, "setMetaSceneId")
        // The scene id comes from the current YQPenTools.userMode, so it should be sent again
        // after the mode changes, as setPenTransferMode does.
        sendToFlutter("setMetaSceneId", mapOf(
            "sceneId" to YQPenTools.userMode.pbScene
        ), null)
    }

    /**
     * 目标ID
     */
    fun setMetaTargetUid(targetUid: String) {
        PenLog.i(TAG, "setMetaTargetUid $targetUid")
        sendToFlutter("setMetaTargetUid", mapOf(
            "targetUid" to targetUid
        ), null)
    }

    /**
     * 问题Id
     */
    fun setMetaTargetQid(targetQid: String) {
        PenLog.i(TAG, "setMetaTargetQid $targetQid")
        sendToFlutter("setMetaTargetQid", mapOf(
            "targetQid" to targetQid
        ), null)
    }

    /**
     * 用户ID
     */
    fun setMetaCurrentUid(currentUid: String) {
        PenLog.i(TAG, "setMetaCurrentUid $currentUid")
        sendToFlutter("setMetaCurrentUid", mapOf(
            "currentUid" to currentUid
        ), null)
    }

    /**
     * hubID 的设置
     */
    fun setMetaHubInfo(hubId: String) {
        PenLog.i(TAG, "setMetaHubInfo $hubId")
        // Building the map calls DeviceInfoManager.getDeviceInfo() before anything is queued, so
        // an exception there is caught and logged and nothing is sent. The hub is marked as the
        // app type, with this device's id.
        try {
            sendToFlutter("setMetaHubInfo", mapOf(
                "id" to hubId,
                "btType" to YQPenCoreConstant.DmsBt.APP.`val`,
                "btId" to DeviceInfoManager.getDeviceInfo().deviceId
            ), null)
        } catch (e: java.lang.Exception) {
            PenLog.i(TAG, "onWisdomPenUms  setMetaHubInfo $e ")
            e.printStackTrace()
        }
    }

    /**
     * flags 设置
     */
    fun setMetaFlagsAppend(bits: Int) {
        PenLog.i(TAG, "setMetaFlagsAppend $bits")
        sendToFlutter("setMetaFlagsAppend", mapOf(
            "bits" to bits
        ), null)
    }


    fun sendToFlutter(method: String, params: Any?, result: MethodChannel.Result?) {
        // Every outbound call is run through TaskHelperEx.runUIRunable, and the route is chosen at
        // run time. BOX mode goes to YQWisdomPenBridgePad; any other mode goes to the
        // "methodChannel/wisdom_pen" channel through the router. A null result means the reply is
        // not handled.
        TaskHelperEx.runUIRunable {
            PenLog.i(TAG, "sendToFlutter $method $params")
            if (YQPenTools.dmsBt == YQPenCoreConstant.DmsBt.BOX) {
                YQWisdomPenBridgePad.invokeMethod(method, params, result)
            } else {
                IxvoVikRouterInterceptImpl.invokeFlutterMethod(
                    "methodChannel/wisdom_pen", method, params, result
                )
            }
        }
    }

}
