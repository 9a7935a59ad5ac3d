/*
 * Fetches the practice JSONObject for a room and page from the JinshuPenInfoManager singleton.
 */
package com.sybelio.yqpen.jinshu

import org.json.JSONObject

suspend fun JinshuLiveInfoManager.setCurrentPageInfoPractice(roomId: String, pageId: String): JSONObject {
    return JinshuPenInfoManager.getInstance().getPracticeById(roomId, pageId)
}
