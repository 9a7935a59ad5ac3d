/*
 * Holds the settings for a Bluetooth scan for console devices. The nested builder's build() hands
 * itself to the options constructor, which copies the timeout and callback through the getters. No
 * value is required, and without a callback the options carry null.
 */
package ble.options

import app.callbacks.ScanCallback2

/**
 * 扫描控制台设备蓝牙时所需要的参数
 */
class BkSmartBleScanOptions(builder: BleScanOptionsBuilder) {

    val scanTimeout: Long = builder.getScanTimeout()
    val onBleScanCallback: ScanCallback2? = builder.getOnBleScanCallback()

    override fun toString(): String {
        return "BkSmartBleScanOptions(scanTimeout=$scanTimeout, onBleScanCallback=$onBleScanCallback)"
    }

    class BleScanOptionsBuilder {

        private var onBleScanCallback: ScanCallback2? = null

        /*蓝牙扫描最大超时时间，默认5s,单位ms*/
        private var scanTimeout: Long = 5 * 1000


        fun setOnBleScanCallback(onBleScanCallback: ScanCallback2): BleScanOptionsBuilder {
            this.onBleScanCallback = onBleScanCallback
            return this
        }

        fun setScanTimeout(scanTimeout: Long): BleScanOptionsBuilder{
            // Values of zero or below are ignored, so the timeout keeps its current value, 5000 ms
            // unless set.
            if(scanTimeout > 0L) this.scanTimeout = scanTimeout
            return this
        }

        fun build(): BkSmartBleScanOptions{
            return BkSmartBleScanOptions(this)
        }

        fun getOnBleScanCallback(): ScanCallback2? {
            return onBleScanCallback
        }

        fun getScanTimeout(): Long {
            return scanTimeout
        }

    }
}
