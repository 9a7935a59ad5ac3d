package com.sybenor.sybenor.correct.model

import java.io.Serializable

/**
 * @desc: oss 上传返回的数据模型
 */
data class CorrectUploadOssData(
    var url: String = "",
    var msg: String = "",
    var errorCode: Int = 0,
    var errorCodeMessage: String = ""
): Serializable
