/*
 * String constants that identify courseware question types.
 */
package com.sybelio.library.liveroom.os.three.feature.courseware.base

object CourseQuestionType {
    const val AUTO_MUTIPLE = "AUDIO_MULTIPLE" // 选择题
    const val SPEAKING_TREE = "SPEAKING_TREE" // 说一说
    const val VOICE_GAME = "SAYANDCLEAR"

}
