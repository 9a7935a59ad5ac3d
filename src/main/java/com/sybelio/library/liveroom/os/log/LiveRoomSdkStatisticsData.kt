/*
 * Collects, in one singleton, the string keys that name the live-room SDK's reportable events,
 * grouped by feature: courseware and card loading, mic and RTC control, room entry and exit, PK,
 * red-packet rain, picture wall, chat, playback, gesture recognition, lotteries, voice tests and
 * others. Every member is a compile-time String constant, so there is no state, no initialization
 * order and nothing to call; code only reads the values. The values, not the Kotlin names, are the
 * keys. Once a value is in use it must stay stable, and it must stay distinct from the others
 * unless two names are meant to share one key.
 */
package com.sybelio.library.liveroom.os.log

/**
 * Because this object holds only const vals, each member is inlined as a literal string wherever
 * it is referenced. Reading one never initializes the object, and code compiled separately keeps
 * the old string until it is rebuilt after a value changes. Value casing is mixed:
 * "courseware_submit", "VOICE_TEST_MESSAGE_START" and "PictureWall_Submit" are all present, and
 * String comparison is case-sensitive, so each must be kept exactly as written.
 * PLAYBACK_TIMES_MODULE and PLAYBACK_TIMES both hold "playback_times", so a value cannot tell
 * which of the two names produced it.
 */
object LiveRoomSdkStatisticsData {
    /**
    轮询课件加载状态日志
     */
    const  val KSY_STATUS_PLAYER_LOG = "ksy_status_player_log"

    /**
     * 加载课件前开始状态
     */
    const   val KSY_STATUS_BEFORE_COURSEWARE = "ksy_status_before_courseware"
    /**
     * 加载课件后状态
     */
    const   val KSY_STATUS_AFTER_COURSEWARE = "ksy_status_after_courseware"

    /**
     * 课件链接失败
     */
    const val COURSEWARE_LOAD_FAIL = "courseware_load_fail"

    /**
     * 卡片链接失败（新版通用卡片webview）
     */
    const val CARD_FIGHT_LOAD_FAIL = "card_fight_load_fail"


    /**
     *  【加载资源】
     */
    const val CARD_FIGHT_LOAD_RESOURCE = "card_fight_load_resource"

    /**
     *  【错误】
     */
    const val CARD_FIGHT_LOAD_ERROR = "card_fight_load_error"

    /**
     *  【开始加载】
     */
    const val CARD_FIGHT_START_LOAD = "card_fight_start_load"

    /**
     * 【加载页面成功】
     */
    const val CARD_FIGHT_LOAD_SUCCESS = "card_fight_load_success"

    /**
     * 【加载结束】
     */
    const val CARD_FIGHT_LOAD_FINISHED = "card_fight_load_finished"

    /**
     * 【点击刷新】
     */
    const val CARD_FIGHT_REFRESH_CLICK = "card_fight_refresh_click"

    /**
     * 【WebView 错误】
     */
    const val CARD_FIGHT_WEBVIEW_ERROR = "card_fight_webview_error"


    /**
     *  【错误】
     */
    const val COURSEWARE_LOAD_ERROR = "courseware_load_error"

    /**
     *  【开始加载】
     */
    const val COURSEWARE_START_LOAD = "courseware_start_load"

    /**
     * 【加载页面成功】
     */
    const val COURSEWARE_LOAD_SUCCESS = "courseware_load_success"

    /**
     * 【加载结束】
     */
    const val COURSEWARE_LOAD_FINISHED = "courseware_load_finished"

    /**
     * 【点击刷新】
     */
    const val COURSEWARE_REFRESH_CLICK = "courseware_refresh_click"

    /**
     * 【课件链接中包含资源】
     */
    const val COURSEWARE_LOAD_RESOURCE = "courseware_load_resource"


    /**
     * 【WebView 错误】
     */
    const val COURSEWARE_WEBVIEW_ERROR = "courseware_webview_error"


    /**
     * 课件提交
     */
    const val COURSEWARE_SUBMIT = "courseware_submit"

    //观看端
    const val MCM_AUTHORIZE_VIDEO = "view_authorize"
    /**
     * Paired with MCM_AUTHORIZE_VIDEO above, whose value is "view_authorize" rather than following
     * its own name. The two keys differ only in their first word and both end in "_authorize".
     */
    const val MCM_AUTHORIZE_VOICE = "voice_authorize"

    //发言端
    const val MCM_HAND_UP = "hand_up"
    /**
     * Hand keys put the verb first in the value, so "hand_up" raises the hand and "cancel_hand"
     * starts a cancel. The next two lines record how that cancel ends.
     */
    const val MCM_CANCEL_HAND = "cancel_hand"
    /**
     * Records the cancel being declined. Its value is "not_" prefixed to the cancel key above.
     */
    const val MCM_NOT_CANCEL_HAND = "not_cancel_hand"
    /**
     * Records the cancel being confirmed. The name splits MAKE_SURE, but the value joins it as
     * "makesure_cancel_hand", so the value cannot be rebuilt from the name by lowercasing.
     */
    const val MCM_MAKE_SURE_CANCEL_HAND = "makesure_cancel_hand"

