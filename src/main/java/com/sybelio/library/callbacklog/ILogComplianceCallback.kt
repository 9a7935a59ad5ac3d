/*
 * Lets the host report privacy consent and whether logger service use is allowed.
 */
package com.sybelio.library.callbacklog

interface ILogComplianceCallback {

    /**
     * 获取隐私弹框是否同意
     * 用于检测是否初始化sdk
     */
    fun checkPrivacyAgreement(): Boolean

    /**
     * 检测是否调用loggerservice
     */
    fun onLoggerServiceRequested(): Boolean
}
