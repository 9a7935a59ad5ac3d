/*
 * Invokes the optional page-info callback, doing nothing when it is null and swallowing any
 * Exception it throws.
 */
package com.sybelio.yqpen.jinshu

import com.sybelio.yqpen.draw.model.PageInfoModel

// 安全执行回调
internal fun notifyPageInfoCallback(callback: JinshuLiveInfoManager.PageInfoCallback?, pageInfo: PageInfoModel?){
    try {
        callback?.onResult(pageInfo)
    } catch (_: Exception) {
        // 防止回调异常影响主流程
    }
}
