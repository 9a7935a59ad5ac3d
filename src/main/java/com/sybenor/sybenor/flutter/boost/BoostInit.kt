package com.sybenor.sybenor.flutter.boost

import android.app.Activity
import android.content.Context
import com.ixvovik.yq_router.initFlutter.FlutterRouter
import com.sybelio.library.router.YQRouter
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.socketf.YQPenSocketBridge
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig
import com.sybelio.library.yqpensdk.socketf.YQWisdomPenBluBridge
import com.sybelio.sync.extflutter.IxvoVikBridgeInterface
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl
import com.sybelio.yqpen.jinshu.impl.FlutterJinShuBBPenBridgeImpl
import com.sybelio.yqpen.jinshu.impl.FlutterPenUpdateBridgeImpl
import com.sybenor.sybenor.flutter.new_.FlutterBoostTranActivity

/**
 * Opens the Flutter pages of the "flutter/..." routes. The main activity is the router's host
 * while it lives: the one native pages are opened from when a Flutter page asks for them.
 */
object BoostInit {

    /**
     * The bridges that answer the pen channels, by channel: the pen's Bluetooth and MQTT channels,
     * "PenUpdatePlugin", the pen detail page's firmware channel (YQPenProxy sends it the pen
     * info there), and the Jinshu pen bridge under its class's name (bbpen_annotation opens the
     * explanation recording).
     */
    val penBridges: Map<String, Class<out IxvoVikBridgeInterface>> = mapOf(
        YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN to YQWisdomPenBluBridge::class.java,
        YQPenSocketConfig.CHANNEL_MQTT_SEND_PEN_DATA to YQPenSocketBridge::class.java,
        "PenUpdatePlugin" to FlutterPenUpdateBridgeImpl::class.java,
        "FlutterJinShuBBPenBridgeImpl" to FlutterJinShuBBPenBridgeImpl::class.java
    )

    /**
     * Hands the router's flutter:// routes to the Flutter host (they open in
     * FlutterBoostTranActivity) and names the bridges that answer the pen channels on each engine
     * the router makes. The router (AppRouter.init) must be set up first. Binds the pen's
     * Bluetooth service for the life of the process (ActivityStack.exitApp unbinds it), so the
     * pen SDK's broadcasts (scan, connect, update) have their receiver.
     */
    fun init(context: Context) {
        IxvoVikRouterInterceptImpl.init(penBridges, FlutterBoostTranActivity::class.java)
        YQRouter.getIntance().setFlutterIntercept(IxvoVikRouterInterceptImpl)
        YQPenTools.bindPenServices(context)
    }

    fun attach(activity: Activity) {
        FlutterRouter.getInstance().activity = activity
    }

    fun detach(activity: Activity) {
        if (FlutterRouter.getInstance().activity === activity) {
            FlutterRouter.getInstance().activity = null
        }
    }

    /** Opens the Flutter page of route on the cached engine, with params as its arguments. */
    @JvmStatic
    fun openPage(context: Context, route: String, params: Map<*, *>?) {
        @Suppress("UNCHECKED_CAST")
        FlutterRouter.getInstance().startFlutterActivity(
            context, route, params as Map<String, Any?>?,
            activityClazz = FlutterBoostTranActivity::class.java
        )
    }
}
