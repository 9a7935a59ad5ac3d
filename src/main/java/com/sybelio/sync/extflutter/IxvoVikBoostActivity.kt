/*
 * Flutter-hosting activity that registers itself as the router's shared current activity when
 * created and unregisters on destroy. Native code that needs an activity reads
 * IxvoVikRouterInterceptImpl.currentActivity.
 */
package com.sybelio.sync.extflutter

import android.os.Bundle

import com.ixvovik.yq_router.initFlutter.CommonFlutterActivity

/***
 * flutter侧：native单打开 activity
 */
open class IxvoVikBoostActivity : CommonFlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IxvoVikRouterInterceptImpl.currentActivity = this
    }

    override fun onDestroy() {
        // Clears the field only when it holds a CommonFlutterActivity, so a non-Flutter activity
        // stored there is left in place.
        if (IxvoVikRouterInterceptImpl.currentActivity is CommonFlutterActivity) {
            IxvoVikRouterInterceptImpl.currentActivity = null
        }
        super.onDestroy()
    }
}
