/*
 * Gathers the pen SDK's shared constants: DPTP transfer modes, two runtime permission sets, action
 * strings prefixed with YrConfig.sAppName, brand codes and service UUID strings, connection
 * states, point types, file and preference names, writing types, and a long list of event
 * operation names for logging. The class has no methods and needs no instance, since every field
 * is public static final. The int and literal String fields are compile-time constants that the
 * Java compiler copies into each class that uses them, so callers pick up a changed value only
 * after they are recompiled.
 */
package com.sybelio.library.yqpensdk.common;

import android.Manifest;

import com.sybelio.config.YrConfig;

public class YQPenSDKConstant {
    /**
     * The three transfer modes are plain ints 0 to 2 with no enum around them, so any int fits
     * where a mode is expected. Checking that a value lies in 0..2 is left to the code that reads
     * it.
     */
    public static final int DPTP_TRANSFER_MODE_FIFO = 0;   // 默认模式，先缓存再传给手机
    public static final int DPTP_TRANSFER_MODE_RT = 1;     // 传输时点阵点直接传给手机
    public static final int DPTP_TRANSFER_MODE_OFFLINE = 2;// 离线模式，FIFO和RT都不传给手机

    /**
     * BLUETOOTH_SCAN and BLUETOOTH_CONNECT exist as runtime permissions from API 31. Together with
     * both location permissions, the array holds four permissions.
     */
    public static final String[] permissionList31 = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Holds the two location permissions alone. BLUETOOTH_SCAN and BLUETOOTH_CONNECT are left out
     * because they do not exist below API 31.
     */
    public static final String[] permissionList19 = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

//////////////////////////////////action/////////////////////////////////////////////////
    public static final String YQPEN_ACTION_CONNECT = YrConfig.sAppName + "_ACTION_CONNECT";
    /**
     * Each action is YrConfig.sAppName followed by a fixed suffix: with a prefix of P, this one is
     * P_ACTION_SCAN_CONNECT. Builds with different prefixes therefore produce different action
     * strings, and a receiver must match the full prefixed text.
     */
    public static final String YQPEN_ACTION_SCAN_CONNECT = YrConfig.sAppName + "_ACTION_SCAN_CONNECT";
    public static final String YQPEN_ACTION_SCAN = YrConfig.sAppName + "_ACTION_SCAN";
    public static final String YQPEN_ACTION_STOP_SCAN = YrConfig.sAppName + "_ACTION_STOP_SCAN";
    public static final String YQPEN_ACTION_DISCONNECTED = YrConfig.sAppName + "_ACTION_DISCONNECTED";

    public static final String YQPEN_ACTION_SET_RATE = YrConfig.sAppName + "_ACTION_SET_RATE";
    public static final String YQPEN_ACTION_SET_OFF_TIME = YrConfig.sAppName + "_ACTION_SET_OFF_TIME";
    public static final String YQPEN_ACTION_GET_PEN_INFO = YrConfig.sAppName + "_ACTION_GET_PEN_INFO";
    public static final String YQPEN_ACTION_SET_PENSENSITIVITY = YrConfig.sAppName + "_ACTION_SET_PENSENSITIVITY";
    public static final String YQPEN_ACTION_GET_PEN_ALLSTATUS = YrConfig.sAppName + "_ACTION_GET_PEN_ALLSTATUS";
    public static final String YQPEN_ACTION_REQ_OFFLINE_DATA_SIZE = YrConfig.sAppName + "_ACTION_REQ_OFFLINE_DATA_SIZE";
    public static final String YQPEN_ACTION_REQ_OFFLINE_DATA = YrConfig.sAppName + "_ACTION_REQ_OFFLINE_DATA";
    public static final String YQPEN_ACTION_SET_PEN_NAME = YrConfig.sAppName + "_ACTION_SET_PEN_NAME";
    public static final String YQPEN_ACTION_SWITCH_SYNCHRONIZATION_MODE = YrConfig.sAppName + "_ACTION_SWITCH_SYNCHRONIZATION_MODE";
    public static final String YQPEN_ACTION_CHECK_UPDATE = YrConfig.sAppName + "_ACTION_CHECK_UPDATE";
    public static final String YQPEN_ACTION_UPDATE = YrConfig.sAppName + "_ACTION_UPDATE";
    public static final String YQPEN_ACTION_REMOVE_OFFLINE_DATA = YrConfig.sAppName + "_ACTION_REMOVE_OFFLINE_DATA";
    public static final String YQPEN_ACTION_SET_USER_MODE = YrConfig.sAppName + "_ACTION_SET_USER_MODE";

