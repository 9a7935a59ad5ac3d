/*
 * Clears the pen view, then redraws it from an empty JSON object that has no keys.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import org.json.JSONObject

suspend fun BPenView.loadEmptyMaterialInfoAction() {
    clearPenView()
    showPenView(JSONObject())
}
