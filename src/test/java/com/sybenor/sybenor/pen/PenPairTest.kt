package com.sybenor.sybenor.pen

import android.Manifest
import android.widget.TextView
import boost.FlutterBoostHolder
import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.common.YQPenTools
import com.sybelio.library.yqpensdk.penstand.PenStandBluetoothManager
import com.sybelio.library.yqpensdk.socketf.YQPenSocketConfig
import com.sybelio.yqpen.YQPenRecordActivity
import com.sybenor.sybenor.R
import com.sybenor.sybenor.flutter.boost.BoostInit
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.DeviceMicrophone
import com.sybenor.sybenor.start.DeviceStorage
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Pairing a pen and a pen stand from the pairing screen (JinShuScanActivity, the Mine tab's pen entry) after
 * sign-in. The search lists the two pens that advertise; the child's pen passes the pen check and connects (its
 * Bluetooth link is made on the Dart side of the app's engine), an unknown pen is refused; the child's pen stand is
 * connected on its own. The app's call to connect reaches the Dart side of its engine; with the pen connected, the Dart
 * side's call for the audio explanation (bbpen_annotation) opens the recording screen. There, the explanation is
 * recorded while the pen marks, and at 结束 the recording and the marks are uploaded and handed in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PenPairTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    /**
     * The pen goes (the Dart side reports its disconnect): the pen SDK keeps its connection in statics, which outlive
     * a test in this JVM, and the next test's pairing screen would open with the pen connected (listed as bound, not
     * found by the search).
     */
    @After
    fun penGoes() {
        if (YQPenTools.isPenConnected()) {
            PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenDisconnected", YQPenTools.connect_mac)
            PenDevices.waitFor { !YQPenTools.isPenConnected() }
        }
    }

    @Test
    fun childsPenConnectsUnknownPenIsRefusedStandConnects() {
        PenDevices.bluetoothOn()
        PenDevices.advertise("D0:3E:7D:20:00:01", "TD810-2001", 0xB9A)
        PenDevices.advertise("D0:3E:7D:20:00:09", "TD810-2009", 0xB9A)
        val stand = PenDevices.advertise("C8:47:8C:30:00:01", "IBS-3001", 0x23)
        FlutterBoostHolder.init(RuntimeEnvironment.getApplication())
        FlutterBoostHolder.start()
        PenDevices.signIn()

        val activity = Robolectric.buildActivity(JinShuScanActivity::class.java).setup().get()
        val service = PenDevices.service("23001000-ff6d-98b4-0f45-6e7237c853ad",
            "23001001-FF6D-98B4-0F45-6E7237C853AD", "23001002-FF6D-98B4-0F45-6E7237C853AD")
        assertTrue(PenDevices.waitFor { PenDevices.accept(stand, service) != null })
        assertTrue("the child's stand connects", PenDevices.waitFor { PenStandBluetoothManager.getInstance().connectedDevices.size == 1 })
        assertEquals("C8:47:8C:30:00:01", PenStandBluetoothManager.getInstance().connectedDevices[0].address)

        PenDevices.pause(900) // taps within 0.8 s of the last are ignored as double taps
        activity.findViewById<TextView>(R.id.yqpen_search_btn).performClick()
        val list = activity.findViewById<RecyclerView>(R.id.yqpen_search_device_list)
        assertTrue("two pens listed", PenDevices.waitFor { list.adapter?.itemCount == 2 })
        fun connect(name: String) = PenDevices.pause(900).let { (0 until list.childCount) }.map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.yqpen_tx_mac).text == name }.findViewById<TextView>(R.id.yqpen_tv_connect).performClick()

        connect("TD810-2009")
        assertTrue(PenDevices.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val shown = PenDevices.texts(ShadowDialog.getLatestDialog().window!!.decorView)
        assertTrue(shown.toString(), shown.any { it.contains("未找到该智慧笔") })
        ShadowDialog.getLatestDialog().dismiss()

        val sent = PenDevices.toDart {
            connect("TD810-2001")
            assertTrue("the pen check passed", PenDevices.waitFor { YQPenTools.isConnecting })
        }
        assertTrue(sent, sent.contains("methodChannel/wisdom_pen connectWisdomPen {mac=D0:3E:7D:20:00:01"))
        PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenConnected")
        val state = activity.findViewById<TextView>(R.id.yqpen_link_state)
        assertTrue(PenDevices.waitFor { state.text == "智慧笔已连接" })

        // the audio explanation: a Dart page of the connected pen asks for it and the recording screen opens
        BoostInit.attach(activity)
        PenDevices.dart("FlutterJinShuBBPenBridgeImpl", "bbpen_annotation")
        assertEquals(YQPenRecordActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun audioExplanationIsRecordedWhileThePenMarksAndHandedIn() {
        DeviceStorage.mounted()
        DeviceMicrophone.on()
        PenDevices.bluetoothOn()
        PenDevices.advertise("D0:3E:7D:20:00:01", "TD810-2001", 0xB9A)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        FlutterBoostHolder.init(RuntimeEnvironment.getApplication())
        FlutterBoostHolder.start()
        PenDevices.signIn()
        val scan = Robolectric.buildActivity(JinShuScanActivity::class.java).setup().get()
        fun tap(v: android.view.View) = PenDevices.pause(900).also { v.performClick() } // a person's taps, not double taps
        tap(scan.findViewById(R.id.yqpen_search_btn))
        val list = scan.findViewById<RecyclerView>(R.id.yqpen_search_device_list)
        fun pen() = (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.yqpen_tx_mac).text == "TD810-2001" }
        assertTrue(PenDevices.waitFor { pen() != null })
        tap(pen()!!.findViewById(R.id.yqpen_tv_connect))
        assertTrue(PenDevices.waitFor { YQPenTools.isConnecting })
        PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenConnected")
        BoostInit.attach(scan)
        PenDevices.dart("FlutterJinShuBBPenBridgeImpl", "bbpen_annotation")
        val screen = Robolectric.buildActivity(YQPenRecordActivity::class.java, shadowOf(scan).nextStartedActivity).setup().get()

        tap(screen.findViewById(R.id.iKnowBtn))
        tap(screen.findViewById(R.id.recordStartBtn))
        val meta = MsgPb.Msg.Meta.newBuilder().setMac("D0:3E:7D:20:00:01").setSupplier("tsd")
        val dots = (0..2).map { MsgPb.Msg.Dot.newBuilder().setType(it).setX(100 + it * 100).setY(100 + it * 50).setForce(300).build() }
        val mark = MsgPb.Msg.newBuilder().setId(1).setType(2).setMeta(meta)
            .setData(MsgPb.Msg.Data.newBuilder().setPage("pg1001").addAllDots(dots).setTotal(3)).build()
        PenDevices.dart(YQPenSocketConfig.CHANNEL_YQ_WISDOM_PEN, "onWisdomPenUms", mapOf("pb" to mark.toByteArray()))
        PenDevices.pause(3000)
        val sent = PenDevices.toDart {
            tap(screen.findViewById(R.id.recordStopBtn))
            assertTrue("the screen closes", PenDevices.waitFor { screen.isFinishing })
        }
        assertTrue(sent, sent.contains("backend: POST /dai/dotvox/v1/") && sent.contains("/putTtalk\n"))
        assertEquals(listOf("上传完成，请前往微课讲解页面查看"), PenDevices.texts(ShadowToast.getLatestToast().view!!))
    }
}
