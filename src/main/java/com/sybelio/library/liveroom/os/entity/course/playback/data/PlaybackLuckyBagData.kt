/*
 * Holds lucky-bag prize fields for direct Java access: src_url, award_name, an integer type, and
 * commodity_id kept as a string.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

import kotlin.jvm.JvmField

class PlaybackLuckyBagData {
    /**
     * 锦鲤福袋信息
     * award_name : 王者荣耀会员
     * type : 1
     */
    @JvmField()
    var src_url: String? = null
    @JvmField()
    var award_name: String? = null
    @JvmField()
    var type  = 0
    /**
     * commodity_id : 120004
     */
    @JvmField()
    var commodity_id: String? = null
}
