package com.sybenor.sybenor.photoupload.model

/**
 * Constant order sets ordinal(), so reordering changes any stored ordinal values.
 */
enum class UploadState {
    PENDING,     // 等待上传
    UPLOADING,   // 上传中
    SUCCESS,     // 上传成功
    FAILED       // 上传失败
}
