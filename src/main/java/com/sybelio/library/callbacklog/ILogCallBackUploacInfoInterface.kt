/*
 * Progress callback for the compress, upload and error stages, named by the companion constants;
 * filePath defaults to empty.
 */
package com.sybelio.library.callbacklog

/**
 * 获取压缩上传的进度信息
 */
interface ILogCallBackUploacInfoInterface {
    fun onProgress(type: String, progress: Int, message: String, filePath: String = "")

    companion object{
       const val TYPE_COMPRESS = "compress"
       const val TYPE_UPLOAD = "upload"
       const val TYPE_ERROR = "error"
    }
}
