/*
 * Constants for the upload flow: the request key naming the bucket config, the token request path,
 * and the audio and video file suffixes.
 */
package com.sybelio.library.liveroom.os.manager.oss.bean;

public class CommonContent {

    /**
     * 上传的bucket key
     */
    public static final String UPLOAD_REQUEST_KEY_BUCKET = "bucket_config_name";

    /**
     * 申请上传ali文件的url
     */
    public static final String REQUEST_PATH_POST_ALI_UPLOAD = "/v1/sts/token.vpage";

    public static final String MP3_SUFFIX = ".mp3";

    public static final String MP4_SUFFIX = ".mp4";
}
