/*
 * Lets Flutter drive pen maintenance: a firmware update from a URL, disconnecting, the auto-off
 * time and the rate. Each call is forwarded to YQPenTools, using IxvoVikRouterInterceptImpl's
 * current activity as the context.
 */
package com.sybelio.yqpen.jinshu.impl

import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.sync.extflutter.IxvoVikBridgeInterface
import com.sybelio.sync.extflutter.IxvoVikRouterInterceptImpl

class FlutterPenUpdateBridgeImpl:IxvoVikBridgeInterface {
    private val tag="UpdateBridgeImpl"

    fun updateHard(map: HashMap<String, String>) {
        YQPenTools.upDateOTA(IxvoVikRouterInterceptImpl.currentActivity, map["url"])
    }

    /**
     * The argument is ignored.
     */
    fun disconnectPen(a: Any) {
        YQPenTools.disconnect(IxvoVikRouterInterceptImpl.currentActivity)
    }

    /**
     * A missing or null offTime falls back to 30. The result is true whatever the pen call does.
     */
    fun setOffTime(map: HashMap<String, Int>): Boolean {
            YQPenTools.setOffTime(
                IxvoVikRouterInterceptImpl.currentActivity,
                map["offTime"] ?: 30
            )
        return true
    }

    fun getPenInfo() {
    }

    fun setRate(map: HashMap<String, Int>): Boolean {
        // With no "rate" key nothing is sent, but a key mapped to null sends 0. Both paths return
        // true.
        if (map.containsKey("rate")) {
            YQPenTools.setRate(
                IxvoVikRouterInterceptImpl.currentActivity,
                map["rate"] ?: 0
            )
        }

        return true
    }
}
