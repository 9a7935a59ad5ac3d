/*
 * Holds one user's card profile (likes, fans, rank, ability value, medals, follow flag and honor
 * tags), built from a service reply by fromJson. DunDunCardLogicAgent stores the result in its
 * model.
 */
package com.sybelio.library.liveroom.os.three.feature.dunduncard

import com.sybelio.library.liveroom.os.utils.toStringList

import org.json.JSONObject

class DunDunCardBean {

    var userId: Long = 0
    var userName: String? = null
    var cardAvatar: String? = null

    var likeCount:Long = 0 //点赞数
    var fanCount:Long = 0 //粉丝数

    var rank = 0 //在直播间排行
    var learningCapacity = 0 //学习能力值

    var medalCount = 0 //勋章计数

    var follow = false //关注与否

    var honorType: List<String> ?= null

    companion object {

        /**
         * Reads the nested "data" object, defaulting missing numbers to 0, strings to empty and
         * follow to false. Returns null when "data" is absent or any read throws; counts are read
         * as Int and widened to Long.
         */
        fun fromJson(jsonObject: JSONObject): DunDunCardBean? {
            val bean = DunDunCardBean()
            try {
                val data = jsonObject.optJSONObject("data") ?: return null

                bean.userId = data.optLong("userId", 0)
                bean.userName = data.optString("userName", "")
                bean.cardAvatar = data.optString("cardAvatar", "")

                bean.likeCount = data.optInt("likeCount", 0).toLong()

                bean.fanCount = data.optInt("fanCount", 0).toLong()

                bean.rank = data.optInt("rank", 0)

                bean.learningCapacity = data.optInt("learningCapacity", 0)

                bean.medalCount = data.optInt("medalCount", 0)

                bean.follow = data.optBoolean("follow", false)

                // Stays null when the reply has no honorType array.
                bean.honorType = data.optJSONArray("honorType")?.toStringList()

            } catch (e: Throwable) {
                e.printStackTrace()
                return null
            }

            return bean
        }

    }

}
