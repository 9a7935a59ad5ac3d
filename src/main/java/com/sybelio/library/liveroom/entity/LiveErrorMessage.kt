/*
 * Pairs a numeric error code with its message text; the companion constants name codes for no
 * network, timeout, parse failure, token timeout and other errors.
 */
package com.sybelio.library.liveroom.entity

import kotlin.jvm.JvmField

class LiveErrorMessage(@JvmField
                       var errorCode: Int,
                       @JvmField
                       var errorMsg: String) {
    companion object {
        const val LIVE_NO_NETWORK = 31000
        const val LIVE_NETWORK_TIMEOUT = 31001
        const val LIVE_PROTOBUF_PARSE_EXCEPTION = 31002 //转化抛出异常
        const val LIVE_TOKEN_TIMEOUT_EXCEPTION = 3004
        const val LIVE_OTHER_EXCEPTION = 31003 //其他错误

    }

}
