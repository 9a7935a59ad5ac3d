/*
 * Hosts the group-chat and private-chat panels of a live class and switches the shared input bar,
 * notice banner, shield and emoji controls between them. Server messages (private chat pushes and
 * history replies) and course events (switch to private or group, forbid private input) arrive
 * through handleMessage, which does nothing when LiveCourseGlobalConfig reports a small class. The
 * global chat type in LiveCourseGlobalConfig is the shared state every switch reads and writes,
 * and LIVE_INFO.chatEntry records whether the private-chat notice banner is showing (0) or hidden
 * (8). init must run first: it inflates the views, creates both child panels and subscribes to the
 * dispatcher, which onDestroy undoes.
 */
package com.sybelio.library.liveroom.os.small.feature.chat.fragment;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.kvo.session.CourseKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNoticeInputTextChangeObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.chat.model.ChatContent;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.feature.notice.OpenClassNoticeView;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.chat.fragment.observer.OpenClassChatFragmentObserver;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * 课堂内支持公聊，私聊聊天的封装
 */
public class OpenClassChatFragment extends CourseRelativeLayout implements CourseKeyboardObserver,
                                                                           CourseMsgObserver<MsgType>,
                                                                           View.OnClickListener,
                                                                           CourseNoticeInputTextChangeObserver,
                                                                           CourseLoadingSuccessObserver,
                                                                           CourseEventObserver,
                                                                           CourseRefreshLayoutObserver {

    /**
     * Log tag for this view; the four values below are the what codes of Message objects sent to
     * CustomizeHandler.
     */
    private static final String TAG = "OpenClassChatFragment";
    /**
     * Countdown tick; each handled tick reposts mCountDownRunnable one second later until
     * TOTAL_TIME_SEC runs out.
     */
    private static final int MSG_COUNTDOWN_TIME = 1130;
    private static final int MSG_SHOW_VIEW = 1131;
    private static final int MSG_SHOW_MVP_VIEW = 1132;
    private static final int MSG_SHOW_CONTINUE_RIGHT_VIEW = 1133;

    private FrameLayout fmContainer;
    private LinearLayout llShieldMessage;
    private ImageView ivShieldMessage;
    private LinearLayout llEmoji;
    private ImageView ivEmojiLabel;
    private RelativeLayout root;
    private LinearLayout llInput;
    private OpenClassNoticeView noticeView;
    private TextView chatInputText;
    private View rLayoutChatInputText;
    /**
     * Handler that runs countdown ticks and the delayed banner re-show; onDestroy clears its queue
     * and sets it to null.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);
    private PrivateChatFragment privateFM;
    private MultiChatFragment multiFM;
    private TextView tvNotice;
    private SpannableString spannableString;
    private ImageSpan imageSpan;
    /** 是否禁言 */
    private boolean disabledMsg = false;
    /** 禁言提示语 */
    private String disableStr = "";
    /**
     * Checked once in init and cleared there before it starts the chat.
     */
    private boolean autoStarted = false;
    private String chatMsg = "";

    /**
     * Tracks whether the emoji panel is open; showEmoji toggles it, onSendEmojiChat clears it and
     * switchGroupChat restores the panel from it.
     */
    private boolean isEmojiShow = false;
    /**
     * Receives input taps; cleared in onDestroy, and every call site checks it for null first.
     */
    private OpenClassChatFragmentListener listener;

    /**
     * Callbacks to the screen that owns this view; only onTouchInput is called in this class, from
     * the input area's click handlers.
     */
    public interface OpenClassChatFragmentListener {
        void onTouchInput();

        void onChatSendMsg(String chatMsg);

        /**
         * 切换线路
         */
        void changeVideoLine(StreamItem stream, boolean isVip, SwitchLineReason reason);

    }


    private View chatNoticeView;
    private ImageView ivChatTipClose;
    private ImageView iv_triangle;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private final long ONECE_TIME = 1000;
    /**
     * Seconds left before the notice banner auto-hides; 180 by default and replaced by
     * chatCountDown.
     */
    private int TOTAL_TIME_SEC = 3 * 60;
    /**
     * Delay in milliseconds before the notice banner is shown again after the keyboard closes.
     */
    private int DEFAULT_INTERVAL = 200;
    private ImageView tvIv2;
    private RelativeLayout liveroomOsAsistantHead;
    private ImageView liveroomOsAsistantHeadIcon;
    private ChatAiteNoticeView mChatAiteNoticeView;

    /**
     * One-shot flag: set when FORBID_PRIVATE_INPUT arrives so disableInput keeps the old
     * disableStr, and reset at the end of that same disableInput call.
     */
    private boolean isFromPrivateForbid = false;
    /**
     * Posts a tick message rather than doing the work here, so handler.removeCallbacks can cancel
     * a pending tick by this Runnable's identity.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message localMessage = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(localMessage);
        }
    };


    /**
     * Posted with a delay by onHideKeyboard; the handler then shows the banner only if the chat is
     * still in group mode.
     */
    private Runnable showViewRunnable = new Runnable() {
        @Override
        public void run() {
            Message localMessage = handler.obtainMessage(MSG_SHOW_VIEW);
            handler.sendMessage(localMessage);
        }
    };

    /**
     * Whether other students' messages are hidden in the group panel; flipped by the shield button
     * and passed to multiFM.
     */
    private boolean isFilterOthersStudentChat = false;

    public OpenClassChatFragment(Context context) {
        super(context);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Handles the two subscribed server message types, PRIVATE_MSG_P2P and
     * GET_PRIVATE_MSG_BY_UID_RES; any other type falls out of the switch.
     */
    @Override
    public void handleMessage(MsgType type, com.squareup.wire.Message<?, ?> message, MessageData<MsgType> data) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        switch (type) {
            // A live private message: in private mode it re-enables input, in group mode it raises
            // the banner with the message text, and in both it announces PRIVATE_CHAT_SHOW and
            // logs an exposure.
            case PRIVATE_MSG_P2P: {
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                    enableInput();
                }

                // chatEntry 0 marks the banner as wanted, so checkAsistantState and onHideKeyboard
                // keep showing it later.
                if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                    chatNoticeView.setVisibility(View.VISIBLE);
                    LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;

                    // The banner text comes from the shared ChatContent singleton, so the last
                    // content stays available after this message is gone.
                    if (message instanceof PrivateChat) {
                        ChatContent.getInstance().setLastContent(((PrivateChat) message).content);
                        if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        } else {
                            tvNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                    }
                }
                // Sent on every private message, whatever the chat type.
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);

                // Exposure events report scene_type's value, or 0 when the scene type is unset.
                PrivateChatSceneType scene_type = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
                if (scene_type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure",
                                                                LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                                scene_type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure",
                                                                LiveCourseGlobalConfig.LIVE_INFO.scene_id, 0);
                }
                break;
            }
            // History reply for the private conversation; in private mode it is ignored because
            // the private panel is already open.
            case GET_PRIVATE_MSG_BY_UID_RES:
                if (message instanceof ResponseMessage.GetPrivateMsgByUidRes) {
                    if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                        return;
                    }
                    ResponseMessage.GetPrivateMsgByUidRes mGetPrivateMsgByUidRes = (ResponseMessage.GetPrivateMsgByUidRes) message;
                    //消息总数
                    int totalNum = CourseToolSupport.changeIntegerToInt(mGetPrivateMsgByUidRes.total_num);
                    //对方最后已读的信息id
                    int otherSideLastReadChatId =
                        CourseToolSupport.changeIntegerToInt(mGetPrivateMsgByUidRes.other_side_last_read_chat_id);
                    //我最后已读的信息id
                    int myLastReadChatId = CourseToolSupport.changeIntegerToInt(mGetPrivateMsgByUidRes.my_last_read_chat_id);

                    // totalNum and otherSideLastReadChatId are only logged; only myLastReadChatId
                    // takes part in the decision below.
                    LiveLog.d("GetPrivateMsgByUidRes", "total_num:" + totalNum);
                    LiveLog.d("GetPrivateMsgByUidRes", "other_side_last_read_chat_id:" + otherSideLastReadChatId);
                    LiveLog.d("GetPrivateMsgByUidRes", "my_last_read_chat_id:" + myLastReadChatId);

                    // Stays 0 when the history is empty or every message is from this user, so the
                    // check below cannot pass.
                    int otherLastId = 0;

                    if (mGetPrivateMsgByUidRes.data != null && mGetPrivateMsgByUidRes.data.size() > 0) {
                        // The banner text is the newest message in the list, whoever sent it,
                        // while the unread check uses the newest message from the other side.
                        ChatContent.getInstance().setLastContent(
                            mGetPrivateMsgByUidRes.data.get((mGetPrivateMsgByUidRes.data.size() - 1)).content);
                        // Scans from the newest entry and stops at the first whose user_id differs
                        // from the current user. Example: chat ids 10 (other), 11 (self), 12
                        // (self) give otherLastId 10.
                        for (int i = mGetPrivateMsgByUidRes.data.size() - 1; i >= 0; i--) {
                            PrivateChat privateChat = mGetPrivateMsgByUidRes.data.get(i);
                            if (!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(privateChat.user_id)) {
                                otherLastId = CourseToolSupport.changeIntegerToInt(privateChat.chat_id);
                                break;
                            }
                        }
                    }

                    LiveLog.d("GetPrivateMsgByUidRes", "otherLastId:" + otherLastId);

                    // Unread only when the other side's newest message is past what this user has
                    // read. With otherLastId 10: myLastReadChatId 9 raises the banner, 10 does
                    // not.
                    if (otherLastId > myLastReadChatId) {
                        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                            // 上报首次曝光
                            if (chatNoticeView.getVisibility() != View.VISIBLE) {
                                // Exposure is reported only when the banner was not already
                                // visible, so a repeated history reply does not count again.
                                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);

                                PrivateChatSceneType scene_type = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
                                if (scene_type != null) {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure",
                                                                                LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                                                scene_type.getValue());
                                } else {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure",
                                                                                LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                                                0);
                                }
                            }
                        }
                        // The banner is shown whatever the chat type, but the exposure report
                        // above is limited to group mode.
                        chatNoticeView.setVisibility(View.VISIBLE);
                        if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        } else {
                            tvNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;
                    }
                }
                // Without a matching message class the case does nothing.
                break;
        }
    }

    /**
     * Handles course events from the dispatcher; the two switch events can also come from this
     * view's own clicks.
     */
    @Override
    public void handleMessage(int type, Object message, MessageData<Integer> data) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        switch (type) {
            /** 私聊 */
            case CourseMessageEvent.SWITCH_PRIVATE_CHAT:
                switchPrivateChat();
                break;
            /** 群聊 */
            case CourseMessageEvent.SWITCH_GROUP_CHAT:
                switchGroupChat();
                break;
            case CourseMessageEvent.FORBID_PRIVATE_INPUT:
                // Set before disabledMsg so disableInput does not overwrite disableStr with this
                // private-mode hint.
                isFromPrivateForbid = true;
                disabledMsg(true, "禁止输入");
                break;
        }
    }

    /**
     * 切换为私聊
     */
    public void switchPrivateChat() {
        // Does nothing if the activity is gone or the chat is already private, so repeated switch
        // events do not log the exposure again.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        if (ChatType.PRIVATE_CHAT == LiveCourseGlobalConfig.getChatType()) {
            return;
        }
        if(null != liveroomOsAsistantHead){
            liveroomOsAsistantHead.setVisibility(GONE);
        }
        // The chat type is set before the child panels change, because other code here reads it to
        // decide what to show.
        LiveCourseGlobalConfig.setChatType(ChatType.PRIVATE_CHAT);
        setShieldClickable(false);

        if (llShieldMessage != null) {
            llShieldMessage.setVisibility(GONE);
            llShieldMessage.setClickable(false);
        }
        // chatEntry 8 keeps the banner hidden through later checkAsistantState and keyboard
        // callbacks while private chat is open.
        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
        noticeView.setVisibility(GONE);
        if (privateFM != null) {
            privateFM.setVisibility(VISIBLE);
        }
        if (multiFM != null) {
            // INVISIBLE rather than GONE keeps the group panel in the container layout while
            // hidden.
            multiFM.setVisibility(INVISIBLE);
        }
        if (ivEmojiLabel != null) {
            ivEmojiLabel.setEnabled(true);
        }
        // The private panel starts its chat each time the view switches to it.
        if (privateFM != null) {
            privateFM.onStartChat();
        }

        PrivateChatSceneType scene_type = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
        if (scene_type != null) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure",
                                                        LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                        scene_type.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure",
                                                        LiveCourseGlobalConfig.LIVE_INFO.scene_id, 0);
        }
        // Private chat always gets an enabled input, whatever group mute flags LIVE_INFO holds.
        enableInput();
    }

    /**
     * 切换为群聊
     */
    private void switchGroupChat() {
        // Unlike switchPrivateChat it has no already-group guard, so the whole state is re-applied
        // on every group switch event.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        // The shield icon reflects the current filter: filtering on shows the close image, off
        // shows the open image.
        setShieldClickable(!isFilterOthersStudentChat);
        if (llShieldMessage != null) {
            llShieldMessage.setVisibility(VISIBLE);
            llShieldMessage.setClickable(true);
        }

        // Re-shows the banner with the last private content if chatEntry is still 0; the check
        // just below repeats the visibility part.
        checkAsistantState();
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.VISIBLE);
            }
        }
        if (privateFM != null) {
            privateFM.setVisibility(INVISIBLE);
        }
        if (multiFM != null) {
            multiFM.setVisibility(VISIBLE);
        }

        // Re-applies group mute flags to the input bar, since private mode may have left it
        // enabled.
        switchChatState();
        // Restores the emoji panel to the open or closed state it had before the switch.
        if (isEmojiShow) {
            llEmoji.setVisibility(View.VISIBLE);
        } else {
            llEmoji.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the view tree and child panels, registers observers and subscriptions, then starts
     * the chat if loading has already finished.
     */
    @Override
    public void init(Context context) {
        super.init(context);

        View inflate = null;
        // Pad layouts use their own layout file and move the triangle 50dp from the left.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            inflate =
                LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_chat_pad_fragment, this, true);
            iv_triangle = inflate.findViewById(R.id.iv_triangle);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_triangle.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dp2px(context, 50);
            iv_triangle.setLayoutParams(layoutParams);
        } else {
            inflate =
                LayoutInflater.from(context).inflate(R.layout.live_os_small_open_class_chat_fragment, this, true);
        }
        // Both observers are bound to this view; the session observer carries keyboard, notice
        // input and loading events back to the interface methods here.
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassChatFragmentObserver(this));
        // Every new instance starts in group mode, matching the initial panel visibility set
        // below.
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);

        root = (RelativeLayout) inflate.findViewById(R.id.root);
        noticeView = (OpenClassNoticeView) inflate.findViewById(R.id.view_notice);
        tvIv2 = inflate.findViewById(R.id.iv2);

        // tvNotice is looked up again from live_tv_notice_text further down, and text set later by
        // this class goes to that view; the 14sp size here stays on the live_tv_notice view.
        tvNotice = (TextView) inflate.findViewById(R.id.live_tv_notice);
        if (LiveCourseGlobalConfig.isPadLayout()) {
            tvNotice.setTextSize(14);
        }

        chatNoticeView = inflate.findViewById(R.id.chat_notice);
        chatNoticeView.setOnClickListener(this);
        ivChatTipClose = (ImageView) inflate.findViewById(R.id.iv_chat_tip_close);
        tvNotice = (TextView) inflate.findViewById(R.id.live_tv_notice_text);

        llInput = (LinearLayout) inflate.findViewById(R.id.ll_input);
        chatInputText = (TextView) inflate.findViewById(R.id.chat_input_text);
        rLayoutChatInputText = (View) inflate.findViewById(R.id.rlayout_chat_input_text);
        llInput.setOnClickListener(this);

        // The ll_pingbi container is the shield toggle, and iv_pingbi shows its state image.
        llShieldMessage = (LinearLayout) inflate.findViewById(R.id.ll_pingbi);
        llShieldMessage.setOnClickListener(this);
        ivShieldMessage = (ImageView) inflate.findViewById(R.id.iv_pingbi);

        llEmoji = (LinearLayout) inflate.findViewById(R.id.ll_emoji);
        ivEmojiLabel = (ImageView) inflate.findViewById(R.id.iv_emoji_label);

        liveroomOsAsistantHead = inflate.findViewById(R.id.liveroom_os_asistant_head);
        liveroomOsAsistantHeadIcon = inflate.findViewById(R.id.liveroom_os_asistant_head_icon);
        fmContainer = (FrameLayout) inflate.findViewById(R.id.fm_container);
        mChatAiteNoticeView = (ChatAiteNoticeView) inflate.findViewById(R.id.chat_aite_view);

        ivEmojiLabel.setOnClickListener(this);
        chatNoticeView.setOnClickListener(this);
        ivChatTipClose.setOnClickListener(this);

        if (null != liveroomOsAsistantHead) {
            liveroomOsAsistantHead.setOnClickListener(this);
        }

        ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_open);
        // fmContainer and mChatAiteNoticeView are looked up a second time here; the results are
        // the same views as above.
        fmContainer = (FrameLayout) inflate.findViewById(R.id.fm_container);
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            fmContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        mChatAiteNoticeView = (ChatAiteNoticeView) inflate.findViewById(R.id.chat_aite_view);

        // If the activity is gone the child panels are never created and nothing is subscribed, so
        // multiFM and privateFM stay null; most methods check them for null.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        // Both panels live in one container, switched by visibility; group chat starts visible.
        multiFM = new MultiChatFragment(context);
        privateFM = new PrivateChatFragment(context);
        fmContainer.addView(multiFM);
        fmContainer.addView(privateFM);
        multiFM.setVisibility(VISIBLE);
        privateFM.setVisibility(INVISIBLE);

        // Subscribing comes after the panels exist, so incoming events find them ready.
        addEventListener();

        if (autoStarted) {
            autoStarted = false;
            onStartChat(true);
        }

        //绿幕或回放下隐藏表情按钮
        if (!LiveCourseGlobalConfig.isGreenScreen() && !LiveCourseGlobalConfig.isPlayback()) {
            // The emoji button is hidden on green screen and in playback.
            ivEmojiLabel.setVisibility(VISIBLE);
        } else {
            ivEmojiLabel.setVisibility(GONE);
        }

        // If course loading finished before this view was built, the chat is started here instead
        // of from a later loading callback.
        if (LiveCourseGlobalConfig.isFirstLoadingFinished()) {
            onStartChat(true);
        }

        // Runs last so the banner and assistant head reflect the chatEntry state present at build
        // time.
        checkAsistantState();
    }

    /**
     * 检查助教状态
     */
    public void checkAsistantState() {
        // chatEntry 0 shows the banner with the last private content; any other value hides it.
        if (chatNoticeView != null) {
            if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
                chatNoticeView.setVisibility(View.VISIBLE);
                if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                    setSpeicalStr(ChatContent.getInstance().getLastContent());
                } else {
                    tvNotice.setText(ChatContent.getInstance().getLastContent());
                }
            } else {
                chatNoticeView.setVisibility(View.GONE);
            }
        }

        // AsistantStateUtils sets up the assistant head views; no callback is passed.
        AsistantStateUtils.INSTANCE.checkAsistantState(
                liveroomOsAsistantHead, liveroomOsAsistantHeadIcon, null
        );
    }

    /**
     * Shows a known local emoji in the notice as a 20dp image; if the string is not a known emoji
     * the notice text is left unchanged.
     */
    public void setSpeicalStr(String str) {
        EmojiData localEmoji = EmojiHelper.INSTANCE.checkLocalEmoji(str);
        if (localEmoji == null) {
            return;
        }

        // The span covers the whole string, so its text is replaced on screen by the single image;
        // if the drawable fails to load, the plain text is shown.
        spannableString = new SpannableString(str);
        Drawable drawable = CourseImageLoader.getDrawable(getActivity(), localEmoji.getRes());
        if (drawable != null) {
            drawable.setBounds(0, 0, ScreenUtils.dp2px(getActivity(), 20),
                               ScreenUtils.dp2px(getActivity(), 20));
            imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tvNotice.setText(spannableString);
    }

    /**
     * Returns false for any string, so callers in this class always take the plain setText branch.
     */
    public boolean ifSpecialStr(String str) {
        return false;
    }

    /**
     * Changes only the shield container's enabled state, not the input bar.
     */
    public void setEnable(boolean enable) {
        llShieldMessage.setEnabled(enable);
    }

    /**
     * 注册消息和事件监听
     */
    private void addEventListener() {
        // The log line depends on a config flag; the subscriptions below do not.
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "addEventListener");
        }
        // The same object is subscribed to server messages and to course events; delEventListener
        // removes both with one unsubscribe.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);
        CourseMessageDispatch.withEvent()
                             .subscribe(this, CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT, CourseMessageEvent.FORBID_PRIVATE_INPUT);
    }

    /**
     * Removes every subscription of this object through the dispatcher.
     */
    private void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "deleteEventListener");
        }
        CourseMessageDispatch.withIfNull().unsubscribe(this);
    }

    /**
     * Tears down in this order: unsubscribe, super cleanup, listeners, child panels, then handler
     * callbacks.
     */
    @Override
    public void onDestroy() {// 销毁
        // Unsubscribing first stops dispatcher messages from reaching views that are being
        // released below.
        delEventListener();
        super.onDestroy();
        if (listener != null) {
            listener = null;
        }
        if (ivShieldMessage != null) {
            ivShieldMessage.setBackground(null);
        }
        if (chatInputText != null) {
            rLayoutChatInputText.setOnClickListener(null);
        }

        // If there is no FragmentManager or transaction, the method returns here and the child
        // panels and handler are not released.
        FragmentManager fm = getActivity().getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }

        if(mChatAiteNoticeView != null) {
            mChatAiteNoticeView.resetView();
        }

        // Child views are detached before each panel's onDestroy runs and the reference is
        // cleared.
        fmContainer.removeAllViews();
        if (multiFM != null) {
            multiFM.onDestroy();
            multiFM = null;
        }
        if (privateFM != null) {
            privateFM.onDestroy();
            privateFM = null;
        }

        // Removes pending countdown ticks and banner re-shows; after this the handler field is
        // null, so chatCountDown and onHideKeyboard must not be called on this instance.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        showViewRunnable = null;

        LiveLog.d("SESSION", getClass().getSimpleName() + " onDestroy~~~~");
    }

    /**
     * Mirrors text typed in the notice input into the chat input bar.
     */
    @Override
    public void onInputTextChange(String note) {
        setChatInputText(note);
    }

    /** 禁言 */
    public void disabledMsg(boolean disabled, String hint) {
        // The flag is stored before the input changes, because onStartChat reads it to decide
        // whether to attach the tap listener.
        disabledMsg = disabled;
        if (disabled) {
            disableInput(hint);
        } else {
            enableInput();
        }
    }

    /**
     * Whole seconds between two millisecond timestamps, truncated. Example: 5000 and 2500 give 2.
     */
    private int calculatorTimeInterval(long curTimestamp, long lastCallTimeStamp) {
        return (int) ((curTimestamp - lastCallTimeStamp) / 1000);
    }

    private void showNewMsgTip(ResponseMessage.GetPrivateMsgByUidRes res) {
        for (int i = res.data.size() - 1; i >= 0; i--) {
            if (res.data.get(i).user_type == 2) {
                int chatId = res.data.get(i).chat_id;
                break;
            }
        }
    }

    /**
     * Runs the countdown and delayed show messages on the handler's thread; the weak reference
     * base class receives this view as reference.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<OpenClassChatFragment> {

        public CustomizeHandler(OpenClassChatFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, OpenClassChatFragment reference) {
            switch (msg.what) {
                // The next tick is scheduled before the zero check, and the zero branch cancels it
                // again, so ticking stops when the count is used up.
                case MSG_COUNTDOWN_TIME:
                    handler.removeCallbacks(mCountDownRunnable);
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);

                    // Example: chatCountDown(3) handles ticks at about 1, 2, 3 and 4 seconds,
                    // going 3 to 2, 2 to 1, 1 to 0, and on the fourth tick hides the banner, marks
                    // chatEntry 8 and announces PRIVATE_CHAT_HIDE.
                    if (TOTAL_TIME_SEC <= 0) {
                        handler.removeCallbacks(mCountDownRunnable);
                        chatNoticeView.setVisibility(View.GONE);
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;

                        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_HIDE);
                    }
                    // Also runs after the hiding branch, so the count ends at -1.
                    TOTAL_TIME_SEC--;
                    break;
                // The banner returns only if group chat is still active when the delay ends.
                case MSG_SHOW_VIEW:
                    if (chatNoticeView != null && LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                        chatNoticeView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Restarts the countdown from the given number of seconds; the first tick comes one second
     * later and any earlier pending tick is cancelled.
     */
    public void chatCountDown(int totalTimeSec) {
        TOTAL_TIME_SEC = totalTimeSec;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    /**
     * Starts the group panel and wires the input bar; green screen does nothing, and playback
     * hides the whole input row instead.
     */
    public void onStartChat(boolean isAutoStart) {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            //直播绿幕
            return;
        }

        // Live classes show the input bar; OPEN_CLASS_PLAYBACK gets no input at all.
        if (!CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            // 不是回放才初始化
            if (multiFM != null) {
                multiFM.onStartChat(isAutoStart);
            }
            chatInputText.setVisibility(VISIBLE);
            // While muted, no tap listener is attached, so tapping the input bar does nothing
            // until enableInput attaches one.
            if (disabledMsg) {
                rLayoutChatInputText.setOnClickListener(null);

            } else {
                rLayoutChatInputText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onTouchInput();
                        }
                    }
                });
            }
        } else {
            llInput.setVisibility(GONE);
        }
    }

    /**
     * Greys out the input bar, shows the hint and removes the tap listener; the disabledMsg flag
     * is not changed here.
     */
    private void disableInput(String hint) {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        // The same disabled color is used for text and hint, so the bar reads as inactive.
        int disableColor = ContextCompat.getColor(activity, R.color.live_os_small_input_font_disabled);
        chatInputText.setText("");
        chatInputText.setHint(hint);
        chatInputText.setTextColor(disableColor);
        chatInputText.setHintTextColor(disableColor);
        rLayoutChatInputText.setOnClickListener(null);
        // Private forbid hints are not kept in disableStr; other hints are.
        if (!isFromPrivateForbid) {
            this.disableStr = hint;
        }

        // Asks the keyboard to reset so an open keyboard does not stay up on a disabled input.
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_REST);
        // Reset here so the private forbid flag affects only this one call.
        isFromPrivateForbid = false;
    }

    /**
     * Restores the normal input bar and clears the mute state; called on private switch, on
     * private messages in private mode and by switchChatState.
     */
    private void enableInput() {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        // Typed text uses the normal font color and the hint keeps the disabled color.
        int color = ContextCompat.getColor(activity, R.color.live_os_small_input_font);
        int hintColor = ContextCompat.getColor(activity, R.color.live_os_small_input_font_disabled);
        // Any text mirrored into the bar is cleared when it is re-enabled.
        chatInputText.setText("");
        chatInputText.setHint("输入内容");
        disableStr = "输入内容";
        // Clearing the flag here lets later onStartChat calls attach the tap listener.
        disabledMsg = false;
        chatInputText.setTextColor(color);
        chatInputText.setHintTextColor(hintColor);
        // The tap listener only forwards to the owner, which opens its own input.
        rLayoutChatInputText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTouchInput();
                }
            }

        });
    }

    /**
     * Hides the banner while the keyboard is open; INVISIBLE keeps its layout space.
     */
    @Override
    public void onShowKeyboard(CourseActivityLayoutData data) {
        // chatEntry 8 means the banner is already hidden on purpose, so it is left as is.
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry != 8) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Schedules the banner to reappear 200ms after the keyboard closes, only if chatEntry is still
     * 0.
     */
    @Override
    public void onHideKeyboard(CourseActivityLayoutData data) {
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            // Any earlier pending show is removed first, so quick keyboard toggles leave one
            // pending show.
            handler.removeCallbacks(showViewRunnable);
            handler.postDelayed(showViewRunnable, DEFAULT_INTERVAL);
        }
    }

    /**
     * 显示当前是群聊状态
     */
    public void switchChatState() {
        // Applies mute state to the input bar in group mode only; in private mode it does nothing.
        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
            // Checks run in order: chat disabled, then forbidden with its own tip, then blocked;
            // the first match wins and the emoji button is disabled.
            if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
                ivEmojiLabel.setEnabled(false);
                disabledMsg(true, "老师已关闭聊天");
                return;
            } else if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden) {
                ivEmojiLabel.setEnabled(false);
                disableInput(LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip);
                return;
            } else if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked) {
                ivEmojiLabel.setEnabled(false);
                disabledMsg(true, "老师已关闭聊天");
                return;
            }
            ivEmojiLabel.setEnabled(true);
            enableInput();
        }
    }

    /**
     * Routes clicks by view: shield, emoji button, notice banner, assistant head and banner close
     * button.
     */
    @Override
    public void onClick(View v) {
        // The shield toggles the filter only in group mode; each change is sent to the group panel
        // and reported as on or off.
        if (v == llShieldMessage) {
            if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                isFilterOthersStudentChat = !isFilterOthersStudentChat;
                multiFM.setFilterOtherStudentTipChat(isFilterOthersStudentChat);
                if (isFilterOthersStudentChat) {
                    setShieldClickable(false);
                    LiveLogReportManager.reportReportLog(LiveLogReportType.CHAT_SHIELD_ON);
                } else {
                    setShieldClickable(true);
                    LiveLogReportManager.reportReportLog(LiveLogReportType.CHAT_SHIELD_OFF);
                }
            }
        } else if (v == ivEmojiLabel) {
            if (SystemUtil.isActivityInviladate(getActivity())) {
                return;
            }
            showEmoji();
        } else if (v == chatNoticeView) {//助教点击
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.GONE);
            }
            // This view also subscribes to SWITCH_PRIVATE_CHAT, so the event brings it back into
            // switchPrivateChat along with any other subscribers.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);

            // Both click events report scene_type's value, or 0 when it is unset.
            PrivateChatSceneType scene_type = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
            if (scene_type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click",
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                            scene_type.getValue());
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click",
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click",
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_id, 0);
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click",
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_id, 0);
            }
        } else if (v.getId() == R.id.liveroom_os_asistant_head) {
            if (null != chatNoticeView) {
                chatNoticeView.setVisibility(View.GONE);
            }
            // A tap on the assistant head switches to private chat like a banner tap, but logs its
            // own event.
            LiveRoomSdkStatisticsManager.onEventInfo("chat_tutorportrait_click");
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);
        } else if (v.getId() == R.id.iv_chat_tip_close) {
            // Closing only hides the banner; chatEntry is not changed, so a later
            // checkAsistantState or group switch can show it again.
            PrivateChatSceneType scene_type = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
            if (scene_type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click",
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_id,
                                                            scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click",
                                                            LiveCourseGlobalConfig.LIVE_INFO.scene_id, 0);
            }
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(GONE);
            }
        }
    }


    /**
     * Keeps the text in chatMsg and shows it in the input bar.
     */
    public void setChatInputText(String chatMsg) {
        this.chatMsg = chatMsg;
        chatInputText.setText(chatMsg);
    }

    /**
     * Only swaps the shield image: true shows the open image, false the closed one; clickability
     * is not changed.
     */
    private void setShieldClickable(boolean on) {
        if (on) {
            ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_open);
        } else {
            ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_close);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off input tap forwarding.
     */
    public void setListener(OpenClassChatFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Returns what the input bar shows, which may be the mirrored note rather than typed text.
     */
    public String getChatInputText() {
        return chatInputText.getText().toString();
    }

    /**
     * 发送表情之后
     */
    public void onSendEmojiChat() {
        // Closes the emoji panel after an emoji is sent, keeping isEmojiShow in step.
        llEmoji.setVisibility(View.GONE);
        isEmojiShow = false;
    }

    /**
     * Toggles the emoji panel unless green screen, group chat disabled or chat blocked applies; in
     * those cases the panel is left as it is.
     */
    public void showEmoji() {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }
        // The disabled check applies only in group mode, while the blocked check below applies in
        // any mode.
        if (LiveCourseGlobalConfig.isGroupChatType() && LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
            return;
        }
        if (LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked) {
            return;
        }

        // Shown first, then set again below by the toggle, so the final visibility follows
        // isEmojiShow.
        llEmoji.setVisibility(View.VISIBLE);

        if (isEmojiShow) {
            llEmoji.setVisibility(View.GONE);
            isEmojiShow = !isEmojiShow;
        } else {
            llEmoji.setVisibility(View.VISIBLE);
            isEmojiShow = !isEmojiShow;
        }
    }

    /**
     * After course loading: banner and assistant state, private chat refresh (not on green
     * screen), group forbid check, and last the input bar mute state.
     */
    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {
        checkAsistantState();
        if (!LiveCourseGlobalConfig.isGreenScreen() && privateFM != null) {
            privateFM.refreshChat();
        }
        if (multiFM != null) {
            multiFM.checkForBidden();
        }
        // Runs after checkForBidden so the input bar reflects any group state the panel sets up.
        switchChatState();
    }

    /**
     * Shows the tip text in the notice view, with false as the second argument.
     */
    public void onShowAiteView(String newClassTips) {
        LiveLog.d("ChatAiteNoticeView", "OpenClassChatFragment showChatAiteView");
        mChatAiteNoticeView.showChatAiteNotice(newClassTips, false);
    }

    /**
     * The landscape three-screen branch is empty, so this callback changes nothing.
     */
    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean isLandscape) {
        if(isLandscape && LiveCourseGlobalConfig.isThreeScreen()){
        }
    }
}
