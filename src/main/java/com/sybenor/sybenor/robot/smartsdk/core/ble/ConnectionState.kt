/*
 * Lists the states a BLE connection can report; only a disconnect carries data, as an integer
 * status code.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

sealed class ConnectionState {
    object ConnectionStateConnecting : ConnectionState()
    object ConnectionStateConnected : ConnectionState()
    object ConnectionStateIdle : ConnectionState()
    data class ConnectionStateDisconnected(val status: Int) : ConnectionState()
}
