package com.sybenor.sybenor.alert.body

import com.sybenor.sybenor.base.bean.BaseResponseBody

/**
 * A marketing pop-up pushed by the server (/app/user/marketPush.vpage): its title, picture, text
 * and the page it opens; code identifies it in the click and exposure reports.
 */
class PushAdResponse : BaseResponseBody() {
    var code: Int = 0
    var title: String? = null
    var pic: String? = null
    var content: String? = null
    var url: String? = null
}
