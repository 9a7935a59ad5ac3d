/*
 * Carries pen data, command receipts and MQTT connection control between native code and a Flutter
 * layer, choosing the route from YQPenTools.dmsBt. APP goes through IxvoVikRouterInterceptImpl on
 * "mqtt_channel", BOX goes through YQPenSocketBridgePad, and any other value sends nothing.
 * Outbound calls run inside TaskHelperEx.runUIRunable. Inbound callbacks for connect, disconnect,
 * send results and received commands update the YQPenSocketConfig flags and the upload records in
 * YQPenDatabase. A command taken in by onReceiveCMD is held in currentCMD by its action until
 * sendCMDEvent returns its receipt. getMQTTServerInfo fetches broker details from a token provider
 * or over HTTP and forwards either the JSON or an error message.
 */
package com.sybelio.library.yqpensdk.socketf

import com.sybelio.config.BaseAppInfoConfig
import com.sybelio.library.yqpensdk.YQPenSDKProxy
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.core.MsgPb.Msg
import com.sybelio.library.yqpensdk.core.YQPenCoreConstant.DmsBt
import com.sybelio.library.yqpensdk.core.YQPenLinHandler
import com.sybelio.library.yqpensdk.db.YQPenDatabase
import com.sybelio.library.yqpensdk.delegate.YQBlueToothDelegate
import com.sybelio.library.yqpensdk.request.PDotUploadApiManager
import com.sybelio.library.yqpensdk.request.PenTokenManager
import com.sybelio.library.yqpensdk.request.PenTokenProvider
import com.sybelio.library.yqpensdk.update.OkhttpClientUtil
import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.manager.DeviceInfoManager
import com.sybelio.sync.extflutter.IxvoVikBridgeInterface
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl
import com.sybelio.task.TaskHelperEx
import com.sybelio.utils.ContextProvider
import com.sybelio.utils.SharedPreferencesManager
import com.sybelio.utils.Utils
import io.flutter.plugin.common.MethodChannel
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import org.json.JSONObject
import java.io.IOException

class YQPenSocketBridge : IxvoVikBridgeInterface {
    internal val TAG = "YQPenSocketBridge_PG"
    /**
     * addCMD replaces this map rather than merging into it, so a new temporary-disable command
     * drops any receipt still pending; an entry is removed as soon as its receipt is sent.
     */
    var currentCMD = HashMap<String, String>()

