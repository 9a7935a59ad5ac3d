package com.sybelio.library.takevideo.bean

/**
 * 上传视频回调
 */
data class VideoUploadCallBackBean(val code: Int = 0, val url: String? = null, val message: String = "", val videoUrl: String? = null)
