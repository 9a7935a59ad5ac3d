/*
 * Builds the small-class live preview control bar with a course timer, chat toggle and input
 * button, emoji, voice, capture and tag buttons, video line, ranking, danmu switch and assistant
 * avatar. Most clicks are not handled here but become numeric events on CourseMessageDispatch or
 * socket requests. Chat permission is kept in the shared LiveCourseGlobalConfig.LIVE_INFO flags:
 * dealwithChatControlBD and the timer handler write those flags, and setEditViewChat redraws the
 * input controls from them. A timed mute posts MSG_CHAT_TIME on handler, so the mute clears itself
 * when its time runs out.
 */
package com.sybelio.library.liveroom.os.small.feature.preview.live;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.entity.meta.TeacherType;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopHideObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.system.CourseTimeExecutor;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.preview.observer.CoursePreviewInfoObserver;
import com.sybelio.library.liveroom.os.small.feature.triplescreen.utils.TripleScreenUtils;
import com.sybelio.library.liveroom.os.socket.kodec.BlockChatP2p;
import com.sybelio.library.liveroom.os.socket.kodec.ChatControl;
import com.sybelio.library.liveroom.os.socket.kodec.ForbidChat;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.utils.Utils;

import java.util.List;

/**
 * 直播课预览界面学生观察者操作界面
 *
 */
public class CoursePreviewInfoView extends CourseRelativeLayout implements View.OnClickListener, CourseNetworkBadpopShowObserver, CourseNetworkBadpopHideObserver, CourseLoadingSuccessObserver, CourseRefreshLayoutObserver {

    /**
     * Message code used only by ChatTimerHandler. getForbidStr posts it with a delay, and
     * dealwithChatControlBD removes it before a new mute so that only the newest unmute is
     * pending.
     */
    private final static int MSG_CHAT_TIME = 1222;
    private RelativeLayout iv_root; //直播课观察界面
    private TextView timeView;//直播课程时间

    private RelativeLayout liveroomOsAsistantHead;
    private ImageView liveroomOsAsistantHeadIcon;
    private ImageView liveroomOsAsistantHeadBox;

    private TextView userRank;//排行榜
    private RelativeLayout rlVideoLine;//视频线路
    private TextView videoSwitchLine;//视频线路
    private ImageView ivDanmu;//弹幕
    private LinearLayout rlChat;//聊天
    private ImageView ivChat;
    private TextView btnChat;//输入聊天信息
    private ColorStateList btnChatDefaultColors;
    /**
     * Created in init around timeView and started there. onDestroy stops it and sets it to null,
     * so a second onDestroy skips it.
     */
    private CourseTimeExecutor timeExecutor;//课程计时器

    private ImageView ivEmoji;//表情
    private ImageView ivVoice;//语音

    private SmallClassEmojiView smallEmojiView;//小班课新版表情
    private NewEmojiView newEmojiView;
    /**
     * Starts as true, so the first showEmoji call hides the panel and only a second tap shows and
     * loads it. onSendEmojiChat sets it to false, so the next tap opens the panel.
     */
    private boolean isEmojiShow = true;
    private TextView btnCapture;//抓拍
    private TextView btnMark;//打标签


    /**
     * These values pick the branch in dealwithChatControlBD and fix the type the Object argument
     * is cast to: 0 is ChatControl, 3 is BlockChatP2p, 1 is ForbidChat, and 2 is
     * ResponseMessage.GetForbidListWithInfoRes.
     */
    public static int CHAT_TEACHER_CONTROL = 0;//教师开启关闭聊天bd
    public static int CHAT_ASISTANT_TEACHER_CONTROL = 1;//TA开启关闭聊天bd
    public static int CHAT_ASISTANT_RES_CONTROL = 2;//TA开启关闭聊天res

    public static int CHAT_TEACHER_CONTROL_BLOCK = 3;//教师屏蔽互动工具箱


    public CoursePreviewInfoView(Context context) {
        super(context);
    }