    /**
     * Its suffix is _ACTION_DPTP_MODE, without the SET that the field name carries, so build or
     * match this string only through the field.
     */
    public static final String YQPEN_ACTION_SET_DPTP_MODE = YrConfig.sAppName  + "_ACTION_DPTP_MODE";

    //////////////////////////////////^action/////////////////////////////////////////////////

////////////////////////////////////////连接部分///////////////////////////////////////
    public static final String YQPEN_BRAND_BBPen = "BBB";
    /**
     * Brand codes in this group are three-letter uppercase strings. Two of them differ from their
     * field names: BBPen holds BBB and PEN_STAND holds IBS.
     */
    public static final String YQPEN_BRAND_TSDPen = "TSD";
    public static final String YQPEN_BRAND_RBTPen = "RBT";
    public static final String YQPEN_BRAND_PEN_STAND = "IBS";
    public static final String YQPEN_BRAND_YQWisdomPen = "YQP";
    public static final String YQPEN_BRAND_YRTPen = "YRT";

    /**
     * TSD_serviceUuid has the Bluetooth base UUID form, with the 16-bit id fff0 placed in
     * 0000xxxx-0000-1000-8000-00805f9b34fb. The other three are full 128-bit values. All are
     * lowercase text, which UUID.fromString accepts as written.
     */
    public static final String TSD_serviceUuid = "0000fff0-0000-1000-8000-00805f9b34fb";
    public static final String RBT_serviceUuid = "6e400001-b5a3-f393-e0a9-e50e24dcca9e";
    public static final String YQP_serviceUuid = "00010203-0405-0607-0809-0a0b0c0d1910";
    public static final String PEN_STAND_SERVICEUUID = "23001000-ff6d-98b4-0f45-6e7237c853ad";

    /**
     * Connection states start at 1, so a field left at the int default of 0 matches none of them.
     */
    public static final int connectState_normal = 1;
    public static final int connectState_scan = 2;
    public static final int connectState_connecting = 3;
    public static final int connectState_connected = 4;

    /**
     * Point types reuse 0 to 2, the same numbers as the DPTP transfer modes, so DOWN and
     * DPTP_TRANSFER_MODE_FIFO are both 0. An int on its own does not say which set it belongs to.
     */
    public static final int YQPEN_POINT_DOWN = 0;
    public static final int YQPEN_POINT_MOVE = 1;
    public static final int YQPEN_POINT_UP = 2;

    /**
     * Held as the String "2" rather than an int, so it joins text directly and must be compared
     * with equals, not ==.
     */
    public static final String sdkVersion_upload_file = "2";

    /**
     * File name stems with no directory or extension. POINT_SAVE_FILE_SOCKET extends the point
     * stem to pointcp, so a prefix match on point also matches it.
     */
    public static final String POINT_SAVE_FILE = "point";
    public static final String POINT_SAVE_FILE_SOCKET = "pointcp";
    public static final String REALTIMEFILENAME = "realtime";
    /**
     * The user-type values keep mixed casing, such as tapTab and unRecoStuPage beside the
     * all-lowercase connect and load, so comparisons must use exactly the same case.
     */
    public static final String GET_USER_TYPE_TAB = "tapTab";
    public static final String GET_USER_TYPE_CONNECT = "connect";
    public static final String GET_USER_TYPE_LOAD = "load";
    public static final String GET_USER_TYPE_search = "search";
    public static final String GET_USER_TYPE_retry = "retry";
    public static final String GET_USER_TYPE_unRecoStuPage = "unRecoStuPage";
    /**
     * Preference key strings: a stored entry is found only by its exact text, so changing a value
     * makes data saved under the old key unreachable through the new one.
     */
    public static final String SHARED_PREFERENCES_CORRECT_RADIO_TIPS = "CORRECT_RADIO_TIPS";
    public static final String SHARED_PREFERENCES_STUDENT_SOUND_TIPS = "STUDENT_SOUND_TIPS";
    public static final String SHARED_PREFERENCES_UPLOAD_MQTT = "pen_upload_by_mqtt";//教师笔是否通过mqtt上传
    public static final String SHARED_PREFERENCES_MQTT_FAIL_LOG = "sendFailLogFrequency";//教师笔发送失败频次
    public static final String SHARED_PREFERENCES_MQTT_SUCCESS_LOG = "sendSuccessLogFrequency";//教师笔发送成功频次
    /**
     * Holds the same text as YQPEN_EVENT_OP_UN_CHECK_USER_CARD further down. The two fields are
     * independent, so editing one does not change the other.
     */
    public static final String SHARED_PREFERENCES_IS_SHOW_USER_TIP = "un_check_user_card";// 是否显示未识别用户弹框
    public static final String SHARED_PREFERENCES_TEACHER_YQPEN_CACHE_LOG_TIME = "bbpen_cache_log_time";// 老师笔缓存文件日志 上次上传时间戳

////////////////////////////////////////^连接部分///////////////////////////////////////


