package com.sybenor.sybenor.checknettool

import android.content.Context
import android.content.Intent
import com.sybelio.library.checknetwork.CheckNetWorkToolActivity
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity

/**
 * The app's network tool page (settings' network check, the hidden sign-in entrances): the
 * library's tool page, whose connection check opens [XueCheckNetworkActivity] and whose speed test
 * opens in the app's web view.
 */
class XueCheckNetworkToolActivity : CheckNetWorkToolActivity() {

    override fun goCheckNetWork() {
        startActivity(Intent(this, XueCheckNetworkActivity::class.java))
    }

    override fun goCheckNetWorkSpeed(url: String) {
        CommonWebViewActivity.openPageWithTitle(this, url, "网速测试")
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, XueCheckNetworkToolActivity::class.java)
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