    //接受p2p消息
    const val MCM_RECEIVE_CONNECT_P2P = "receive_connect_p2p"
    //开麦
    const val CONNECT_MIC_START_TEACHER_RTC = "connect_mic_start_teacher_rtc"
    //闭麦
    const val CONNECT_MIC_STOP_TEACHER_RTC = "connect_mic_stop_teacher_rtc"
    //进入直播间
    const val ENTER_LIVEROOM = "enter_liveroom"



    /**
     * 进入直播间配置
     */
    const val ENTER_LIVEROOM_CONFIG = "enter_liveroom_config"

    /**
     * 进入直播间配置重试
     */
    const val ENTER_LIVEROOM_CONFIG_AGAIN = "enter_liveroom_config_again"

    /**
     * 进入直播间错误
     */
    const val ENTER_LIVEROOM_ERROR = "enter_liveroom_error"

    /**
     * 离开直播间
     */
    const val LEAVE_LIVEROOM = "leave_liveroom"
//统计回退RTC 实时课堂变为合屏模式开启RTC
    const val RTC_STREAM_MODE = "rtc_stream_mode"

    //麦序离开RTC
    const val RTC_LEAVE = "leave_rtc"

    /* 重新加入rtc
     */
    const val RTC_JOIN = "rejoin_rtc"

    /**
     * 课堂已停止或无队伍信息
     */
    const val RTC_NO_TEAM_OR_CLASS_STOP = "class_stoped_or_no_team_info"

    /**
     * 检测低端设备状态
     */
    const val CHECK_LOW_DEVICE_STATES = "check_low_device_states"

    /**
     * 设备配置查询结果错误
     */
    const val DEVICE_CONFIG_QUERY_RES_ERR = "device_config_query_res_err"

    /**
     * 讲台选择头像框提交
     */
    const val PICK_HEAD_KUANG = "pick_head_kuang"
    /**
     * 讲台发送弹幕
     */
    const val PICK_SEND_BULLET = "pick_send_bullet"
    /**
     * 1V1pk开始收到
     */
    const val M1V1PK_START_RECEIVED = "1v1pk_start_received"
    /*
    * 1V1pk开始成功
    * */
    const val M1V1PK_START_SUCCESS = "1v1pk_start_success"

    /**
     * 1V1pk收到结果
     */
    const val M1V1PK_RESULT_RECEIVED = "1v1pk_result_received"
    /**
     * 1V1pk提交
     */
    const val PK_SUBMIT_1V1 = "1v1pk_submit"
    /**
     * 数据面板点赞
     */
    const val ANSWER_PANEL_CLICK_LIKE = "click_datapanel_like"
    /**
     *数据面板点击打气
     */
    const val ANSWER_PANEL_CLICK_ENCOURAGE = "click_datapanel_encourage"
    /**
     * 数据面板展开按钮点击
     */
    const val ANSWER_PANEL_CLICK_UNFOLD = "click_datapanel_unfold"
    /**
     * 数据面板关闭按钮点击
     */
    const val ANSWER_PANEL_CLICK_CLOSE = "click_datapanel_close"

    /**
     * 自定义本地视频播放状态
     */
    const val LIVE_CUSTOM_LOCAL_VIDEO_STATE = "live_custom_local_video_state"

    /**
     * 1v1问答房间-开播后学生进入上报成功
     */
    const val  M1V1QUESTION_START_SUCCESS = "1v1question_start_success"

    /**
     * 1v1问答房间-AI点评请求组件上报处理
     */
    const val  M1V1QUESTION_AI_FEEDBACK = "1v1question_ai_feedback"

    /**
     * 回放题目展示
     */
    const val PLAYBACK_QUES_SHOW = "playback_ques_show"

