/*
 * Passes the given context to the pen SDK to unbind its pen services.
 */
package com.sybenor.sybenor.pen

import android.content.Context
import com.sybelio.library.yqpensdk.common.YQPenTools

/** 解绑笔相关服务。 */
object PenServiceUnbinder {
    fun unbindPenServices(context: Context) {
        YQPenTools.unBindPenServices(context)
    }
}
