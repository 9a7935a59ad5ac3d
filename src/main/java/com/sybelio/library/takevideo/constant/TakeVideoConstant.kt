/*
 * Keys, codes and default values shared by the video take, upload and preview code. The string
 * constants are keys or tags, and the Int and Long constants are fixed values. The camera and
 * gallery values (0 and 1) go with the key RECORD_VIDEO_FROM.
 */
package com.sybelio.library.takevideo.constant

class TakeVideoConstant {
    companion object {
        //==============视频上传==================
        // 上传成功
        const val TAKE_VIDEO_UPLOAD_SUCCESS = 2
        // 上传失败
        const val TAKE_VIDEO_UPLOAD_ERROR = 3

        // 支持打开相机的action
        const val TAKE_VIDEO_RECORD_TYPE = "RECORD"
        // 支持从相册选择的action
        const val TAKE_VIDEO_SELECT_TYPE = "SELECT"

        /**
         * The key strings below are the lowercase forms shown. TAKE_VIDEO_PARSE_UPLOADPATH holds
         * "bucketPath", not a string matching its own name.
         */
        const val TAKE_VIDEO_PARSE_MAXTIME = "maxTime"

        const val TAKE_VIDEO_PARSE_MAXSIZE = "maxSize"

        const val TAKE_VIDEO_PARSE_NEEDUPLOAD = "needUpload"

        const val TAKE_VIDEO_PARSE_UPLOADPATH = "bucketPath"

        const val TAKE_VIDEO_PARSE_UPLOADBUCKET = "bucket"

        const val TAKE_VIDEO_PARSE_TYPE = "type"

        const val RECORD_VIDEO_CONVER = "record_video_conver"

        // 视频上传OSSbucket
        const val VIDEO_UPLOAD_BUCKET = "video_oss_bucket"
        // 视频上传路径
        const val VIDEO_UPLOAD_PATH = "video_oss_path"

        // 上传时需要默认返回
        const val TAKE_VIDEO_DEFAULT_PATH = "video"

        //==============视频录制、预览==================
        // 视频录制最大时间
        const val RECORD_VIDEO_MAXDURATION = "record_video_maxduration"
        // 视频录制最大大小
        const val RECORD_VIDEO_MAXSIZE = "record_video_maxsize"
        // 视频选择个数
        const val VIDEO_SELECT_LIMIT = 50

        // 视频录制时从哪里进入录制
        const val RECORD_VIDEO_FROM = "record_video_from"
        /**
         * These two values are compared as Ints, so each entry point must keep a distinct value.
         */
        const val VIDEO_FROM_CAMERA = 0
        const val VIDEO_FROM_GALLERY = 1

        const val RECORD_VIDEO_DURATION = "record_video_duration"
        // 录制默认最大时长 u
        const val RECORD_VIDEO_DEFAULT_DURATION = 300L
        // 录制最大尺寸 u
        const val VIDEO_MAX_SIZE = 150L
        // 录制的id
        const val RECORD_FRAGMENT_ID = "record_fr"
        // 视频录制时，预览尺寸
        const val RECORD_VIDEO_PREVIEW_WIDTH = 720
        /**
         * The preview size is 720 by 480, with width larger than height.
         */
        const val RECORD_VIDEO_PREVIEW_HEIGHT = 480

        const val PREVIEW_RIGHT_TEXT = "pre_right_text"
        
        /**
         * Request codes 3001 and 3002 must stay distinct so that their results can be told apart.
         */
        const val TAKE_VIDEO_FOR_RESULT_CODE = 3001
        const val PERVIEW_FROM_TAKEVIDEO = "pre_from_take_video"
        const val TAKE_VIDEO_PRE_VIDEO_REQUEST_CODE = 3002
        const val PREVIEW_IS_LAST = "pre_is_last"

        // 视频录制时，帧率
        const val RECORD_VIDEO_FRAMERATE = 20

        // 路径 u
        const val RECORD_VIDEO_PATH = "record_video_path"

        // 语音评测的提示文案
        const val RECORD_VOICE_TEXT = "voice_text"
        // 视频倍速调试
        const val RECORD_RATE_ADJUEST = "rate_adjust"

    }
}
