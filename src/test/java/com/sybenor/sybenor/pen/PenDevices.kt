package com.sybenor.sybenor.pen

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.os.Looper
import com.sybelio.yqpen.jinshu.JinshuPenInfoManager
import com.sybenor.sybenor.helper.ActivityStack
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.start.DeviceBluetooth
import io.flutter.embedding.engine.FlutterEngineCache
import org.robolectric.Robolectric
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.UUID

/**
 * The devices of the pen tests, on Robolectric's Bluetooth shadows: Bluetooth and location on, the permissions
 * granted, devices that advertise (name and maker data) and accept a GATT connection with their services; and the
 * Dart side of the app's Flutter engine, which drives the pen there.
 */
object PenDevices {
    fun bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        DeviceBluetooth.on()
    }

    /** A device advertising its name and maker-specific data under the company id. */
    fun advertise(mac: String, name: String, company: Int): BluetoothDevice = DeviceBluetooth.advertise(mac, name, company)

    /** Accepts the app's GATT connection to the device, offering the service (notifying characteristics allowed). */
    fun accept(device: BluetoothDevice, service: BluetoothGattService): BluetoothGatt? =
        shadowOf(device).bluetoothGatts.firstOrNull()?.also { gatt ->
            shadowOf(gatt).addDiscoverableService(service)
            service.characteristics.filter { it.properties and BluetoothGattCharacteristic.PROPERTY_NOTIFY != 0 }
                .forEach { shadowOf(gatt).allowCharacteristicNotification(it) }
            shadowOf(gatt).notifyConnection(device.address)
        }

    fun service(uuid: String, write: String, notify: String) = BluetoothGattService(UUID.fromString(uuid), 0).apply {
        addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(write), BluetoothGattCharacteristic.PROPERTY_WRITE, 0x10))
        addCharacteristic(BluetoothGattCharacteristic(UUID.fromString(notify), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0).apply {
            addDescriptor(BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0x10))
        })
    }

    /** Signs the seed's child in as the sign-in screen does: the child's profile first, then LoginUtils.login. */
    fun signIn() {
        val login = ApiRequests.getInstance().login("13800000001", "Abc12345", null, 0).result!!
        LoginUtils.saveToken(login.token)
        LoginUtils.updateFromProfile(ApiRequests.getInstance().getUserProfile(login.currentUser!!.studentId).result!!.profile!!)
        ActivityStack.getInstance().push(Robolectric.buildActivity(Activity::class.java).setup().get())
        LoginUtils.login(login, login.token, false)
        waitFor { JinshuPenInfoManager.getInstance().uid == login.currentUser!!.studentId }
    }

    /** A call from the Dart side on the channel of the app's engine. */
    fun dart(channel: String, method: String, args: Any? = null): Any? {
        var reply: Any? = null
        FlutterEngineCache.getInstance().get("yqx_main_engine")!!.dartExecutor.handleMessageFromDart(channel, MethodCall(method, args),
            object : MethodChannel.Result {
                override fun success(result: Any?) { reply = result }
                override fun error(code: String, message: String?, details: Any?) { reply = message }
                override fun notImplemented() {}
            })
        return reply
    }

    /** What the app sends toward the Dart side while block runs (the Flutter stand-in prints each call). */
    fun toDart(block: () -> Unit): String {
        val out = java.io.ByteArrayOutputStream()
        val was = System.out
        System.setOut(java.io.PrintStream(out, true, "UTF-8"))
        try { block() } finally { System.setOut(was) }
        return out.toString("UTF-8")
    }

    /** Every text shown under the view. */
    fun texts(v: android.view.View): List<String> = when (v) {
        is android.widget.TextView -> listOf(v.text.toString())
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A person's pause: the time passes, on the main looper too. */
    fun pause(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Runs the main looper until done holds (15 s at most). */
    fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return done()
    }
}
