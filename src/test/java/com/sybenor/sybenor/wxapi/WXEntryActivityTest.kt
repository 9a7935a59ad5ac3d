package com.sybenor.sybenor.wxapi

import android.os.Bundle
import android.os.Looper
import com.sybenor.sybenor.splash.SplashActivity
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** What WeChat hands the app's entry screen. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class WXEntryActivityTest {

    /** A shown message without extra info (as the SDK reads one from WeChat's intent) opens the app. */
    @Test
    fun aShownMessageWithoutExtraInfoOpensTheApp() {
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
        activity.onReq(ShowMessageFromWX.Req(Bundle()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }
}
