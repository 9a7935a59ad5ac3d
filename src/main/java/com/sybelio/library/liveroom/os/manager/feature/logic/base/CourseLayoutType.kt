/*
 * Lists course layouts as class style crossed with phone or pad and live or playback, plus NONE;
 * BaseLogicRelativeLayout keeps one in layoutType.
 */
package com.sybelio.library.liveroom.os.manager.feature.logic.base

@Deprecated("废弃掉这个逻辑")
enum class CourseLayoutType {
    NONE,
    SMALLCLASS_PHONE_LIVE,
    SMALLCLASS_PAD_LIVE,
    SMALLCLASS_PHONE_PLAYBACK,
    SMALLCLASS_PAD_PLAYBACK,
    TRIPLE_SCREEN_PHONE_LIVE,
    TRIPLE_SCREEN_PAD_LIVE,
    TRIPLE_SCREEN_PHONE_PLAYBACK,
    TRIPLE_SCREEN_PAD_PLAYBACK,
    GREEN_SCREEN_PHONE_LIVE,
    GREEN_SCREEN_PAD_LIVE,
    GREEN_SCREEN_PHONE_PLAYBACK,
    GREEN_SCREEN_PAD_PLAYBACK,
    NORMAL_CLASS_PHONE_LIVE,
    NORMAL_CLASS_PAD_LIVE,
    NORMAL_CLASS_PHONE_PLAYBACK,
    NORMAL_CLASS_PAD_PLAYBACK
}
