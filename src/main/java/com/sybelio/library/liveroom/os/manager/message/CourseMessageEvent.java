/*
 * Integer message keys for the course event dispatcher. They are declared as constants on an
 * annotation type with SOURCE retention, and the type itself is marked deprecated. Callers such as
 * the upload runners subscribe to a key, post it at once or after a delay, and remove pending
 * copies of it. Each value therefore acts as an identity that is matched by number alone. The
 * constants are compile-time ints inlined at every use, so renumbering one takes effect only in
 * code rebuilt against it. No two keys in this type share a value, and a new key must pick an
 * unused one.
 */
package com.sybelio.library.liveroom.os.manager.message;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 消息事件常亮，事件映射KEY值
 * 建议直接使用CourseMessageKey，更加轻量级的消息处理机制
 * 与CourseMessageKey区别:
 *      1. CourseEventKey和CourseMessageKey的Key值不要有重复
 *      2. 此Key值常量类使用消息订阅分发的，而CourseMessageKey使用观察者订阅分发的
 *      3. CourseMessageKey针对不需要忽略初始化值的数据使用，即使值变化也需要投递一次
 *      4. CourseMessageKey针对只需要处理值变化的使用，即变化由业务逻辑控制
 *
 */
@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface CourseMessageEvent {

    /**
     * player 初始化 失败
     */
    int MSG_PLAYER_INIT_FAIL = 20;

    /**
     * 套课之间心跳状态改变
     */
    int REPEATEDLY_IN_OUT_BOUND = 111;
    /**
     * The layout and soft-keyboard state keys occupy 201 through 206, and no key in this type
     * takes 202.
     */
    int STATE_REFRESH_LAYOUT = 201;
    int STATE_SWITCH_IMMERSIVE = 203;
    int STATE_SWITCH_FULLSCREEN = 204;
    int KEY_BOARD_SHOW = 205;
    int KEY_BOARD_HIDE = 206;

    /**
     * 平板请求主播页沉浸式状态切换
     */
    int ASK_IMMERSIVE = 103;
    /**
     *
     * 添加特殊功能，key值如下
     * @see com.sybelio.library.liveroom.os.manager.message.CourseFeatureKey.CourseFeature
     *
     */
    int ADD_FEATURE   = 101;
    /**
     * Counterpart of ADD_FEATURE. With INIT_FEATURE and ASK_IMMERSIVE it fills the block 100 to
     * 103, so a new key must not reuse those values.
     */
    int REMOVE_FEATURE = 102;

    /**
     * 初始化特殊功能请求消息
     */
    int INIT_FEATURE = 100;
    /**
     * 初始化MVP动画显示
     */
    int SCORE_RANK_MVP_VISIBLE_CHANGE = 100002;
    /**
     * 分数MVP显示事件流
     */
    int SCORE_RANK_MVP_ANIM_NOTIFY = 100001;


    /**
     * 初始化软键盘弹起事件
     */
    int ASK_KEY_BOARD_SHOW = 2000;
    /**
     * 请求隐藏软键盘事件
     */
    int ASK_KEY_BOARD_HIDE = 2001;
    /**
     * 请求更新输入框文本事件
     */
    int NOTICE_INPUT_TEXT_CHANGE = 2002;
    /**
     * 在无课程直播间，切换软键盘切换
     */
    int ASK_KEY_BOARD_REST       = 2003;
    /**
     * 请请求发送聊天内容信息
     */
    int ASK_SEND_CHAT            = 2004;
    /**
     * 请求切换直播线路
     */
    int NOTICE_CHANGE_VIDEO_LINE = 2005;
    /**
     * 自动切换视频流
     */
    int NOTICE_AUTO_CHANGE_VIDEO_LINE = 2007;
    /**
     * 人数显示变化
     */
    int USER_COUNT_CHANGE = 2008;
    /**
     * 用户被踢线广播
     */
    int USER_KICK = 2009;
    /**
     * 用户无权限
     */
    int USER_UNAUTHORIZED = 2010;
    /**
     * 播放器初始化完成，两个播放器
     */
    int REACTIVE_INIT_FINISHED = 2011;
    /**
     * 请求全屏动画展示
     */
    int REWARD_SHOW_REQUEST = 2014;
    /**
     * 完整的播放结束，没有跳转情况下调用
     */
    int COMPLETION_PLAYER   = 2013;
    /**
     * 多端模式 请求开启爬塔模式
     */
    int REACTIVE_MULTIPLE_START_RECORD = 2015;
    /**
     * Climb-mode start sits next to the multi-device start above; the single stop key after it
     * carries no mode in its name.
     */
    int REACTIVE_CLIMB_START_RECORD = 2016;
    int REACTIVE_STOP_RECORD = 2017;

    /**
     * 刷新RANK 列表 事件
     */
    int UPDATA_RANK_LIST = 60119;

    /**
     * Distinct from ASK_SEND_CHAT (2004): a subscriber to one of these two chat keys does not
     * receive the other.
     */
    int SEND_CHAT = 60000;

    int EVENT_HAIXING_NUM_CHANGE = 10005;

    int EVENT_NATIVE_HAIXING_UPDATE = 10004;

    // 直播重连播放器使用
    int JOIN_RTC_CHANNEL_SUCCESS = 60106;

    int LEVEL_RTC_CHANNEL_SUCCESS = 60107;

    int BAD_NETWORK_STATE_POP_SHOW = 60088;
    int BAD_NETWORK_STATE_POP_CANCEL = 60089;

    /**
     * 无课跟读
     */
    int READ_SENTENCE_SUBMIT_AUTO = 60101;

    int LOCAL_VOLUME_INDICATION = 60113;

    int RTC_USER_ONLINE = 60121;
    int RTC_USER_OFFLINE = 60122;

    /**
     * 数据通道错误
     */
    int RTC_THREAD_ERROR = 60135;

    /**
     * 激光笔的状态
     */
    int SOCKET_MSG_LASERPEN_INFO = 60136;

    /**
     * 主播 开启了本地的视频流后根据信令发送的通知（有关互动连麦）
     */
    int RTC_USER_PREPARED_VIDEO = 60137;

    int RTC_USER_RENDER_VIDEO = 60138;

    /**
     * RTC用户禁止视频流事件
     */
    int RTC_USER_MUTE_VIDEO = 60139;

    /**
     * 带有数据的消息重连 event
     */
    int INNER_RESTART_WITH_LOGIN_COURSE_DATA = 113;

    /**
     * 主播接受/拒绝 上麦（true 为接受上麦，false 为拒绝）
     */
    int PUBLIC_CLASS_START_STAGE_UP_ACCEPT_BROADCAST = 60164;

    /**
     * 主播清空/隐藏群聊消息
     * 参数EMPTY 清空
     * 参数HIDE 隐藏
     */
    int SWITCH_GROUP_CHAT = 60166;

    /**
     * 主播清空/隐藏私聊消息
     * 参数EMPTY 清空
     * 参数HIDE 隐藏
     */
    int SWITCH_PRIVATE_CHAT = 60167;

    /**
     * 禁止私聊输入框
     */
    int FORBID_PRIVATE_INPUT = 60172;

    /**
     * 显示 私聊输入框
     */
    int PRIVATE_CHAT_SHOW = 60173;

    /**
     * 隐藏 私聊输入框
     */
    int PRIVATE_CHAT_HIDE = 60174;

    /**
     * 开启关闭学生张嘴动画
     * data true-开启 false-关闭
     */
    int STUDENT_OPEN_MOUTH_ANIMATION = 60175;

    /**
     * 互动课件的完成
     * data: 互动ID
     */
    int COURSEWARE_ANSWER_FINISH = 60176;

    /**
     * Declared out of numeric order: 60143 sits apart from the nearby 60144 and 60147 keys. Scan
     * the whole type before picking a new value rather than trusting the neighbours.
     */
    int RESET_CHAT = 60143;

    /**
     * 即消息
     */
    int LOCAL_CHAT_BROADCAST = 60144;

    /**
     * 实时讨论课直播状态发生改变广播，状态2022 1和24-开启 23和31-结束
     */
    int LOCAL_LIVE_STATUS_CHANGE_BROADCAST = 60147;


    /**
     * 隐藏、展示 Toast
     */
    int SHOW_TOAST = 5001;
    /**
     * The toast keys run 5001 to 5004 and all fall under the note above; no other key in this type
     * uses the 5000s.
     */
    int HIDE_TOAST = 5002;
    int SHOW_CUSTOMIZE_TOAST = 5003;
    int SHOW_ICON_TOAST = 5004;


    /**
     * 隐藏全部的浮层组件
     */
    int DISMISS_ALL_TRIPLE_FEATURE = 60180;
    /**
     * 动画消失动画
     */
    int DISMISS_ALL_TRIPLE_FEATURE_ANMI = 60800;

    /**
     * 是否禁止讲台上切换横竖屏
     */
    int DISABLE_SWITCH_MASTER_FULL_SCREEN = 60197;

    /**
     * 允许播放器支持手势放大
     * 横屏全屏的时候允许手势放大，竖屏全屏不允许手势放大
     */
    int ENABLE_SWITCH_MASTER_FULL_SCREEN = 60198;

    /**
     * 主播倒计时结束后进入全屏事件
     */
    int READYGO_ANIM_FINISH = 60194;
    /**
     * 主播到场页面显示绿色留言消息框
     */
    int SHOW_GREEN_CHAT_VIEW = 60190;
    /**
     * 主播到场页面隐藏绿色留言消息框
     */
    int HIDE_GREEN_CHAT_VIEW = 60193;
    /******************************
     * 绿色留言框案例套课行业  begin
     */
    /**
     * 展示绿色到场页面
     */
    int GREEN_CHAT_SHOW = 60191;
    /**
     * 隐藏绿色到场页面
     */
    int GREEN_CHAT_HIDE = 60192;
    /**
     * 绿色到场@事件
     */
    int GREEN_CHAT_SEND_AITE = 10017;
    /**
     * 绿色到场只让老师说
     */
    int GREEN_CHAT_ONLY_TEACHER = 60203;
    /**
     * Declared inside the green chat block but numbered 60200, between
     * MVP_CONTINUE_DISMISS_BROADCASR (60199) and ENTER_MASTER_FULL_SCREEN (60201).
     */
    int SMALL_STOVE_GIVE_AUTH = 60200;
    /**
     * 排行榜进入全屏页面
     */
    int ENTER_MASTER_FULL_SCREEN = 60201;
    /**
     * 平时回到平时状态
     */
    int EXIT_MASTER_FULL_SCREEN = 60202;
    /**
     * mvp继续领奖后隐藏领奖页面
     */
    int MVP_CONTINUE_DISMISS_BROADCASR = 60199;

    /**
     * 绿色输入@事件
     */
    int SMALL_CLASS_CHAT_SEND_AITE = 10018;


    /**
     * The PK video keys 10012, 10013 and 10016 share the 100xx range with the drawing-gesture keys
     * 10014 and 10015 declared near the end.
     */
    int ACCOUNT_TIME_OUT_PK_VIDEO = 10012;
    int REMOVE_PK_VIDEO = 10013;
    int VIDEO_PK_COURSEVIEW_TIME_OUT = 10016;


    /**********************************消息直接处理无需传值 ****************************/
    int CLOSE_LOTTERY_VIEW = 70017;
    /**
     * Like CLOSE_LOTTERY_VIEW above, these close keys sit under the no-payload banner, so they are
     * posted without a message object.
     */
    int CLOSE_ADVERT_VIEW = 70018;
    int CLOSE_COMPETITION_VIEW = 70019;
    int CLOSE_COMETOCLASS_VIEW = 70020;
    /**
     * 披肩语音评测时候显示语音评测输入框
     */
    int SHOW_VOICE_ROCOGNIZER = 70021;
    /**
     * 披肩语音评测时候隐藏语音评测输入框
     */
    int HIDE_VOICE_ROCOGNIZER = 70022;
    /**
     * 连麦时是否开启声音开关的广播
     */
    int CONTROL_RTC_VIDEO_NOTIFY = 70023;
    /**
     * 为了实时更改主播的开关状态而新建的一个event，主要用@说话的地方
     */
    int RTC_VIDEO_CAPTURE  = 70024;
    /**
     * 开始检测，在上方显示，检测错误的话就会显示
     */
    int RTC_VIDEO_CAPTURE_RESULT = 70025;
    /**
     * 开启mvp鼠标跟随失败
     */
    int SMALLCLAS_OPEN_MOUSE_TIME = 70026;
    /**
     * 在主播到场界面点击头像时候弹出的toast
     */
    int SMALLCLAS_PREVIEW_TOAST = 70028;
    /**
     * Hide counterpart of SMALLCLAS_PREVIEW_TOAST, one value higher.
     */
    int SMALLCLAS_PREVIEW_TOAST_HIDE = 70029;
    /**
     * 虚线px倒计时
     */
    int ASISTAN_TEACHER_FORBID_COUNDDOWN = 70030;
    /**
     *为了解决主播倒计时出现时候，主播在ks上画画界面无法等待弹出倒计时问题
     */
    int REFRESH_RTC_USER_STATE = 70031;
    /**
     * 分组pk后隐藏组队tab
     */
    int GROUP_PK_FINISH = 70032;
    /**
     * 分组队伍分数更新
     */
    int REFRES_PK_GROUP_SCORE = 70033;
    /**
     * 分组成功通知
     */
    int DIVIDE_GROUP_SUCCESS = 70034;
    /**
     * 分录成功通知
     */
    int SHOW_PK_SUC_DIALOG = 70035;
    /**
     * 分录成功后显示领奖页
     */
    int SHOW_REWARD_DIGALOG = 70036;
    /**
     * 问答bar显示学生列表
     */
    int SHOW_STUDENT_POP_WINDOW = 70038;
    /**
     * 问答结束后关闭学生列面
     */
    int CLOSE_STUDENT_POP_WINDOW = 70039;
    /**
     * pc端收到关闭问答面板展示对应的奖励页
     */
    int CLOSE_EXAMINATION_WINDOW = 70040;
    /**
     *删除宠物
     */
    int CLOSE_STUDY_PET_VIEW  = 70042;
    /**
     * Declared after CLOSE_STUDY_PET_VIEW yet one lower (70041 against 70042), so declaration
     * order here does not follow value.
     */
    int SHOW_EXAMINATION_REWARD_FROM_STOP = 70041;
    /**
     * 照片墙拍照成功
     */
    int TAKE_PHOTOWALL_SUCCESS = 70043;
    /**
     * 照片墙拍照失败
     */
    int TAKE_PHOTOWALL_FAILED = 70044;
    /**
     * 照片墙图片加载超时
     */
    int LOAD_IMAGE_TIMEOUT = 70045;
    /**
     * 照片攻墙图片上传成功
     */
    int UPLOAD_PHOTOWALL_SUCCESS = 70046;
    /**
     * 照片攻墙图片上传超时,重新发起上传
     */
    int UPLOAD_PHOTOWALL_FAIL = 70047;
    /**
     * 发送弹幕消息，直接发送，而不需要通过socket发送
     */
    int SEND_LOCAL_DANMU = 10019;
    /**
     * 从接受弹幕消息，收到的和自己发的一样，直接做本地刷新
     *
     */
    int SEND_REMOTE_DANMU = 10020;
    /**
     * The danmu keys continue from SEND_LOCAL_DANMU and SEND_REMOTE_DANMU (10019, 10020) at 10023
     * to 10028; 10021 and 10022 are not used in this type.
     */
    int SEND_SYSTEM_DANMU = 10023;
    int SEND_SYSTEM_REMOTE_DANMU = 10024;
    int RESRESH_DANMU = 10025;
    int SEND_PLAYBACK_LOCAL_DANMU = 10026;
    int RELOAD_DANMU = 10027;
    int REFRESH_CHAT_LIST = 10028;
    /**
     * 通知controlpaner 切换到直播或者回放
     */
    int NOTIFY_PLAYER_SWITCH = 10029;
    /**
     * 发送其他的系统弹幕
     */
    int SEND_ANY_SYSTEM_DANMU = 10030;
    /**
     * The reward keys 10031 and 10032 follow SEND_ANY_SYSTEM_DANMU directly in the same range.
     */
    int EVENT_MESSAGE_REWARD_STRATEGY = 10031;
    int EVENT_MESSAGE_REWARD_SPEAK = 10032;


    int LOAD_GRAPH_TIMEOUT = 70008;
    int SUBJECTIVE_PHONETIC_SUBMIT_DELAYED = 70009;



    int COURSEWAR_ANSWER_REQ = 70010;
    int CHAT_SEND_EMOJI = 70007;

    int EYE_PROTECTION_MODE_BROADCAST = 70016;
    int SWITCH_SETTING = 70015;

    int ABU_VIEW_SHOW = 70012;

    int ABU_VIEW_DISAPPEAR = 70013;

    int ABU_WELCOME_VIEW_SHOW = 70011;
    int ABU_WELCOME_VIEW_PLAY_FINISH = 70014;


    /**
     * The group PK keys use the six-digit 1001xx range, apart from the 1000xx MVP keys near the
     * top.
     */
    int GROUP_PK_CLOSE = 100100;
    int GROUP_PK_GET_DEEP_REQ = 100101;
    /**
     * The navigation, mark-list and playback keys from 60178 to 60196 are declared out of value
     * order. For example, SCREEN_CAPTURE_MARKLIST (60183) precedes COURSE_NAV_SHOW_MARKLIST
     * (60182).
     */
    int COURSE_NAV_SWITCHLINE = 60178;
    int COURSE_NAV_USERRANK =  60179;
    int GET_LIVE_CONFIG_INFO = 60181;
    int DISMIS_EXAMINATION_LOADING = 70005;
    int SCREEN_CAPTURE_MARKLIST = 60183;
    int COURSE_NAV_SHOW_MARKLIST = 60182;
    int PLAHBACK_SWITCH_SPEED = 60186;
    int PLAHBACK_SWITCH_SPEED_BACK = 60187;
    int PLAHBACK_SWITCH_LINE = 60188;
    int PLAHBACK_SETTO_MARKLIST_POSITION = 60189;
    int PLAYBACK_SWITCH_SCREEN = 60185;
    int PLAYBACK_ANOTHOLOGY = 60184;
    int PLAYBACK_COURSEWARE_ANSWER_RIGHT = 60195;
    int PLAYBACK_COURSEWARE_ANSWER_ERROR = 60196;

    int SHOW_GROUP_PK_GUIDE = 70058;
    int LOAD_WEBVIEW_TIMEOUT = 70056;
    int CLOSE_PRAISE_VIEW = 70057;

    int CHECK_PHOTO_WALL_FEATURE_TIMEOUT = 70055;
    int LOOP_GET_PHOTO_WALL = 70054;
    int CLOSE_CAPTURE_TIMEOUT = 70053;
    /**
     * The photo-wall uploader posts this as a delayed message ten seconds after starting, and it
     * subscribes to it in its constructor. If the key arrives while that uploader is still
     * running, the upload is treated as failed.
     */
    int UPLOAD_PHOTOWALL_TIMEOUT = 70052;

    int VOICE_PERMISSION_SPEEC_RECOGNIZER = 70027;

    int LOOP_TIME_PHOTO_WALL = 70063;

    /**
     * The ASR uploader uses this the same way: it posts it with a ten-second delay and receives
     * it. It also sends this key at once on its give-up paths, after it has unsubscribed.
     */
    int UPLOAD_ASR_TIMEOUT = 70064;

    /**
     * 指定孩子之间发生变化
     */
    int DESIGNATION_SETTING = 70065;

    /**
     * 分组pk页面展示领导现象
     */
    int SHOW_GROUP_LEADER = 70059;
    /**
     * 主播关闭画笔
     */
    int SHOW_GESTURE_NO_REAL_STOP = 10015;

    /**
     * The log keys 70060 to 70062 are declared in the order 70062, 70060, 70061.
     */
    int PLAYER_REPORT_LOG = 70062;

    int ASK_LOG_SHOW_OR_HIDE = 70060;

    int ASK_PLAYER_REPORT_LOG = 70061;

    /**
     * 主播关闭画笔显示虚线问题leader
     */
    int SHOW_GESTURE_LEADER = 10014;

/**********************延迟进入房间时候，start_class 触发进入房间事件**************************/
    int USER_EXIT_ROOM = 110;
    /**
     * 不需要延迟进入房间
     *
     */
    int IMMEDIATE_EXIT_ROOM = 114;
    /**
     *需要延迟进入房间
     *
     */
    int DELAYED_EXIT_ROOM =  115;
    /****************************准备倒计时页面事件********************************************/
    int ACTIVITY_PREMISSION_SUCCESS = 106;
    /**
     * The permission and foreground/background keys 106 to 109 sit just below USER_EXIT_ROOM (110)
     * and REPEATEDLY_IN_OUT_BOUND (111).
     */
    int ACTIVITY_PREMISSION_FAIL =  107;
    int ACTIVITY_ENTER_FRONTAND = 108;
    int ACTIVITY_ENTER_BACKGROUND = 109;

    /***********************存在蒙层时候，发送的消息key key值可能会变换**************************************/
    int COURSE_SESSION_START_LOADING = 301;
    /**
     * The session and launcher keys run 301 to 310 without gaps, so the next free value in this
     * block is 311.
     */
    int COURSE_SESSION_LOADING_SUCCESS = 302;
    int COURSE_INFO_UPDATE = 303;
    int COURSE_TEACHER_STATUS_CHANGE =  304;
    int COURSE_ASSISTAND_TEACHER_STATUS_CHANGE = 305;
    int COURSE_ACTIVITY_CREATE_FINISHED = 306;
    int COURSE_LANCHER_START = 307;
    int COURSE_LANCHER_FINISHED = 308;
    int COURSE_LANCHER_TIMEOUT = 309;
    int COURSE_LANCHER_SHOW_SKIP = 310;

    int INTERACTION_EXCLUSIVE = 1008;

    /**
     * 不满足Actvitiy 结束底下判断时候退出房间但是这时候并没有进入房间消息
     */
    int ASK_EXIT_ROOM = 60163;


};