    /**
     * 回放题目提交
     */
    const val PLAYBACK_QUES_SUBMIT = "playback_ques_submit"
    /**
     * 回放行为分析上报模块
     */
    const val PLAYBACK_TIMES_MODULE = "playback_times"
    /**
     *课堂表现开始挑选头像框
     */
    const val HOME_WORK_PHOTO_WALL_START ="home_work_photo_wall_start"
    /**
    课堂表现头像框选择头像框
     */
    const val HOME_WORK_PHOTO_WALL_PRAISE ="home_work_photo_wall_praise"
    /**
     * 课堂表现头像墙选择星星
     */
    const val HOME_WORK_PHOTO_WALL_STAR ="home_work_photo_wall_star"
    /**
     *头像提交点击
     */
    const val PICTUREWALL_SUBMIT="PictureWall_Submit"
    /**
     *头像提交成功
     */
    const val PICTUREWALL_SUBMITTED="PictureWall_Submitted"
    /**
     *开启头像墙
     */
    const val PICTUREWALL_OPEN="PictureWall_Open"
    /**
     *头像墙接收到消息
     */
    const val PICTUREWALL_RECEIVEDMESSAGE="PictureWall_ReceivedMessage"
    /**
    *头像墙未操作
     */
    const val PICTUREWALL_NOTOPERATED="PictureWall_NotOperated"
    /**
     *头像墙重新制作
     */
    const val PICTUREWALL_REMAKE="PictureWall_Remake"
    /**
    *头像墙取消
     */
    const val PICTUREWALL_CANCEL="PictureWall_Cancel"
    /**
    *头像墙切换到前置摄像头/后置摄像头
     */
    const val PICTUREWALL_SWITCH="PictureWall_Switch"
    /**
    *头像墙点赞
     */
    const val PICTUREWALL_LIKE="PictureWall_Like"
    /**
    *头像墙关闭
     */
    const val PICTUREWALL_CLOSE="PictureWall_Close"
    /**
     *头像墙最小化
     */
    const val PICTUREWALL_MINIMIZE="PictureWall_Minimize"
    /**
     *头像墙拍照相关
     */
    const val PICTUREWALL_TAKEPICTURES="PictureWall_TakePictures"
    /**
     *头像墙最大化
     */
    const val PICTUREWALL_MAXIMIZE="PictureWall_Maximize"
    /**
     *头像大墙审核通过
     */
    const val PICTUREWALL_APPROVAL="PictureWall_Approval"
    /**
     *头像大墙审核未通过（返回修改）
     */
    const val PICTUREWALL_SLANDER="PictureWall_Slander"

	 /**
     * 小班PK箱子展示上报
     */
    const val SMALL_CLASS_PK_SHOW_BOX = "SMALL_CLASS_PK_SHOW_BOX"

    /**
     * 小班PK点击开箱上报
     */
    const val SMALL_CLASS_PK_CLICK_OPEN_BOX = "SMALL_CLASS_PK_CLICK_OPEN_BOX"

    /**
     * 小班PK展示深度参与环节奖励结果展示上报
     */
    const val SMALL_CLASS_PK_SHOW_DEEP_PARTICIPATE_REWARD = "SMALL_CLASS_PK_SHOW_DEEP_PARTICIPATE_REWARD"

    /**
     * 小班PK点击深度参与环节奖励获取出口上报
     */
    const val SMALL_CLASS_PK_CLICK_DEEP_PARTICIPATE_END = "SMALL_CLASS_PK_CLICK_DEEP_PARTICIPATE_END"

    /**
     * 小班PK展示PK环节奖励结果展示上报
     */
    const val SMALL_CLASS_PK_SHOW_PK_REWARD = "SMALL_CLASS_PK_SHOW_PK_REWARD"

    /**
     * 小班PK点击PK环节奖励获取出口上报
     */
    const val SMALL_CLASS_PK_CLICK_PK_REWARD_END = "SMALL_CLASS_PK_CLICK_PK_REWARD_END"

    /**
     * 小班PK接收停止消息上报
     */
    const val SMALL_CLASS_PK_REVICE_STOP_MESSAGE = "SMALL_CLASS_PK_REVICE_STOP_MESSAGE"

    /**
     * 小班红包雨-收到message_opening（开始）上报
     */
    const val SMALL_CLASS_RED_RAIN_MESSAGE_START = "SMALL_CLASS_RED_RAIN_MESSAGE_START"

    /**
     * 小班红包雨-开始页面展示上报
     */
    const val SMALL_CLASS_RED_RAIN_PAGE_START = "SMALL_CLASS_RED_RAIN_PAGE_START"

    /**
     * 小班红包雨-游戏过程页面展示上报
     */
    const val SMALL_CLASS_RED_RAIN_GAMING_PROGRESS_SHOW = "SMALL_CLASS_RED_RAIN_GAMING_PROGRESS_SHOW"

    /**
     * 小班红包雨-点击手页面展示上报
     */
    const val SMALL_CLASS_RED_RAIN_PAGE_HANDLE = "SMALL_CLASS_RED_RAIN_PAGE_HANDLE"

    /**
     * 小班红包雨-接收到提交结果展示上报
     */
    const val SMALL_CLASS_RED_RAIN_SUBMIT_RESULT = "SMALL_CLASS_RED_RAIN_SUBMIT_RESULT"

    /**
     * 小班红包雨-排行页面展示上报
     */
    const val SMALL_CLASS_RED_RAIN_PAGE_RANK = "SMALL_CLASS_RED_RAIN_PAGE_RANK"

    /**
     * 小班红包雨-点赞分享页面展示上报
     */
    const val SMALL_CLASS_RED_RAIN_PAGE_SEND = "SMALL_CLASS_RED_RAIN_PAGE_SEND"