    public static final int WRITING_TYPE_NORMAL = 1;
    /**
     * Writing types run 1 to 4 with no 0, the same numbers as the connection states above, so only
     * the context of use tells the two sets apart.
     */
    public static final int WRITING_TYPE_UNIQUE_CODE = 2;
    public static final int WRITING_TYPE_TEACHER_WRITING = 3;
    public static final int WRITING_TYPE_CARD = 4;

    /**
     * Module id for event records, to be kept verbatim. It does not follow the lowercase
     * underscore pattern of the operation names below.
     */
    public static final String YQPEN_EVENT_MODULE_RECORD = "m_XIw7xod77W";

////////////////////////////////////////日志部分///////////////////////////////////////
    public static final String YQPEN_EVENT_OP_PEN_VERSION = "dotnote_pen_version";
    /**
     * Field prefixes and value prefixes are not tied together. SDK_ fields often hold sdk_pen_
     * values, but SDK_EVENT_OP_PEN_DISCONNECT_REASON holds plain disconnect_reason and
     * SDK_EVENT_OP_PEN_LINE_PAGE holds data_total_info, so search by field name rather than by
     * value prefix.
     */
    public static final String SDK_EVENT_OP_PEN_BATTERY = "sdk_pen_battery";
    public static final String YQPEN_EVENT_OP_PEN_BATTERY = "dotnote_pen_battery";
    public static final String YQPEN_EVENT_OP_PEN_MEMORY = "dotnote_pen_memory";
    public static final String SDK_EVENT_OP_PEN_SET_RATE = "sdk_pen_set_rate";
    public static final String SDK_EVENT_OP_PEN_DISCONNECT_REASON = "disconnect_reason";// 连接断开的原因

    /**
     * Accreditation and binding each have request, fail and success names on one stem, for example
     * pen_binding_ followed by requset, fail or succ, so every stage of one flow can be found by
     * its stem.
     */
    public static final String YQPEN_EVENT_OP_PEN_ACCREDIT_REQUSET = "pen_accredit_requset";
    public static final String YQPEN_EVENT_OP_PEN_ACCREDIT_FAIL = "pen_accredit_fail";
    public static final String YQPEN_EVENT_OP_PEN_ACCREDIT_SUCC = "pen_accredit_succ";
    public static final String YQPEN_EVENT_OP_PEN_GET_BASE_INFO = "pen_get_base_info";

    public static final String YQPEN_EVENT_OP_PEN_BINDING_REQUSET = "pen_binding_requset";
    public static final String YQPEN_EVENT_OP_PEN_BINDING_FAIL = "pen_binding_fail";
    public static final String YQPEN_EVENT_OP_PEN_BINDING_SUCC = "pen_binding_succ";

