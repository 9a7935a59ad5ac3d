/*
 * Holds one question id and its playback time offset; the no-arg constructor leaves them empty and
 * 0.
 */
package com.sybelio.library.liveroom.os.entity.course.playback.data

/**
 * Desc:回放时间所有答题信息
 */
open class AnswerTimeData() {
    var question_id: String = ""
    var offsetTime: Long = 0

    constructor(question_id: String, offsetTime: Long) : this() {
        this.question_id = question_id
        this.offsetTime = offsetTime
    }
}
