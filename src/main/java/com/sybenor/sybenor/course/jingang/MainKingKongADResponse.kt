package com.sybenor.sybenor.course.jingang

import com.sybenor.sybenor.base.bean.BaseResponseBody

//顶部金刚区广告和底部广告
data class MainKingKongADResponse(var indexPics: List<ParentConfigResponse.ParentConfigUrl>? = null, var bottomAd: ParentConfigResponse.ParentConfigUrl? = null) : BaseResponseBody()
