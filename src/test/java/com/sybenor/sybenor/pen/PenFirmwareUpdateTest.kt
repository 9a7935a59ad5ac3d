package com.sybenor.sybenor.pen

import android.os.Looper
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/**
 * Job 34: the pen firmware update. With the Jinshu pen SDK set up as the app does it (the pen service host of
 * AppConfig), the update check finds the supplier's newer firmware and hands over the downloaded file, whose MD5
 * the service gave.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenFirmwareUpdateTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun newerFirmwareIsDownloaded() {
        val pen = JinshuPenInfoManager.getInstance()
        pen.init(10001, object : JinshuPenInfoManager.PenInfoListener {
            override fun onPenUpdateInfo(status: Boolean, info: String) {}
            override fun onOpenDrawViewActivityInfo(pageId: String, info: String) {}
            override fun onPenWriteDbInfo(path: String, status: Boolean) {}
        })
        pen.initPenSdk(RuntimeEnvironment.getApplication(), object : YQPenLogInerface {
            override fun onStatisticsEvent(event: String?, label: String?, success: Boolean, map: MutableMap<String, Any>?) {}
        })

        var path: String? = null
        BBPenUpdateManager.INSTANCE.requestUpdate("jinshu", "2.1.0", object : BBPenUpdateManager.IBBPenUpdateListener {
            override fun onUpdate(url: String) {
                path = url
            }

            override fun onUpdate(url: String, version: String) {}
        })
        val end = System.currentTimeMillis() + 15_000
        while (path == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertTrue("a firmware file is handed over", !path.isNullOrEmpty() && File(path!!).isFile)
        assertEquals("pen firmware jinshu-2.1.6.bin\n", File(path!!).readText())
    }
}
