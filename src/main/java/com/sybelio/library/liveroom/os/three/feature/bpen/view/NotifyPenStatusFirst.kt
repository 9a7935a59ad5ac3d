/*
 * Reads is_connection from the JSON and shows that pen status, so a missing or unreadable value
 * shows false.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import org.json.JSONObject

fun BPenView.notifyPenStatusFirst(jsonObject: JSONObject) {
    val status = jsonObject.optBoolean("is_connection", false)
    showPenStatus(status)
}