    public static final String YQPEN_EVENT_OP_PEN_PEN_ERR_PAGE = "dotnote_pen_err_page";//离线数据校验错误页校验失败
    public static final String YQPEN_EVENT_OP_PEN_EMPTY_PAGE = "dotnote_pen_empty_page";//离线数据校验错误页码为空
    public static final String YQPEN_EVENT_OP_PEN_OFFLINEDATA_ERROR = "dotnote_pen_offlinedata_error";//离线数据上传失败
    public static final String YQPEN_EVENT_OP_PEN_CHECKED_USER = "dotnote_pen_checked_user";
    public static final String YQPEN_EVENT_OP_PEN_CHECK_NO_USER = "dotnote_pen_check_no_user";//没有识别到用户卡
    public static final String YQPEN_EVENT_OP_PEN_ERROR_CLAZZ = "undiscern_student_error_class";//班级选择错误
    public static final String YQPEN_EVENT_OP_PEN_UNDISCERN_STUDENT = "undiscern_student";
    public static final String YQPEN_EVENT_OP_UNDISCERN_STUDENT = "undiscern_student_close_pop";
    public static final String YQPEN_EVENT_OP_UNDISCERN_STUDENT_RE_FORGET = "re_undiscern_student_forget";
    public static final String YQPEN_EVENT_OP_UNDISCERN_STUDENT_RE_NOT_FORGET = "re_undiscern_student_not_forget";
    public static final String YQPEN_EVENT_OP_UNDISCERN_STUDENT_RE_SHOW = "re_undiscern_student_show";
    public static final String YQPEN_EVENT_OP_UN_CHECK_USER_CARD = "un_check_user_card";
    public static final String YQPEN_EVENT_OP_DB_DATA = "dotnote_pen_db_data";
    /**
     * These connect success and fail events carry dotnote_pen_ values. The sdk_pen_connect_fail,
     * sdk_pen_connected and sdk_pen_start_connect names further down are separate events.
     */
    public static final String YQPEN_EVENT_OP_DOTNOTE_PEN_CONNECT_SUCCESS =  "dotnote_pen_connect_success";
    public static final String YQPEN_EVENT_OP_DOTNOTE_PEN_CONNECT_FAIL =  "dotnote_pen_connect_fail";
    public static final String YQPEN_EVENT_OP_DOTNOTE_PEN_CREAT_FAIL =  "pen_file_create_fail";

    public static final  String YQPEN_EVENT_OP_CLEAR_LOG_CACHE = "clear_pen_log_cache"; //清除缓存的日志
    public static final  String SDK_EVENT_OP_PEN_LINE_PAGE = "data_total_info"; //点阵数据统计信息 json
    public static final  String SDK_EVENT_OP_PEN_DISCONNECT = "sdk_pen_disconnect"; //点阵笔断开连接
    public static final String YQPEN_EVENT_OP_DATA_FILE_UPLOAD_SUCCESS = "data_file_upload_success";
    public static final String YQPEN_EVENT_OP_UPLOAD_EMPTY_FILE = "upload_empty_file"; // 上传页面点列表为空
    public static final String YQPEN_EVENT_OP_UPLOAD_NO_MAC = "upload_no_mac"; // 上传无mac校验错误
    public static final String YQPEN_EVENT_OP_DOT_NO_UP_EVENT = "dot_no_up_event"; // 无抬笔事件
    public static final String YQPEN_EVENT_OP_TARGET_UID_ERROR = "target_uid_error"; //目标用户和映射信息不匹配
    public static final String SDK_EVENT_OP_START_UPLOAD_CACHE = "start_upload_cache"; //开启倍递增加上传失败的点阵缓存文件
    public static final String SDK_EVENT_OP_START_UPLOAD_CACHE_FAIL = "start_upload_cache_fiail"; //开启倍递增加上传失败的点阵缓存文件失败
    public static final String YQPEN_EVENT_OP_SCREEN_STATE = "pen_screen_state";   //笔的屏幕状态
    public static final String YQPEN_EVENT_OP_WRITE_EXTERNAL_STORAGE = "write_external_storage"; //sd卡是否可写权限
    public static final String YQPEN_EVENT_OP_PEN_CONNECT_NO_STU_CARD = "pen_connect_no_stu_card";//最后一个卡连上后，也没有识别出用户卡的情况
    public static final  String SDK_EVENT_OP_PEN_CORRECTION_START =  "sdk_pen_correction_start"; //笔的时间校准开始
    public static final  String SDK_EVENT_OP_PEN_CORRECTION_END =  "sdk_pen_correction_end"; //笔的时间校准结束
    public static final  String YQPEN_EVENT_OP_PEN_WARN_REPORT =  "pen_warn_report"; //笔的异常上报
    public static final  String SDK_EVENT_OP_PEN_MARK_UP_START =  "sdk_pen_mark_up_start"; //笔的标记orip点开始
    public static final  String SDK_EVENT_OP_PEN_MARK_UP_END =  "sdk_pen_mark_up_end"; //笔的标记orip点结束
    public static final  String SDK_EVENT_OP_PEN_WRITING_TEST_START =  "sdk_pen_writing_test_start"; //笔的测试书写模式开始
    public static final  String SDK_EVENT_OP_PEN_WRITING_TEST_END =  "sdk_pen_writing_test_end"; //笔的测试书写模式结束
    public static final  String SDK_EVENT_OP_PEN_CONNECT_FAIL =  "sdk_pen_connect_fail"; //笔连接失败
    public static final  String SDK_EVENT_OP_PEN_CONNECTED =  "sdk_pen_connected"; //笔连接
    public static final  String SDK_EVENT_OP_PEN_START_CONNECT =  "sdk_pen_start_connect"; //开始连接

