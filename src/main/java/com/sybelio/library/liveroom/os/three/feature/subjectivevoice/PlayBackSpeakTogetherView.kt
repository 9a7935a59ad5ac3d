/*
 * Constants for a playback speak-together view: a five-star cap, a one-utterance minimum for the
 * student, two timed encouragement tips, and handler message codes.
 */
package com.sybelio.library.liveroom.os.three.feature.subjectivevoice

private const val MAX_ADD_STAR = 5
private const val SELF_MIN_SPEAK_COUNT = 1
private const val TAG = "PlayBackSpeakTogetherView"
private const val TIP_3_SECOND = "大声说出你的答案吧"
private const val TIP_8_SECOND = "说错了没关系，勇敢尝试吧"
private const val WHAT_3_SECOND_TIPS = 1004
private const val WHAT_8_SECOND_TIPS = 1008
private const val WHAT_ADD_STAR = 1002
private const val WHAT_ADD_STAR_SOCKET_RESULT = 1003
private const val WHAT_SHOW_CLOSE = 1001
private const val WHAT_UPDATE_VOLUME = 1000
