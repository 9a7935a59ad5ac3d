package com.sybenor.sybenor.flutter.boost

import android.app.Activity
import android.content.Context
import com.ixvovik.yq_router.initFlutter.FlutterRouter
import com.sybenor.sybenor.flutter.new_.FlutterBoostTranActivity

/**
 * Opens the Flutter pages of the "flutter/..." routes. The main activity is the router's host
 * while it lives: the one native pages are opened from when a Flutter page asks for them.
 */
object BoostInit {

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
