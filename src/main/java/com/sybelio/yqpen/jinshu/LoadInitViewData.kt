/*
 * Parses the initial configuration JSON and stores the room, page and note type on the manager. It
 * then passes the page details to setCurrentPageInfo and hands the same JSON, with an added pageId
 * key, to manager on the main thread.
 */
package com.sybelio.yqpen.jinshu

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.json.JSONObject

internal suspend fun JinshuLiveInfoManager.loadInitViewData(initialConfig : String){
    try {
        val jsonObject = JSONObject(initialConfig)
        // Missing keys become empty strings, and optInt without a default makes a missing noteType
        // 0.
        currentRoomId = jsonObject.optString("roomId", "")
        val pageId = jsonObject.optString("pumaPageId", "")
        currentNoteType = jsonObject.optInt("noteType")
        currentPageId = pageId
        jsonObject.put("pageId", pageId) // 添加 pageId 字段
        val questionId = jsonObject.optString("questionId", "")
        // A missing penAreaIndex becomes -1.
        val penAreaIndex = jsonObject.optInt("penAreaIndex", -1)
        setCurrentPageInfo(currentRoomId, currentPageId, questionId, currentNoteType, penAreaIndex)
        // setInitConfigInfo runs on the main thread; a null manager skips it without error.
        withContext(Dispatchers.Main) {
            manager?.setInitConfigInfo(jsonObject) // 传递初始化数据
        }
    } catch (e: Exception) {
        // A parse error is printed and swallowed, so fields assigned before the failure keep their
        // new values.
        e.printStackTrace()
    }
}
