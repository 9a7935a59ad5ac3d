/*
 * Receives a snapshot outcome as a success flag, a file path and optional encoded bytes.
 */
package com.sybelio.library.liveroom.os.webrtc.v2

interface IRtcSnapshotListener {

    fun snapshotResult(result: Boolean, path: String?, data: ByteArray?)
}
