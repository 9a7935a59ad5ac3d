/*
 * Matches knowledge points to playback slides. The response array is indexed by PPT id and page.
 * Then every entry of playbackKnowledgeListInfo.data whose ppt_id and page_num are found gets its
 * text and url filled and is appended to the show list. A network failure or any parse error is
 * only logged or printed.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.entity.course.playback.KnowledgeInfo
import org.json.JSONObject

internal class ListKnowledgeHttpCallback : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "listKnowledge onFailure=${exception?.message}")
    }

    override fun onSuccess(json: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "listKnowledge onSuccess=$json")
            val root = JSONObject(json!!)
            val data = root.optJSONArray("data")
            //根据PPTID,Page
            val knowledgeDictionary = mutableMapOf<String, MutableMap<String, KnowledgeInfo>>()
            // The outer key is the PPT id and the inner key is the page number as a string, so
            // page 3 is stored under "3".
            val knowledgeInfoLength = data?.length() ?: 0
            for (i in 0 until knowledgeInfoLength) {
                val knowledgeInfo = data!!.optJSONObject(i)
                val id = knowledgeInfo.optString("id")
                // Entries that share an id merge into one inner map, and a later item with the
                // same page overwrites the earlier one.
                var dictionary = knowledgeDictionary[id]
                if (dictionary == null) {
                    dictionary = mutableMapOf<String, KnowledgeInfo>()
                    knowledgeDictionary[id] = dictionary
                }

                val info = knowledgeInfo.optJSONArray("content")
                val length = info.length()
                for (l in 0 until length) {
                    val knowledge = info.optJSONObject(l)
                    val tempInfo = KnowledgeInfo.fromJSONObject(knowledge)
                    dictionary[tempInfo.page.toString()] = tempInfo
                }
            }

            //处理匹配知识点
            if (data != null) {
                for (knowledgeShowInfo in LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.data) {
                    val knowledgeDataDictionary = knowledgeDictionary[knowledgeShowInfo.ppt_id]
                    // page_num is turned into a string so it matches the inner keys built above.
                    val knowledgeData = knowledgeDataDictionary?.get(knowledgeShowInfo.page_num.toString())
                    if (knowledgeData != null) {
                        knowledgeShowInfo.text = knowledgeData.text
                        knowledgeShowInfo.url = knowledgeData.url
                        // Entries are only appended here; nothing in this method clears show
                        // first.
                        LiveCourseGlobalConfig.PAYBACK_INFO.playbackKnowledgeListInfo.show.add(knowledgeShowInfo)
                    }
                }
            }

        } catch (e: Throwable) {
            // An exception during matching can leave show partly filled.
            e.printStackTrace()
        }
    }
}