    /**
     * 小班红包雨-点赞分享提交点击上报上报
     */
    const val SMALL_CLASS_RED_RAIN_PAGE_SEND_CLICK = "SMALL_CLASS_RED_RAIN_PAGE_SEND_CLICK"

    /**
     * 小班红包雨-收到message_opening（结束）上报
     */
    const val SMALL_CLASS_RED_RAIN_MESSAGE_STOP = "SMALL_CLASS_RED_RAIN_MESSAGE_STOP"

    /**
     * 语音识别成功
     */
    const val VOICE_INPUT_SUCCESS = "voice_input_success"

    //学生端提交点击

    const val SUBMIT_SPEAKTOGETHER="submit_video_speaktogether"

    //学生端提交点击语音
    const val SUBMIT_SPEAKTOGETHER_AUDIO="submit_audio_speaktogether"

    //学生端提交点击视频语音
    const val SPEAK_TOGETHER_SUBMIT="submit_speaktogether"

    //学生端提交点击语音
    const val SPEAK_TOGETHER_SUBMIT_AUDIO="submit_speaktogether_audio"

    //视频极速模式开启点击

    const val VIDEO_QUICKMODEL_ON_CLICK="video_quickmodel_on_click"

    //显示自己视频点击

    const val SELFVIDEO_ONLINE_CLICK="selfvideo_online_click"

    //隐藏自己视频点击

    const val SELFVIDEO_HIDE_CLICK="selfvideo_hide_click"


    //开启他人视频点击

    const val OTHERVIDEO_ON_CLICK="othervideo_on_click"

    //关闭他人视频点击

    const val OTHERVIDEO_OFF_CLICK="othervideo_off_click"

    //视频极速模式关闭点击
    const val VIDEO_QUICKMODEL_OFF_CLICK="video_quickmodel_off_click"

	    /**
     * CPU与内存占用
     */
    const val CPU_MEMORY_USAGE = "cpu_memory_usage"

    /**
     * CPU权重与内存占用
     */
    const val CPU_WEIGHT_MEMORY_USAGE = "cpu_weight_memory_usage"

	/**
     * 广告入口点击
     */
    const val ADVERTISINGENTRANCE_CLICK = "advertisingentrance_click"
	
	/**
     * 学生播放质量上报事件
     */
    const val STUDENT_VIDEO_CHECK = "student_video_check"

    /**
     * 小班课 - 抢救记忆收到message_opening(开始)上报
     */
    const val VOICE_CLEANINGUP_MESSAGE_START = "VOICE_CLEANINGUP_MESSAGE_START"

    /**
     * 小班课 - 抢救记忆接收到提交结果展示上报
     */
    const val VOICE_CLEANINGUP_SUBMIT_RESULT = "VOICE_CLEANINGUP_SUBMIT_RESULT"

    /**
     * 小班课 - 抢救记忆点击开始录音按钮上报
     */
    const val VOICE_CLEANINGUP_RECORD_START = "VOICE_CLEANINGUP_RECORD_START"

    /**
     * 小班课 - 抢救记忆答题页面展示上报
     */
    const val VOICE_CLEANINGUP_ANSWER_PAGE_START = "VOICE_CLEANINGUP_ANSWER_PAGE_START"

    /**
     * 小班课 - 抢救记忆题目答案上报
     */
    const val VOICE_CLEANINGUP_QUESTION_ANSWER = "VOICE_CLEANINGUP_QUESTION_ANSWER"

    /**
     * 小班课 - 抢救记忆收到message_opening(结束)上报
     */
    const val VOICE_CLEANINGUP_MESSAGE_END = "VOICE_CLEANINGUP_MESSAGE_END"

	/**
     * 回放行为分析上报模块
     */
    const val PLAYBACK_TIMES="playback_times"

	/**
     * 切线模块-点击清晰度设置按钮 上报
     */
    const val SWITCH_LINE_DEFINITION_ICON_CLICK="definitionButton_click"
	
	/**
     * 广告页展示 上报
     */
    const val ADVERTISINGPAGE_SHOW="advertisingpage_show"
	
	/**
     * 切线模块-展示清晰度设置按钮 上报
     */
    const val SWITCH_LINE_DEFINITION_ICON_SHOW="definitionButton_show"
    /**
     * 切线模块-清晰度弹窗中，列表中的每一个清晰度可以被点击 上报
     */
    const val SWITCH_LINE_DEFINITION_PANEL_ITEM_CLICK="sharpnessSwitch_click"
    /**
     * 切线模块-线路弹窗中，列表中的每一个线路可以被点击 上报
     */
    const val SWITCH_LINE_LINE_PANEL_ITEM_CLICK="circuitSwitching_click"
    /**
     * 广告入口展示 上报
     */
    const val ADVERTISINGENTRANCE_SHOW="advertisingentrance_show"

    /**
     * 回放信息加载 上报
     */
    const val PLAYBACK_INFO_LOADING="playback_info_loading"

