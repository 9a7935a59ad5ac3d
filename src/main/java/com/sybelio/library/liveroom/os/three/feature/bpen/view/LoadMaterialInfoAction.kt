/*
 * Switches to the main dispatcher, clears the pen view and redraws it with the material, and
 * returns only once that main-thread work has finished.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen.view

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

suspend fun BPenView.loadMaterialInfoAction(materialInfo: JSONObject) {
    withContext(Dispatchers.Main) {
        showMaterialInfoAction(materialInfo)
    }
}
