/*
 * A landscape-locked pass-through activity: it reads a JSON string and a debug flag from its
 * launch intent, hands both to LiveRoomRouter.openLiveStream, then finishes at once so it leaves
 * no screen of its own.
 */
package com.sybelio.library.liveroom.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.sybelio.library.liveroom.router.LiveRoomRouter

class LiveRoomSdkActivity : FragmentActivity() {
    companion object {
        private const val JSON_DATA = "JSON_DATA"
        private const val LOG_DEBUG = "LOG_DEBUG"
    }

    private fun startPlay(json: String?, debug:Boolean) {
        LiveRoomRouter.openLiveStream(this, json, true, debug)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val dataJson = intent?.getStringExtra(JSON_DATA)
        // A missing intent or a missing extra both yield false.
        val debug = intent?.getBooleanExtra(LOG_DEBUG, false) ?: false
        startPlay(dataJson, debug)
        // finish() runs straight after the router call, so this activity is removed whatever the
        // router opened.
        finish()
    }

}
