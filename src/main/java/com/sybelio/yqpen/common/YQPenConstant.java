/*
 * Holds the constants shared by the pen module: preference keys, server paths, numeric state
 * codes, event ids, card types, statistics names, a timeout and a host map per environment. The
 * only code that runs is the static block that fills the map.
 */
package com.sybelio.yqpen.common;

import java.util.HashMap;
import java.util.Map;

public class YQPenConstant {

    /**
     * Flutter's shared_preferences plugin stores its values in this file under keys prefixed
     * "flutter.", which is why the key below carries that prefix.
     */
    public static final String FLUTTER_SHARED_PREFERENCES = "FlutterSharedPreferences";
    //教师-引导弹框不再提示
    public static final String SHARED_PREFERENCES_DRAW_GUIDE_IS_NO_TIP = "bbpen_draw_guide_show";
    //教师- 开关关闭掉线提示
    public static final String SHARED_PREFERENCES_TEACHER_YQPEN_TIP_IS_CLOSE = "bbpen_tip_is_close";
    //教师-本地笔迹上传日志时间
    public static final String SHARED_PREFERENCES_TEACHER_YQPEN_CACHE_LOG_TIME = "bbpen_cache_log_time";
    //教师-学生笔列表
    public static final String SHARED_PREFERENCES_TEACHER_YQPEN_STUDENT_LIST = "bbpen_student_list";
    //上次连接智能笔地址
    public static final String SHARED_PREFERENCES_LAST_YQPEN_CONNECT_MAC = "last_connect_bbpen_mac";
    //是否展示过智能笔录音操作提示
    public static final String SHARED_PREFERENCES_YQAPEN_RECORD_INSTRUCTION_IS_SHOW = "bbpen_record_instruction_is_show";
    public static final String SHARED_PREFERENCES_YQPENSHOWGUIDVIEW = "flutter.YQPenShowGuidView";

    public static final String SHARED_PREFERENCES_YQPEN_CAN_AUTO_CONNECT = "yqpen_can_auto_connect";

    public static final String SHARED_PREFERENCES_YQPEN_RATE_MAC = "pen_rate_mac";


    /**
     * These are relative paths with no scheme or host, so they are used only once joined to a base
     * address.
     */
    public static final String TEACHER_PATH_POST_BBPEN_POINT_SUBMIT = "/v1/celebi/bPen/handwriting.vpage";
    public static final String CONNECTED_PEN_INFO = "connected_pen_info";
    public static final String CONNECTED_PEN_IS_AUTO = "isAutoConnectPen";
    public static final String TEACHER_PATH_POST_BBPEN_POINT_SUBMIT_TEACHER_WRITING = "/v1/newhomework/bPen/teacher/try/handwriting.vpage";
    //教师-绑定笔接口路径
    public static final String TEACHER_PATH_GET_BBPEN_BIND_LIST = "/v1/dmdp/pen/user_pen_list.vpage";
    public static final String TEACHER_PATH_GET_BBPEN_USER_ID = "/v1/celebi/bPen/student/cards.vpage";
    public static final String TEACHER_PATH_POST_BBPEN_OFFLINE_POINT_URL_SUBMIT = "/v1/celebi/bPen/offLineHandwriting.vpage";
    public static final String TEACHER_POST_ONLINE_JUDGE_SUBMIT = "/v1/celebi/bPen/onlineJudge.vpage";
    public static final String TEACHER_PATH_GET_RFID_CARD_LIST = "/dai/user/teacher/teachingStudents";

    /**
     * The connection states run from 1 to 4. None of them is 0, so an int field that is never
     * assigned matches no state.
     */
    public static final int connectState_normal = 1;
    public static final int connectState_scan = 2;
    public static final int connectState_connecting = 3;
    public static final int connectState_connected = 4;

    /**
     * The offline codes start at 0, so an int field that is never assigned reads as offline_end.
     */
    public static final int offline_end = 0;
    public static final int offline_uploading = 1;
    public static final int offline_uploading_history = 2;
    public static final int offline_upload_error = 3;

    //自定义事件名称
    public static final int EVENT_MESSAGE_YQPEN_DIALOG_FINISH = 888001;
    //手写列表刷新
    public static final int EVENT_MESSAGE_YQPEN_HISTORY_REFRESH = 888002;
    //手写列表页面关闭离线传输中提示框
    public static final int EVENT_MESSAGE_YQPEN_OFFLINE_CLOSE = 888003;
    //手写列表页面数据上传进度
    public static final int EVENT_MESSAGE_YQPEN_OFFLINE_PROGRESS = 888004;

    public static final int carType_card = 1;
    public static final int carType_rfid = 2;

    /**
     * UserUtils.showNoUserDialog logs these strings for the shown, retry and cancel paths. Editing
     * a literal changes the name that gets reported.
     */
    public static final String YQPEN_EVENT_OP_DATA_NOT_STU_POP = "not_stu_pop";
    public static final String YQPEN_EVENT_OP_DATA_NOT_STU_POP_RETRY = "not_stu_pop_retry";
    public static final String YQPEN_EVENT_OP_DATA_NOT_STU_POP_CANCLE = "not_stu_pop_cancle";

    public static final String YQPEN_EVENT_OP_PEN_SECOND_PAGE_LOAD = "pen_second_page_load";
    public static final String YQPEN_EVENT_OP_DATA_USER_GET = "data_user_get_request";
    public static final String YQPEN_EVENT_OP_DATA_USER_GET_SUCCESS = "data_user_get_success";
    public static final String YQPEN_EVENT_OP_DATA_USER_GET_FAIL = "data_user_get_fail";

    /**
     * The product is computed in int as 120000 and then widened to long. Read as milliseconds,
     * that is two minutes.
     */
    public static final long OFFLINE_DATA_TIMEOUT = 2 * 60 * 1000;

    /**
     * The map is keyed "test", "staging" and "prod", and any other key returns null. The field is
     * final, but the HashMap inside it can still be changed.
     */
    public static final Map<String, String> beidaHostMap;

    static {
        Map<String, String> map = new HashMap<>();
        map.put("test", "https://test.host.example");
        map.put("staging", "https://staging.host.example");
        map.put("prod", "https://prod.host.example");
        beidaHostMap = map;
    }

    /**
     * This static flag is not final and stays false unless code assigns it at run time.
     */
    public static boolean isFlutterDebug = false;
}
