/*
 * Collects device signals and keeps them in process-wide companion state: one gyroscope sample as
 * JSON, whether su binaries exist, whether a tun0/ppp0 interface is up, and the Android ID. The
 * root and VPN checks are lazy and run once, and their results are cached in paired
 * checked/detected flags. The sensor sample is captured asynchronously by a listener that removes
 * itself after the first gyroscope event. The Android ID is read only when both licence flags in
 * AppConfigStore are set.
 */
package com.sybenor.sybenor.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.provider.Settings
import com.sybelio.utils.ContextProvider
import com.sybelio.utils.Utils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections
import org.json.JSONObject
import app.prefs.AppConfigStore

class SelectedQuestion {


    /**
     * 获取GyroscopeListener 陀螺仪信息的传感器
     */
    private class GyroscopeListener(private val sensorManager: SensorManager) : SensorEventListener {
        /**
         * Stores x, y and z of the first gyroscope event as JSON and then unregisters, so later
         * readings never overwrite the stored sample.
         */
        override fun onSensorChanged(event: SensorEvent) {
            try {
                if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {
                    val jsonObject = JSONObject()
                    jsonObject.put("x", event.values[0])
                    jsonObject.put("y", event.values[1])
                    jsonObject.put("z", event.values[2])
                    setSensorJson(jsonObject.toString())
                    sensorManager.unregisterListener(this)
                }
            } catch (e: Exception) {
                // Any exception, such as a values array shorter than 3, is printed and the
                // listener stays registered for the next event.
                e.printStackTrace()
            }
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    /**
     * Root检测相关
     */
    companion object {

        private var rootChecked = false

        private var rootDetected = false

        private var vpnChecked: Boolean = false

        private var vpnDetected: Boolean = false

        private var androidId: String? = null

        /**
         * 根据传入的Context获取传感器信息
         */
        fun fetchSensorJson(context: Context): String? {
            // Registration happens only while no sample is stored. The reading arrives later on
            // the listener, so the first call usually returns the empty string. Each call made
            // before a reading arrives registers another listener.
            if (Utils.isStringEmpty(getSensorJson())) {
                (context.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
                        .run {
                            // On a device with no gyroscope nothing is registered, and the stored
                            // JSON stays empty.
                            getDefaultSensor(Sensor.TYPE_GYROSCOPE)?.let {
                                registerListener(GyroscopeListener(this),
                                        it, SensorManager.SENSOR_DELAY_NORMAL)
                            }
                        }
            }
            return getSensorJson()
        }

        fun isRootChecked(): Boolean {
            return rootChecked
        }

        fun setRootChecked(rootChecked: Boolean) {
            this.rootChecked = rootChecked
        }

        fun isVpnChecked(): Boolean {
            return vpnChecked
        }

        fun setVpnChecked(vpnChecked: Boolean) {
            this.vpnChecked = vpnChecked
        }

        fun getSensorJson(): String {
            return sensorJson
        }

        fun setSensorJson(sensorJson: String) {
            this.sensorJson = sensorJson
        }

        fun isVpnDetected(): Boolean {
            return vpnDetected
        }

        fun setVpnDetected(vpnDetected: Boolean) {
            this.vpnDetected = vpnDetected
        }

        fun isRootDetected(): Boolean {
            return rootDetected
        }

        fun setRootDetected(rootDetected: Boolean) {
            this.rootDetected = rootDetected
        }

        /**
         * Starts empty and is replaced only by the listener's first gyroscope reading.
         */
        private var sensorJson: String = ""

        /**
         * The file and command checks run once per process. rootDetected is only ever set true
         * here, so a later call returns the cached answer without rechecking.
         */
        fun detectRoot(): Boolean {
            if (!isRootChecked()) {
                if (hasSuFile() || hasSuCommand()) {
                    setRootDetected(true)
                }
                setRootChecked(true)
            }
            return isRootDetected()
        }

        /**
         * Returns true as soon as any listed path exists. An exception while probing is printed
         * and the result falls through to false.
         */
        private fun hasSuFile(): Boolean {
            var superuser: File
            val suFilePaths = arrayOf("/system/app/Superuser.apk", "/sbin/su",
                    "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su",
                    "/data/local/bin/su", "/system/sd/xbin/su",
                    "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su")

            try {
                for (i in suFilePaths.indices) {
                    superuser = File(suFilePaths[i])
                    if (superuser.exists()) {
                        return true
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }

        /**
         * Runs `which su` and treats any line of output as proof that su is on the path. Any
         * Throwable yields false, and the process is destroyed in finally either way.
         */
        private fun hasSuCommand(): Boolean {
            val exec = arrayOf("/system/xbin/which", "su")
            var process: Process? = null
            var bufferedOutput: BufferedReader? = null
            var has: Boolean = false
            try {
                process = Runtime.getRuntime().exec(exec)
                bufferedOutput = BufferedReader(InputStreamReader(
                        process!!.inputStream))

                // We expect only one line to output.
                has = bufferedOutput.readLine() != null
            } catch (t: Throwable) {
                // We do not expect exception.
            } finally {
                process?.destroy()
            }
            return has
        }

        /**
         * Looks for an interface that is up, has at least one address, and is named tun0 or ppp0.
         * A SocketException still marks the check as done, so it is not retried and the answer
         * stays false.
         */
        fun detectVpn(): Boolean {
            if (!isVpnChecked()) {
                try {
                    val niList = NetworkInterface.getNetworkInterfaces()
                    if (niList != null)
                        for (intf in Collections.list(niList))
                            if (intf.isUp && intf.interfaceAddresses.size != 0 && ("tun0" == intf.name || "ppp0" == intf.name)) {
                                setVpnDetected(true)
                                break
                            }
                } catch (e: SocketException) {
                    e.printStackTrace()
                }

                setVpnChecked(true)
            }
            return isVpnDetected()
        }

        /**
         * Returns the empty string unless both licence flags are set. Once read, the ID is cached
         * in the companion field for later calls, and any exception also yields the empty string.
         */
        fun resolveAndroidId(): String {
            var androidId = ""
            try {
                if (AppConfigStore.isLicenceShown() && AppConfigStore.isYoungLicence()) {
                    if (this.androidId == null) {
                        val cResolver = ContextProvider.getApplicationContext().contentResolver
                        this.androidId = Settings.System.getString(cResolver, Settings.Secure.ANDROID_ID)
                    }
                    this.androidId?.let { androidId = it }
                }
            } catch (e: Exception) {
            }
            return androidId
        }

    }
}
