package com.sybelio.library.takevideo.bean

/**
 * 本地视频回调
 */

data class VideoLocalCallBackBean(val path: String = "", val conver: String = "", val duration: Long = 0L)
