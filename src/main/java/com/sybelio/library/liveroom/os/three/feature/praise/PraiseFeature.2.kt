/*
 * Builds a string key by concatenating the given prefix, the current course's liveId and userId,
 * then questionId; a null questionId appears as the text null.
 */
package com.sybelio.library.liveroom.os.three.feature.praise

import com.sybelio.library.liveroom.entity.LoginCourseData
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

fun generatePraiseSpKey(questionId: String?, answerOrPraise: String): String {
    val data: LoginCourseData = LiveCourseGlobalConfig.COURSE_DATA
    return "${answerOrPraise}${data.liveId}${data.userId}${questionId}"
}
