/*
 * Clears the pen view first, so showPenView draws the given material on a cleared view.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import org.json.JSONObject

suspend fun BPenView.showMaterialInfoAction(materialInfo: JSONObject) {
    clearPenView()
    showPenView(materialInfo)
}
