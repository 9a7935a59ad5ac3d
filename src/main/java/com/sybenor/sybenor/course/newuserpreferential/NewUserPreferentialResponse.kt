package com.sybenor.sybenor.course.newuserpreferential

import com.sybenor.sybenor.base.bean.BaseResponseBody

/**
 * 升级新版后新用户优惠课
 */
data class NewUserPreferentialResponse(
    val info: NewUserPreferentialInfo,
    val url: String,
    var isOld: Boolean,
    var title: String?
) : BaseResponseBody()
