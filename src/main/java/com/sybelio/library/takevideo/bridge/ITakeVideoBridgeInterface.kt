package com.sybelio.library.takevideo.bridge

/**
 * Callers pass the JSON request described on takeVideo.
 */
interface ITakeVideoBridgeInterface {

    /**
     * 拍摄视频信息
     * {
     * "type":"SELECT", //必填 SELECT-从相册选取 RECORD-拍摄上传
     * "maxTime":"300", //非必填 默认300秒（5分钟）
     * "maxSize":"5", //非必填 默认150M
     * "needUpload":true, //非必填 默认上传到oss
     * "bucket":"", //非必填 默认homework，needUpload为false时，忽略
     * "bucketPath":"", //非必填 默认video，needUpload为false时，忽略
     * }
     */
    fun takeVideo(json:String)

}
