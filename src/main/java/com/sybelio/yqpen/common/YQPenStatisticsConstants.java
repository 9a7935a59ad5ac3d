/*
 * Holds the operation names for statistics events about recording, upload and download. The values
 * are literals, so renaming one changes what is reported.
 */
package com.sybelio.yqpen.common;

public class YQPenStatisticsConstants {


    //录音上传成功
    public static final String OPERATION_UPLOAD_FINISH = "explain_upload_finish";
    //录音上传失败
    public static final String OPERATION_UPLOAD_FAILED = "explain_upload_failed";
    //下载数据异常
    public static final String OPERATION_DOWNLOAD_DATA_FAILED = "operation_download_data_failed";
    //下载图片异常
    public static final String OPERATION_DOWNLOAD_IMAGE_FAILED = "operation_download_image_failed";
    //录音开始
    public static final String OPERATION_RECORD_START = "explain_record_start";
    //录音暂停
    public static final String OPERATION_RECORD_PAUSE = "explain_record_pause";
    //录音继续
    public static final String OPERATION_RECORD_RESTART = "explain_record_restart";
    //录音结束
    public static final String OPERATION_RECORD_END = "explain_record_end";
    //录音失败
    public static final String OPERATION_RECORD_FAILED = "explain_record_failed";

}
