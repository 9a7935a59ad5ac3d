/*
 * File-private message codes, tip texts and limits; because they are private, they do not clash
 * with the identically named constants in SpeakTogetherView.kt, which hold the same values apart
 * from TAG.
 */
package com.sybelio.library.liveroom.os.small.feature.speaktogether.view

private const val WHAT_UPDATE_VOLUME = 1000
private const val WHAT_SHOW_CLOSE = 1001
private const val WHAT_ADD_STAR = 1002
private const val WHAT_ADD_STAR_SOCKET_RESULT = 1003
private const val WHAT_3_SECOND_TIPS = 1004
private const val WHAT_8_SECOND_TIPS = 1008


private const val TIP_3_SECOND = "大声说出你的答案吧"
private const val TIP_8_SECOND = "说错了没关系，勇敢尝试吧"

private const val MAX_ADD_STAR = 5

private const val SELF_MIN_SPEAK_COUNT = 1

private const val TAG = "PlayBackSpeakTogetherView"