    public CoursePreviewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CoursePreviewInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates a layout only for small class, choosing the pad or the phone version. It then binds
     * views and listeners, binds the two session observers, and starts the timer. Last, it runs
     * the loading, assistant and danmu refreshes so the bar is fully set up before any session
     * event comes in.
     */
    @Override
    public void init(Context context) {
        View contentView = null;

        if (LiveCourseGlobalConfig.isSmallClass()) {

            if (LiveCourseGlobalConfig.isPadLayout()) {
                contentView = inflate(context, R.layout.live_os_small_open_class_smallclass_pad_info_view, this);
            } else {
                contentView = inflate(context, R.layout.live_os_small_open_class_smallclass_control_info_view, this);
            }

        }

        iv_root = contentView.findViewById(R.id.iv_root);
        // Hidden here and made visible by onCourseLoadingSuccess, which init itself calls further
        // down, so the root is visible when init returns. onClick has no branch for this id, so
        // clicks on the root are taken without any action.
        iv_root.setVisibility(View.INVISIBLE);
        iv_root.setOnClickListener(this);

        timeView = contentView.findViewById(R.id.tv_time);
        liveroomOsAsistantHead = (RelativeLayout) contentView.findViewById(R.id.liveroom_os_asistant_head);
        liveroomOsAsistantHeadIcon = (ImageView) contentView.findViewById(R.id.liveroom_os_asistant_head_icon);
        liveroomOsAsistantHeadBox = (ImageView) contentView.findViewById(R.id.liveroom_os_asistant_head_box);
        userRank = contentView.findViewById(R.id.tv_user_rank);
        rlVideoLine = (RelativeLayout) contentView.findViewById(R.id.rl_tv_video_line);
        videoSwitchLine = (TextView) contentView.findViewById(R.id.tv_video_line);
        rlChat = (LinearLayout) contentView.findViewById(R.id.rl_chat);
        ivChat = contentView.findViewById(R.id.iv_chat);
        btnChat = contentView.findViewById(R.id.btn_chat);
        btnChatDefaultColors = btnChat.getTextColors();
        ivDanmu = contentView.findViewById(R.id.iv_danmu);
        ivDanmu.setOnClickListener(this);
        // The emoji, voice, capture, tag and emoji-panel views are looked up only for small class
        // and stay null otherwise. setEditViewChat only touches them under isSmallClass and inside
        // try/catch.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            ivEmoji = contentView.findViewById(R.id.iv_emoji);
            ivVoice = contentView.findViewById(R.id.iv_voice);
            ivEmoji.setOnClickListener(this);
            ivVoice.setOnClickListener(this);

            btnCapture = contentView.findViewById(R.id.tv_user_capture);
            btnMark = contentView.findViewById(R.id.tv_user_mark);

            btnCapture.setOnClickListener(this);
            btnMark.setOnClickListener(this);

            smallEmojiView = contentView.findViewById(R.id.ll_emoji);
            newEmojiView = (NewEmojiView) contentView.findViewById(R.id.ll_new_emoji);

        }

        userRank.setOnClickListener(this);
        rlVideoLine.setOnClickListener(this);
        videoSwitchLine.setOnClickListener(this);
        ivChat.setOnClickListener(this);

