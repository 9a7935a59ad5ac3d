/*
 * Looks up, for each statistics event option string, the ordered field names that the event's
 * extra values are reported with. It also forwards deprecated logging calls to the newer log
 * managers, passing along the names found for the option. The enum overloads lowercase the enum
 * constant's name and call the matching string overload again. The string overloads look up the
 * option in the table and hand the result, which may be null, to LiveRoomLogManager. The
 * String-only onEventInfo is different: it gives the whole table to LiveRoomStatisticsManager and
 * writes the record itself, using user, live and network values read from LiveCourseGlobalConfig
 * at call time.
 */
package com.sybelio.library.liveroom.os.log

import android.app.Activity
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType
import com.sybelio.library.liveroom.manager.LiveRoomStatisticsManager
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig
import com.sybelio.library.liveroom.os.log.v2.LiveRoomLogManager
import java.util.Locale
import kotlin.jvm.JvmStatic
import org.json.JSONObject

/**
 * sdk 统计日志工具
 */
object LiveRoomSdkStatisticsManager {

    /**
     * Table from option string to the ordered field names for that option's extra values. Lookups
     * are exact and case-sensitive. An option registered with arrayOf() gives an empty array,
     * while an option that was never registered (or a null option) gives null. So "registered with
     * no fields" and "unknown option" reach the log managers as different arguments. The map is
     * private and is only read below, never written after construction.
     */
    @Deprecated(message = "常驻内存方案不可取，后使用LiveLogParameter替换")
    private val EXTRA_KEY: MutableMap<String, Array<String>> = object : HashMap<String, Array<String>>() {
        // Every put runs inside the constructor of this anonymous HashMap subclass, before
        // EXTRA_KEY is assigned. The object's initialization also finishes before any of its
        // methods can run, so every method below sees the complete table.
        init {
            //选择题答题腾讯实时帧课件内
            put("choice_ques_show", arrayOf("question_id", "vote_source_from_num", "vote_scene_type_num"))
            // The show, submit and receive stages of a choice question carry the same three names
            // in the same order. Values passed for any of these stages should follow that order.
            put("choice_ques_submit", arrayOf("question_id", "vote_source_from_num", "vote_scene_type_num"))
            put("choice_ques_receive", arrayOf("question_id", "vote_source_from_num", "vote_scene_type_num"))

            // Each stage of a voice question (show, submit, close) has only question_id.
            put("voice_ques_show", arrayOf("question_id"))
            put("voice_ques_submit", arrayOf("question_id"))
            put("voice_ques_close", arrayOf("question_id"))

            // Reading questions mirror the voice question entries: each stage has only
            // question_id.
            put("reading_ques_show", arrayOf("question_id"))
            put("reading_ques_submit", arrayOf("question_id"))
            put("reading_ques_close", arrayOf("question_id"))

            //打赏全麦上的老师
            put("reward_all_show", arrayOf("teacher_id"))
            // The "get" event uses the same single teacher_id name as its "show" event, so callers
            // pass one value for both.
            put("reward_all_get", arrayOf("teacher_id"))

            //流切换
            put("route_switch", arrayOf("route_num"))

            // Playback question events reuse the three-name layout of the live choice question
            // events.
            put("playback_ques_show", arrayOf("question_id", "vote_source_from_num", "vote_scene_type_num"))
            put("playback_ques_submit", arrayOf("question_id", "vote_source_from_num", "vote_scene_type_num"))

            //打赏单麦上的老师的特殊礼物
            put("special_award_show", arrayOf("teacher_id", "special_award_id"))
            // Special award events add special_award_id after teacher_id. The teacher value
            // therefore comes first in the caller's arguments, then the award value.
            put("special_award_get", arrayOf("teacher_id", "special_award_id"))
            //广告点击事件
            put("ad_click", arrayOf("ad_from", "ad_link"))
            //中班连麦
            put("public_class_stage_up_msg", arrayOf("stage_id"))
            // All public_class_stage_* events are keyed by stage_id alone, except user_stage_up,
            // which adds stage_stream_type as a second name.
            put("public_class_stage_check_media", arrayOf("stage_id"))
            put("public_class_stage_agora_init", arrayOf("stage_id"))
            put("public_class_stage_client_join", arrayOf("stage_id"))
            put("public_class_stage_client_leave", arrayOf("stage_id"))
            put("public_class_stage_local_stream", arrayOf("stage_id"))
            put("public_class_stage_unpublish", arrayOf("stage_id"))
            put("public_class_stage_publish", arrayOf("stage_id"))
            // This is the only stage event with two names, so a caller passing a stream type to
            // any other stage event has no name for it in this table.
            put("public_class_stage_user_stage_up", arrayOf("stage_id", "stage_stream_type"))
            put("public_class_stage_user_click_close", arrayOf("stage_id"))
            put("public_class_stage_stream_added", arrayOf("stage_id"))
            //开麦仔细听
            put("show_listen_carefully", arrayOf("nickname"))
            // close_listen_carefully has one more name than show_listen_carefully, show_time_ms.
            // The close call is expected to supply a second value after the nickname.
            put("close_listen_carefully", arrayOf("nickname", "show_time_ms"))
            //课件相关的日志
            put(
                "courseware_load_finished",
                arrayOf("url", "webview_url_str", "duration", "perLoadTime", "courseware_id", "question_id", "user_network", "courseware_token_str")
            )
            // The courseware load events (finished, success, fail, error) all have different name
            // lists. Callers must match the list for the exact option they log, not a shared
            // courseware layout.
            put(
                "courseware_load_success",
                arrayOf("url", "load_res_str", "duration", "duration_num", "perLoadTime", "courseware_token_str")
            )
            put(
                "courseware_load_fail",
                arrayOf("url", "duration", "duration_num", "perLoadTime", "err_msg", "courseware_token_str")
            )
            // The longest courseware list, with eleven names. Moving any name shifts every later
            // value out of the slot it is reported with.
            put(
                "courseware_load_error",
                arrayOf(
                    "url",
                    "webview_url_str",
                    "duration",
                    "perLoadTime",
                    "err_code",
                    "err_msg",
                    "err_url",
                    "courseware_id",
                    "question_id",
                    "user_network",
                    "courseware_token_str"
                )
            )
            // courseware_token_str is last in every courseware entry here. A token value always
            // goes after the other values for that event.
            put("courseware_webview_error", arrayOf("url", "err_msg", "courseware_id", "question_id", "courseware_token_str"))
            put(
                "courseware_load_resource",
                arrayOf("url", "res", "courseware_id", "question_id", "user_network", "courseware_token_str")
            )
            // Start, resource and white-screen courseware events share the
            // url/courseware_id/question_id/user_network/token spine, with one event-specific name
            // inserted after url in two of them.
            put("courseware_start_load", arrayOf("url", "courseware_id", "question_id", "user_network", "courseware_token_str"))
            put(
                "courseware_white_screen",
                arrayOf("url", "webview_color_str", "courseware_id", "question_id", "user_network", "courseware_token_str")
            )
            // courseware_submit has no url or token, only the two ids.
            put("courseware_submit", arrayOf("courseware_id", "question_id"))

            //广告加载
            put("ad_load_fail", arrayOf("url", "duration", "err_msg"))
            // The ad load success list is the fail list without err_msg, so both events start with
            // url and duration.
            put("ad_load_success", arrayOf("url", "duration"))

            //webSocket c端收到业务消息
            put("socket_msg_recive", arrayOf("msg_type", "code", "msg"))

            // 初始化课堂接口相关
            put("init_liveroom", arrayOf("err_msg", "data"))

            // 语音评测画图 get请求失败
            put("voice_load_graph", arrayOf("question_id", "url", "err_code", "err_msg"))

            //小精灵第一视角
            put("abu_click", arrayOf("pet_code_str"))
            // The open and close pet events share one name.
            put("abu_close", arrayOf("pet_code_str"))

            //点评列表加载成功
            put("Commendation_List_Load_Successful", arrayOf("userid"))
            //点评列表关闭成功
            put("Commendation_List_Close_Successful", arrayOf("userid"))

            //#自己摄像头开关相关
            //摄像头初始状态
            put("camera_initial_state", arrayOf("open_camera_status", "has_camera", "pair_mark"))
            // 摄像头开启
            put("selfcamera_open_click", arrayOf("setting_open_selfcamera_status", "setting_has_camera", "pair_mark"))
            //摄像头关闭
            put("selfcamera_close_click", arrayOf("open_time", "pair_mark"))

            //# 对方摄像头开关相关
            // 他人摄像头开
            put("othercamera_open_click", arrayOf("open_other_user_id"))
            // 他人摄像头关
            put("othercamera_close_click", arrayOf("close_other_user_id"))

            //全屏-大同摄像头关闭
            put("full_screen_selfcamera_close", arrayOf("open_time", "pair_mark"))

            //中插广告展示
            put("middle_advertisement_show", arrayOf("advertisement_name"))
            //中插广告关闭
            put("middle_advertisement_close", arrayOf("advertisement_name"))


            //阿里云语音评测初始化失败
            put("customize_voice_score_engin_error", arrayOf("err_msg", "err_code"))

            //# 课件摩擦数据增加
            //纳斯达消息获取后开始解析
            put("venus_getmsg_push", arrayOf("examination_id"))
            // The push and pull message events both carry only examination_id.
            put("venus_getmsg_pull", arrayOf("examination_id"))
            //纳斯达game加载成功
            put("venus_load_success", arrayOf("examination_id", "duration", "load_res_str"))
            //纳斯达game加载失败
            put("venus_load_fail", arrayOf("examination_id", "duration", "err_msg"))
            //纳斯达send 初始话数据给webview
            put("venus_send_init", arrayOf("examination_id", "init_data"))
            //纳斯达加载资源
            put("venus_load_resource", arrayOf("url", "res", "examination_id", "user_network"))
            //纳斯达dom开始加载
            put("venus_start_load", arrayOf("url", "examination_id", "user_network"))
            //纳斯达提交答题结果
            put("venus_submit_res", arrayOf("examination_id", "submit_res"))

            // Submit_Venus_Click is matched by exact case. A lowercase spelling would not be found
            // and would get null names.
            put("Submit_Venus_Click", arrayOf("examination_id", "question_id"))

            // Courseware push and pull message events carry url before question_id.
            put("courseware_getmsg_push", arrayOf("url", "question_id"))
            put("courseware_getmsg_pull", arrayOf("url", "question_id"))
            // 回放逆向速率
            put("playback_times", arrayOf("session", "instant", "interval", "speed_str"))

            //ai un流程日志
            //【1v1Pk】开启ai题 接受到题目数据开启题目
            put("1v1pk_start_received", arrayOf("question_id_str", "time", "test_type_str"))
            //【1v1Pk】开启ai题 答题发送给服务器接收到消息结束答题
            put("1v1pk_start_success", arrayOf("userid", "question_id_str"))
            //【1v1Pk】开启ai题 答题发送给服务器接收到消息结束答题
            put("1v1question_start_success", arrayOf("question_id_str"))
            //【1v1Pk】pk结果回来
            put("1v1pk_result_received", arrayOf("result", "per_energy", "question_id_str"))
            //【TeamPK】pk结果回来
            put("teampk_stage_result_received", arrayOf("state", "teamenergy", "starlist", "question_id_str"))
            // The TeamPK end result has the stage result's names minus starlist.
            put("teampk_end_result_received", arrayOf("state", "teamenergy", "question_id_str"))
            //【TeamPK】收到老师发的中插
            put("team_leader_video_play", arrayOf())
            //【1v1Pk】ai题答题反馈
            put("1v1question_ai_feedback", arrayOf("question_id_str", "answer_duration_float", "audio_url_str", "score_str", "submit_score_str"))

            //Aloha互动广告相关
            //互动广告 关闭点击
            put("encourage_close_click", arrayOf("scene_id", "scene_type"))
            //互动广告 点击按钮
            put("encourage_click", arrayOf("scene_id", "scene_type"))
            //点击聊天区私信（曝光）
            put("chat_privatemessag_exposure", arrayOf("scene_id", "scene_type"))
            //点击聊天区私信（按钮点击）
            put("chat_privatemessag_click", arrayOf("scene_id", "scene_type"))
            //聊天私信弹窗
            put("chat_studentprivate_exposure", arrayOf("scene_id", "scene_type"))
            //私信输入完成点击
            put("chat_privatewordsinput_click", arrayOf("scene_id", "scene_type"))


            //课后点赞人数
            put("AFTER_CLASS_PRAISE_LIST_SHOW", arrayOf())
            //点开鱼星红包成功
            put("receive_fishstar_redpack", arrayOf())
            //点开鱼星红包成功
            put("open_fishstar_redpack", arrayOf("get_num"))

            //课堂照片墙相关
            //照片墙 打开
            put("PictureWall_Open", arrayOf("photo_wall_id"))
            //照片墙 最小化
            put("PictureWall_Minimize", arrayOf("photo_wall_id"))
            //照片墙 最大化
            put("PictureWall_Maximize", arrayOf("photo_wall_id"))
            //照片墙 举报
            put("PictureWall_Slander", arrayOf("photo_wall_id"))
            //照片墙 审核通过
            put("PictureWall_Approval", arrayOf("photo_wall_id"))
            //照片墙 未操作
            put("PictureWall_NotOperated", arrayOf("photo_wall_id"))
            //照片墙 点赞（星星）
            put("PictureWall_Like", arrayOf("photo_wall_id"))
            //照片墙 成功上传
            put("PictureWall_Submitted", arrayOf("photo_wall_id"))
            //照片墙 点击关闭
            put("PictureWall_Close", arrayOf("photo_wall_id"))
            //照片墙 接收到照片墙消息
            put("PictureWall_ReceivedMessage", arrayOf("photo_wall_id"))

            //手势识别相关事件
            put("gesture_recognition_receive", arrayOf("gr_type"))
            // The gesture recognition video and choice display events use different name lists
            // (gr_type and choice_type), even though both are show events.
            put("gesture_recognition_vedio_show", arrayOf("gr_type"))
            put("gesture_recognition_choice_show", arrayOf("choice_type"))
            // The video success event replaces gr_type with time, gr_result and photo_url, in that
            // order.
            put("gesture_recognition_vedio_success", arrayOf("time", "gr_result", "photo_url"))

            // The choice submit event pairs choice_result with scene_type.
            put("gesture_recognition_choice_submit", arrayOf("choice_result", "scene_type"))
            // Reuses the camera setting names from selfcamera_open_click but without pair_mark.
            put("gesture_recognition_vedio_open", arrayOf("setting_open_selfcamera_status", "setting_has_camera"))

            //课后点赞人数  广播
            put("AFTER_CLASS_PRAISE_LIST_OPEN_BROADCAST", arrayOf())

            //课后小班最佳辩手版
            put("AFTER_CLASS_SMALLCLS_MVP_LIST_SHOW", arrayOf("praise_type", "user_id"))

            //pk 开始广播到达 点击开箱子按钮
            put("start_pk_broadcast", arrayOf())
            //pk 展示出开始动画
            put("show_start_pk_animation", arrayOf())
            //pk 结果更新广播到达
            put("update_pk_result_broadcast", arrayOf())
            //pk 完成一轮断句
            put("show_stage_score_animation", arrayOf())
            //pk 停止一次pk
            put("stop_pk_broadcast", arrayOf())
            //pk 展示结束动画
            put("show_stop_pk_animation", arrayOf())
            //pk 展示宝箱动画
            put("show_treasure_animation", arrayOf())
            //pk 展示弹出页打开宝箱
            put("click_open_treasure", arrayOf("pk_result"))
            //pk 主信收到宝箱打开成功
            put("receive_treasure_success", arrayOf("get_star_num"))
            //pk 社交弹幕收到pk 开奖
            put("get_other_pk_reward_broadcast", arrayOf())
            //pk 节目单第一个pk 奖赏结果弹幕到达
            put("show_other_reward_message", arrayOf())
            //pk 数据面板收到pk 分数变化
            put("show_pk_score", arrayOf())

            //他人关闭摄像头
            put("othervideo_off_click", arrayOf("other_user_id"))
            //他人开启摄像头
            put("othervideo_on_click", arrayOf("other_user_id"))


            //数据面板智能数据面板 点击热度按钮
            put("click_datapanel_like", arrayOf())
            //数据面板智能数据面板 点击鼓励按钮
            put("click_datapanel_encourage", arrayOf())
            //数据面板智能数据面板 点击展开按钮
            put("click_datapanel_unfold", arrayOf())
            //数据面板智能数据面板 点击关闭按钮
            put("click_datapanel_close", arrayOf())
            //数据面板智能数据面板 创建
            put("datapanel_created", arrayOf())

            //小班课组pk 结束pk下发
            put("SMALL_CLASS_PK_REVICE_STOP_MESSAGE", arrayOf())
            //小班课组pk 获得宝箱
            put("SMALL_CLASS_PK_SHOW_BOX", arrayOf())
            //小班课组pk 点击可以宝箱
            put("SMALL_CLASS_PK_CLICK_OPEN_BOX", arrayOf())
            //小班课组pk 展示pk奖赏
            put("SMALL_CLASS_PK_SHOW_PK_REWARD", arrayOf())
            //小班课组pk 点击结束pk奖赏按钮
            put("SMALL_CLASS_PK_CLICK_PK_REWARD_END", arrayOf("click_type"))
            //小班课组pk 展示深度参与奖赏
            put("SMALL_CLASS_PK_SHOW_DEEP_PARTICIPATE_REWARD", arrayOf("reward_type"))
            //小班课组pk 点击结束深度参与按钮
            put("SMALL_CLASS_PK_CLICK_DEEP_PARTICIPATE_END", arrayOf())


            //小班美拍拯救卡 展示使用拯救卡
            put("SMALL_CLASS_SHOW_CONTINUE_RIGHT_CARD", arrayOf("show_reason"))
            //小班美拍拯救卡 使用拯救卡
            put("SMALL_CLASS_USE_CONTINUE_RIGHT_CARD", arrayOf())

            //百变小恢复日志
            //小恢复 点击展示小恢复按钮
            put("decoration_popup_show", arrayOf())
            //小恢复 点击打开小恢复摄像头按钮
            put("decoration_openvedio_click", arrayOf("selfvedio_state"))
            //小恢复 打开小恢复摄像头失败  打开摄像头失败原因
            put("decoration_openvedio_failreason", arrayOf("err_msg"))
            //小恢复 点击关闭小恢复按钮
            put("decoration_close_click", arrayOf())
            //小恢复 自动关闭小恢复
            put("decoration_auto_close", arrayOf())


            //掉级体验通知弹窗
            //掉级体验通知弹窗 通知弹窗展示
            put("demotion_popup_show", arrayOf())
            //掉级体验通知弹窗 通知弹窗关闭
            put("demotion_close", arrayOf("state"))

            // 红包雨
            put("SMALL_CLASS_RED_RAIN_MESSAGE_START", arrayOf("live_id", "user_id", "red_rain_id"))
            // The red rain page events after the start message are keyed by red_rain_id alone.
            // Only the start message and the submit and progress entries add live_id.
            put("SMALL_CLASS_RED_RAIN_PAGE_START", arrayOf("red_rain_id"))
            put("SMALL_CLASS_RED_RAIN_PAGE_SEND", arrayOf("red_rain_id"))
            // click_count comes before red_rain_id, the reverse of the id-first layout used by the
            // neighbouring red rain entries.
            put("SMALL_CLASS_RED_RAIN_PAGE_SEND_CLICK", arrayOf("click_count", "red_rain_id"))
            put("SMALL_CLASS_RED_RAIN_PAGE_HANDLE", arrayOf("red_rain_id"))
            put("SMALL_CLASS_RED_RAIN_PAGE_RANK", arrayOf("red_rain_id"))
            put("SMALL_CLASS_RED_RAIN_MESSAGE_STOP", arrayOf("red_rain_id"))
            // Five names are listed for the submit result. A caller passing fewer values leaves
            // the trailing names without a matching value in what is handed on.
            put("SMALL_CLASS_RED_RAIN_SUBMIT_RESULT", arrayOf("live_id", "red_rain_id", "red_envelope_count", "success", "start_count"))
            put(
                "SMALL_CLASS_RED_RAIN_GAMING_PROGRESS_SHOW",
                arrayOf("live_id", "red_rain_id", "duration_num", "report_delta_num", "between_init_progress_num", "pre_page_consume_num")
            )

            //学生摄像头状态判断
            put("student_video_check", arrayOf("video_state"))
            //语音识别获取成功日志
            put("voice_input_success", arrayOf("express_type", "voice_url", "voice_txt"))


            //音视频初始化失败
            put("live_custom_local_video_state", arrayOf("rtc_state", "msg"))

            // 进出课件和直播间时的金葫芦sdk状态
            put("ksy_status_player_log", arrayOf("url", "ksy_log"))
            // The before and after courseware snapshots list identical names in identical order,
            // so their two records carry the same field names.
            put(
                "ksy_status_before_courseware",
                arrayOf(
                    "url",
                    "audioBufferByteLength_Long",
                    "audioBufferTimeLength_Long",
                    "audioTotalDataSize_Long",
                    "videoBufferByteLength_Long",
                    "videoBufferTimeLength_Long",
                    "videoTotalDataSize_Long",
                    "totalDataSize_Long",
                    "videoDecodeFPS_Float",
                    "videoRefreshFPS_Float"
                )
            )
            // Same ten names as the before-courseware entry. Changing one list without the other
            // breaks that match.
            put(
                "ksy_status_after_courseware",
                arrayOf(
                    "url",
                    "audioBufferByteLength_Long",
                    "audioBufferTimeLength_Long",
                    "audioTotalDataSize_Long",
                    "videoBufferByteLength_Long",
                    "videoBufferTimeLength_Long",
                    "videoTotalDataSize_Long",
                    "totalDataSize_Long",
                    "videoDecodeFPS_Float",
                    "videoRefreshFPS_Float"
                )
            )

            // 手势识别
            put("gesture_recognition_sdk_initial_success", arrayOf())
            // Init success is registered with an empty array, while init failure carries
            // error_code_num. Both are known options, so neither lookup gives null.
            put("gesture_recognition_sdk_initial_fail", arrayOf("error_code_num"))
            put("gesture_recognition_detect_timeout", arrayOf("detect_result", "sdk_version"))
            put("gesture_recognition_receive_finished", arrayOf())
            put("gesture_recognition_sdk_use_state", arrayOf("gesture_list_str"))

            //赞扬表情PC端发
            put("receive_praise_group", arrayOf("emoji_url_str"))
            // The show events for group and personal praise extend their receive events with
            // is_local_num and request_success_num after emoji_url_str.
            put("show_praise_group", arrayOf("emoji_url_str", "is_local_num", "request_success_num"))
            put("receive_praise_personal", arrayOf("emoji_url_str"))
            put("show_praise_personal", arrayOf("emoji_url_str", "is_local_num", "request_success_num"))

            //进入直播间统计
            put(
                "enter_liveroom",
                arrayOf("startup_time_num", "play_mode_num", "room_group_str", "api_version_num", "cpu_num", "memory_num", "cpu_max_main_frequency_num")
            )
            // 退出直播间统计
            put("leave_liveroom", arrayOf("play_mode_num", "finish_trace_str", "finish_error_str", "finish_message_str"))
            // 进入直播间出错
            put("enter_liveroom_error", arrayOf("play_mode_num", "error_str"))
            // 进入直播间停留
            put("enter_liveroom_config", arrayOf("play_mode_num", "config_str", "first_bool"))
            // 再次进入直播间停留
            put("enter_liveroom_config_again", arrayOf("play_mode_num", "config_str", "first_bool"))

            //自由直播 预约排队弹窗的展示弹窗关闭
            put("freelive_orderpop_show", arrayOf("live_id"))
            // The close event adds duration after live_id, compared with the show event.
            put("freelive_orderpop_close_click", arrayOf("live_id", "duration"))

            //聚焦全屏按钮点击日志
            put("focusmodel_click", arrayOf())
            //关闭聚焦全屏日志
            put("focusmodel_cancel", arrayOf("state"))

            //同意打开摄像头权限引导a弹出
            put("open_guide_a_show", arrayOf())
            //同意打开摄像头权限
            put("open_guide_a_click_ok", arrayOf())

            //不同意打开摄像头权限引导b弹出
            put("open_guide_b_show", arrayOf())
            //点击取消后再次询问
            put("open_guide_b_click_cancel", arrayOf())
            //设置权限
            put("open_guide_b_click_setting", arrayOf())

            //检测低端机状态
            put("check_low_device_states", arrayOf("low_device_num"))
            //低端机模式进入提示
            put("low_device_tip_show", arrayOf())
            //低端机模式进入提示知道了
            put("low_device_tip_konw", arrayOf())
            // 低端机关闭流畅模式
            put("low_device_smooth_close", arrayOf())
            // 低端机开启流畅模式
            put("low_device_smooth_open", arrayOf())
            // 页面卡顿超过5秒弹窗引导
            put("low_device_remind_show", arrayOf())
            // 页面卡顿超过5秒弹窗引导继续上课
            put("low_device_remind_continue_close", arrayOf())
            // 页面卡顿超过5秒弹窗退出课堂
            put("low_device_remind_cancle_close", arrayOf())

            // 语音测试日志
            // 接收到节目问题
            put("VOICE_TEST_MESSAGE_START", arrayOf("live_id", "question_id"))
            // 答题麦克风开启
            put("VOICE_TEST_RECORD_START", arrayOf("question_id", "live_id", "mic_status"))
            // 学生录音到回答结束
            put(
                "VOICE_TEST_AI_FEEDBACK",
                arrayOf("question_id", "live_id", "answer_duration", "integral_score", "ai_result", "audio_url", "is_reread", "reread_count", "reread_reason", "error_code")
            )
            // 答题页面展示
            put("VOICE_TEST_ANSWER_PAGE_START", arrayOf("question_id", "live_id", "star_num"))
            // 接收到结束题目信令
            put("VOICE_TEST_MESSAGE_END", arrayOf("question_id", "live_id"))
            // 提交答案结束
            put("VOICE_TEST_SUBMIT_RESULT", arrayOf("question_id", "live_id", "status", "result"))

            // 在讲台接收
            put("receive_speaktogether", arrayOf("question_id_str", "live_id_str"))
            // 在讲台展示
            put("show_speaktogether", arrayOf("question_id_str", "live_id_str", "mic_status_num"))
            // 在讲台提交
            put("submit_speaktogether", arrayOf("question_id_str", "live_id_str", "star_num", "status_num", "Submission_type_num"))

            // The audio submission carries url_str in place of the star and status names of the
            // main submit event.
            put("submit_speaktogether_audio", arrayOf("question_id_str", "live_id_str", "url_str"))

            // 语音测试提交结果
            put("VOICE_TEST_SUBMIT_RESULT", arrayOf("question_id", "live_id", "status", "code", "result"))

            // 家长外显
            // 继续覆盖某名老师获取到截屏
            put("Parental_Externalization_Screenshots", arrayOf())
            // 开启覆盖获取到网络上传图片地址
            put("Parental_Externalization_Image_Url", arrayOf("image_url_str", "mvptype_num"))
            // MVP功能上传截图失败
            put("Parental_Externalization_Upload_Error", arrayOf("error_str"))

            //大扫除日志

            //大扫除接收互动 MESSAGE_START 信令
            put("VOICE_CLEANINGUP_MESSAGE_START", arrayOf("question_id_str", "live_id_str"))
            //大扫除音频开启接口后开启麦克风  RECORD_START
            put("VOICE_CLEANINGUP_RECORD_START", arrayOf("question_id_str", "live_id_str", "answermode_num", "mic_status_num"))
            //大扫除音频回答后 结束接口录音  QUESTION_ANSWER
            put("VOICE_CLEANINGUP_QUESTION_ANSWER", arrayOf("question_id_str", "live_id_str", "answer_text_str"))
            //大扫除意弹出答题页面  ANSWER_PAGE_START
            put("VOICE_CLEANINGUP_ANSWER_PAGE_START", arrayOf("question_id_str", "live_id_str", "star_num"))
            //大扫除接收结束互动  MESSAGE_END
            put("VOICE_CLEANINGUP_MESSAGE_END", arrayOf("question_id_str", "live_id_str", "answers_str",
                    "gameresult_bool", "answer_duration_num", "ai_result_str", "audio_url_str"))
            //大扫除提交答题结果   SUBMIT_RESULT
            put("VOICE_CLEANINGUP_SUBMIT_RESULT", arrayOf("question_id_str", "live_id_str"))

            //清晰度切换日志
            // 清晰度按钮展示
            put("definitionButton_show", arrayOf())
            //清晰度按钮点击
            put("definitionButton_click",arrayOf())
            //清晰度切换
            put("sharpnessSwitch_click", arrayOf("buttonName_str"))
            //线路切换
            put("circuitSwitching_click",arrayOf("buttonName_str"))

            //提交ai
            put("1v1pk_submit", arrayOf())


            //抽奖活动--收到开始信令
            put("lottery_activity_message_start", arrayOf("type_str"))
            //抽奖活动--收到关闭信令
            put("lottery_activity_message_stop", arrayOf("type_str"))
            //抽奖活动--抽奖活动引导页展示
            put("lottery_activity_open_page", arrayOf("status_num"))
            //抽奖活动--点击开通会员+按钮
            put("lottery_activity_open_page_btn_open",arrayOf("status_num"))
            //抽奖活动--抽奖活动结果页展示
            put("lottery_activity_resutl_page", arrayOf("status_num", "gift_state_num", "is_physical_num", "has_address_num", "gift_name_str"))
            //抽奖活动--抽奖活动结果页地址按钮
            put("lottery_activity_resutl_page_btn_address",arrayOf())
            //抽奖活动--抽奖活动结果页关闭按钮
            put("lottery_activity_resutl_page_btn_close",arrayOf())
            //抽奖活动--抽奖活动收货地址弹出页 确认收货按钮
            put("lottery_activity_address_page_btn", arrayOf("status_num"))
            //抽奖活动--服务端给前端推送抽奖结果时点击关闭即自毁
            put("lottery_activity_test_result",arrayOf("status_num"))

            //按秒记录的 手机memory和cpu占用情况
            put("cpu_memory_usage",arrayOf("cpu_average_use_num","cpu_max_use_num","cpu_max_use_time_num","memory_average_use_num","memory_max_use_num","memory_max_use_time_num","memory_total_num"))
            //按秒记录的 手机memory和cpu占用情况[新cpu累加算法]
            put("cpu_weight_memory_usage", arrayOf("cpu_weight_average_use_num","cpu_weight_max_use_num","cpu_weight_max_use_time_num","memory_average_use_num","memory_max_use_num","memory_max_use_time_num","memory_total_num"))
            //按秒记录的 流状态[卡顿检测]
            put("yqlive_event_custom_rtmp_player_time_interval", arrayOf("server_response_timestamp_num", "current_player_time_num", "player_time_interval_num", "current_msg_type_num"))


            //进入直播间广告开始展示
            put("advertisingentrance_show", arrayOf())
            //开始展示进入课堂广告
            put("advertisingentrance_click", arrayOf())
            //展示广告成功或者失败
            put("advertisingpage_show", arrayOf("is_its_uccessful_str", "loading_duration_num"))

            //来上课领奖励出现
            put("come_class_reward_show", arrayOf())

            //rtc 回调中通知需要重新加入
            put("rejoin_rtc", arrayOf())

            //rtc 回调中通知需要重新删除
            put("leave_rtc", arrayOf())

            //返回老师已经上课结束
            put("class_stoped_or_no_team_info", arrayOf())

            //设备信息查询
            put("device_config_query_res_err", arrayOf("req_str", "err_str"))

            //手否是单模型
            put("rtc_stream_mode", arrayOf("stream_mode_int"))

            //点击开启幸运福袋/收到广播后弹出幸运福袋
            put("lottery_bag_activity_result", arrayOf("luck_bag_id_str", "info_str", "err_str"))

            //用户在幸运福袋中地址提交
            put("lottery_bag_address_result", arrayOf("luck_bag_id_str", "err_str"))

            //回放闪现跳转
            put("playback_flash_jump", arrayOf("jump_pre_time_num", "jump_after_time_num"))

            //个人打赏/个人智慧星 p2p信令
            put("reward_individual_p2p", arrayOf("starCountNum"))

            //回放播放器加载时长
            put("playback_player_loading", arrayOf("loading_time_int", "class_time_int", "player_type_str", "loading_start_time_int", "loading_end_time_int"))

            //获取侧边栏 请求数据成功或失败 回放新版
            put("playback_info_loading", arrayOf("msg_str", "loading_time_int", "result_str", "fail_type"))


            //请求语音授权
            put("voice_authorize", arrayOf())

            //请求视频授权
            put("view_authorize", arrayOf())

            //老师端连线手机端举手
            put("hand_up", arrayOf())

            //取消举手按钮
            put("cancel_hand", arrayOf())

            //确认取消举手按钮
            put("makesure_cancel_hand", arrayOf())

            //取消取消举手按钮
            put("not_cancel_hand", arrayOf())

            //连线开始
            put("receive_connect_p2p", arrayOf())

            //发送吐槽条
            put("pick_send_bullet", arrayOf("count_num", "text_str", "headkuang_num", "headkuang_str"))

            //选择背景框
            put("pick_head_kuang", arrayOf("pick_head_kuang_str"))

            //直播答题卡 作业启动
            put("home_work_photo_wall_start", arrayOf("photo_wall_id_str", "stu_has_homework_bool"))

            //直播答题卡 显示
            put("home_work_photo_wall_star", arrayOf("photo_wall_id_str", "star_int"))

            //直播答题卡 点赞
            put("home_work_photo_wall_praise", arrayOf("photo_wall_id_str"))

            //卡牌对战 H5加载错误
            put("card_fight_webview_error", arrayOf("url_str", "game_base_id_str", "token_str", "err_msg_str"))

            //卡牌对战 H5加载失败回调
            put("card_fight_load_error", arrayOf("url_str", "game_base_id_str", "token_str", "duration_int", "perLoadTime_int", "err_code_int", "err_msg_str", "err_url_str", "user_network_str"))

            //卡牌对战 H5加载完成时刻
            put("card_fight_load_finished", arrayOf("url_str", "game_base_id_str", "token_str", "webview_url_str", "duration_int", "perLoadTime_int", "user_network_str"))

            //TBS-卡牌对战-TBS 开始加载
            put("card_fight_start_load", arrayOf("url_str", "game_base_id_str", "token_str", "user_network_str"))

            //卡牌对战 H5加载资源
            put("card_fight_load_resource", arrayOf("url_str", "game_base_id_str", "token_str", "load_res_str", "user_network_str"))

            //卡牌对战 H5加载白屏时回调
            put("card_fight_white_screen", arrayOf("url_str", "game_base_id_str", "token_str", "webview_color_str", "user_network_str"))

            //卡牌对战 H5加载成功回调
            put("card_fight_load_success", arrayOf("url_str", "game_base_id_str", "token_str", "load_res_str", "duration_int", "perLoadTime_int"))

            //卡牌对战 H5加载失败回调
            put("card_fight_load_fail", arrayOf("url_str", "game_base_id_str", "token_str", "duration_int", "perLoadTime_int", "err_msg_str"))

            //卡牌对战 刷新按钮点击事件
            put("card_fight_refresh_click", arrayOf("url_str", "game_base_id_str", "token_str"))

            //视频播放器，生成图片失败，底部信息
            put("video_play_image_capture_error", arrayOf("error_str"))

            //开启报名 开始接收
            put("sign_up_start_broadcast", arrayOf("sign_up_id_str"))

            //开启报名 开始请求
            put("sign_up_start_request", arrayOf("sign_up_id_str", "segment_lesson_id_str"))

            //开启报名 失败回调
            put("sign_up_start_error", arrayOf("sign_up_id_str", "segment_lesson_id_str", "error_type_str", "error_str"))

            //接收视频授权信令
            put("receive_video_speaktogether", arrayOf("question_id_str", "receive_type_str", "speak_type_num", "speak_left_time_num"))

            //视频授权展示
            put("show_video_speaktogether", arrayOf("question_id_str", "speak_type_num", "mic_status_num", "cam_status_num"))

            //视频授权上麦成功
            put("submit_video_speaktogether", arrayOf("question_id_str", "speak_type_num", "Submission_type_num", "star_num"))

            //视频授权音频上传地址
            put("submit_audio_speaktogether", arrayOf("question_id_str", "speak_type_num", "url_str", "url_type_str"))
        }
    }