    /**
     * 回放播放器加载 上报
     */
    const val PLAYBACK_PLAYER_LOADING="playback_player_loading"

    /**
     * 回放跳转 上报
     */
    const val PLAYBACK_FLASH_JUMP="playback_flash_jump"
	
    /*专注模式取消*/
    const val FOCUSMODEL_CANCEL="focusmodel_cancel"


    /*专注模式点击*/
    const val FOCUSMODEL_CLICK="focusmodel_click"

    /**
     * 广告页面，加载成功上报
     */
    const val AD_LOAD_SUCCESS= "ad_load_success"

    /**
     * 广告页面，加载失败上报
     */
    const val AD_LOAD_FAIL= "ad_load_fail"

    /*学生端提交点击*/
    const val SUBMIT_VENUS_CLICK="Submit_Venus_Click"
    /**
     * 到课奖励弹窗显示
     */
    const val COME_CLASS_REWARD_SHOW = "come_class_reward_show"

    /**
     * 视频播放截图失败
     */
    const val VIDEO_PLAY_IMAGE_CAPTURE_ERROR = "video_play_image_capture_error"

    //课后表扬榜
    const val AFTER_CLASS_PRAISE_LIST_OPEN_BROADCAST = "AFTER_CLASS_PRAISE_LIST_OPEN_BROADCAST"
    /**
     * From the after-class group onward, the groups appear in alphabetical order of their first
     * constant name, and names within most groups are alphabetical too. For this key the value is
     * the constant name itself, in upper case.
     */
    const val AFTER_CLASS_PRAISE_LIST_SHOW = "AFTER_CLASS_PRAISE_LIST_SHOW"
    /**
     * Also uses its own name as its value. The SMALLCLS_MVP part is all that separates it from the
     * praise-list show key on the line above.
     */
    const val AFTER_CLASS_SMALLCLS_MVP_LIST_SHOW = "AFTER_CLASS_SMALLCLS_MVP_LIST_SHOW"

    //数据面板
    const val ANSWER_PANEL_DATAPANEL_CREATED = "datapanel_created"
    /**
     * The name says GRAY_FALSE, but the value spells out "datapanel_receive_but_gray_false". Like
     * ANSWER_PANEL_DATAPANEL_CREATED above, the value drops the ANSWER_PANEL_ prefix and starts at
     * "datapanel".
     */
    const val ANSWER_PANEL_DATAPANEL_GRAY_FALSE = "datapanel_receive_but_gray_false"

    //白屏
    const val CARD_FIGHT_WHITE_SCREEN = "card_fight_white_screen"
    /**
     * Counterpart of CARD_FIGHT_WHITE_SCREEN. The two white-screen keys differ only in the
     * card_fight/courseware prefix, matching the split used by the load, error and refresh keys
     * earlier in the object.
     */
    const val COURSEWARE_WHITE_SCREEN = "courseware_white_screen"

    //聊天
    const val CHAT_3MAUTOREPLY_EXPOSURE = "chat_3mautoreply_exposure"
    /**
     * The value contains "@" and ends in "_exposure", though the name ends in MESSAGE_SHOW. It is
     * the only key in the object with a character other than letters, digits and underscores.
     */
    const val CHAT_AITE_MESSAGE_SHOW = "chat_@message_exposure"
    /**
     * The click and exposure keys on this and the next line share the stem "chat_privatemessag"
     * and differ only in their final word, a pattern the student-private keys below repeat.
     */
    const val CHAT_PRIVATEMESSAG_CLICK = "chat_privatemessag_click"
    const val CHAT_PRIVATEMESSAG_EXPOSURE = "chat_privatemessag_exposure"
    /**
     * Every chat value except CHAT_AITE_MESSAGE_SHOW's is its constant name in lower case. For
     * example, CHAT_PRIVATERERECORDING_CLICK gives "chat_privatererecording_click".
     */
    const val CHAT_PRIVATERERECORDING_CLICK = "chat_privatererecording_click"
    const val CHAT_PRIVATEVOICEFUNCTION_CLICK = "chat_privatevoicefunction_click"
    const val CHAT_PRIVATEVOICESTART_CLICK = "chat_privatevoicestart_click"
    const val CHAT_PRIVATEVOICETRANSMISSION_CLICK = "chat_privatevoicetransmission_click"
    const val CHAT_PRIVATEWORDSINPUT_CLICK = "chat_privatewordsinput_click"
    const val CHAT_STUDENTPRIVATERETURN_CLICK = "chat_studentprivatereturn_click"
    /**
     * Sorts after CHAT_STUDENTPRIVATERETURN_CLICK because "R" comes before "_" in character order,
     * which keeps the group alphabetical by name.
     */
    const val CHAT_STUDENTPRIVATE_EXPOSURE = "chat_studentprivate_exposure"
    const val CHAT_TUTORPORTRAIT_CLICK = "chat_tutorportrait_click"

