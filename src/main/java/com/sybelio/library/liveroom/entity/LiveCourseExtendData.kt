/*
 * Holds extra course parameters for a live room, filled from a JSON object by fromJSON or from
 * another instance by copyOf. Most text fields are read under a snake_case key first, then a
 * camelCase key when that is empty. Both paths assign recommendUrl through its setter. The setter
 * adds an http prefix when it is missing and keeps the old value when the result fails the URL
 * check.
 */
package com.sybelio.library.liveroom.entity

import com.sybelio.library.liveroom.common.utils.system.StringUtil
import com.sybelio.library.liveroom.log.LiveRoomLog

import org.json.JSONObject

/**
 * The self-referencing type parameter lets a subclass take its own type in copyOf.
 */
open class LiveCourseExtendData<T : LiveCourseExtendData<T>> {
    var adornmentUrl: String? = null //装饰url
    var speedLimit: Int = 0
    var recommendText: String? = null //推荐课url描述
    var recommendUrl: String? = null //推荐课链接
        set(value) {
            field = if (StringUtil.isNotEmpty(value)) {
                var urlData = value!!
                if (!urlData.startsWith("http")) {
                    urlData = "http://$urlData"
                }
                if (StringUtil.isUrl(urlData)) {
                    urlData
                } else {
                    LiveRoomLog.e("LiveCourseExtendData", "recommendUrl invidate ==>:$urlData")
                    // Returning from the setter skips the assignment, so an invalid URL leaves the
                    // previous value in place rather than clearing it.
                    return
                }
            } else {
                // Values for which isNotEmpty is false are stored unchanged, with no prefix or
                // check.
                value
            }
        }
    var recommendImg: String? = null //推荐用的图片
    var launchAdvertUrl: String? = null //启动页url
    var from: String? = null //从那儿进来的
    var nextClazzRoomId: Long = 0L //下一堂课的roomId
    var redirectType: String? = null //下课跳转类型
    var lessonType: String? = null //课程类型
    var leftTime: Int = 0 //倒计时剩余时间
    var curTimestamp: Long = 0L
    var source: String? = null //渠道号
    var activityUrlWhenOut: String? = null //活动url
    var sessionId: Long = 0; //课程id
    var business_from: Int? = 0

    /**
     * joinroom_token, sessionId and curTimestamp are not read by fromJSON; only copyOf or direct
     * assignment changes them.
     */
    var joinroom_token: String? = null

    var isLocalVideo: Boolean = false
    var filePath = ""
    var jumpType: String? = null
    var jumpUrl: String? = null


    @Suppress("UNCHECKED_CAST")
    open fun copyOf(data: T?) {
        // A null source leaves every field unchanged.
        data ?: return
        adornmentUrl = data.adornmentUrl
        speedLimit = data.speedLimit
        recommendText = data.recommendText
        // This assignment runs the setter, so the copied URL is checked again and, if rejected,
        // this instance keeps its own value.
        recommendUrl = data.recommendUrl
        recommendImg = data.recommendImg
        launchAdvertUrl = data.launchAdvertUrl
        sessionId = data.sessionId
        nextClazzRoomId = data.nextClazzRoomId
        redirectType = data.redirectType
        activityUrlWhenOut = data.activityUrlWhenOut
        lessonType = data.lessonType
        leftTime = data.leftTime
        curTimestamp = data.curTimestamp
        source = data.source
        from = data.from
        joinroom_token = data.joinroom_token
        business_from = data.business_from
        isLocalVideo = data.isLocalVideo
        filePath = data.filePath
        jumpType = data.jumpType
        jumpUrl = data.jumpUrl
    }

    /**
     * A null json is not rejected: each string lookup yields null before fixNull, numeric fields
     * become 0, isLocalVideo false, and filePath, jumpType and jumpUrl become empty strings.
     */
    open fun fromJSON(json: JSONObject?) {
        val adornmentUrlStr = json?.optString("adornment_url")
        // optString returns an empty string for a missing key, so the camelCase key is tried
        // whenever the snake_case one is absent or empty.
        val adornmentUrl = if (StringUtil.isEmpty(adornmentUrlStr)) {
            json?.optString("adornmentUrl")
        } else {
            adornmentUrlStr
        }

        val fromStr = json?.optString("from")

        val recommendTextStr = json?.optString("recommend_text")
        val recommendTextData = if (StringUtil.isEmpty(recommendTextStr)) {
            json?.optString("recommendText")
        } else {
            recommendTextStr
        }

        var recommendUrlStr = json?.optString("recommend_url")
        if (StringUtil.isEmpty(recommendUrlStr)) {
            recommendUrlStr = json?.optString("recommendUrl")
        }
        var recommendImgStr = json?.optString("recommend_image")
        if (StringUtil.isEmpty(recommendImgStr)) {
            recommendImgStr = json?.optString("recommendImage")
        }
        val launchAdvertUrlStr = json?.optString("launch_advert_url")
        val launchAdvertUrlData = if (StringUtil.isEmpty(launchAdvertUrlStr)) {
            json?.optString("launchAdvertUrl")
        } else {
            launchAdvertUrlStr
        }
        // optLong and optInt give 0 for missing keys, so the elvis defaults only matter when json
        // is null.
        val nextClazzRoomIdData = json?.optLong("next_clazz_room_id") ?: 0L
        val redirectTypeStr = json?.optString("redirect_type")

        val lessonTypeStr = json?.optString("lesson_type")

        val leftTimeInt = json?.optInt("left_time") ?: 0
        val speedLimitInt = json?.optInt("speed_limit") ?: 0

        val activityUrlWhenOutStr = json?.optString("activity_url_when_out")
        val sourceStr = json?.optString("source")

        // Everything is read before any field is assigned, and recommendUrl here goes through the
        // setter, which may keep the old value.
        this.adornmentUrl = StringUtil.fixNull(adornmentUrl)
        this.recommendText = StringUtil.fixNull(recommendTextData)
        this.recommendUrl = StringUtil.fixNull(recommendUrlStr)
        this.recommendImg = StringUtil.fixNull(recommendImgStr)
        this.from = StringUtil.fixNull(fromStr)
        this.launchAdvertUrl = StringUtil.fixNull(launchAdvertUrlData)
        this.nextClazzRoomId = nextClazzRoomIdData
        this.redirectType = StringUtil.fixNull(redirectTypeStr)
        this.lessonType = StringUtil.fixNull(lessonTypeStr)
        this.leftTime = leftTimeInt
        this.speedLimit = speedLimitInt
        this.source = StringUtil.fixNull(sourceStr)
        this.activityUrlWhenOut = StringUtil.fixNull(activityUrlWhenOutStr)
        this.business_from = json?.optInt("business_from") ?: 0

        // These four use camelCase keys only, with no snake_case fallback and no fixNull.
        this.isLocalVideo = json?.optBoolean("isLocalVideo") ?: false
        this.filePath = json?.optString("filePath") ?: ""
        this.jumpType = json?.optString("jumpType") ?: ""
        this.jumpUrl = json?.optString("jumpUrl") ?: ""
    }
}
