package app.callbacks

import android.bluetooth.BluetoothDevice

/**
 * Scan results may carry no name, so deviceName defaults to null.
 */
interface ScanCallback2 {

    /**
     * @param device
     * @param rssi
     * @param deviceName
     * [deviceName] 可能为空
     */
    fun onScanResult(device: BluetoothDevice, rssi: Int, deviceName: String? = null)

    fun onError(code: Int)
}
