/*
 * One upload: local file path, bucket, target directory and file name.
 */
package com.sybenor.sybenor.ixdavio.capture.core.upload

data class ImageUploadRequest(
    val localPath: String,
    val bucket: String,
    val objectDir: String,
    val fileName: String
)
