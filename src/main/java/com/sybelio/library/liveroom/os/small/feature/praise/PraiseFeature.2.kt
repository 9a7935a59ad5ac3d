/*
 * Builds a key by joining the prefix, the course live id, the user id and the question id, with no
 * separators.
 */
package com.sybelio.library.liveroom.os.small.feature.praise

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig

public fun generatePraiseSpKey(questionId: String?, answerOrPraise: String): String {
    return  answerOrPraise+LiveCourseGlobalConfig.COURSE_DATA.liveId + LiveCourseGlobalConfig.COURSE_DATA.userId + questionId
}
