package com.sybenor.sybenor.robot

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sybenor.sybenor.R
import com.sybenor.sybenor.pen.PenDevices
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotDevice
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperation
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleOperationQueue
import com.sybenor.sybenor.robot.smartsdk.core.ble.BleResult
import com.sybenor.sybenor.robot.view.RobotActivity
import com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel
import com.sybenor.sybenor.start.Backend
import com.sybenor.sybenor.start.DeviceBluetooth
import com.sybenor.sybenor.start.Waits
import com.sybenor.sybenor.webkit.JsCallNativeBridge
import com.sybenor.sybenor.webkit.view.CommonWebViewActivity
import com.sybenor.sybenor.webkit.view.CommonWebViewFragment
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Binding the pet robot, on Robolectric's Bluetooth shadows with the test host's robot firmware. The add
 * page's view model connects to the chosen robot (connect, MTU, services, notifications; status 111), the robot
 * lists its Wi-Fi networks, the chosen one with its password binds the robot on the server and is sent to the robot,
 * which joins it (status 0): the robot is added. Binding a second robot is refused by the server (one robot a child).
 */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class RobotBleBindTest {
    companion object {
        /** The app's hosts are read once per run: they point at the backend replacement, as in the other tests. */
        @BeforeClass
        @JvmStatic
        fun backend() {
            Backend.startForRun()
        }
    }

    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return done()
    }

    /** Adds the robot from the add page: the first Wi-Fi it lists, with a password. */
    private fun add(activity: Activity, mac: String, name: String): RobotAddFragmentViewModel {
        val device = DeviceBluetooth.advertise(mac, name, DeviceBluetooth.ROBOT)
        DeviceBluetooth.robot(device)
        RobotManager.connect(RobotDevice(-50, name, mac).apply { this.device = device })
        val viewModel = RobotAddFragmentViewModel()
        viewModel.initDevice(activity)
        viewModel.onBindDeviceClick(View(activity))

        val list = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.wifiListRecyclerView) }
        assertTrue("the robot lists its networks", waitFor { (list()?.adapter?.itemCount ?: 0) == 2 })
        list()!!.let { it.measure(0, 0); it.layout(0, 0, 720, 1280) }
        assertEquals("a secured network shows its lock", View.VISIBLE, list()!!.getChildAt(0).findViewById<View>(R.id.lockIcon).visibility)
        list()!!.getChildAt(0).performClick()
        val config = ShadowDialog.getLatestDialog()
        config.findViewById<EditText>(R.id.pwdInput).setText("Abc12345")
        config.findViewById<View>(R.id.nextBtn).performClick()
        waitFor { viewModel.doneData.value == true || viewModel.failData.value == true }
        return viewModel
    }

    @Test
    fun robotJoinsTheWifiAndIsBoundOnlyOne() {
        PenDevices.bluetoothOn()
        PenDevices.signIn()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val first = add(activity, "A4:C1:38:10:00:01", "托比-TB0001")
        assertEquals(true, first.doneData.value)
        assertEquals("TB0001", ApiRequests.getInstance().robotDeviceInfo.result?.deviceId)

        val second = ApiRequests.getInstance().bindDevice("TB0002", "Home-2.4G")
        assertEquals("已绑定其他托比，请先解绑", second.error?.mErrorMessage)
    }

    /**
     * Every add ends with the activator's disconnect, which clears its Bluetooth queue: an operation still waiting
     * there ends as cancelled, and the queue goes on with the next add's operations.
     */
    @Test
    fun aClearedQueueEndsItsWaitingOperationsAndGoesOn() {
        fun op(name: String, body: suspend () -> Int) = object : BleOperation<Int>() {
            override val operationName = name
            override suspend fun doOperation() = body()
        }
        runBlocking {
            val queue = BleOperationQueue()
            val running = CompletableDeferred<Unit>()
            val gate = CompletableDeferred<Unit>()
            val waiting = op("write") { 2 }
            queue.enqueue(op("connect") { running.complete(Unit); gate.await(); 1 })
            queue.enqueue(waiting)
            running.await()
            queue.clearOperations()
            assertEquals(BleResult.Cancelled("write"), withTimeout(1_000) { waiting.await() })
            gate.complete(Unit)
            val next = op("connect again") { 3 }
            queue.enqueue(next)
            assertEquals(BleResult.Success(3), withTimeout(3_000) { next.await() })
        }
    }

    /**
     * The detail's 消息提醒 opens the robot's reminders page (messageRemindUrl); the page switches a reminder through
     * the app's ajax proxy (external.requestProxy), which sends it with the child's session; the server keeps it.
     */
    @Test
    fun remindersPageSwitchesAReminderOnTheServer() {
        PenDevices.bluetoothOn()
        PenDevices.signIn()
        ApiRequests.getInstance().bindDevice("TB0001", "Home-2.4G") // the robot bound as above
        val detail = Robolectric.buildActivity(RobotActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RobotActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.robotDetailFragment)).setup().visible().get()
        assertTrue(Waits.waitFor { RobotManager.getPetInfo()?.messageRemindUrl != null })
        val grid = detail.findViewById<RecyclerView>(R.id.recyclerView)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.deviceItemTitle).text == "消息提醒" }.performClick()
        var open: Intent? = null
        assertTrue(Waits.waitFor { shadowOf(detail).nextStartedActivity?.also { open = it } != null })
        assertEquals(RobotManager.getPetInfo()?.messageRemindUrl, open!!.getStringExtra("load_url"))

        val page = Robolectric.buildActivity(CommonWebViewActivity::class.java, open).setup().get()
        JsCallNativeBridge(page.supportFragmentManager.findFragmentById(R.id.fragment) as CommonWebViewFragment).requestProxy(
            """{"url":"app/pet/change-remind.vpage","method":"POST","data":"%E7%9F%A5%E8%AF%86%E7%82%B9=true",""" +
                """"contentType":"application/x-www-form-urlencoded","callbackId":"1","successHandler":"changed"}""")
        assertTrue("the server keeps 知识点 on",
            Waits.waitFor { ApiRequests.getInstance().petReminderInfo.result?.any { it["知识点"] == true } == true })
    }

    /**
     * A resource upgrade started from the detail's 资源更新 goes on after the page is left: the page opened again
     * resumes the upgrade's counter from its start.
     */
    @Test
    fun resourceUpgradeCounterGoesOnWhenThePageIsOpenedAgain() {
        PenDevices.bluetoothOn()
        PenDevices.signIn()
        ApiRequests.getInstance().bindDevice("TB0001", "Home-2.4G") // the robot bound as above
        fun open() = Robolectric.buildActivity(RobotActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RobotActivity::class.java)
            .putExtra("START_DESTINATION_ID", R.id.robotDetailFragment)).setup().visible()
        fun row(page: Activity): View? = page.findViewById<RecyclerView>(R.id.recyclerView).let { grid ->
            grid.measure(0, 0) // all eight rows, as a taller screen shows them
            grid.layout(0, 0, grid.measuredWidth, grid.measuredHeight)
            (0 until grid.childCount).map { grid.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.deviceItemTitle).text == "资源更新" }
        }
        val first = open()
        assertTrue(waitFor { row(first.get()) != null })
        row(first.get())!!.performClick()
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirmButton).performClick()
        assertTrue(waitFor { RobotManager.getPetInfo()?.isResourceUpgrade == true })
        first.pause().stop().destroy()

        val again = open()
        val counter = { row(again.get())?.findViewById<TextView>(R.id.rebot_device_item_timer)?.text?.toString() }
        assertTrue("the counter goes on: ${counter()}", waitFor { counter() != null && counter() != "0秒" })
    }
}
