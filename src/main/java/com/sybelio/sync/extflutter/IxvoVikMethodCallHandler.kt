/*
 * Binds one named MethodChannel on a Dart executor and routes incoming Dart calls to public
 * methods of a bridge class by reflection. The same channel also sends calls from native to Dart.
 */
package com.sybelio.sync.extflutter

import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.lang.reflect.Method

/**
 * 此类作用：
 *
 * 1、接收flutter   到native的binding
 * 2、向flutter 发送消息
 *
 */
class IxvoVikMethodCallHandler(
    message: DartExecutor,
    moduleName: String,
    private var bridgeClazz: Class<out IxvoVikBridgeInterface>
) : MethodChannel.MethodCallHandler {
    var mMethodChannel: MethodChannel = MethodChannel(message, moduleName)

    init {
        mMethodChannel.setMethodCallHandler(this)
    }

    private var bridgeInstance: Any? = null

    /**
     * flutter 通讯 native   回调
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // The bridge is created lazily on the first call, so bridgeClazz needs a public no-arg
        // constructor.
        if (bridgeInstance == null) {
            bridgeInstance = bridgeClazz.newInstance()
        }

        // Methods are indexed by name only. With overloads, the last one returned by getMethods
        // wins.
        if (methodMap.isEmpty()) {
            bridgeClazz.methods.forEach {
                methodMap.put(it.name, it)
            }
        }

        // An unknown method name gives null, so the call answers success(null) rather than an
        // error.
        val method = methodMap.get(call.method)

        // Non-null arguments are passed as a single parameter, so bridge methods take at most one
        // argument.
        if (call.arguments == null) { //无参
            result.success(method?.invoke(bridgeInstance))
        } else { //有参
            val agra = call.arguments
            result.success(method?.invoke(bridgeInstance, agra))
        }
    }

    fun invokeMethod(
        method: String, params: Any? = null,
        callback: MethodChannel.Result? = null,
    ) {
        mMethodChannel.invokeMethod(method, params, callback)
    }

    /**
     * Filled once on the first incoming call and reused for all later ones.
     */
    private val methodMap = mutableMapOf<String, Method>()
}