    /**
     * Enum entry point. It converts the constant to an option key and reuses the string path, so
     * both paths end in the same table lookup.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventAnyInfo")
    fun onEventAnyInfo(reportType: LiveLogReportType, vararg extra: Any?) {
        // Lowercases with the root locale before the lookup. For example, a constant
        // named ROUTE_SWITCH becomes "route_switch" and finds ["route_num"]. Keys containing
        // capitals, such as "PictureWall_Open" or "SMALL_CLASS_PK_SHOW_BOX", can never be matched
        // from here, so those events get null names on this path.
        onEventAnyInfo(reportType.name.lowercase(Locale.ROOT), *extra)
    }

    /**
     * Enum form of the string-only variant. Unlike the Any overload above, it ends in the local
     * record writer, not in LiveRoomLogManager.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventAnyInfo")
    fun onEventInfo(reportType: LiveLogReportType, vararg extra: String?) {
        // The spread re-enters the onEventInfo(String?, vararg String) overload because the
        // arguments are Strings. The record is therefore built by getEventJSONObject and written
        // by writeLiveLog.
        onEventInfo(reportType.name.lowercase(Locale.ROOT), *extra)

    }

    /**
     * Takes content that is already a JSONObject, so the table is not consulted and no field names
     * are attached here.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventInfo")
    fun onEventInfo(module: String, category: String?, content: JSONObject) {
        // Passes module, category and content through unchanged. Any null handling for category
        // belongs to LiveRoomLogManager.
        LiveRoomLogManager.onEventInfo(module, category, content)

    }

    /**
     * Also skips the table: the caller supplies the finished JSONObject, and option is only passed
     * along.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventJSONObject")
    fun onEventJSONObject(option: String?, jsonObject: JSONObject) {
        // Forwards both arguments unchanged.
        LiveRoomLogManager.onEventJSONObject(option, jsonObject)
    }

    /**
     * Adds the field names for option before delegating, so callers pass only values.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventLog")
    fun onEventLog(module: String?, option: String?, vararg args: Any) {
        // EXTRA_KEY[option] is null when option is null or not registered. For example,
        // onEventLog(m, "route_switch", 2) sends ["route_num"] and [2], while an unknown option
        // sends null names with the same values.
        LiveRoomLogManager.onEventLog(module, option, EXTRA_KEY[option], *args)
    }

    /**
     * Same lookup as onEventLog. The only difference is that it calls
     * LiveRoomLogManager.onEventSyncLog.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventLog")
    fun onEventSyncLog(module: String?, option: String?, vararg args: Any) {
        // The names array passed here is the table's own instance, shared by every call for that
        // option.
        LiveRoomLogManager.onEventSyncLog(module, option, EXTRA_KEY[option], *args)
    }

    /**
     * The enum overload of onEventAnyInfo ends here after lowercasing. Options with no entry reach
     * LiveRoomLogManager with null names.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventAnyInfo")
    fun onEventAnyInfo(option: String?, vararg args: Any?) {
        // Looks up the names on every call, so the cost is one hash lookup per event.
        LiveRoomLogManager.onEventAnyInfo(option, EXTRA_KEY[option], *args)
    }

    /**
     * Same as the option-only form, but also forwards the Activity to LiveRoomLogManager.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventAnyInfo")
    fun onEventAnyInfo(activity: Activity, option: String?, vararg args: Any?) {
        // The Activity is passed first, ahead of option, names and values, matching the callee's
        // parameter order.
        LiveRoomLogManager.onEventAnyInfo(activity, option, EXTRA_KEY[option], *args)
    }

    /**
     * Values are Strings only, and the record is written locally instead of through
     * LiveRoomLogManager. The enum String overload also arrives here.
     */
    @JvmStatic
    @Deprecated(message = "废弃，替换方法 LiveRoomLogManager.onEventInfo")
    fun onEventInfo(option: String?, vararg args: String?) {
        // Receives the whole map with option rather than a looked-up array, so the lookup for
        // option happens inside getEventJSONObject.
        val jsonObject = LiveRoomStatisticsManager.getEventJSONObject(option, EXTRA_KEY, *args)
        // The SDK version, course data and IP are read on every call, so each record reflects the
        // global config at the moment the event is logged.
        val psdkVersion = LiveCourseGlobalConfig.ENV.SDK_VERSION
        val courseData = LiveCourseGlobalConfig.COURSE_DATA
        val mIp = LiveCourseGlobalConfig.DNS_CONFIG.USER_IP
        // The arguments go to writeLiveLog in this order: option, user id, live id, IP, SDK
        // version, then the built JSON object.
        LiveRoomStatisticsManager.writeLiveLog(
            option, courseData.userId, courseData.liveId, mIp, psdkVersion,
            jsonObject
        )
    }

}