    //选择题
    const val CHOICE_QUES_RECEIVE = "choice_ques_receive"
    /**
     * A choice question has three stages, receive, show and submit, each with its own key. Each
     * value is the name in lower case.
     */
    const val CHOICE_QUES_SHOW = "choice_ques_show"
    const val CHOICE_QUES_SUBMIT = "choice_ques_submit"

    //宝箱
    const val CLICK_OPEN_TREASURE = "click_open_treasure"
    /**
     * The treasure keys cover the open click, a successful receipt and the animation being shown,
     * so one chest can produce up to three separate events.
     */
    const val RECEIVE_TREASURE_SUCCESS = "receive_treasure_success"
    const val SHOW_TREASURE_ANIMATION = "show_treasure_animation"

    //表扬
    const val CLOSE_PRAISE_GROUP = "close_praise_group"
    /**
     * CLOSE_, RECEIVE_ and SHOW_ each come in a GROUP and a PERSONAL variant. The six values are
     * the names in lower case.
     */
    const val CLOSE_PRAISE_PERSONAL = "close_praise_personal"
    const val RECEIVE_PRAISE_GROUP = "receive_praise_group"
    const val RECEIVE_PRAISE_PERSONAL = "receive_praise_personal"
    const val SHOW_PRAISE_GROUP = "show_praise_group"
    const val SHOW_PRAISE_PERSONAL = "show_praise_personal"
    /**
     * The value "Commendation_List_Close_Successful" capitalizes each word and has a longer first
     * word than the name. As with the PictureWall keys, its exact case is part of the key.
     */
    const val COMMENDATIO_LIST_CLOSE_SUCCESSFUL = "Commendation_List_Close_Successful"
    const val COMMENDATIO_LIST_LOAD_SUCCESSFUL = "Commendation_List_Load_Successful"

    //装扮
    const val DECORATION_AUTO_CLOSE = "decoration_auto_close"
    const val DECORATION_CLOSE_CLICK = "decoration_close_click"
    const val DECORATION_OPENVEDIO_CLICK = "decoration_openvedio_click"
    /**
     * Shares the "decoration_openvedio" stem with the click key above. The final word,
     * "failreason" or "click", is all that tells the two apart.
     */
    const val DECORATION_OPENVEDIO_FAILREASON = "decoration_openvedio_failreason"
    const val DECORATION_POPUP_SHOW = "decoration_popup_show"

    //降级
    const val DEMOTION_CLOSE = "demotion_close"
    /**
     * Pairs with DEMOTION_CLOSE: one key for the popup appearing and one for it closing.
     */
    const val DEMOTION_POPUP_SHOW = "demotion_popup_show"

    //鼓励
    const val ENCOURAGE_CLICK = "encourage_click"
    /**
     * Distinct from SMALL_STOVE_ENCOURAGE_EXPOSURE, whose value "Encourage_exposure" shares no
     * prefix with these two.
     */
    const val ENCOURAGE_CLOSE_CLICK = "encourage_close_click"

    //免费直播下单弹窗
    const val FREELIVE_ORDERPOP_CLOSE_CLICK = "freelive_orderpop_close_click"
    /**
     * The free-live order popup has a show key and a close-click key. No key exists here for any
     * other action on that popup.
     */
    const val FREELIVE_ORDERPOP_SHOW = "freelive_orderpop_show"

    //手势识别
    const val GESTURE_RECOGNITION_CHOICE_SHOW = "gesture_recognition_choice_show"
    /**
     * Eleven gesture-recognition keys cover the choice question, the detection timeout, message
     * receipt, SDK start-up and video states. Every value is its name in lower case with the
     * "gesture_recognition_" prefix.
     */
    const val GESTURE_RECOGNITION_CHOICE_SUBMIT = "gesture_recognition_choice_submit"
    const val GESTURE_RECOGNITION_DETECT_TIMEOUT = "gesture_recognition_detect_timeout"
    const val GESTURE_RECOGNITION_RECEIVE = "gesture_recognition_receive"
    const val GESTURE_RECOGNITION_RECEIVE_FINISHED = "gesture_recognition_receive_finished"
    /**
     * SDK start-up has separate fail and success keys rather than one key carrying a result, so
     * each outcome is its own value.
     */
    const val GESTURE_RECOGNITION_SDK_INITIAL_FAIL = "gesture_recognition_sdk_initial_fail"
    const val GESTURE_RECOGNITION_SDK_INITIAL_SUCCESS = "gesture_recognition_sdk_initial_success"
    const val GESTURE_RECOGNITION_SDK_USE_STATE = "gesture_recognition_sdk_use_state"
    /**
     * The three VEDIO keys share the stem "gesture_recognition_vedio" and split video open, show
     * and success into separate values.
     */
    const val GESTURE_RECOGNITION_VEDIO_OPEN = "gesture_recognition_vedio_open"
    const val GESTURE_RECOGNITION_VEDIO_SHOW = "gesture_recognition_vedio_show"
    const val GESTURE_RECOGNITION_VEDIO_SUCCESS = "gesture_recognition_vedio_success"