        // The assistant head is null-checked because the inflated layout may not contain it.
        if (null != liveroomOsAsistantHead) {
            liveroomOsAsistantHead.setOnClickListener(this);
        }
        timeExecutor = new CourseTimeExecutor(timeView);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new CoursePreviewInfoObserver(this));

        timeExecutor.onStart();//启动计时器

        //用于隐藏前期状态，设置聊天控制
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);

        checkAsistantState();

        if (LiveCourseGlobalConfig.isSmallStoveVideoSource()) {
            userRank.setVisibility(View.INVISIBLE);
        }

        // Runs after setEditViewChat has written the input text. realodDanmu swaps only the two
        // placeholder prompts, so a mute tip written earlier stays.
        realodDanmu();
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        if (null != iv_root) {
            iv_root.setVisibility(View.VISIBLE);
        }

        //只有绿幕课和小班课显示聊天
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            rlChat.setVisibility(View.VISIBLE);
            btnChat.setOnClickListener(this);
        } else {
            rlChat.setVisibility(View.GONE);
        }

        setEditViewChat();
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        LiveLog.d("1234567", "1234567...CoursePreviewInfoView 拦截否");
        return super.onInterceptHoverEvent(event);
    }

    @Override
    public void onClick(View v) {
        // Removes any pending event of this code before sending, so repeated taps leave at most
        // one queued.
        if (v.getId() == R.id.tv_user_rank) {// 排行榜
            CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.COURSE_NAV_USERRANK);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_USERRANK);
        } else if (v.getId() == R.id.tv_video_line || v.getId() == R.id.rl_tv_video_line) {//视频线路
            // The video line event is sent only once TripleScreenUtils.isReadyPlay is true. Before
            // that, the not-in-class notice goes out on code 5001 instead.
            if (TripleScreenUtils.isReadyPlay()) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SWITCHLINE);
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
            }
        } else if (v.getId() == R.id.iv_chat) { //显示隐藏聊天
            // In private chat mode the show/hide toggle does nothing at all.
            if (LiveCourseGlobalConfig.isPrivateChatType()) {
                return;
            }

            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            // The assignment inside the condition flips sChatShow and branches on the new value.
            // If it becomes true, the show event is sent with the see-all icon. If it becomes
            // false, the hide event is sent with the forbidden icon. A statistics event is logged
            // in either branch.
            if (liveCourseInfo.sChatShow = !liveCourseInfo.sChatShow) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
                ImageSupport.setImageResource(ivChat, R.drawable.live_os_common_triple_iv_seeall_chat);

                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.BULLETCHAT_SHOW);
            } else {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_HIDE);
                ImageSupport.setImageResource(ivChat, R.drawable.live_os_common_triple_iv_forbidden_chat);

                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.BULLETCHAT_HIDE);
            }

            LiveCourseGlobalConfig.scheduleDelayedTouch();

        } else if (v.getId() == R.id.btn_chat) {//显示聊天布局
            // The 2000 event is always sent. The private-chat click statistic is added only in
            // private chat, with scene_type's value, or 0 when scene_type is null.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_SHOW);

            if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                if (LiveCourseGlobalConfig.LIVE_INFO.scene_type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatewordsinput_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id, LiveCourseGlobalConfig.LIVE_INFO.scene_type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatewordsinput_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id, 0);
                }
            }
        } else if (v.getId() == R.id.iv_emoji) { //小班课
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            // Emoji and voice are blocked by the same check: teacher-disabled or blocked chat, and
            // only in group chat mode. In private chat mode these flags do not stop them.
            if ((liveCourseInfo.sChatDisabled || liveCourseInfo.sChatBlocked) && LiveCourseGlobalConfig.isGroupChatType()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师已开启禁言");
                return;
            }
            showEmoji();

        } else if (v.getId() == R.id.iv_voice) { // 小班课
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            if ((liveCourseInfo.sChatDisabled || liveCourseInfo.sChatBlocked) && LiveCourseGlobalConfig.isGroupChatType()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师已开启禁言");
                return;
            }

            LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.VOICE_INPUT_CLICK);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SHOW_VOICE_ROCOGNIZER);

            if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                LiveRoomSdkStatisticsManager.onEventInfo("chat_privatevoicefunction_click");
            }


        } else if (v.getId() == R.id.tv_user_capture) { //小班课，截屏
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.SCREEN_CAPTURE_MARKLIST);
        } else if (v.getId() == R.id.tv_user_mark) { //小班课, 三分屏打标签
            // Tagging needs both a ready stream and a teacher of type TEACHERS. Failing either one
            // gives the same not-in-class notice.
            if (TripleScreenUtils.isReadyPlay() && LiveCourseGlobalConfig.LIVE_INFO.teacherType == TeacherType.TEACHERS) {
                LiveRoomSdkStatisticsManager.onEventInfo(LiveLogReportType.SIGN_CLICK);

                LiveSocketManager.INSTANCE.createTripleScreenTagReq();
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
            }
        } else if (v.getId() == R.id.liveroom_os_asistant_head) {

            // Forces chat shown and clears the private-chat forbidden flag before the event is
            // sent. The input row is not redrawn here; the change shows on the next
            // setEditViewChat call.
            LiveCourseGlobalConfig.LIVE_INFO.sChatShow = true;
            LiveCourseGlobalConfig.LIVE_INFO.isPrivateChatForbidden = false;
            LiveRoomSdkStatisticsManager.onEventInfo("chat_tutorportrait_click");
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);

        } else if (v.getId() == R.id.iv_danmu) {
            LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            // Flips the local danmu flag. The chat presenter may be null, so its tip update is
            // skipped then. The extra notice is sent only when danmu was just turned on.
            liveCourseInfo.switchLocalDanmu();
            OpenClassChatPresenter presenter = ChatSessionManager.getDefault().getMultiChatPresenter();
            if (presenter != null) {
                presenter.updateForbidState(false, liveCourseInfo.isLocalDanmu() ? "已开启弹幕功能" : "已关闭弹幕功能");
            }
            if (liveCourseInfo.isLocalDanmu()) {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "弹幕已开启");
            }
        }
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData layoutData, boolean isBodyChange) {
        // Only a body change rechecks the assistant avatar; other layout refreshes are ignored.
        if (isBodyChange) {
            checkAsistantState();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeMessages(MSG_CHAT_TIME);
        if (null != timeExecutor) {
            timeExecutor.onDestroy();
            timeExecutor = null;
        }
    }


    /**
     * Clears the timed mute and the teacher-disabled flag but leaves sChatBlocked and the
     * private-chat forbidden state as they are. A pending MSG_CHAT_TIME is not removed, so it can
     * still fire later and redraw the same cleared state.
     */
    public void resetAsistantForbiddenStatu() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        liveCourseInfo.sIsForBidden = false;
        liveCourseInfo.sForBiddenTip = "";
        liveCourseInfo.sChatDisabled = false;
        setEditViewChat();
    }


    /**
     * Ends a timed mute when MSG_CHAT_TIME arrives by clearing sIsForBidden and its tip. Because
     * this is an inner class, setEditViewChat is called on the enclosing view and not through the
     * reference argument.
     */
    public class ChatTimerHandler extends AbstractWeakReferenceHandler<CoursePreviewInfoView> {
        public ChatTimerHandler(CoursePreviewInfoView reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, CoursePreviewInfoView reference) {
            switch (msg.what) {
                case MSG_CHAT_TIME:
                    LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    liveCourseInfo.sIsForBidden = false;
                    liveCourseInfo.sForBiddenTip = "";
                    setEditViewChat();
                    break;
            }
        }

    }

    ;

    /**
     * A single handler is shared by getForbidStr, which posts the delayed unmute, and
     * dealwithChatControlBD, which removes it. Using one instance is what lets removeMessages
     * cancel the earlier timer.
     */
    public ChatTimerHandler handler = new ChatTimerHandler(this);

    /**
     * Applies one chat-control message to the shared LIVE_INFO flags and then redraws the input
     * controls. enable selects the message kind and therefore the cast.
     */
    public void dealwithChatControlBD(Object message, int enable) {
        if (enable == CHAT_TEACHER_CONTROL) {//教师开启关闭聊天
            ChatControl chatBD = (ChatControl) message;
            // operation 1 disables chat; any other value enables it again.
            LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled = chatBD.operation == 1;
            setEditViewChat();
        } else if (enable == CHAT_TEACHER_CONTROL_BLOCK) {//教师屏蔽互动工具箱
            BlockChatP2p blockChatBD = (BlockChatP2p) message;
            // The block flag is stored apart from sChatDisabled, but setEditViewChat treats the
            // two the same way in group chat.
            LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked = blockChatBD.operation == 1;

            setEditViewChat();
        } else if (enable == CHAT_ASISTANT_TEACHER_CONTROL) {//TA开启关闭聊天
            ForbidChat fChat = (ForbidChat) message;
            if (fChat == null) {
                return;
            }

            // Mute messages for other users are ignored; only a user_id equal to the current
            // course user changes state.
            if (Utils.isStringEquals(fChat.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                if (fChat.operation == 1) {
                    // Cancels the earlier unmute first, because getForbidStr below posts a new one
                    // for this timeout.
                    handler.removeMessages(MSG_CHAT_TIME);
                    int leftTime = CourseToolSupport.changeIntegerToInt(fChat.timeout);
                    LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                    liveCourseInfo.sIsForBidden = true;
                    liveCourseInfo.sForBiddenTip = getForbidStr(leftTime);
                    setEditViewChat();
                    // Written again after setEditViewChat. In group chat that branch has already
                    // shown the same tip, but in other modes this text replaces whatever
                    // setEditViewChat wrote.
                    btnChat.setText(liveCourseInfo.sForBiddenTip);

                } else {
                    // A non-1 operation clears sIsForBidden and replaces the tip.
                    // getForbidStr can still post a delayed unmute here, with no earlier removal.
                    LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = false;
                    int leftTime = CourseToolSupport.changeIntegerToInt(fChat.timeout);
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = getForbidStr(leftTime);
                    setEditViewChat();
                }
            }
        } else if (enable == CHAT_ASISTANT_RES_CONTROL) {//TA开启关闭聊天
            ResponseMessage.GetForbidListWithInfoRes resHead = (ResponseMessage.GetForbidListWithInfoRes) message;

            if (resHead == null) {
                return;
            }
            // Restores mutes from the server list. Only entries for the current user whose expired
            // time is still in the future turn the mute on. For example, expired = now + 90000
            // gives d = 90000, the tip "禁言2分钟", and an unmute in 90 seconds. Entries already past
            // leave the flags unchanged.
            List<ForbidChat> fChats = resHead.forbid_list;

            for (ForbidChat forbidChat : fChats) {
                if (forbidChat.user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    long currentTime = System.currentTimeMillis();
                    long expireTime = CourseToolSupport.changeLongTolong(forbidChat.expired);
                    long d = (expireTime - currentTime);
                    if (d > 0) {
                        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                        liveCourseInfo.sIsForBidden = true;
                        liveCourseInfo.sForBiddenTip = getForbidStr((int) Math.min(d, Integer.MAX_VALUE));
                    }
                }
            }
            // Redraws once after the loop, even when no entry matched.
            setEditViewChat();
        }
    }

    /**
     * left is in milliseconds. Zero, or more than one hour (3600000), gives the closed-chat text
     * and posts no timer. Any other value posts MSG_CHAT_TIME after left ms and shows the minutes
     * rounded up.
     */
    private String getForbidStr(int left) {
        String forbidStr = "";
        if (left == 0 || left > 3600000) {
            forbidStr = "老师已关闭聊天";
        } else {
            // 禁言结束后恢复聊天状态
            handler.sendEmptyMessageDelayed(MSG_CHAT_TIME, left);
            // For example, left = 90000 gives min 1 and second 30, so the text is 2 minutes. left
            // = 120000 gives min 2 and second 0, so it stays 2 minutes. A negative left also lands
            // here and gives 0 minutes.
            int min = left / (1000 * 60);
            int second = left / 1000 % 60;
            if (second != 0) {
                forbidStr = "禁言" + (min + 1) + "分钟";
            } else {
                forbidStr = "禁言" + min + "分钟";
            }
        }

        return forbidStr;
    }

    /**
     * Checks the states in a fixed order: private-chat forbidden in private mode, then
     * teacher-disabled or blocked in group mode, then a timed mute in group mode, and last the
     * normal state. Only the first match applies.
     */
    public void setEditViewChat() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;

        if (liveCourseInfo.isPrivateChatForbidden && LiveCourseGlobalConfig.isPrivateChatType()) {
            // Outside small class this branch changes nothing, so the input keeps whatever it
            // showed before.
            if (LiveCourseGlobalConfig.isSmallClass()) {
                try {
                    //关闭聊天
                    btnChat.setText(liveCourseInfo.privateChatForbiddenTip);
                    btnChat.setClickable(false);
                    btnChat.setTextColor(Color.parseColor("#B8B8B8"));
                    ImageSupport.setImageResource(ivEmoji, R.drawable.live_os_small_open_class_smallclass_emoji_forbidden);
                    ImageSupport.setImageResource(ivVoice, R.drawable.live_os_small_open_class_smallclass_voice_forbidden);
                    ivEmoji.setClickable(false);
                    ivVoice.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if ((liveCourseInfo.sChatDisabled || liveCourseInfo.sChatBlocked) && LiveCourseGlobalConfig.isGroupChatType()) {//聊天设置优先
            //关闭聊天
            btnChat.setText("老师已关闭聊天");
            btnChat.setClickable(false);
            // Dimmed grey text goes with setClickable(false); the normal branch restores white and
            // clickability.
            btnChat.setTextColor(Color.parseColor("#B8B8B8"));

            if (LiveCourseGlobalConfig.isSmallClass()) {
                try {
                    ImageSupport.setImageResource(ivEmoji, R.drawable.live_os_small_open_class_smallclass_emoji_forbidden);
                    ImageSupport.setImageResource(ivVoice, R.drawable.live_os_small_open_class_smallclass_voice_forbidden);
                    ivEmoji.setClickable(false);
                    ivVoice.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else if (liveCourseInfo.sIsForBidden && LiveCourseGlobalConfig.isGroupChatType()) {//禁言

            //禁言
            btnChat.setText(liveCourseInfo.sForBiddenTip);
            btnChat.setClickable(false);
            btnChat.setTextColor(Color.parseColor("#B8B8B8"));

            if (LiveCourseGlobalConfig.isSmallClass()) {
                try {
                    ImageSupport.setImageResource(ivEmoji, R.drawable.live_os_small_open_class_smallclass_emoji_forbidden);
                    ImageSupport.setImageResource(ivVoice, R.drawable.live_os_small_open_class_smallclass_voice_forbidden);
                    ivEmoji.setClickable(false);
                    ivVoice.setClickable(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // Normal state: in small class the text is white and the prompt follows checkDanmuku.
            // Other course types get a fixed prompt and the layout's text color. Clickability is
            // always restored at the end.
            if (LiveCourseGlobalConfig.isSmallClass()) {
                btnChat.setTextColor(Color.parseColor("#FFFFFF"));
                if (liveCourseInfo.checkDanmuku()) {
                    btnChat.setText("输入弹幕");
                } else {
                    btnChat.setText("输入聊天信息");
                }
            } else {
                btnChat.setTextColor(btnChatDefaultColors);
                btnChat.setText("聊天走一波...");
            }


            if (LiveCourseGlobalConfig.isSmallClass()) {
                try {
                    ImageSupport.setImageResource(ivEmoji, R.drawable.live_os_small_open_class_smallclass_emoji);
                    ImageSupport.setImageResource(ivVoice, R.drawable.live_os_small_open_class_smallclass_voice);
                    ivEmoji.setClickable(true);
                    ivVoice.setClickable(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            btnChat.setClickable(true);

        }
    }


    @Override
    public void onNetworkBadStatePopShow() {

        // Bad-network popups are ignored until the first loading has finished. After that they
        // only disable or enable the chat toggle.
        if (!LiveCourseGlobalConfig.isFirstLoadingFinished()) {
            return;
        }

        chatEnable(false);
    }

    @Override
    public void onNetworkBadStatePopCancel() {

        if (!LiveCourseGlobalConfig.isFirstLoadingFinished()) {
            return;
        }

        chatEnable(true);
    }

    /**
     * Only the show/hide toggle changes; btnChat and the emoji and voice buttons keep their state.
     */
    public void chatEnable(boolean enable) {
        ivChat.setEnabled(enable);
    }

    /**
     * 显示隐藏TA
     */
    public void checkAsistantState() {
        // Only small class shows the assistant avatar. AsistantStateUtils gets the three head
        // views together, and they may be null if the layout lacks them.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            AsistantStateUtils.INSTANCE.checkAsistantState(liveroomOsAsistantHead, liveroomOsAsistantHeadIcon, liveroomOsAsistantHeadBox);

        }

    }

    /**
     * Called after an emoji is sent: hides the panel and marks it hidden, so the next showEmoji
     * tap opens it again.
     */
    public void onSendEmojiChat() {
        isEmojiShow = false;
        if (null != newEmojiView) {
            newEmojiView.setVisibility(GONE);
        }
    }

    public void showEmoji() {
        // Returns at once when the new emoji panel is absent from the layout, which includes every
        // non-small-class layout.
        if (null == newEmojiView) return;
        if (isEmojiShow) {
            newEmojiView.setVisibility(GONE);
            isEmojiShow = !isEmojiShow;
        } else {

            newEmojiView.setVisibility(VISIBLE);
            // Data is loaded each time the panel opens, not once in init.
            newEmojiView.loadData();
            isEmojiShow = !isEmojiShow;

        }

    }

    /**
     * The icon follows the local danmu flag, while visibility follows the server flag. The local
     * switch is therefore hidden whenever the server has danmu off.
     */
    public void realodDanmu() {
        LiveCourseInfo liveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        if (liveCourseInfo.isLocalDanmu()) {
            ivDanmu.setImageResource(R.drawable.live_os_small_danmu_open);
        } else {
            ivDanmu.setImageResource(R.drawable.live_os_small_danmu_close);
        }

        if (liveCourseInfo.isServerDanmu()) {
            ivDanmu.setVisibility(View.VISIBLE);
        } else {
            ivDanmu.setVisibility(View.GONE);
        }

        if (liveCourseInfo.checkDanmuku()) {
            // Swaps only when the text is exactly one of the two placeholder prompts, so mute tips
            // and the closed-chat text are never overwritten here.
            if ("输入聊天信息".equals(btnChat.getText().toString())) {
                btnChat.setText("输入弹幕");
            }
        } else {
            if ("输入弹幕".equals(btnChat.getText().toString())) {
                btnChat.setText("输入聊天信息");
            }
        }
    }
}
