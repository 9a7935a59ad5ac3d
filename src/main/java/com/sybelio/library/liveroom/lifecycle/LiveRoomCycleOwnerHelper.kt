/*
 * Uses the same ContextWrapper unwalk as LifecycleDataHelper.getActivity to reach the Activity. It
 * then returns that Activity's liveRoomCycleOwner() when the Activity implements
 * LiveRoomCycleOwner.
 */
package com.sybelio.library.liveroom.lifecycle

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

import androidx.lifecycle.LifecycleOwner

import kotlin.jvm.JvmStatic

object LiveRoomCycleOwnerHelper {


    @JvmStatic
    fun getActivity(context:Context?) : Activity?{
        var mContext = context
        while (mContext is ContextWrapper) {
            if (mContext is Activity) {
                return mContext
            }
            mContext = mContext.baseContext
        }
        return null
    }

    @JvmStatic
    fun getLifecycleOwner(context: Context?): LifecycleOwner?{
        // Returns null when the context is null, no Activity is reached, or the Activity does not
        // implement LiveRoomCycleOwner.
        return (getActivity(context) as? LiveRoomCycleOwner)?.liveRoomCycleOwner()
    }

}
