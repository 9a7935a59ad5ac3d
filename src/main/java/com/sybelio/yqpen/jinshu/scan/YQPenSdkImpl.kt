package com.sybelio.yqpen.jinshu.scan

import android.content.Context
import app.urls.AppConfig
import com.sybenor.sybenor.flutter.boost.BoostInit
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl
import com.sybelio.yqpen.delegate.YQPenInterfaceImpl
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager

/**
 * The pen SDK's host interface as the Jinshu pen set-up installs it: the pen service host of the
 * app's environment, the user the pen manager was set up for, the SDK's statistics events handed
 * to the app's log interface, its Flutter pages (the pen detail page) opened as the app opens
 * its flutter routes, and its calls to a Flutter channel (the pen info on PenUpdatePlugin) sent
 * through the router.
 */
class YQPenSdkImpl(private val penLogInerface: YQPenLogInerface?) : YQPenInterfaceImpl() {

    override fun getServerHost(): String = AppConfig.penHost

    override fun getUserId(): Long = JinshuPenInfoManager.getInstance().uid

    override fun launchFlutterPageWitParam(context: Context, route: String, params: MutableMap<Any?, Any?>?) {
        BoostInit.openPage(context, route, params)
    }

    override fun notifyFlutterWithParam(callBackName: String, toKen: String, param: String?) {
        IxvoVikRouterInterceptImpl.invokeFlutterMethod(callBackName, toKen, param)
    }

    override fun onStatisticsEvent(event: String?, label: String?, success: Boolean, map: MutableMap<Any?, Any?>?) {
        @Suppress("UNCHECKED_CAST")
        penLogInerface?.onStatisticsEvent(event, label, success, map as MutableMap<String, Any>?)
    }
}
