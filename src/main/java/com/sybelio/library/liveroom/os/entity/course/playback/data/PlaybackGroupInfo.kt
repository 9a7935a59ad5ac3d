/*
 * Holds a pushed group record as public fields: own group, opponent group and asistant user, each
 * with a nullable name and an integer id defaulting to 0.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

import kotlin.jvm.JvmField

/**
 * 推送的分组信息b
 */
class PlaybackGroupInfo {
    /**
     * opponent_group_name : 罪恶族
     * group_name : 真理族
     */
    @JvmField
    var asistant_user_nickname: String? = null
    @JvmField
    var opponent_group_name: String? = null
    @JvmField
    var group_name: String? = null
    @JvmField
    var asistant_user_id  = 0
    @JvmField
    var opponent_group_id  = 0
    @JvmField
    var group_id  = 0
}
