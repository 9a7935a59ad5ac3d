/*
 * Response body with payment order ids, a needPay flag, a timestamp, a comment and goToPayUrl;
 * every field is non-null.
 */
package com.sybenor.sybenor.course.list.drainage_skill_course

import com.sybenor.sybenor.base.bean.BaseResponseBody

data class OrderDrainageSkillResponse(
     val payOrderId: String,
     val payOrderIds: String,
     val needPay: Boolean,
     val timestamp: Long,
     val comment: String,
     val goToPayUrl: String
) : BaseResponseBody()
