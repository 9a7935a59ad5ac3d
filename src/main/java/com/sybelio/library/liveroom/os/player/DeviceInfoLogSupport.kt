/*
 * Adds the device's total and available memory, read through Themis.getMemoryInfo, to a JSON log
 * object.
 */
package com.sybelio.library.liveroom.os.player

import android.content.Context
import com.sybelio.library.liveroom.os.utils.Themis
import org.json.JSONException
import org.json.JSONObject

object DeviceInfoLogSupport {

    @Throws(JSONException::class)
    fun addDeviceInfo(jsonObject: JSONObject?, context: Context?) {
        System.currentTimeMillis()
        val memoryInfo = Themis.getMemoryInfo(context)
        // With a null jsonObject the memory is still read, but nothing is written.
        jsonObject?.put("total_memory_num", memoryInfo.totalMem)
        jsonObject?.put("avail_memory_num", memoryInfo.availMem)
    }
}
