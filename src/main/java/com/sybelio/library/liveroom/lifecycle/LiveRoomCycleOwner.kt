/*
 * Lets an Activity supply the LifecycleOwner that LiveRoomCycleOwnerHelper.getLifecycleOwner
 * returns.
 */
package com.sybelio.library.liveroom.lifecycle

import androidx.lifecycle.LifecycleOwner

interface LiveRoomCycleOwner  {
    fun liveRoomCycleOwner(): LifecycleOwner
}