    public static final  String SDK_EVENT_OP_PEN_CHECK_LOCAL_LINE = "sdk_pen_check_local_line";  //检测本地数据


    //页面里打开笔 点击-记录扫描笔的点击行为
    public static final String YQPEN_EVENT_OP_MORE_PEN_CLICK = "more_pen_click";
    //页面里打开笔 笔连接点击
    public static final String YQPEN_EVENT_OP_PEN_CONNECT_CLICK = "pen_connect_click";
    // 页面里打开笔 笔扫描点击
    public static final String YQPEN_EVENT_OP_BTN_SEARCH_CLICK = "btn_search_click";
    // 老师手动上传点阵数据失败
    public static final String YQPEN_EVENT_OP_DATA_RESULT_FAIL = "data_result_fail";
    // 老师手动上传点阵数据成功
    public static final String YQPEN_EVENT_OP_DATA_RESULT_SUCCESS = "data_commit_succ";

////////////////////////////////////////对答案expression////////////////////////////////////////////
    // 笔上传excression成功
    public static final String YQPEN_EVENT_OP_TEA_CORRECT_TOTAL_SUCC = "an_correct_total_succ";
    // 笔上传excression失败
    public static final String YQPEN_EVENT_OP_TEA_CORRECT_TOTAL_FAIL = "an_correct_total_fail";
    // 笔上传excression总数
    public static final String YQPEN_EVENT_OP_TEA_CORRECT_TOTAL = "an_correct_total";

////////////////////////////////////////老师画批改用////////////////////////////////////////////
    //进入老师画批页面
    public static final String YQPEN_EVENT_OP_DRAW_CORRECT_PAGE_LOAD = "tea_correct_page_load";
    //老师画批成功
    public static final String YQPEN_EVENT_OP_DRAW_CORRECT_SUBMIT_SUCCESS = "tea_correct_submit_success";
    //老师画批失败
    public static final String YQPEN_EVENT_OP_DRAW_CORRECT_SUBMIT_FAILE = "tea_correct_submit_faile";
    //老师画批- 上一步
    public static final String YQPEN_EVENT_OP_DRAW_CORRECT_UNDO = "tea_correct_undo";
    //老师画批- 画批类型
    public static final String YQPEN_EVENT_OP_DRAW_CORRECT_DRAW = "tea_correct_draw";
    //老师画批-题目信息获取失败
    public static final String YQPEN_EVENT_OP_DRAW_GET_INFO_FAILE = "tea_get_info_faile";
    //老师画批- TTS初始化状态
    public static final String YQPEN_EVENT_OP_TTS_INIT_STATUS = "tea_correct_tts_init";

