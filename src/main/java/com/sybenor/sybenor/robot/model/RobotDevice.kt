/*
 * Holds a Bluetooth device's nullable rssi, name and address, with the device itself starting null
 * and online starting false.
 */
package com.sybenor.sybenor.robot.model

import android.bluetooth.BluetoothDevice

import com.sybenor.sybenor.model.BaseObject

class RobotDevice(var rssi: Int?, var name: String?, var address: String?): BaseObject() {
    var device: BluetoothDevice? = null
    var online: Boolean = false
}
