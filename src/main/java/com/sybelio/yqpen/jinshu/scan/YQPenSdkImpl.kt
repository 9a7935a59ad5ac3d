package com.sybelio.yqpen.jinshu.scan

import app.urls.AppConfig
import com.sybelio.yqpen.delegate.YQPenInterfaceImpl
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager

/**
 * The pen SDK's host interface as the Jinshu pen set-up installs it: the pen service host of the
 * app's environment, the user the pen manager was set up for, and the SDK's statistics events handed
 * to the app's log interface.
 */
class YQPenSdkImpl(private val penLogInerface: YQPenLogInerface?) : YQPenInterfaceImpl() {

    override fun getServerHost(): String = AppConfig.penHost

    override fun getUserId(): Long = JinshuPenInfoManager.getInstance().uid

    override fun onStatisticsEvent(event: String?, label: String?, success: Boolean, map: MutableMap<Any?, Any?>?) {
        @Suppress("UNCHECKED_CAST")
        penLogInerface?.onStatisticsEvent(event, label, success, map as MutableMap<String, Any>?)
    }
}
