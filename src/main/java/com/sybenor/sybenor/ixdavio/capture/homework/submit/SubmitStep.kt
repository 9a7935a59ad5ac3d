package com.sybenor.sybenor.ixdavio.capture.homework.submit

/**
 * 提交策略接口
 */
interface SubmitStep {
    /** 主提交入口：收集圈选 → 校验 → 提交 → analytics */
    fun submit(host: SubmitHost)

    /** 加载文案 */
    val progressMessageRes: Int

    /** 提交成功回调 */
    fun onSubmitSuccess(host: SubmitHost, successCount: Int)
}
