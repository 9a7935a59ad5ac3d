/*
 * Pairs a UUID string with raw notification bytes and compares them by byte content, not array
 * identity.
 */
package com.sybenor.sybenor.robot.smartsdk.core.ble

data class BleNotification(
    val uuid: String,
    val data: ByteArray,
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BleNotification

        if (uuid != other.uuid) return false
        if (!data.contentEquals(other.data)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uuid.hashCode()
        // contentHashCode makes arrays with equal content hash alike to match equals, so hash maps
        // and sets can find equal notifications.
        result = 31 * result + data.contentHashCode()
        return result
    }
}
