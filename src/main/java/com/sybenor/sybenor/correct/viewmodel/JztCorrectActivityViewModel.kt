/*
 * A ViewModel with no instance state whose companion object holds reassignable strings: a log tag,
 * several upper-case source values and two lower-case key values.
 */
package com.sybenor.sybenor.correct.viewmodel

import androidx.lifecycle.ViewModel
import kotlin.jvm.JvmField

class JztCorrectActivityViewModel : ViewModel() {
    companion object {
        var logTag: String = "CorrectActivity"

        @JvmField
        var shootQuestionSource: String = "SHOOT_QUESTION" //拍题

        @JvmField
        var aiPqaFullPageSource: String = "AI_PQA_FULL_PAGE" //AI文科问答

        @JvmField
        var answerKey: String = "answer" //AI文科问答

        @JvmField
        var shootWrongQuestionSource: String = "SHOOT_WRONG_QUESTION" //拍照错题

        @JvmField
        var aiWrongQuestionSource: String = "AI_WRONG_QUESTION" //拍照错题

        @JvmField
        var shootHomeworkSource: String = "SHOOT_HOMEWORK" //AI作业批改

        @JvmField
        var aiPhotoCorrectSource: String = "AI_PHOTO_CORRECT"

        @JvmField
        var shootTranslateSource: String = "SHOOT_TRANSLATE" //拍照翻译

        @JvmField
        var translateKey: String = "translate" //拍照翻译
    }
}
