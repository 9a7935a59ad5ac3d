/*
 * Response body for a live entrance check, extending the base response.
 */
package com.sybenor.sybenor.course.alert

import com.sybenor.sybenor.base.bean.BaseResponseBody

data class LivingEntranceCheckRespBody (

        val show: Boolean?,

        var liveName:String? ,

        var liveSubtitleName:String? ,

        val viewersNum: Long?,

        val freeListUrl: String?,

        val haveToBeReserved: Boolean ?= false,

        val liveButtonBackGroundImage: String?

): BaseResponseBody()