    /**
     * Wraps one protobuf Msg as {"mid": id as text, "pb_data": serialized bytes} and forwards it
     * as "send_pen_event"; the result handler only logs errors and ignores success.
     */
    fun senEvent(msg: Msg) {
        PenLog.i(TAG, "sendPbDataList")
        val map = HashMap<String, Any>()
        map.put("mid", msg.id.toString())
        val pbData = msg.toByteArray()
        map.put("pb_data", pbData)
        // The map is built before this block and captured by it, so the block sends exactly the
        // message passed in.
        TaskHelperEx.runUIRunable {
            val resultHandler = object : MethodChannel.Result {
                override fun success(o: Any?) {

                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    PenLog.i(TAG, "SEND_PEN_EVENT event error")
                }

                override fun notImplemented() {}
            }

            // When dmsBt is neither APP nor BOX, the message is dropped without any log.
            if (YQPenTools.dmsBt == DmsBt.APP) {
                notifyFlutterWithParam(
                    "mqtt_channel",
                    "send_pen_event", map, resultHandler
                )
            } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                YQPenSocketBridgePad.get().notifyFlutterWithParam(
                    "send_pen_event", map, resultHandler
                )
            }

        }
    }

    /**
     * Forwards the list unchanged as "send_pen_data", routed by dmsBt in the same way as senEvent;
     * the log text is shared with senEvent.
     */
    fun sendPbDataList(pbList: List<Map<String, Any?>>) {
        PenLog.i(TAG, "sendPbDataList")
        TaskHelperEx.runUIRunable {
            val resultHandler = object : MethodChannel.Result {
                override fun success(o: Any?) {

                }

                override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                    PenLog.i(TAG, "SEND_PEN_DATA error")
                }

                override fun notImplemented() {}
            }

            if (YQPenTools.dmsBt == DmsBt.APP) {
                notifyFlutterWithParam(
                    "mqtt_channel",
                    "send_pen_data", pbList, resultHandler
                )
            } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                YQPenSocketBridgePad.get().notifyFlutterWithParam(
                    "send_pen_data", pbList, resultHandler
                )
            }
        }
    }

    /**
     * Sends a receipt only for an action still held in currentCMD. Example: with currentCMD
     * {"ma/temporaryDisablePen": "42"} and status "s", Flutter gets
     * {"id":"42","action":"ma/temporaryDisablePen","status":"s"} and the map is left empty. A
     * second call with the same key therefore sends nothing, and every exception here is
     * swallowed.
     */
    fun sendCMDEvent(key: String?, status: String?) {
        try {
            if (key == null) {
                return
            }
            if (checkHasCMD(key)) {
                var cmdMap = JSONObject()
                cmdMap.put("id", currentCMD.get(key))
                // currentCMD maps an action to the id of the command that requested it
                cmdMap.put("action", key)
                // JSONObject.put with a null value removes the key, so a null status yields a
                // receipt that has no "status" field.
                cmdMap.put("status", status)
                // The entry is removed before the UI block is queued, which keeps the receipt
                // one-shot even if the block runs later.
                removeCMD(key)
                TaskHelperEx.runUIRunable {
                    PenLog.i(TAG, "消息回执: " + cmdMap)
                    if (YQPenTools.dmsBt == DmsBt.APP) {
                        // The APP route passes the receipt as a JSON string and gives no result
                        // handler.
                        IxvoVikRouterInterceptImpl.invokeFlutterMethod(
                            "mqtt_channel",
                            "cmd_process_done",
                            cmdMap.toString()
                        )
                    } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                        YQPenSocketBridgePad.get().notifyFlutterWithParam(
                            "cmd_process_done",
                            cmdMap.toString(), null
                        )
                    }


                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Only asks the Flutter side to disconnect; isSocketConnected is not changed here but in
     * onDisconnect.
     */
    fun disConnectMqtt() {
        TaskHelperEx.runUIRunable {
            PenLog.i(TAG, "disConnectMqtt")
            if (YQPenTools.dmsBt == DmsBt.APP) {
                IxvoVikRouterInterceptImpl.invokeFlutterMethod(
                    "mqtt_channel",
                    "disconnect", null
                )
            } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                YQPenSocketBridgePad.get()
                    .notifyFlutterWithParam("disconnect", null, null)
            }

        }
    }

    /**
     * Reads two log-frequency settings, defaulting to 50 and 20 when unset, and sends them as the
     * "connect" argument. The same map is also reported as a statistics event, whatever the route.
     */
    fun reConnectMqtt() {
        TaskHelperEx.runUIRunable {
            val sendSuccessLogFrequency = SharedPreferencesManager.getInt(
                "shared_preferences_set",
                "sendSuccessLogFrequency",
                50
            )
            val sendFailLogFrequency = SharedPreferencesManager.getInt(
                "shared_preferences_set",
                "sendFailLogFrequency",
                20
            )

            val map =
                mapOf(
                    "sendSuccessLogFrequency" to sendSuccessLogFrequency,
                    "sendFailLogFrequency" to sendFailLogFrequency
                )
            if (YQPenTools.dmsBt == DmsBt.APP) {
                IxvoVikRouterInterceptImpl.invokeFlutterMethod(
                    "mqtt_channel",
                    "connect",
                    map
                )
            } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                YQPenSocketBridgePad.get()
                    .notifyFlutterWithParam("connect", map, null)
            }

            PenLog.i(TAG, "reConnectMqtt")
            YQPenSDKProxy.getInstance().onStatisticsEvent("m_XIw7xod77W", "mqtt_connect", map, true)
        }
    }

    /**
     * Replaces the whole pending-command map with the one given.
     */
    fun addCMD(cmd: HashMap<String, String>) {
        currentCMD = cmd
    }

    fun checkHasCMD(cmd: String): Boolean {
        return currentCMD.containsKey(cmd)
    }

    fun removeCMD(cmd: String) {
        currentCMD.remove(cmd)
    }

    /**
     * Marks the socket as disconnected and reports a statistics event.
     */
    fun onDisconnect(msg: String) {
        PenLog.i(TAG, "onDisconnect:" + msg)
        YQPenSocketConfig.isSocketConnected.set(false)
        YQPenSDKProxy.getInstance()
            .onStatisticsEvent("m_XIw7xod77W", "mqtt_disconnect_block", null, true)
    }

    /**
     * Steps run in order: mark connected, start the upload, clear sendMsgIdList, then store the
     * hub. If msg has no "hubId", the cast of null to String throws and the catch swallows it. The
     * connected flag and the upload are then already set, but the hub id, the meta-hub info, the
     * LinHandler notice and the statistics event are skipped.
     */
    fun onConnectSuccess(msg: Map<String, String>) {
        try {
            PenLog.i(TAG, "onConnectSuccess:" + msg)
            YQPenSocketConfig.isSocketConnected.set(true)
            YQPenDatabase.getInstance().initOrStartUpload(true)
            YQPenDatabase.getInstance().sendMsgIdList.clear()
            YQPenTools.hubId = msg.get("hubId") as String
            YQWisdomPenBluBridge.get().setMetaHubInfo(msg.get("hubId") as String)
            YQPenLinHandler.getInstance(YQBlueToothDelegate.getInstance())
                .onSocketConnected(msg.get("hubId"))
            YQPenSDKProxy.getInstance().onStatisticsEvent(
                "m_XIw7xod77W",
                "mqtt_connect_succ_block",
                msg,
                true
            )
        } catch (e: Exception) {
        }
    }

    /**
     * Marks the single message id as failed in the database.
     */
    fun onSendMessageFail(mid: String) {
        PenLog.i(TAG, "onSendMessageFail " + mid)
        YQPenDatabase.getInstance().updateFailPb(listOf(mid))
    }

    /**
     * Counts send errors. The call that lifts the counter from 50 to 51 reports "mqtt_send_fail",
     * stops the database scan and resets the counter to 0.
     */
    private fun sendError() {
        YQPenSocketConfig.pushDataErrorCount = YQPenSocketConfig.pushDataErrorCount + 1


        if ((YQPenSocketConfig.pushDataErrorCount) > 50) {
            YQPenSDKProxy.getInstance().onStatisticsEvent(
                "m_XIw7xod77W",
                "mqtt_send_fail",
                null,
                true
            )
            YQPenSocketConfig.isScaningDb.set(false)
            YQPenSocketConfig.pushDataErrorCount = 0
            PenLog.i(
                TAG,
                "search finish " + "连续发送" + YQPenSocketConfig.pushDataErrorCount + "次为空 停止发送 重新连接 "
            )
        }
    }

    /**
     * Updates the stored status of the message with this id after a successful send.
     */
    fun onSendMessageSuccess(mid: String) {

        PenLog.i(TAG, "onSendMessageSuccess " + mid)
        YQPenDatabase.getInstance().updatePbStatus(mid)
    }

    /**
     * The message must be a JSON object, and a parse error is thrown to the caller. Only
     * "ma/temporaryDisablePen" and "ma/uploadLog" are acted on; any other action is ignored.
     */
    fun onReceiveCMD(msg: String) {

        PenLog.i(TAG, "onReceiveCMD " + msg)


        var jsonObject = JSONObject(msg)

        val id = jsonObject.optString("id")
        val action = jsonObject.optString("action")

        if (action == "ma/temporaryDisablePen") {
            var jsonData = jsonObject.optJSONObject("data")
            var penMac = jsonData.optString("penMac")
            var duration = jsonData.optInt("duration")
            // Blocks reconnection until now plus duration seconds in milliseconds; for example,
            // duration 30 gives now + 30000. This is set even when penMac does not match the
            // connected pen.
            YQPenTools.connectTime = System.currentTimeMillis() + duration * 1000
            if (penMac == YQPenTools.connect_mac) {
                // The id is stored under the action so that sendCMDEvent can send the receipt back
                // once the pen has disconnected.
                addCMD(hashMapOf(Pair(action, id)))
                YQPenTools.disconnect(ContextProvider.getApplicationContext())
            }
        } else if (action == "ma/uploadLog") {
            YQPenSDKProxy.getInstance().uploadLog()
        }
    }

    /**
     * If isJinShu is true, the token provider supplies the server JSON directly; otherwise an HTTP
     * request is made. Both paths end in jsonToMap or handleMQTTServerInfoError, except that empty
     * token data returns here with no Flutter notice.
     */
    fun getMQTTServerInfo() {
        PenLog.i(TAG, "getMQTTServerInfo")
        if (YQPenTools.isJinShu()) {
            PenTokenManager.getInstance().getTokenResponse(object :
                PenTokenProvider.TokenCallback {
                override fun onTokenReceived(data: String) {
                    try {
                        if (Utils.isStringEmpty(data)) {
                            return
                        }

                        val json = JSONObject(data)
                        extractAndSaveSessionId(json)
                        jsonToMap(json)
                    } catch (e: Exception) {
                        PenLog.i(TAG, "getMQTTServerInfo 获取外部token失败" + e)
                        handleMQTTServerInfoError("响应解析失败: ${e.message}", -2)
                    }
                }

                override fun onTokenFailed() {
                    handleMQTTServerInfoError("Token获取失败", -8)
                }
            })
        } else {
            performMQTTServerInfoRequest()
        }
    }

    /**
     * Builds a GET request to <base host>/dai/gas/entry from the device, session, app and time
     * parameters, and handles the reply asynchronously.
     */
    private fun performMQTTServerInfoRequest() {
        try {
            // A null device id is sent as an empty clientId.
            val clientId = DeviceInfoManager.getDeviceInfo().deviceId ?: ""
            val sessionId = SharedPreferencesManager.getString("shared_preferences_set","mqtt_session_id","")

            val clientAppName =
                BaseAppInfoConfig.getAppKey() ?: "YQSaasTeacher"
            val clientPlatform = "android"
            // Milliseconds times 1000, so the value is in microseconds: for example, 1700000000000
            // ms becomes 1700000000000000.
            val ts = System.currentTimeMillis()*1000

            val params = mutableMapOf<String, Any>().apply {
                put("clientId", clientId)
                put("sessionId", sessionId)
                put("clientAppName", clientAppName)
                put("clientPlatform", clientPlatform)
                put("ts", ts)
            }

            val baseUrl = "${PDotUploadApiManager.getBaseHost()}/dai/gas/entry"
            val urlBuilder = StringBuilder(baseUrl)

            // params always has five entries here, so "?" is always added. mutableMapOf keeps
            // insertion order, which gives
            // clientId=…&sessionId=…&clientAppName=…&clientPlatform=android&ts=….
            if (params.isNotEmpty()) {
                urlBuilder.append("?")
                params.entries.forEachIndexed { index, entry ->
                    if (index > 0) urlBuilder.append("&")
                    urlBuilder.append("${entry.key}=${entry.value}")
                }
            }

            val fullUrl = urlBuilder.toString()

            val request = Request.Builder()
                .url(fullUrl)
                .get()
                .build()

            PenLog.i(TAG, "MQTT服务器信息请求: $fullUrl, 参数: $params")

            // The callbacks run on OkHttp's threads; jsonToMap and handleMQTTServerInfoError move
            // the Flutter call into runUIRunable.
            OkhttpClientUtil.getInstance().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    handleMQTTServerInfoError(e.message ?: "网络请求失败", -1)
                }

                override fun onResponse(call: Call, response: Response) {
                    try {
                        // The body can only be read once, so it is kept for both the log line and
                        // the parse.
                        val body = response.body?.string() ?: ""
                        PenLog.i(TAG, "MQTT服务器信息响应: ${response.code}, 内容: $body")
                        if (response.isSuccessful) {
                            val json = JSONObject(body)
                            // This inner guard lets the server info still reach Flutter if saving
                            // the session id fails.
                            try {
                                extractAndSaveSessionId(json)
                            } catch (e: Exception) {
                                PenLog.e(TAG, "保存sessionId失败: ${e.message}")
                            }
                            jsonToMap(json)
                        } else {
                            val errorMsg = "HTTP错误: ${response.code}, 内容: $body"
                            handleMQTTServerInfoError(errorMsg, response.code)
                        }
                    } catch (e: Exception) {
                        PenLog.e(TAG, "MQTT服务器信息响应解析失败: ${e.message}")
                        handleMQTTServerInfoError("响应解析失败: ${e.message}", -2)
                    }
                }
            })

        } catch (e: Exception) {
            PenLog.e(TAG, "MQTT服务器信息请求构建失败: ${e.message}")
            handleMQTTServerInfoError("请求构建失败: ${e.message}", -3)
        }
    }

    /**
     * Reads entry.sessionId. A missing entry or an empty id leaves the stored value unchanged, so
     * the next request sends the old session id.
     */
    private fun extractAndSaveSessionId(jsonObject: JSONObject) {
        try {
            val entry = jsonObject.optJSONObject("entry")
            if (entry != null) {
                val sessionId = entry.optString("sessionId")
                if (sessionId.isNotEmpty()) {
                    SharedPreferencesManager.putString("shared_preferences_set","mqtt_session_id",sessionId)
                    PenLog.i(TAG, "保存sessionId: $sessionId")
                }
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "保存sessionId失败: ${e.message}")
        }
    }

    /**
     * Forwards the JSON to Flutter as a string under "getMQTTServerInfoSucess" rather than as a
     * map, routed by dmsBt.
     */
    private fun jsonToMap(json: JSONObject) {
        TaskHelperEx.runUIRunable {
            if (YQPenTools.dmsBt == DmsBt.APP) {
                IxvoVikRouterInterceptImpl.invokeFlutterMethod(
                    "mqtt_channel",
                    "getMQTTServerInfoSucess",
                    json.toString()
                )
            } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                YQPenSocketBridgePad.get().notifyFlutterWithParam(
                    "getMQTTServerInfoSucess",
                    json.toString(),
                    null
                )
            }
        }
    }

    companion object {
        private var instance: YQPenSocketBridge? = null
        private fun getInstance(): YQPenSocketBridge? {
            if (instance == null) {
                instance = YQPenSocketBridge()
            }
            return instance
        }

        @Synchronized
        fun get(): YQPenSocketBridge {
            return getInstance()!!
        }


    }

    /**
     * 处理MQTT服务器信息获取失败
     */
    private fun handleMQTTServerInfoError(errorMessage: String, errorCode: Int) {
        // Logs the error and sends only the message text to Flutter as "getMQTTServerInfoFail",
        // routed by dmsBt.
        PenLog.e(TAG, "MQTT服务器信息获取失败: $errorMessage")

        TaskHelperEx.runUIRunable {
            if (YQPenTools.dmsBt == DmsBt.APP) {
                IxvoVikRouterInterceptImpl.invokeFlutterMethod(
                    "mqtt_channel",
                    "getMQTTServerInfoFail",
                    errorMessage
                )
            } else if (YQPenTools.dmsBt == DmsBt.BOX) {
                YQPenSocketBridgePad.get().notifyFlutterWithParam(
                    "getMQTTServerInfoFail",
                    errorMessage,
                    null
                )
            }
        }
    }

    /**
     * APP-route helper used by senEvent and sendPbDataList. It logs module, command and data, then
     * invokes Flutter with the result handler, and it does not check dmsBt itself.
     */
    fun notifyFlutterWithParam(
        moduleName: String,
        command: String,
        data: Any?,
        result: MethodChannel.Result
    ) {
        PenLog.i(TAG, "$moduleName--$command--$data")
        IxvoVikRouterInterceptImpl.invokeFlutterMethod(
            moduleName,
            command,
            data,
            result
        )
    }
}
