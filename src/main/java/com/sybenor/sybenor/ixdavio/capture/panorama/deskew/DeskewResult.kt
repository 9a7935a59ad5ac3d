package com.sybenor.sybenor.ixdavio.capture.panorama.deskew

/**
 * @param originalLocalPath 原始图片本地路径（输入）
 * @param correctedLocalPath 矫正后本地路径
 * @param correctedOSSUrl 矫正后OSS地址
 * @param errorMessage 失败原因，成功时为null
 */
data class DeskewResult(
    val originalLocalPath: String,
    val correctedLocalPath: String,
    val correctedOSSUrl: String,
    val errorMessage: String?
) {
    /**
     * Needs both no error message and a non-blank corrected path; a blank path fails even without
     * an error.
     */
    val isSuccess: Boolean get() = errorMessage == null && correctedLocalPath.isNotBlank()
}
