package com.sybenor.sybenor.pen

import android.os.Looper
import com.sybelio.library.yqpensdk.penstand.PenStandBluetoothManager
import com.sybelio.yqpen.delegate.YQPenLogInerface
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.DeviceProcess
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Job 33: pairing a pen stand. With the Jinshu pen SDK set up for the child as the app does it, the pen stand
 * manager learns from the pen service which stand the child may connect to.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], shadows = [DeviceProcess::class])
class PenStandBindTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    @Test
    fun childsPenStandIsTheOneToConnect() {
        val pen = JinshuPenInfoManager.getInstance()
        pen.init(10001, object : JinshuPenInfoManager.PenInfoListener {
            override fun onPenUpdateInfo(status: Boolean, info: String) {}
            override fun onOpenDrawViewActivityInfo(pageId: String, info: String) {}
            override fun onPenWriteDbInfo(path: String, status: Boolean) {}
        })
        pen.initPenSdk(RuntimeEnvironment.getApplication(), object : YQPenLogInerface {
            override fun onStatisticsEvent(event: String?, label: String?, success: Boolean, map: MutableMap<String, Any>?) {}
        })

        var stands: List<String>? = null
        PenStandBluetoothManager.getInstance().getBindPenStandList { macList, success, _ -> if (success) stands = macList }
        val end = System.currentTimeMillis() + 15_000
        while (stands == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals(listOf("C8:47:8C:30:00:01"), stands)
    }
}
