/*
 * Works the same as notifyPenStatusFirst: it shows the is_connection flag and treats a missing
 * value as false.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import org.json.JSONObject

fun BPenView.notifyPenStatusSecond(jsonObject: JSONObject) {
    val status = jsonObject.optBoolean("is_connection", false)
    showPenStatus(status)
}
