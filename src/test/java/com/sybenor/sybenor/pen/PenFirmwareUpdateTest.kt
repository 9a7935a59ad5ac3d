package com.sybenor.sybenor.pen

import boost.FlutterBoostHolder
import com.sybelio.library.yqpensdk.common.YQPenSDKConstant
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig
import com.sybelio.library.yqpensdk.update.BBPenUpdateManager
import com.sybelio.yqpen.YQPenProxy
import com.sybenor.sybenor.flutter.new_.FlutterBoostTranActivity
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The pen firmware update. A connected TD810 pen on firmware 1.0.5 reports itself (on the Dart side of the
 * app's engine); the firmware package service names its package and offers the released 1.0.8, which is sent to
 * the pen detail page; the page's "update" (updateHard on the PenUpdatePlugin channel) hands that firmware to the
 * pen's Bluetooth service.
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
    fun olderPenIsOfferedTheReleaseAndTheUpdateRuns() {
        val app = RuntimeEnvironment.getApplication()
        FlutterBoostHolder.init(app)
        FlutterBoostHolder.start()
        PenDevices.signIn()
        val pen = MsgPb.Msg.newBuilder().setType(4)
            .setMeta(MsgPb.Msg.Meta.newBuilder().setMac("D0:3E:7D:20:00:01").setSupplier("tsd"))
            .setPen(MsgPb.Msg.Pen.newBuilder().setModel("TD810").setSw("1.0.5").setHw("1").setFps("100")
                .setUsage("0").setSpace("1048576").setBattery(-1)).build()
        PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenUms", mapOf("pb" to pen.toByteArray()))
        assertEquals("TD810", YQPenTools.mPenInfo.model)

        var offer: Pair<String, String>? = null
        BBPenUpdateManager.INSTANCE.requestPenName(app, object : BBPenUpdateManager.IBBPenUpdateListener {
            override fun onUpdate(url: String) {}
            override fun onUpdate(url: String, version: String) {
                offer = url to version
            }
        })
        assertTrue("an update is offered", PenDevices.waitFor { offer != null })
        assertEquals("1.0.8", offer!!.second)
        assertTrue(offer!!.first, offer!!.first.endsWith("/pen/firmware/tsdpen-810-rtos-noarch-1.0.8.bin"))
        // the offer goes to the pen detail page as the pen list's row hands it on
        val sent = PenDevices.toDart {
            YQPenTools.mPenInfo.updataUrl = offer!!.first
            YQPenTools.mPenInfo.newVersion = offer!!.second
            YQPenProxy.getInstance().flutterNotifyPenInfo(YQPenTools.mPenInfo)
        }
        assertTrue(sent, sent.contains("PenUpdatePlugin penInfo {") && sent.contains("\"version\":\"1.0.8\""))

        Robolectric.buildActivity(FlutterBoostTranActivity::class.java).setup()
        PenDevices.dart("PenUpdatePlugin", "updateHard", hashMapOf("url" to offer!!.first))
        val update = shadowOf(app).broadcastIntents.last { it.action == YQPenSDKConstant.YQPEN_ACTION_UPDATE }
        assertEquals(offer!!.first, update.getStringExtra("otaPath"))
    }
}
