/*
 * Records one answered playback question by id, optional index and answer type. Overloaded
 * constructors fill whichever subset is known.
 */
package com.sybelio.library.liveroom.os.entity.course.playback

class PlaybackAnswerHistory {
    var questionId: String? = null
    var questionIndex: Int?=null
    var answerType: String? = null

    constructor()

    constructor(questionId: String?, answerType: String?) {
        this.questionId = questionId
        this.answerType = answerType
    }

    constructor(questionId: String?) {
        this.questionId = questionId
    }

    constructor(questionId: String?, questionIndex: Int?){
        this.questionId = questionId
        this.questionIndex = questionIndex
    }


    constructor(questionId: String?,questionIndex: Int?, answerType: String?) {
        this.questionId = questionId
        this.questionIndex = questionIndex
        this.answerType = answerType
    }

    /**
     * The constant is compared first, so a null answerType gives false. Any value other than
     * exactly RIGHT, including WRONG, counts as not right.
     */
    val isRight: Boolean
        get() = RIGHT == answerType

    companion object {
        const val RIGHT = "RIGHT"
        const val WRONG = "WRONG"
    }
}
