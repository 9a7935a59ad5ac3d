package com.sybenor.sybenor.flutter.boost

import android.app.Activity
import android.content.Context
import com.sybenor.sybenor.arouter.AppRouter
import com.sybenor.sybenor.arouter.RouterPaths
import com.sybenor.sybenor.helper.ActivityStack
import org.json.JSONObject

/**
 * Opens the native page of a "native/..." route through the app's router; params go with it as
 * JSON.
 */
object NativeRouter {

    @JvmStatic
    fun openPage(context: Context, route: String, params: Map<*, *>?) {
        val activity = context as? Activity ?: ActivityStack.getInstance().currentActivity() ?: return
        val json = if (params.isNullOrEmpty()) null else JSONObject(params).toString()
        AppRouter.getInstance().openUriStringWithParams(activity, RouterPaths.SCHEME_PREFIX + "/" + route, json)
    }
}
