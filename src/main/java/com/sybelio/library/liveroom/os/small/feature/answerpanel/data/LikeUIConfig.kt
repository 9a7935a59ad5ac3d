package com.sybelio.library.liveroom.os.small.feature.answerpanel.data

/**
 * 点赞UI配置数据
 */
data class LikeUIConfig(var config: String = "点赞UI配置数据") {
    // 头部区域高度
    var headHeight = 0f
    // 头部顶部图标左边距
    var headMarginLeft = 0f
    // 点赞列表布局顶部边距
    var listMarginTop = 0f
    // 单行item高度
    var itemHeight = 0f
    // 点赞标题字体颜色
    var titleColor = ""
    // 点赞标题字体大小
    var titleSize = 0f
    // 点赞标题距离顶部区域的顶部区域
    var titleMarginTop = 0f
    // 昵称字体颜色
    var nickColor = ""
    // 昵称字体大小
    var nickTextSize = 0f
    // 点赞图标大小
    var likeImageHeight = 0f
}