    //PK
    const val GET_OTHER_PK_REWARD_BROADCAST = "get_other_pk_reward_broadcast"
    /**
     * PK keys distinguish broadcasts received (ending in _BROADCAST), things shown (starting with
     * SHOW_) and team results received (starting with TEAMPK_).
     */
    const val SHOW_OTHER_REWARD_MESSAGE = "show_other_reward_message"
    const val SHOW_PK_SCORE = "show_pk_score"
    const val SHOW_STAGE_SCORE_ANIMATION = "show_stage_score_animation"
    const val SHOW_START_PK_ANIMATION = "show_start_pk_animation"
    const val SHOW_STOP_PK_ANIMATION = "show_stop_pk_animation"
    /**
     * START_PK_BROADCAST and STOP_PK_BROADCAST name the broadcasts. SHOW_START_PK_ANIMATION and
     * SHOW_STOP_PK_ANIMATION above name the matching animations, so one PK start can yield two
     * keys.
     */
    const val START_PK_BROADCAST = "start_pk_broadcast"
    const val STOP_PK_BROADCAST = "stop_pk_broadcast"
    const val UPDATE_PK_RESULT_BROADCAST = "update_pk_result_broadcast"
    /**
     * Team results split into end and stage results. They stay separate from
     * M1V1PK_RESULT_RECEIVED, whose value starts with "1v1pk" instead of "teampk".
     */
    const val TEAMPK_END_RESULT_RECEIVED = "teampk_end_result_received"
    const val TEAMPK_STAGE_RESULT_RECEIVED = "teampk_stage_result_received"

    //抽奖
    const val LOTTERY_ACTIVITY_ADDRESS_PAGE_BTN = "lottery_activity_address_page_btn"
    /**
     * Lottery keys name messages (start, stop), pages (open, result, address) and their buttons.
     * Each button key extends its page key; for example, "lottery_activity_resutl_page" plus
     * "_btn_close" gives "lottery_activity_resutl_page_btn_close".
     */
    const val LOTTERY_ACTIVITY_MESSAGE_START = "lottery_activity_message_start"
    const val LOTTERY_ACTIVITY_MESSAGE_STOP = "lottery_activity_message_stop"
    const val LOTTERY_ACTIVITY_OPEN_PAGE = "lottery_activity_open_page"
    const val LOTTERY_ACTIVITY_OPEN_PAGE_BTN_OPEN = "lottery_activity_open_page_btn_open"
    const val LOTTERY_ACTIVITY_RESUTL_PAGE = "lottery_activity_resutl_page"
    const val LOTTERY_ACTIVITY_RESUTL_PAGE_BTN_ADDRESS = "lottery_activity_resutl_page_btn_address"
    const val LOTTERY_ACTIVITY_RESUTL_PAGE_BTN_CLOSE = "lottery_activity_resutl_page_btn_close"
    /**
     * The "lottery_activity_" prefix is shared with the page keys above, while the two keys after
     * this one use "lottery_bag_" instead.
     */
    const val LOTTERY_ACTIVITY_TEST_RESULT = "lottery_activity_test_result"
    const val LOTTERY_BAG_ACTIVITY_RESULT = "lottery_bag_activity_result"
    const val LOTTERY_BAG_ADDRESS_RESULT = "lottery_bag_address_result"

    //低端设备
    const val LOW_DEVICE_REMIND_CANCLE_CLOSE = "low_device_remind_cancle_close"
    /**
     * LOW_DEVICE_ keys cover a remind dialog (a show key and two close paths), a smooth mode
     * turned on or off, and a tip. They are separate from CHECK_LOW_DEVICE_STATES earlier, whose
     * value begins with "check_".
     */
    const val LOW_DEVICE_REMIND_CONTINUE_CLOSE = "low_device_remind_continue_close"
    const val LOW_DEVICE_REMIND_SHOW = "low_device_remind_show"
    const val LOW_DEVICE_SMOOTH_CLOSE = "low_device_smooth_close"
    const val LOW_DEVICE_SMOOTH_OPEN = "low_device_smooth_open"
    const val LOW_DEVICE_TIP_KONW = "low_device_tip_konw"
    const val LOW_DEVICE_TIP_SHOW = "low_device_tip_show"

    //监控弹窗
    const val MONITOR_PRAISE_CLOSE_CLICK = "praise_close_click"
    /**
     * The MONITOR_ prefix exists only in the names. Values such as "praise_close_click" start with
     * the window type, so no value in this group contains "monitor".
     */
    const val MONITOR_PRAISE_WINDOW = "praise_window"
    const val MONITOR_REMAIN_CLOSE_CLICK = "remain_close_click"
    /**
     * Praise and remain windows each have a window key and a close-click key. The value of each is
     * its name without MONITOR_, in lower case.
     */
    const val MONITOR_REMAIN_WINDOW = "remain_window"

