package com.sybelio.library.liveroom.os.entity.meta

/**
 * 学段
 */
enum class SchoolStage {
    // 未知
    // 小学
    // 初中
    // 高中
    NONE, SMALL, MIDDLE, HIGHT
}
