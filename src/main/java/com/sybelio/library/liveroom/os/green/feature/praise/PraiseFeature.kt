/*
 * Builds a preference key for each live, user and question by joining the parts with no
 * separators.
 */
package com.sybelio.library.liveroom.os.green.feature.praise

import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

fun generatePraiseSpKey(questionId: String?, answerOrPraise: String): String {
    val loginData: LoginCourseData<*> = LiveCourseGlobalConfig.COURSE_DATA
    // A null questionId is appended as the text "null".
    return answerOrPraise + loginData.liveId + loginData.userId + questionId
}