    ////////////////////////////////////////老师画批用////////////////////////////////////////////
    public static final String YQPEN_EVENT_OP_PAGE_BACK_IMAGE_REQUEST_DRAW = "page_back_image_request_native"; //页面背景图请求
    /**
     * The field names end in _DRAW while the values end in _native. The request, success and error
     * names share the page_back_image_ stem.
     */
    public static final String YQPEN_EVENT_OP_PAGE_BACK_IMAGE_SUCCESS_DRAW = "page_back_image_success_native"; //页面背景图获取成功
    public static final String YQPEN_EVENT_OP_PAGE_BACK_IMAGE_ERROR_DRAW = "page_back_image_error_native"; //页面背景图获取失败
    public static final String YQPEN_EVENT_OP_PAGE_DOODLING_BTN_RESULT_DRAW = "page_doodling_btn_result_native"; //涂鸦按钮结果

    ////////////////////////////////////////批注////////////////////////////////////////////
    public static final String YQPEN_EVENT_OP_RECORD_ENTER_ANNOTATION = "enter_annotation";
    public static final String YQPEN_EVENT_OP_RECORD_QUIT_ANNOTATION = "quit_annotation";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_FILE_CREATE_SUCC = "annotation_file_create_succ";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_FILE_CREATE_FAIL = "annotation_file_create_fail";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_FILE_DELETE = "annotation_file_delete";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_DOT_FILE_UPLOAD_SUCC = "annotation_dot_file_upload_succ";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_DOT_FILE_UPLOAD_FAIL = "annotation_dot_file_upload_fail";
    /**
     * Question, student and upload requests each have a base name plus _succ and _fail forms, for
     * example annotation_upload, annotation_upload_succ and annotation_upload_fail. File creation
     * has only succ and fail, and deletion has a single name.
     */
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_REQ_QUESTION = "annotation_req_question";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_REQ_QUESTION_SUCC = "annotation_req_question_succ";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_REQ_QUESTION_FAIL = "annotation_req_question_fail";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_REQ_STU = "annotation_req_stu";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_REQ_STU_SUCC = "annotation_req_stu_succ";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_REQ_STU_FAIL = "annotation_req_stu_fail";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_UPLOAD = "annotation_upload";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_UPLOAD_SUCC = "annotation_upload_succ";
    public static final String YQPEN_EVENT_OP_RECORD_ANNOTATION_UPLOAD_FAIL = "annotation_upload_fail";

    ////////////////////////////////////////^日志部分///////////////////////////////////////

/////////////////////////////////////////离线数据/////////////////////////////////////////////////

    public  static final String YQPEN_EVENT_OFFLINEDATA_START = "new_dotnote_pen_offlinedata_start";//离线数据开始检测
    public  static final String YQPEN_EVENT_OFFLINEDATA_END = "new_dotnote_pen_offlinedata_end";//离线数据检测结束
    public  static final String YQPEN_EVENT_OP_CHECK_TIME = "dotnote_pen_check_time"; //离线数据上传总耗时

    //日志所有记录
    public static final String YQPEN_EVENT_OP_ORIGIN_FILE_CREATE_SUCC= "origin_file_create_succ";// origin文件创建成功
    public static final String YQPEN_EVENT_OP_ORIGIN_FILE_CREATE_FAIL= "origin_file_create_fail";// origin文件创建失败
    /**
     * The origin_ names cover two steps, file creation and zipping, each as succ or fail, so four
     * names cover both outcomes of both steps.
     */
    public static final String YQPEN_EVENT_OP_ORIGIN_ZIP_SUCC = "origin_zip_succ";// origin成功压缩
    public static final String YQPEN_EVENT_OP_ORIGIN_ZIP_FAIL= "origin_zip_fail";// origin压缩失败
    public static final String YQPEN_EVENT_OP_PROCESS_POINT_NUM= "process_point_num";// 处理点阵总数
    public static final String YQPEN_EVENT_OP_ORIGIN_SAVE_POINT_NUM= "origin_save_point_num";// 保存点阵总数
    public static final String YQPEN_EVENT_OP_LARGE_POINT= "large_point";//点阵过大日志
    public static final String YQPEN_EVENT_OP_DELETE_OFFLINE_POINT= "delete_offline_point";//去掉校验后出现非法点导致离线数据变为空去掉离线数据
    /**
     * The value is plain heart_beat with no pen or sdk stem, so it can be found only by this exact
     * text.
     */
    public static final String YQPEN_EVENT_OP_HEART_BEAT= "heart_beat";//心跳log
    public static final  String YQPEN_EVENT_ERROR_LINE_NUM= "error_line_count_num";// 错误线条计数
}
