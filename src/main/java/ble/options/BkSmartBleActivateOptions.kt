/*
 * Holds the settings for activating a console device over Bluetooth, built through the nested
 * builder. The builder collects values with chainable setters, and build() passes the builder
 * itself to the options constructor, which reads each value back through the getters. A device
 * must be set before build(), or construction throws. Setters that get out-of-range values keep
 * the earlier value.
 */
package ble.options

import android.bluetooth.BluetoothDevice
import app.callbacks.StatusCallback

/**
 * 激活控制台设备初始化蓝牙时所需要的参数
 */
class BkSmartBleActivateOptions(builder: BleActivateOptionsBuilder) {

    /**
     * Throws IllegalArgumentException when the builder holds no device, so build() fails instead
     * of returning options without one.
     */
    val bluetoothDevice: BluetoothDevice =
        builder.getBluetoothDevice() ?: throw IllegalArgumentException("BleActivateOptions illegal argument")
    val activateTimeout: Long = builder.getActivateTimeout()
    val onBleActivateCallback: StatusCallback? = builder.getOnBleActivateCallback()
    val connectionRetryCount: Int = builder.getConnectionRetryCount()

    override fun toString(): String {
        return "BkSmartBleActivateOptions(bluetoothDevice=$bluetoothDevice, activateTimeout=$activateTimeout, onBleActivateCallback=$onBleActivateCallback, connectionRetryCount=$connectionRetryCount)"
    }

    class BleActivateOptionsBuilder {

        private var bluetoothDevice: BluetoothDevice? = null
        private var onBleActivateCallback: StatusCallback? = null
        /**
         * Default is 1000 × 60 = 60000 ms, one minute.
         */
        private var activateTimeout: Long = 1000 * 60
        /**
         * Defaults to one retry when setConnectionRetryCount is never called.
         */
        private var connectionRetryCount = 1

        fun setBluetoothDevice(bluetoothDevice: BluetoothDevice?): BleActivateOptionsBuilder {
            this.bluetoothDevice = bluetoothDevice
            return this
        }

        /*激活控制台设备最大超时时间，默认1分钟，单位ms*/
        fun setActivateTimeout(activateTimeout: Long): BleActivateOptionsBuilder{
            // Zero or negative timeouts are ignored, so the current value stays.
            if(activateTimeout > 0) this.activateTimeout = activateTimeout
            return this
        }

        /*激活控制台设备回调*/
        fun setOnBleActivateCallback(onBleActivateCallback: StatusCallback?): BleActivateOptionsBuilder{
            this.onBleActivateCallback = onBleActivateCallback
            return this
        }

        /*连接设备失败时的重连次数*/
        fun setConnectionRetryCount(connectionRetryCount: Int): BleActivateOptionsBuilder{
            // Negative counts are ignored, while zero is accepted.
            if(connectionRetryCount >= 0) this.connectionRetryCount = connectionRetryCount
            return this
        }

        fun build(): BkSmartBleActivateOptions {
            return BkSmartBleActivateOptions(this)
        }

        fun getBluetoothDevice(): BluetoothDevice? {
            return bluetoothDevice
        }

        fun getOnBleActivateCallback(): StatusCallback? {
            return onBleActivateCallback
        }

        fun getActivateTimeout(): Long {
            return activateTimeout
        }

        fun getConnectionRetryCount(): Int {
            return connectionRetryCount
        }

    }
}
