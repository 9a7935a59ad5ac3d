/*
 * File-private constants for the speak-together view: the same message codes, tips and limits as
 * PlayBackSpeakTogetherView.kt, plus a volume threshold of 20 and the extra code
 * WHAT_RANDOM_VOLUME, 1009.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

/**
 * 音量阈值
 */
private const val VOLUME_THRESHOLD: Float = 20f
private const val WHAT_UPDATE_VOLUME = 1000
private const val WHAT_SHOW_CLOSE = 1001
private const val WHAT_ADD_STAR = 1002
private const val WHAT_ADD_STAR_SOCKET_RESULT = 1003
private const val WHAT_3_SECOND_TIPS = 1004
private const val WHAT_8_SECOND_TIPS = 1008
private const val WHAT_RANDOM_VOLUME = 1009
private const val TIP_3_SECOND = "大声说出你的答案吧"
private const val TIP_8_SECOND = "说错了没关系，勇敢尝试吧"

//集星星最大值
private const val MAX_ADD_STAR = 5

//自己说话的最少次数
private const val SELF_MIN_SPEAK_COUNT = 1

private const val TAG = "SpeakTogetherView"
