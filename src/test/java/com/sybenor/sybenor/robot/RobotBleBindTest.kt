package com.sybenor.sybenor.robot

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.content.Context
import android.os.Looper
import android.view.View
import com.sybenor.sybenor.robot.manager.RobotManager
import com.sybenor.sybenor.robot.model.RobotDevice
import com.sybenor.sybenor.robot.viewmodel.RobotAddFragmentViewModel
import com.sybenor.sybenor.start.Backend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import java.util.UUID

/**
 * Job 59: binding the pet robot, its BLE step on Robolectric's Bluetooth shadows. The add page's view model connects
 * to the chosen robot through the app's BLE activator (connect, MTU, service discovery, notifications on the
 * robot's GATT service); the robot being ready (status 111) opens the choice of the Wi-Fi it should join.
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

    private fun uuid(short: String) = UUID.fromString("0000$short-0000-1000-8000-00805f9b34fb")

    /** The robot's provisioning service as its firmware offers it. */
    private fun robotService(): BluetoothGattService {
        val service = BluetoothGattService(uuid("fa00"), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        val notify = BluetoothGattCharacteristic(uuid("ea01"), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        notify.addDescriptor(BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE))
        service.addCharacteristic(notify)
        for (id in listOf("ea02", "ea05", "ea06")) {
            service.addCharacteristic(
                BluetoothGattCharacteristic(uuid(id), BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE)
            )
        }
        return service
    }

    @Test
    fun robotReadyOverBleOpensWifiChoice() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val device = adapter.getRemoteDevice("A4:C1:38:10:00:01")
        RobotManager.connect(RobotDevice(-50, "TB-TB0001", device.address).apply { this.device = device })

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val viewModel = RobotAddFragmentViewModel()
        viewModel.initDevice(activity)
        viewModel.onBindDeviceClick(View(activity))

        var gatt: BluetoothGatt? = null
        val end = System.currentTimeMillis() + 20_000
        while (ShadowDialog.getLatestDialog()?.isShowing != true && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (gatt == null) {
                gatt = shadowOf(device).bluetoothGatts.firstOrNull()?.also {
                    val service = robotService()
                    shadowOf(it).addDiscoverableService(service)
                    shadowOf(it).allowCharacteristicNotification(service.getCharacteristic(uuid("ea01")))
                    shadowOf(it).notifyConnection(device.address)
                }
            }
            Thread.sleep(20)
        }

        assertNotNull("the activator connected to the robot", gatt)
        assertEquals(46, viewModel.configProgressData.value)
        assertTrue("the Wi-Fi choice is shown", ShadowDialog.getLatestDialog()!!.isShowing)
    }
}
