/*
 * Mutable record of one pen activity, filled from a start broadcast or check response. Fields a
 * message lacks stay null, and reportPic defaults to false.
 */
package com.sybelio.library.liveroom.os.three.feature.bpen

import com.sybelio.library.liveroom.os.socket.kodec.DotMatrixPenQuestionType
import com.sybelio.library.liveroom.os.socket.kodec.QuestionDetail

class HandwritingData {
    var type: HandwritingType? = null
    var questionId: String? = null
    var startTime: Long? = null
    var question_type: DotMatrixPenQuestionType? = null
    var question_detail: MutableList<QuestionDetail>? = null
    var reportPic: Boolean = false
    var reportTimeTnterval: Int? = null
}
