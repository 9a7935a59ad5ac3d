/*
 * Extends CommonExtendData with fields read from "dd_fm_"-prefixed JSON keys, plus "spen".
 * fromJSON lets the parent parse first, then fills each field, falling back to an empty string,
 * zero, false or a new JSONObject when json is null. copyOf follows the same order from another
 * instance. If data is not an OsCommonExtendData, copyOf resets every field here to those
 * defaults.
 */
package com.sybelio.library.liveroom.os.entity

import com.sybelio.library.liveroom.entity.CommonExtendData

import org.json.JSONObject

class OsCommonExtendData : CommonExtendData() {

    var listenRoomId = ""

    var picUrl: String = ""

    var onLineCount: Int = 0

    var rewardTime: Int = 0

    var creditCount: Int = 0

    var learningCapacityCount: Int = 0

    var isDunDun: Boolean = false

    var haveSpen: Boolean = false

    var fmConfig = JSONObject()

    var fmFollowIds: MutableSet<String> = linkedSetOf()

    override fun fromJSON(json: JSONObject?) {
        super.fromJSON(json)
        listenRoomId = json?.optString("dd_fm_data_id") ?: ""
        picUrl = json?.optString("dd_fm_pic_url") ?: ""
        onLineCount = json?.optInt("dd_fm_online_count", 0) ?: 0
        rewardTime = json?.optInt("dd_fm_reward_time", 0) ?: 0
        creditCount = json?.optInt("dd_fm_credit_count", 0) ?: 0
        learningCapacityCount = json?.optInt("dd_fm_learning_capacity_count", 0) ?: 0
        isDunDun = json?.optBoolean("dd_fm_listen_room", false) ?: false
        haveSpen = json?.optBoolean("spen", false) ?: false
        fmConfig = json?.optJSONObject("dd_fm_config") ?: JSONObject()
        try {
            // Ids are read as longs and stored as decimal strings, and a non-numeric entry becomes
            // "0". The set is cleared first, so it holds only the ids from the latest call.
            fmFollowIds.clear()
            fmConfig.optJSONArray("followUserIds")?.let {
                for (i in 0 until it.length()) {
                    fmFollowIds.add(it.optLong(i).toString())
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun copyOf(data: CommonExtendData?) {
        super.copyOf(data)
        val extendData = data as? OsCommonExtendData
        listenRoomId = extendData?.listenRoomId ?: ""
        picUrl = extendData?.picUrl ?: ""
        onLineCount = extendData?.onLineCount ?: 0
        rewardTime = extendData?.rewardTime ?: 0
        creditCount = extendData?.creditCount ?: 0
        learningCapacityCount = extendData?.learningCapacityCount ?: 0
        isDunDun = extendData?.isDunDun ?: false
        haveSpen = extendData?.haveSpen ?: false
        fmConfig = extendData?.fmConfig ?: JSONObject()
        // The set and fmConfig are shared by reference with the source, so later changes through
        // either object show in both.
        fmFollowIds = extendData?.fmFollowIds ?: linkedSetOf()
    }
}
