package com.sybelio.library.takevideo.bean

/**
 *  视频信息
 */
data class VideoBean(val id: Long, val duration: Long, val path: String,
                     val size: Long, val data: Long, val image: String)
