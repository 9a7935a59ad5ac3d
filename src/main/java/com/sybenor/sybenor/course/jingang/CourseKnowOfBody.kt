/*
 * Response body holding a nullable list of config URL entries.
 */
package com.sybenor.sybenor.course.jingang

import com.sybenor.sybenor.base.bean.BaseResponseBody

class CourseKnowOfBody : BaseResponseBody() {
    /**
     * Defaults to null, so callers must handle an absent list.
     */
    var list: List<ParentConfigResponse.ParentConfigUrl>? = null
}
