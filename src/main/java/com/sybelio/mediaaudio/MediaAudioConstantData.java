/*
 * String constants for the audio recording module: names for layout and record ids, recording
 * length limits, upload parameters and the audio id, plus operation names reported as recording
 * statistics events.
 */
package com.sybelio.mediaaudio;

public class MediaAudioConstantData {

    public static final String LAYOUT_ID_BEAN = "layout_id_bean";
    public static final String MODULE_RECORD = "record";

    // 上传语音录音时长控制
    public static final String AUDIO_SIZE_MAX = "audio_size_max";
    public static final String AUDIO_SIZE_MIN = "audio_size_min";
    /**
     * Its value is camel case, unlike the snake case values around it, so any lookup must match
     * that exact spelling.
     */
    public static final String AUDIO_NEEDFINISHACTIVITY = "needFinishActivity";
    // 上传语音请求参数
    public static final String UPLOAD_REQUEST_PARAMETER = "upload_request_parameter";
    public static final String AUDIO_ID = "audio_id";
    /**
     * 记录点部分
     */
    public final static String OPERATION_ADD_RECORD_BEGIN = "record_add_begin";
    public final static String OPERATION_UPLOAD_RECORD_BEGIN = "record_add_start";
    public final static String OPERATION_UPLOAD_RECORD_SUCCESS = "record_add_stop";
    public final static String OPERATION_UPLOAD_RECORD_AGAIN = "record_add_restart";
    public final static String OPERATION_UPLOAD_RECORD_PLAY = "record_add_play";
    public final static String OPERATION_RECORD_ADD_CANCEL = "record_add_concel";
    public final static String OPERATION_SUBJECTIVE_RECORD_ERROR= "subjective_record_error";
    public final static String OPERATION_FILE_MISSING = "file_missing";
    public final static String OPERATION_UPLOAD_RECORD_TIME_LONG = "record_time_long";
    public final static String OPERATION_UPLOAD_RECORD_TIME_SHORT = "record_time_short";
    public final static String OPERATION_UPLOAD_RECORD_SUBMIT = "record_submit_begin";
    public final static String OPERATION_NETWORK_ANOMALY = "network_anomaly";
    public final static String OPERATION_NETWORK_NOT_CONNECT = "network_not_connected";
    public final static String OPERATION_SERVER_RETURNS_EX = "server_returns_exception";
    public final static String OPERATION_UPLOAD_RECORD_FAIL = "record_submit_fail";

    /**
     * The value is the key name itself.
     */
    public static final String KEY_CUSTOM_HOMEWORK_SUBJECT_IS_FROM_SCHOLASTIC_RESOURCE = "KEY_CUSTOM_HOMEWORK_SUBJECT_IS_FROM_SCHOLASTIC_RESOURCE";
}
