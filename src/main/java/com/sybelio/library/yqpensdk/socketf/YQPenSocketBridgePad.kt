/*
 * Connects native pen code with Flutter over one MethodChannel named by
 * YQPenSocketConfig.CHANNEL_MQTT_SEND_PEN_DATA. addPadBridge stores the channel in the companion
 * and installs a handler that passes onConnectSuccess, onDisconnect and onReceiveCMD from Flutter
 * on to YQPenSocketBridge.get(). The instance methods, reached through get(), send pen data and
 * connect, disconnect and command-receipt calls back to Flutter on that same static channel. Until
 * addPadBridge has run, the channel is null, so every outgoing call is skipped without error and
 * no result callback is ever answered.
 */
package com.sybelio.library.yqpensdk.socketf

import com.sybelio.library.yqpensdk.utils.PenLog
import com.sybelio.task.TaskHelperEx
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class YQPenSocketBridgePad {

    /**
     * Only the instance methods can read this tag, so the companion handler logs under its own
     * literal tag.
     */
    private val TAG = "SocketBridgePad_PG"
    companion object {
        var mqtt_channel: MethodChannel? = null
        /**
         * Kept only to compare by identity with the next messenger passed to addPadBridge.
         */
        private var mqtt_messenger: BinaryMessenger? = null
        private var instance: YQPenSocketBridgePad? = null
        private fun getInstance(): YQPenSocketBridgePad? {
            if (instance == null) {
                instance = YQPenSocketBridgePad()
            }
            return instance
        }

        fun addPadBridge(binaryMessenger: BinaryMessenger) {
            PenLog.i("FLUTTER_PG", "addPadBridge ")
            // The channel is made again when the messenger changes. Repeat calls with the same
            // messenger re-register the handler on the existing channel.
            if (mqtt_channel == null || mqtt_messenger !== binaryMessenger) {
                mqtt_channel = MethodChannel(binaryMessenger, YQPenSocketConfig.CHANNEL_MQTT_SEND_PEN_DATA)
                mqtt_messenger = binaryMessenger
            }
            // Replaces any earlier handler on the channel. Each known method answers true after
            // passing its arguments on, and the arguments must already have the cast type or the
            // cast throws.
            mqtt_channel?.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
                PenLog.i("FLUTTER_PG", "调用原生 ${call.method}")
                if (call.method == "onConnectSuccess") {
                    YQPenSocketBridge.get().onConnectSuccess(call.arguments as Map<String, String>)
                    result.success(true)
                }
                //mqtt断开
                else if (call.method == "onDisconnect") {
                    YQPenSocketBridge.get().onDisconnect(call.arguments as String)
                    result.success(true)
                }
                //接收下发的指令
                else if (call.method == "onReceiveCMD") {
                    YQPenSocketBridge.get().onReceiveCMD(call.arguments as String)
                    result.success(true)
                } else {
                    result.notImplemented()
                }
            }
        }

        @Synchronized
        fun get(): YQPenSocketBridgePad {
            // getInstance creates the object on first use and is called only from here, so this
            // lock keeps two threads from each creating one.
            return getInstance()!!
        }

        /**
         * Makes the same send as notifyFlutterWithParam but without logging or exception handling.
         */
        fun invokeMethod(methond: String, data: Any?, result: MethodChannel.Result?) {
            mqtt_channel?.invokeMethod(methond, data, result)
        }

    }

    /**
     * 通知flutter 指令
     * data：参数
     */
    fun notifyFlutterWithParam(command: String, data: Any?, result: MethodChannel.Result?){
        PenLog.i(TAG, "--$command--$data")
        try {
            mqtt_channel?.invokeMethod(command,data,result)
        } catch (e: Exception) {
            print("$TAG $e")
            // The exception is not rethrown, so the caller learns of the failure only through this
            // callback.
            result?.error("invokeMethod", e.message, null)
        }
    }

    /**
     * 发送笔迹数据给flutter
     * pbList: 数据
     */
    fun sendPbDataList(pbList:List<Map<String, Any?>>,result: MethodChannel.Result) {
        PenLog.i(TAG, "sendPbDataList")
        // The send is handed to TaskHelperEx.runUIRunable instead of being made on the calling
        // thread, as are the other sends below except notifyFlutterWithParam.
        TaskHelperEx.runUIRunable(Runnable{
            mqtt_channel?.invokeMethod(YQPenSocketConfig.METHOD_MQTT_SEND_PEN_DATA,pbList,result)
        })

    }

    /**
     * 通知mqtt断开
     */
    fun disConnectMqtt() {
        TaskHelperEx.runUIRunable(Runnable{
            PenLog.i(TAG, "disConnectMqtt")
            // The literal method names here and below equal METHOD_MQTT_DISCONNECT,
            // METHOD_MQTT_CONNECT and METHOD_MQTT_SEND_CMD, and no reply callback is passed.
            mqtt_channel?.invokeMethod("disconnect",null,null)
        })
    }

    /**
     * 通知mqtt,重新连接
     */
    fun reConnectMqtt(){
        TaskHelperEx.runUIRunable(Runnable{
            mqtt_channel?.invokeMethod("connect",null,null)
            PenLog.i(TAG, "reConnectMqtt")
        })
    }

    /**
     * 通知mqtt执行结果
     * json: 指令
     */
    fun sendCMDEvent(json:String){
        try{
            TaskHelperEx.runUIRunable(Runnable{
                PenLog.i(TAG, "消息回执: $json")
                mqtt_channel?.invokeMethod("cmd_process_done",json,null)
            })
        }catch (e:Exception){


        }
    }

}
