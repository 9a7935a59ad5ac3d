/*
 * Keeps a list of exit-room interceptors; add, remove, reset and onDestroy change it under the
 * instance lock, and list returns a copy of the current entries.
 */
package com.sybelio.library.liveroom.os.common.exitroom

class LiveRoomExitRoomConfig {

    private val exitRoomRequests = ArrayList<UserExitRoomInterrupt>()

    fun add(interrupt: UserExitRoomInterrupt) {
        synchronized(this) {
            exitRoomRequests.add(interrupt)
        }
    }

    fun list(): List<UserExitRoomInterrupt> {
        return exitRoomRequests.toList()
    }

    fun onDestroy() {
        synchronized(this) {
            exitRoomRequests.clear()
        }
    }

    fun remove(interrupt: UserExitRoomInterrupt) {
        synchronized(this) {
            exitRoomRequests.remove(interrupt)
        }
    }

    fun reset() {
        synchronized(this) {
            exitRoomRequests.clear()
        }
    }

}
