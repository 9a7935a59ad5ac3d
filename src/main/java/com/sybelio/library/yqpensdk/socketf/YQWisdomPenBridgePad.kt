/*
 * Links native code with Flutter over the channel named by
 * YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, following the same pattern as YQPenSocketBridgePad.
 * addPadBridge stores the channel in the companion and installs a handler that passes eight named
 * calls from Flutter, such as update progress, exceptions, log lines and battery level, on to
 * YQWisdomPenBluBridge.get(). Outgoing calls go through the static invokeMethod or the instance
 * notifyFlutterWithParam and run on the calling thread, since nothing here posts them elsewhere.
 * Both depend on addPadBridge having set the channel first, and before that they do nothing.
 */
package com.sybelio.library.yqpensdk.socketf

import com.sybelio.library.yqpensdk.utils.PenLog
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class YQWisdomPenBridgePad {

    /**
     * Read only by notifyFlutterWithParam, while the companion logs under the same text written as
     * a literal.
     */
    private val TAG = "PenBridgePad_PG"
    companion object {

        private var instance: YQWisdomPenBridgePad? = null
        var dptp_channel: MethodChannel? = null
        /**
         * Held only for the identity comparison in addPadBridge.
         */
        private var dptp_messenger: BinaryMessenger? = null

        private fun getInstance(): YQWisdomPenBridgePad? {
            if (instance == null) {
                instance = YQWisdomPenBridgePad()
            }
            return instance
        }

        fun addPadBridge(binaryMessenger: BinaryMessenger) {
            // The channel is made again when the messenger changes. Repeat calls with the same
            // messenger re-register the handler on the existing channel.
            if (dptp_channel == null || dptp_messenger !== binaryMessenger) {
                dptp_channel = MethodChannel(binaryMessenger, YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN)
                dptp_messenger = binaryMessenger
            }
            // Every handled call passes its arguments as a Map<String, Any> except
            // onWisdomPenBatteryCall. Each one answers true once the call it hands on returns, and
            // unknown names get notImplemented.
            dptp_channel?.setMethodCallHandler { call: MethodCall, result: MethodChannel.Result ->
                PenLog.i("PenBridgePad_PG", "dptp->native ${call.method}")
                if (call.method == "onWisdomPenUms") {
                    YQWisdomPenBluBridge.get().onWisdomPenUms(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "onUpdateProgress") {
                    YQWisdomPenBluBridge.get().onUpdateProgress(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "onUpdateStart") {
                    YQWisdomPenBluBridge.get().onUpdateStart(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "onUpdateFailed") {
                    YQWisdomPenBluBridge.get().onUpdateFailed(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "onUpdateSuccess") {
                    YQWisdomPenBluBridge.get().onUpdateSuccess(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "onWisdomPenException") {
                    YQWisdomPenBluBridge.get().onWisdomPenException(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "logger") {
                    YQWisdomPenBluBridge.get().logger(call.arguments as Map<String, Any>)
                    result.success(true)
                } else if (call.method == "onWisdomPenBatteryCall") {
                    // Flutter's standard codec delivers a Dart int that fits in 32 bits as an
                    // Integer, which this cast needs.
                    YQWisdomPenBluBridge.get().onWisdomPenBatteryCall(call.arguments as Int)
                    result.success(true)
                } else {
                    result.notImplemented()
                }
            }
        }


        @Synchronized
        fun get(): YQWisdomPenBridgePad {
            // The lock covers the lazy creation in getInstance, which only this method calls.
            return getInstance()!!
        }

        fun invokeMethod(methond: String, data: Any?, result: MethodChannel.Result?) {
            // Every outgoing call made through here is logged with its method and data before it
            // is sent.
            PenLog.i("PenBridgePad_PG", "native->dptp  $methond--$data")
            dptp_channel?.invokeMethod(methond, data, result)
        }
    }

    /**
     * 通知flutter 指令
     * data：参数
     */
    fun notifyFlutterWithParam(command:  String,data: Any?,result: MethodChannel.Result?){
        try {
            // With no channel yet, ?. skips the send, the result callback is never called and
            // nothing reaches the catch.
            dptp_channel?.invokeMethod(command,data,result)
        } catch (e: Exception) {
            print("$TAG $e")
            result?.error("invokeMethod", e.message, null)
        }
    }

}
