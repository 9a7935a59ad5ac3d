/*
 * Feature identifiers for the live room. AbstractOpenFeature turns a constant into its key with
 * name(), and exclusiveFeature stores the same strings. A constant's exact spelling is therefore
 * the key that other code matches, and renaming a constant changes that key.
 */
package com.sybelio.library.liveroom.os.manager.feature.base;

/**
 * Declaration order sets each constant's ordinal, so inserting a constant anywhere but the end
 * shifts every later ordinal.
 */
public enum FeatureEnum {
    ROOT_BOARD,//根元素详情页
    CONTAINER_BOARD,//中间元素详情页
    STATUS_BOARD,//数据状态详情页
    NAV_FLOAT_CONTAINER_BOARD,//浮层元素详情页
    EYE_BOARD,
    NETWORK_STATUS_BOARD,//网络状态栏
    CUSTOM_TOAST_BOARD,//自定义Toast页
    INPUT_BOARD,//打字输入页
    VIDEO_BOARD,//音视频详情页
    VIDEO_CONTROL_BOARD,//音视频状态控制页
    CHAT_BOARD,//聊天室详情页
    RECOMMEND_BOARD,//推荐内容详情页
    /**
     * The key string is exactly this spelling, so any lookup must use the same letters.
     */
    LUANCH_BOARD,//大班版入场闪屏页
    MONITOR_BOARD,//监视层
    NAV_BOARD,//导航层
    CONTROL_BOARD,//大班主播对学生控制层
    NOTICE_BOARD,//大班系统通知层
    VOTE_BOARD,//投票层
    VOICE_SCORE_BOARD,//配音打幅层
    VOICE_READ_BOARD,//语音跟读层
    CONNECT_MIC_BOARD,//连麦
    REWARD_BOARD,//奖励
    QUICKLY_ANSWER_BOARD,//迅问
    QUESTION_ANSWER_BOARD,//问康知识
    PENDANT_BOARD,//LIVE APP弹框页面
    LOTTERY_BOARD,//抽奖弹框
    /**
     * As with LUANCH_BOARD, this spelling is the exact key string that featureKey and the
     * exclusive lists produce.
     */
    EXAMINATION_BORAD,//微课堂练习
    EXAMINATION_REWARD,//微课堂练习真悟奖励
    NOBOOK_BORAD,//课消卡推荐
    STUDENT_OPEN_MOUTH_BORAD,//敢说日常页
    STUDENT_OPEN_MOUTH_BORAD_ANIM,//敢说动画页
    SUBJECTIVE_VOICE_BOARD,//提交短主观的页面 -- 语音接龙,朗读卡片
    COURSE_WARE,//课间
    COMPETITION_GROUP,
    STAR_ANSWER_LINE_BOARD,
    GREEN_SWITCH_LINE,
    GREEN_RANK,
    GREEN_SWITCH_SPEED,
    ENCOURAG_PRAISE_BOARD,
    GREEN_SCREEN_CHAT,//绿屏聊天室消息弹窗层
    GREEN_SCREEN_CHAT_GUIDE,//绿屏聊天室消息新手引导弹窗层
    MVP_CONTINUE_RIGNT,
    CONTINUE_RIGNT,
    STUDY_PET,//学宠宠物
    STUDY_PET_GUIDE,//学宠引导页
    PRAISE_RANK,//好评榜
    SCORE_RANK_MVP,//学宠MVP查询
    SCORE_RANK_MVP_ANIM,//学宠动画页
    PUSH_ADVERT,//直播间PUSH广告位
    SMALL_PREVIEW,
    SMALL_PREVIEW_TOAST,
    SPEECH_RECOGNIZER,//语音识别
    SMALL_CLASS_GROUP_PK,//小班pk
    POP_WINDOW,//小班权限申请，商品发送省略
    PRAISE,//小班点赞
    PREVIEW_LOG, //小班预览log
    PHOTO_WALL, //小班热点照片墙
    VIDEO_PK,       // 小班试听pk
    VIDEO_PK_LEADER, // 小班试听pk 引导页
    PRIVATE_MSG, // 小班试听pk 私聊
    STAR_RED,
    NATIVE_HAIXING_NUM,
    GESTURE_SPOT,
    SMALLCLASS_MVP_SVGA,  // 学生sv动画效果播放
    HAIXING_AWARD_LIST_PANEL, //海星领取榜弹框
    PK_3SCREEN,//pk强化课三分屏
    REWARD_POP,//课堂奖励星星弹出
    OPEN_CAMERA_TIPS,//开启摄像头小提示
    PERMISSION_TIPS,//权限提示悬浮窗
    FOCUS_MODE,//专注模式
    RED_RAIN,  //红包雨
    ANSWER_PANEL,  //答题卡
    SPEAK_ALL,//大家说
    SMOOTH_MODE,//流程模式
    LUCK, //幸运星
    CLICKER,//点评模块
    PLAYBACKTAG,//回播标签
    LIVETAG,//直播间的直播标签
    PLAYBACKTOAST,//回播加载页面toast,
    LUCKY_BAG, //幸运礼包
    DANMUKU,  //弹幕
    GIFT,   //礼物
    SIGNING, //点名
    CONTRACT,  //亲子合约
    PK_3SCREEN_NEW,//pk三分屏
    NATIVE_ENERGY_NUM, //直播间能量条
    HOME_WORK_PRAISE, //家庭作业好评
    NEW_ADV,  //新的广告位开关
    CARD,    //卡片
    DUNDUN_INFO, //DUNDUN聊天室内容
    DUNDUN_CARD, //DUNDUN卡片
    SPEAK_AUDIO_VIDEO,//agora的音视频
    /**
     * Java allows the comma after the last constant, and it has no effect.
     */
    B_PEN, //手写笔
}
