/*
 * Holds layout sizes and color strings for a like UI, each zero or empty until assigned.
 */
package com.sybelio.library.liveroom.os.three.feature.answerpanel.data

data class LikeUIConfig(var config: String = "点赞UI配置数据") {
    var headHeight:Float = 0F
    var headMarginLeft:Float = 0F
    var itemHeight:Float = 0F
    var likeImageHeight:Float = 0F
    var listMarginTop:Float = 0F
    var nickTextSize:Float = 0F
    var titleMarginTop:Float = 0F
    var titleSize:Float = 0F
    var titleColor:String = ""
    var nickColor:String = ""
}
