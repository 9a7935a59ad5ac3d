/*
 * Shows the live-room preview control strip: a class timer, a rank entry, a video line switch, an
 * only-teacher chat filter toggle and the chat input button. It keeps the chat button's text and
 * clickability in step with the chat ban flags held in LiveCourseGlobalConfig.LIVE_INFO. Ban and
 * close events arrive through dealwithChatControlBD, which writes the shared LIVE_INFO flags and
 * then calls setEditViewChat to redraw the button. A timed ban also posts MSG_CHAT_TIME to the
 * handler, which clears the ban when it fires. init must run before the other methods, because it
 * looks up every child view they dereference, then binds the session observers, starts the timer
 * and applies the current layout and line state. Clicks are turned into CourseMessageDispatch
 * messages rather than acting on other views directly.
 */
package com.sybelio.library.liveroom.os.green.feature.preview.live;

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
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopHideObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNetworkBadpopShowObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.common.utils.system.CourseTimeExecutor;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.green.feature.preview.observer.CoursePreviewInfoObserver;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.ChatControl;
import com.sybelio.library.liveroom.os.socket.kodec.ForbidChat;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;
import com.sybelio.utils.Utils;

public class CoursePreviewInfoView extends CourseRelativeLayout
        implements View.OnClickListener, CourseNetworkBadpopShowObserver, CourseNetworkBadpopHideObserver, CourseLoadingSuccessObserver {

    /**
     * Drives the time text in timeView; it is created and started in init, and destroyed and
     * nulled in onDestroy.
     */
    private CourseTimeExecutor timeExecutor;
    private TextView timeView;

    private RelativeLayout iv_root;
    private RelativeLayout rlVideoLine;
    private TextView videoSwitchLine;
    private ImageView switchLineIcon; // 切换线路图标
    private TextView userRank;

    /**
     * What value of the one-shot message that ends a timed ban; getForbidStr posts it and
     * ChatTimerHandler consumes it.
     */
    private static final int MSG_CHAT_TIME = 1222;

    /**
     * Only-teacher filter state; it starts false (show all) and flips on every tap of ivChat.
     */
    private boolean isOnlySeeTeacher = false;
    private ImageView ivChat;
    private TextView btnChat;
    private ColorStateList btnChatDefaultColors;
    private LinearLayout rlChat;

    private RelativeLayout liveroomOsAsistantHead;

    /**
     * Values for the case_type argument of dealwithChatControlBD, each selecting the payload type
     * data is cast to: ChatControl, ForbidChat or GetForbidListWithInfoRes.
     */
    public static int CHAT_TEACHER_CONTROL = 0, CHAT_ASISTANT_TEACHER_CONTROL = 1, CHAT_ASISTANT_RES_CONTROL = 2;

    /**
     * Created with the view so that a ban timer posted from getForbidStr is delivered back to this
     * view.
     */
    public ChatTimerHandler handler = new ChatTimerHandler(this);

    public CoursePreviewInfoView(Context context) {
        super(context);
    }

    public CoursePreviewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CoursePreviewInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds the chat-button tip for a ban of timeout milliseconds and, for a finite ban, also
     * schedules its end, so calling it has a side effect. A timeout of 0 or above 3600000 (one
     * hour) is treated as chat closed, with no timer. Otherwise minutes are rounded up on whole
     * seconds: 90000 gives min 1 and second 30, so the tip reads 2 minutes; 60000 gives exactly 1;
     * 60500 also gives 1, because leftover milliseconds are dropped.
     */
    private String getForbidStr(int timeout) {
        String forBiddenStr;
        if (timeout == 0 || timeout > 3600000) {
            //为0 或者大于60分钟 认为老师主动关闭了聊天
            forBiddenStr = "老师已关闭聊天";
        } else {
            handler.sendEmptyMessageDelayed(MSG_CHAT_TIME, timeout);
            int min = timeout / 60000;
            int second = timeout / 1000 % 60;
            if (second != 0) {
                min = min + 1;
            }
            forBiddenStr = ("禁言" + min + "分钟");
        }
        return forBiddenStr;
    }

    public void chatEnable(boolean enable) {
        ivChat.setEnabled(enable);
    }

    /**
     * Applies a chat control event to LIVE_INFO and redraws the chat button; data must be of the
     * type chosen by case_type or the cast fails. In the first two cases a null payload or an
     * operation of 0 is ignored.
     */
    public void dealwithChatControlBD(final Object data, int case_type) {
        if (case_type == CHAT_TEACHER_CONTROL) {
            ChatControl chatControl = (ChatControl) data;
            if (chatControl == null || CourseToolSupport.changeIntegerToInt(chatControl.operation) == 0) {
                return;
            }
            // Operation 1 closes chat for everyone; any other non-zero value reopens it.
            LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled = chatControl.operation == 1;

            setEditViewChat();
        } else if (case_type == CHAT_ASISTANT_TEACHER_CONTROL) {
            ForbidChat forbidChat = (ForbidChat) data;
            if (forbidChat == null || CourseToolSupport.changeIntegerToInt(forbidChat.operation) == 0) {
                return;
            }
            // Assistant bans are per user, so events for other user ids leave this view unchanged.
            if (Utils.isStringEquals(forbidChat.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                if (forbidChat.operation == 1) {
                    // Drops any earlier countdown before getForbidStr posts the new one, so an
                    // older timer cannot lift the new ban early.
                    handler.removeMessages(MSG_CHAT_TIME);
                    int timeout = CourseToolSupport.changeIntegerToInt(forbidChat.timeout);
                    LiveCourseInfo live_course = LiveCourseGlobalConfig.LIVE_INFO;
                    live_course.sIsForBidden = true;
                    live_course.sForBiddenTip = getForbidStr(timeout);

                    setEditViewChat();

                    // setEditViewChat only shows the tip in group chat type; setting it again here
                    // makes the ban text appear in other chat types too, though there the button
                    // stays clickable.
                    btnChat.setText(live_course.sForBiddenTip);
                } else {
                    // Other non-zero operations only refresh the tip text; sIsForBidden is left as
                    // it was, and getForbidStr may still post a timer that later clears it.
                    int timeout = CourseToolSupport.changeIntegerToInt(forbidChat.timeout);
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = getForbidStr(timeout);
                    setEditViewChat();
                }
            }
        } else if (case_type == CHAT_ASISTANT_RES_CONTROL) {
            // The forbid list carries absolute expiry times, so the remaining ban is expiry minus
            // now. For example, an expiry 90000 ms ahead gives a 2-minute tip and a 90000 ms
            // timer, while past expiries are skipped.
            ResponseMessage.GetForbidListWithInfoRes forbidChat = (ResponseMessage.GetForbidListWithInfoRes) data;
            if (forbidChat == null) {
                return;
            }
            for (ForbidChat user : forbidChat.forbid_list) {
                if (user.user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    long timeout = CourseToolSupport.changeLongTolong(user.expired) - System.currentTimeMillis();
                    if (timeout > 0) {
                        LiveCourseInfo live_course = LiveCourseGlobalConfig.LIVE_INFO;
                        live_course.sIsForBidden = true;
                        live_course.sForBiddenTip = getForbidStr((int) Math.min(timeout, Integer.MAX_VALUE));

                    }
                }
            }
            // Runs even when no entry matched, so the button reflects whatever LIVE_INFO already
            // holds.
            setEditViewChat();
        }
    }


    @Override
    public void init(Context context) {
        // Inflating with this as parent attaches the layout to this view, so the lookups below
        // find its children.
        View rootView = View.inflate(context, R.layout.live_os_green_live_control_info_view, this);


        iv_root = (RelativeLayout) rootView.findViewById(R.id.iv_root);
        // Kept invisible until onCourseLoadingSuccess, which init itself calls at its end.
        iv_root.setVisibility(View.INVISIBLE);
        iv_root.setOnClickListener(this);

        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        RelativeLayout rlUserRank = (RelativeLayout) rootView.findViewById(R.id.rl_user_rank);
        liveroomOsAsistantHead = (RelativeLayout) rootView.findViewById(R.id.liveroom_os_asistant_head);
        userRank = (TextView) rootView.findViewById(R.id.tv_user_rank);
        rlVideoLine = (RelativeLayout) rootView.findViewById(R.id.rl_tv_video_line);
        switchLineIcon = (ImageView) rootView.findViewById(R.id.iv_video_router);
        videoSwitchLine = (TextView) rootView.findViewById(R.id.tv_video_line);

        rlChat = (LinearLayout) rootView.findViewById(R.id.rl_chat);
        ivChat = (ImageView) rootView.findViewById(R.id.iv_chat);
        btnChat = (TextView) rootView.findViewById(R.id.btn_chat);
        btnChatDefaultColors = btnChat.getTextColors();

        // rl_user_rank and the assistant head may be absent from the layout, so they are
        // null-checked; the other views are assumed present.
        if (rlUserRank != null) {
            rlUserRank.setOnClickListener(this);
        }
        userRank.setOnClickListener(this);
        rlVideoLine.setOnClickListener(this);
        videoSwitchLine.setOnClickListener(this);
        ivChat.setOnClickListener(this);
        if (liveroomOsAsistantHead != null) {
            liveroomOsAsistantHead.setOnClickListener(this);
        }

        // The executor needs timeView, so it is built only after the lookups.
        timeExecutor = new CourseTimeExecutor(timeView);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new CoursePreviewInfoObserver(this));
        timeExecutor.onStart();
        // Must follow the lookups, since it dereferences rlChat and btnChat; applies the session's
        // layout data as if loading had just finished.
        onCourseLoadingSuccess(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA);
        // The line icon starts enabled only when LIVE_INFO reports the class is in progress.
        refreshSwitchLineUIState(LiveCourseGlobalConfig.LIVE_INFO.isInClass());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_user_rank || v.getId() == R.id.rl_user_rank) {
            // Removing the pending message first means rapid taps queue at most one rank event.
            CourseMessageDispatch.withEvent().removeMessages(CourseMessageEvent.COURSE_NAV_USERRANK);
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_USERRANK);
        } else if (v.getId() == R.id.tv_video_line || v.getId() == R.id.rl_tv_video_line) {
            // Line switching is dispatched only once playback is ready; before that, message 5001
            // carries the unavailable text instead.
            if (LiveCourseGlobalConfig.LIVE_INFO.isReadyPlay()) {
                CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.COURSE_NAV_SWITCHLINE);
            } else {
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "老师没有上课，功能暂不可用哦");
            }
        } else if (v.getId() == R.id.iv_chat) {
            // Both branches flip the flag and set the icon and text for the new state: leaving
            // only-teacher mode shows the see-all icon, and entering it shows the forbidden icon.
            if (isOnlySeeTeacher) {
                isOnlySeeTeacher = !isOnlySeeTeacher;
                ImageSupport.setBackgroundResource(ivChat, R.drawable.live_os_common_triple_iv_seeall_chat);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "查看全部发言");
            } else {
                isOnlySeeTeacher = !isOnlySeeTeacher;
                ImageSupport.setBackgroundResource(ivChat, R.drawable.live_os_common_triple_iv_forbidden_chat);
                CourseMessageDispatch.withEvent().sendMessage(CourseMessageEvent.SHOW_TOAST, "只看老师发言");

            }
            CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.GREEN_CHAT_ONLY_TEACHER, isOnlySeeTeacher);
            //重新计时
            LiveCourseGlobalConfig.scheduleDelayedTouch();
        } else if (v.getId() == R.id.btn_chat) {
            // btn_chat only gets this listener when onCourseLoadingSuccess shows the chat row.
            // Private chat taps are also recorded, with scene type value 0 when no scene type is
            // set.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_SHOW);

            if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                LiveCourseInfo live_course = LiveCourseGlobalConfig.LIVE_INFO;
                PrivateChatSceneType scene_type = live_course.scene_type;
                if (scene_type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatewordsinput_click", live_course.scene_id, scene_type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatewordsinput_click", live_course.scene_id, 0);
                }
            }
        } else if (v.getId() == R.id.liveroom_os_asistant_head) {
            // Tapping the assistant head forces the chat show flag on and clears the private chat
            // ban before dispatching 60167.
            LiveCourseGlobalConfig.LIVE_INFO.sChatShow = true;
            LiveCourseGlobalConfig.LIVE_INFO.isPrivateChatForbidden = false;
            LiveRoomSdkStatisticsManager.onEventInfo("chat_tutorportrait_click");
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);
        }
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        if (iv_root != null) {
            iv_root.setVisibility(View.VISIBLE);
        }
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isSmallClass()) {
            rlChat.setVisibility(View.VISIBLE);
            btnChat.setOnClickListener(this);
        } else {
            rlChat.setVisibility(View.GONE);
        }
        setEditViewChat();
    }

    @Override
    public void onDestroy() {
        // Nulling the executor keeps a second onDestroy from destroying it twice.
        super.onDestroy();
        handler.removeMessages(MSG_CHAT_TIME);
        if (timeExecutor != null) {
            timeExecutor.onDestroy();
            timeExecutor = null;
        }
    }

    /**
     * success selects the enabled or disabled line icon; nothing happens before live status is
     * known or before init has found the icon.
     */
    public void refreshSwitchLineUIState(boolean success) {
        if (LiveCourseGlobalConfig.LIVE_INFO.liveStatus == null) {
            return;
        }
        if (switchLineIcon == null) {
            return;
        }
        LiveLog.d("switchLine", "preview-refreshSwitchLineUIState() " + success);
        if (success) {
            switchLineIcon.setImageResource(R.drawable.live_os_common_router_line);
        } else {
            switchLineIcon.setImageResource(R.drawable.live_os_common_router_line_disable);
        }
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        LiveLog.d("1234567", "1234567...CoursePreviewInfoView 拦截否");
        return super.onInterceptHoverEvent(event);
    }

    /**
     * Clears both the assistant ban and the teacher close, then redraws; a pending MSG_CHAT_TIME
     * is not removed and, when it fires, just clears the same flags again.
     */
    public void resetAsistantForbiddenStatu() {
        LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = false;
        LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = "";
        LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled = false;
        setEditViewChat();
    }

    /**
     * Picks the button state by priority: teacher close first, then personal ban, each greyed and
     * unclickable, but only in group chat type. Otherwise the button is clickable with a prompt
     * that depends on small class mode; small class sets white text, and other modes restore the
     * layout's text color.
     */
    public void setEditViewChat() {
        if (LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled && LiveCourseGlobalConfig.isGroupChatType()) {
            btnChat.setText("老师已关闭聊天");
            btnChat.setClickable(false);
            btnChat.setTextColor(Color.parseColor("#B8B8B8"));
        } else if (LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden && LiveCourseGlobalConfig.isGroupChatType()) {
            btnChat.setText(LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip);
            btnChat.setClickable(false);
            btnChat.setTextColor(Color.parseColor("#B8B8B8"));
        } else {
            if (LiveCourseGlobalConfig.isSmallClass()) {
                btnChat.setTextColor(Color.parseColor("#FFFFFF"));
                btnChat.setText("输入聊天信息");
            } else {
                btnChat.setTextColor(btnChatDefaultColors);
                btnChat.setText("聊天走一波...");
            }
            btnChat.setClickable(true);
        }
    }

    /**
     * Only small class courses mirror sChatShow on ivChat; this sets its image, while taps on
     * ivChat change its background.
     */
    public void reloadChatState() {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            if (LiveCourseGlobalConfig.LIVE_INFO.sChatShow) {
                ImageSupport.setImageResource(ivChat, R.drawable.live_os_common_triple_iv_seeall_chat);
            } else {
                ImageSupport.setImageResource(ivChat, R.drawable.live_os_common_triple_iv_forbidden_chat);
            }
        }
    }

    @Override
    public void onNetworkBadStatePopShow() {
        // Ignored until first loading has finished; only ivChat is toggled, never the chat button.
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
     * Inner class so it can redraw through the enclosing view; on MSG_CHAT_TIME it ends a timed
     * ban but leaves sChatDisabled, so a teacher close stays in force.
     */
    public class ChatTimerHandler extends AbstractWeakReferenceHandler<CoursePreviewInfoView> {

        public ChatTimerHandler(CoursePreviewInfoView coursePreviewInfoView) {
            super(coursePreviewInfoView);
        }

        @Override
        public void handleMessage(Message msg, CoursePreviewInfoView coursePreviewInfoView) {
            if (msg.what == MSG_CHAT_TIME) {
                LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = false;
                LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = "";
                CoursePreviewInfoView.this.setEditViewChat();
            }
        }
    }
}
