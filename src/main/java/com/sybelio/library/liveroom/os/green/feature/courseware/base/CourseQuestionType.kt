/*
 * Groups the constant string identifiers that tell courseware question types apart.
 */
package com.sybelio.library.liveroom.os.green.feature.courseware.base

object CourseQuestionType {
    const val SPEAKING_TREE = "SPEAKING_TREE"

    const val AUTO_MUTIPLE = "AUDIO_MULTIPLE"

    const val VOICE_GAME = "SAYANDCLEAR"
}