    //红包
    const val OPEN_FISHSTAR_REDPACK = "open_fishstar_redpack"
    /**
     * The red-packet pair separates receiving the packet from opening it. Both values share the
     * "fishstar_redpack" ending.
     */
    const val RECEIVE_FISHSTAR_REDPACK = "receive_fishstar_redpack"

    //开启引导
    const val OPEN_GUIDE_A_CLICK_OK = "open_guide_a_click_ok"
    /**
     * There are two guide variants. A has a single OK action, B offers cancel and settings, and
     * each variant has its own show key.
     */
    const val OPEN_GUIDE_A_SHOW = "open_guide_a_show"
    const val OPEN_GUIDE_B_CLICK_CANCEL = "open_guide_b_click_cancel"
    const val OPEN_GUIDE_B_CLICK_SETTING = "open_guide_b_click_setting"
    const val OPEN_GUIDE_B_SHOW = "open_guide_b_show"

    //家长外化
    const val PARENTAL_EXTERNALIZATION_IMAGE_URL = "Parental_Externalization_Image_Url"
    /**
     * Parental-externalization values keep the capital letter on every word, so the name in lower
     * case would not match them.
     */
    const val PARENTAL_EXTERNALIZATION_SCREENSHOTS = "Parental_Externalization_Screenshots"
    const val PARENTAL_EXTERNALIZATION_UPLOAD_ERROR = "Parental_Externalization_Upload_Error"

    //齐声说
    const val RECEIVE_SPEAKTOGETHER = "receive_video_speaktogether"
    /**
     * RECEIVE_SPEAKTOGETHER holds "receive_video_speaktogether", while SPEAK_TOGETHER_RECEIVE
     * holds "receive_speaktogether". The same video/plain split holds for the show keys here and
     * for the submit keys earlier in the object.
     */
    const val SHOW_SPEAKTOGETHER = "show_video_speaktogether"
    const val SPEAK_TOGETHER_RECEIVE = "receive_speaktogether"
    const val SPEAK_TOGETHER_SHOW = "show_speaktogether"

    //个人奖励p2p消息
    const val REWARD_INDIVIDUAL_P2P = "reward_individual_p2p"

    //报名
    const val SIGN_UP_START_BROADCAST = "sign_up_start_broadcast"
    /**
     * Sign-up keys name the broadcast, the request and its error separately, so a failed request
     * produces an error key distinct from the request key.
     */
    const val SIGN_UP_START_ERROR = "sign_up_start_error"
    const val SIGN_UP_START_REQUEST = "sign_up_start_request"

    //小班续对卡
    const val SMALL_CLASS_SHOW_CONTINUE_RIGHT_CARD = "SMALL_CLASS_SHOW_CONTINUE_RIGHT_CARD"
    /**
     * As with the other SMALL_CLASS_ keys, each value repeats its name in upper case.
     */
    const val SMALL_CLASS_USE_CONTINUE_RIGHT_CARD = "SMALL_CLASS_USE_CONTINUE_RIGHT_CARD"

    //小灶曝光
    const val SMALL_STOVE_ENCOURAGE_EXPOSURE = "Encourage_exposure"
    /**
     * The SMALL_STOVE_ prefix is absent from both values, which start with a capital letter:
     * "Encourage_exposure" and "Praise_exposure".
     */
    const val SMALL_STOVE_PRAISE_EXPOSURE = "Praise_exposure"

    //组长视频播放
    const val TEAM_LEADER_VIDEO_PLAY = "team_leader_video_play"

    //语音测评
    const val VOICE_TEST_AI_FEEDBACK = "VOICE_TEST_AI_FEEDBACK"
    /**
     * VOICE_TEST_ keys mirror the VOICE_CLEANINGUP_ set: message start and end, answer page,
     * record start and submit result. They add AI_FEEDBACK and omit QUESTION_ANSWER. All of their
     * values are upper case.
     */
    const val VOICE_TEST_ANSWER_PAGE_START = "VOICE_TEST_ANSWER_PAGE_START"
    const val VOICE_TEST_MESSAGE_END = "VOICE_TEST_MESSAGE_END"
    const val VOICE_TEST_MESSAGE_START = "VOICE_TEST_MESSAGE_START"
    const val VOICE_TEST_RECORD_START = "VOICE_TEST_RECORD_START"
    /**
     * The last of the voice-test keys. As in the CLEANINGUP set, the submit result has its own key
     * apart from the record start.
     */
    const val VOICE_TEST_SUBMIT_RESULT = "VOICE_TEST_SUBMIT_RESULT"

    //rtmp播放器时间间隔
    const val YQLIVE_EVENT_CUSTOM_RTMP_PLAYER_TIME_INTERVAL = "yqlive_event_custom_rtmp_player_time_interval"

  }
