/*
 * Filters after-class small-class interactions and passes them to the small after-praise loader.
 * From the data array, only entries that have a list in which every item has mvp_type are kept,
 * and each one gets an offset_time copied from related_at. The filtered array is parsed only when
 * the factory's loader for PlaybackSmallAfterPraiseInfo.KEY is a
 * PlaybackSmallAfterPraiseInfoLoader. Failures are only logged or printed.
 */
package com.sybelio.library.liveroom.os.trans

import com.sybelio.library.liveroom.common.utils.log.LiveLog
import com.sybelio.library.liveroom.http.HttpCallback
import com.sybelio.library.liveroom.os.entity.course.playback.PlaybackInteractionInfoFactory
import com.sybelio.library.liveroom.os.entity.course.playback.info.PlaybackSmallAfterPraiseInfo
import com.sybelio.library.liveroom.os.entity.course.playback.loader.PlaybackSmallAfterPraiseInfoLoader
import org.json.JSONArray
import org.json.JSONObject

internal class AfterSmallClassStudentListHttpCallback : HttpCallback<String> {

    override fun onFailure(exception: Exception?) {
        LiveLog.d(PlaybackHttpManager.TAG, "afterClassList onFailure=${exception?.message}")
    }

    override fun onSuccess(json: String?) {
        try {
            LiveLog.d(PlaybackHttpManager.TAG, "afterClassList onSuccess=$json")
            val root = JSONObject(json!!)
            val dataArray = root.optJSONArray("data")
            if (dataArray != null) {
                val filterArray = JSONArray()
                val length = dataArray.length()
                for (i in 0 until length) {
                    val interaction = dataArray.optJSONObject(i)
                    // Entries without a list are dropped entirely.
                    if (interaction.has("list")) {
                        // offset_time is written onto the source object, so it is set even on
                        // entries rejected below; a missing related_at gives 0.
                        interaction.put("offset_time", interaction.optInt("related_at"))
                        val list = interaction.optJSONArray("list")
                        val listLength = list.length()
                        // Keep the entry only if every list item carries "mvp_type"
                        var isSmallVideoList = true
                        // An empty list never clears the flag, so such an entry is kept.
                        for (l in 0 until listLength) {
                            val data = list.optJSONObject(l)
                            if (!data.has("mvp_type"))  {
                                isSmallVideoList = false
                                break
                            }
                        }
                        if (isSmallVideoList) {
                            filterArray.put(interaction)
                        }
                    }
                }
                // The loader is looked up only when data was an array, and an empty filtered array
                // is still passed to it.
                val result = PlaybackInteractionInfoFactory.default.getParseLoader(PlaybackSmallAfterPraiseInfo.KEY)
                if (result is PlaybackSmallAfterPraiseInfoLoader) {
                    result.parseJSON(PlaybackSmallAfterPraiseInfo.KEY, filterArray)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
