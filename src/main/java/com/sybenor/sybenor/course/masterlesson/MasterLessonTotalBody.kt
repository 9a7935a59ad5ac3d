/*
 * Wraps a generic list response, with isOld flagging a list a holder already loaded.
 */
package com.sybenor.sybenor.course.masterlesson

import com.sybenor.sybenor.base.bean.BaseResponseBody
import com.sybenor.sybenor.request.body.ListRespBody

data class MasterLessonTotalBody(var isOld: Boolean = false, val listBody: ListRespBody<Any,Any>)
    : BaseResponseBody() {
}
