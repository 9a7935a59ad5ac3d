/*
 * Flutter fragment that publishes its host activity as the router's current activity. It does this
 * on create and again on each resume, so returning to this fragment makes its host current again.
 */
package com.sybelio.sync.extflutter

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import com.ixvovik.yq_router.initFlutter.CommonFlutterFragment

class IxvoVikBoostFragment : CommonFlutterFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IxvoVikRouterInterceptImpl.currentActivity = requireActivity()
    }

    override fun onResume() {
        super.onResume()
        IxvoVikRouterInterceptImpl.currentActivity = requireActivity()
    }

    override fun onDestroy() {
        // Any FragmentActivity held in the field is cleared, not only this fragment's host.
        if (IxvoVikRouterInterceptImpl.currentActivity is FragmentActivity) {
            IxvoVikRouterInterceptImpl.currentActivity = null
        }
        super.onDestroy()
    }
}
