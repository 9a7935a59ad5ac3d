/*
 * String codes that identify courseware question types.
 */
package com.sybelio.library.liveroom.os.small.feature.courseware.base

object CourseQuestionType {
    const val AUTO_MUTIPLE = "AUDIO_MULTIPLE"// 说话选择题
    const val SPEAKING_TREE = "SPEAKING_TREE"

    const val VOICE_GAME = "SAYANDCLEAR" // 说话说清楚
}
