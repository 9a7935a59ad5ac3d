/*
 * Hosts a live room's chat panel, which stacks a group-chat view and a private-chat view in one
 * container and switches between them. Switching changes which child is visible and updates the
 * global chat type in LiveCourseGlobalConfig, which the rest of the code reads to decide how to
 * behave. CourseMessageDispatch delivers private-message socket messages and the events 60166,
 * 60167 and 60172 to the two handleMessage methods. From these the panel drives a notice bubble
 * that shows the last private message, the enabled or disabled state of the input row, and the
 * emoji panel. A weak-reference handler runs a once-per-second countdown that hides the bubble,
 * and re-shows the bubble after the keyboard closes. init must run first because it binds every
 * view; onDestroy unsubscribes and tears the children down.
 */
package com.sybelio.library.liveroom.os.green.feature.chat.fragment;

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
import com.sybelio.library.liveroom.os.chat.model.ChatContent;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.feature.notice.OpenClassNoticeView;
import com.sybelio.library.liveroom.os.green.feature.chat.adapter.Emoji;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.observer.OpenClassChatFragmentObserver;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

/**
 * Receives keyboard, socket message, dispatched event, notice-input, loading-finished and layout
 * callbacks, and acts as the click listener for its own controls.
 */
public class OpenClassChatFragment extends CourseRelativeLayout implements CourseKeyboardObserver, CourseMsgObserver<MsgType>,
        CourseEventObserver, View.OnClickListener, CourseNoticeInputTextChangeObserver, CourseLoadingSuccessObserver, CourseRefreshLayoutObserver {

    private static final String TAG = "OpenClassChatFragment";
    private ImageView ivChatTipClose, ivEmojiLabel, ivShieldMessage, tvIv2, iv_triangle;
    private TextView tvNotice, chatInputText;
    private View chatNoticeView;
    private LinearLayout llInput, llShieldMessage, llEmoji;

    private RelativeLayout liveroomOsAsistantHead;
    private ImageView liveroomOsAsistantHeadIcon;
    private OpenClassNoticeView noticeView;

    /**
     * Kept so that onStartChat can decide whether to attach the input-row click listener;
     * disabledMsg(boolean, String) writes it and enableInput clears it.
     */
    private boolean disabledMsg = false;

    /**
     * Holds the last disable tip, or the enabled hint; disableInput leaves it unchanged when the
     * disable comes from the private-chat forbid event.
     */
    private String disableStr = "";

    /**
     * Created in every constructor and set to null in onDestroy, so nothing may post to it after
     * teardown.
     */
    public CustomizeHandler handler;
    /**
     * CustomizeHandler dispatches on these message codes; the runnables further down enqueue them.
     */
    private static final int MSG_COUNTDOWN_TIME = 1130;
    private static final int MSG_SHOW_VIEW = 1131;
    private RelativeLayout root;
    private boolean autoStarted = false;
    /**
     * Written by setChatInputText; enableInput and disableInput clear the visible text but leave
     * this value alone.
     */
    private String chatMsg = "";// 暂存用户输入的聊天消息
    private ChatAiteNoticeView mChatAiteNoticeView;
    /**
     * Tracks whether the emoji panel is open, so switchGroupChat can restore the panel after a
     * trip to private chat.
     */
    private boolean isEmojiShow = false;

    private View rLayoutChatInputText;
    private FrameLayout fmContainer;
    private MultiChatFragment multiFM;
    private PrivateChatFragment privateFM;
    private OpenClassChatFragmentListener listener;

    /**
     * The host supplies this callback; the input row calls onTouchInput only while input is
     * enabled.
     */
    public interface OpenClassChatFragmentListener {

        void onChatSendMsg(String msg);

        void changeVideoLine(StreamItem streamItem, boolean isUser, SwitchLineReason reason);

        void onTouchInput();

    }


    /**
     * Each constructor creates the handler after the super call, so the countdown and delayed-show
     * runnables always have a target until onDestroy.
     */
    public OpenClassChatFragment(Context context) {
        super(context);
        handler = new CustomizeHandler(this);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new CustomizeHandler(this);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new CustomizeHandler(this);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        handler = new CustomizeHandler(this);
    }

    /**
     * Binds every view and creates both chat children. If the activity is no longer valid, it
     * returns before the children are built, which is why later code null-checks multiFM and
     * privateFM.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View view = null;
        // The pad layout also moves the bubble's triangle to a 50dp left margin.
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_green_chat_fragment_pad, this, true);
            iv_triangle = (ImageView) view.findViewById(R.id.iv_triangle);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_triangle.getLayoutParams();
            layoutParams.leftMargin = ScreenUtils.dp2px(context, 50);
            iv_triangle.setLayoutParams(layoutParams);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_green_chat_fragment, this, true);
        }
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassChatFragmentObserver(this));
        // Resets the global chat type to group so that it matches multiFM being the visible child
        // below.
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        root = (RelativeLayout) view.findViewById(R.id.root);
        noticeView = (OpenClassNoticeView) view.findViewById(R.id.view_notice);
        tvIv2 = (ImageView) view.findViewById(R.id.iv2);

        // The pad text size goes to live_tv_notice; the field is then reassigned to
        // live_tv_notice_text, and all later notice text is written to that view.
        tvNotice = (TextView) view.findViewById(R.id.live_tv_notice);
        if (LiveCourseGlobalConfig.isPadLayout()) {
            tvNotice.setTextSize(14);
        }
        chatNoticeView = view.findViewById(R.id.chat_notice);
        chatNoticeView.setOnClickListener(this);
        ivChatTipClose = (ImageView) view.findViewById(R.id.iv_chat_tip_close);
        tvNotice = (TextView) view.findViewById(R.id.live_tv_notice_text);
        llInput = (LinearLayout) view.findViewById(R.id.ll_input);
        chatInputText = (TextView) view.findViewById(R.id.chat_input_text);
        rLayoutChatInputText = view.findViewById(R.id.rlayout_chat_input_text);
        llInput.setOnClickListener(this);
        llShieldMessage = (LinearLayout) view.findViewById(R.id.ll_pingbi);
        llShieldMessage.setOnClickListener(this);
        ivShieldMessage = (ImageView) view.findViewById(R.id.iv_pingbi);
        llEmoji = (LinearLayout) view.findViewById(R.id.ll_emoji);
        ivEmojiLabel = (ImageView) view.findViewById(R.id.iv_emoji_label);
        liveroomOsAsistantHead = (RelativeLayout) view.findViewById(R.id.liveroom_os_asistant_head);
        liveroomOsAsistantHeadIcon = (ImageView) view.findViewById(R.id.liveroom_os_asistant_head_icon);
        fmContainer = (FrameLayout) view.findViewById(R.id.fm_container);
        mChatAiteNoticeView = (ChatAiteNoticeView) view.findViewById(R.id.chat_aite_view);
        ivEmojiLabel.setOnClickListener(this);
        chatNoticeView.setOnClickListener(this);
        ivChatTipClose.setOnClickListener(this);
        if (liveroomOsAsistantHead != null) {
            liveroomOsAsistantHead.setOnClickListener(this);
        }
        ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_open);
        fmContainer = ((FrameLayout) view.findViewById(R.id.fm_container));
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            fmContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        mChatAiteNoticeView = (ChatAiteNoticeView) view.findViewById(R.id.chat_aite_view);
        // Returning here skips child creation and event subscription, so a view inflated for a
        // dead activity receives no messages.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        multiFM = new MultiChatFragment(context);
        privateFM = new PrivateChatFragment(context);
        // Both children stay in the container. Private chat starts INVISIBLE rather than GONE, so
        // switching only flips visibility.
        fmContainer.addView(multiFM);
        fmContainer.addView(privateFM);
        multiFM.setVisibility(VISIBLE);
        privateFM.setVisibility(INVISIBLE);
        addEventListener();
        if (autoStarted) {
            autoStarted = false;
            onStartChat(true);
        }
        // Green-screen and playback rooms never show the emoji button.
        if (LiveCourseGlobalConfig.isGreenScreen() || LiveCourseGlobalConfig.isPlayback()) {
            ivEmojiLabel.setVisibility(GONE);
        } else {
            ivEmojiLabel.setVisibility(VISIBLE);
        }

        // If first loading already finished before this view was initialised, chat starts right
        // away.
        if (LiveCourseGlobalConfig.isFirstLoadingFinished()) {
            onStartChat(true);
        }
        // Brings the bubble and assistant head in line with the saved chatEntry value.
        checkAsistantState();
    }

    /**
     * Mirrors text typed in the notice input into the read-only input row.
     */
    @Override
    public void onInputTextChange(String text) {
        setChatInputText(text);
    }

    /**
     * Event-bus entry point, ignored in small-class rooms. 60166 switches to group chat and 60167
     * to private chat. 60172 disables input with the isFromPrivateForbid flag set.
     */
    @Override
    public void handleMessage(int code, Object o, MessageData<Integer> ext) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        switch (code) {
            case CourseMessageEvent.SWITCH_GROUP_CHAT:
                switchGroupChat();
                break;
            case CourseMessageEvent.SWITCH_PRIVATE_CHAT:
                switchPrivateChat();
                break;
            case CourseMessageEvent.FORBID_PRIVATE_INPUT:
                // Setting the flag before disabledMsg makes disableInput keep the previous
                // disableStr; disableInput then clears the flag again.
                isFromPrivateForbid = true;
                disabledMsg(true, "禁止输入");
                break;
            default:
                break;
        }
    }

    /**
     * Converts a millisecond gap to whole seconds by truncating; for example, 2500 ms gives 2 and
     * -1500 ms gives -1.
     */
    private int calculatorTimeInterval(long curTime, long oldTime) {
        long timeInterval = (curTime - oldTime) / 1000;
        return (int) timeInterval;
    }


    /**
     *
     * desc: 添加消息的监听
     */
    private void addEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d("CHAT", getClass().getSimpleName() + " addEventListener");
        }
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT, CourseMessageEvent.FORBID_PRIVATE_INPUT);
    }

    /**
     * Removes every subscription this view holds, both socket messages and events.
     */
    private void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "deleteEventListener");
        }
        CourseMessageDispatch.withIfNull().unsubscribe(this);
    }

    /**
     * True only when the whole string matches an Emoji entry; text that merely contains an emoji
     * returns false.
     */
    public boolean ifSpecialStr(String str) {
        Emoji emoji = Emoji.Companion.get(str);
        if (emoji != null) {
            return true;
        } else {
            return false;
        }
    }

    private ImageSpan imageSpan;

    private SpannableString spannableString;

    /**
     * Shows an emoji string as an image in the notice bubble. The ImageSpan covers the whole
     * string and is sized 20dp square. If the drawable fails to load, the plain string is shown;
     * if no emoji matches, the notice text is left untouched, so callers check ifSpecialStr first.
     */
    public void setSpeicalStr(String str) {
        Emoji emoji = Emoji.Companion.get(str);
        if (emoji == null) {
            return;
        }
        spannableString = new SpannableString(str);
        Drawable myDrawable = CourseImageLoader.getDrawable(getActivity(), emoji.getDrawableId());
        if (myDrawable != null) {
            myDrawable.setBounds(0, 0, ScreenUtils.dp2px(getActivity(), 20), ScreenUtils.dp2px(getActivity(), 20));
            imageSpan = new ImageSpan(myDrawable);
            spannableString.setSpan(imageSpan, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvNotice.setText(spannableString);
    }

    /**
     * Socket-message entry point, ignored in small-class rooms.
     */
    @Override
    public void handleMessage(MsgType what, com.squareup.wire.Message<?, ?> msg, MessageData<MsgType> ext) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }
        switch (what) {
            case PRIVATE_MSG_P2P: {
                // A peer message while already in private chat only re-enables input. In group
                // chat it opens the bubble, marks chatEntry as 0 and shows the message content.
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                    enableInput();
                }
                if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                    chatNoticeView.setVisibility(VISIBLE);
                    LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;
                    if (msg instanceof PrivateChat) {
                        PrivateChat chat = (PrivateChat) msg;
                        ChatContent.getInstance().setLastContent(chat.content);
                        if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        } else {
                            tvNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                    }
                }
                // This event and the exposure statistic go out for every P2P message, whatever the
                // chat type; scene type falls back to 0 when absent.
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);
                LiveCourseInfo LiveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                if (LiveCourseInfo.scene_type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseInfo.scene_id, LiveCourseInfo.scene_type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseInfo.scene_id, 0);
                }
                break;
            }
            // Decides from the history whether an unread private message exists. Nothing happens
            // while private chat is open.
            case GET_PRIVATE_MSG_BY_UID_RES:
                if (msg instanceof ResponseMessage.GetPrivateMsgByUidRes) {
                    if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                        return;
                    }
                    ResponseMessage.GetPrivateMsgByUidRes res = (ResponseMessage.GetPrivateMsgByUidRes) msg;
                    int total_num = CourseToolSupport.changeIntegerToInt(res.total_num);
                    int other_side_last_read_chat_id = CourseToolSupport.changeIntegerToInt(res.other_side_last_read_chat_id);
                    int my_last_read_chat_id = CourseToolSupport.changeIntegerToInt(res.my_last_read_chat_id);
                    LiveLog.d("GetPrivateMsgByUidRes", "total_num:" + total_num);
                    LiveLog.d("GetPrivateMsgByUidRes", "other_side_last_read_chat_id:" + other_side_last_read_chat_id);
                    LiveLog.d("GetPrivateMsgByUidRes", "my_last_read_chat_id:" + my_last_read_chat_id);
                    //获取对方最后一条消息的id
                    int otherLastId = 0;
                    if (res.data != null && res.data.size() > 0) {
                        // The bubble text is the newest message, even if the current user sent it.
                        ChatContent.getInstance().setLastContent(res.data.get(res.data.size() - 1).content);
                        // Walks backward to find the newest message from someone other than this
                        // user. For example, with ids 5 (other), 6 (me) and 7 (me), otherLastId
                        // becomes 5.
                        for (int i = res.data.size() - 1; i >= 0; i--) {
                            PrivateChat privateChat = res.data.get(i);
                            if (!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(privateChat.user_id)) {
                                otherLastId = CourseToolSupport.changeIntegerToInt(privateChat.chat_id);
                                break;
                            }
                        }
                    }
                    LiveLog.d("GetPrivateMsgByUidRes", "otherLastId:" + otherLastId);
                    //对方最后一条消息的id比当前学生已读的最后一条消息id大，那就是新消息
                    if (otherLastId > my_last_read_chat_id) {
                        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                            // The event and exposure statistic are sent only when the bubble goes
                            // from hidden to shown, so a bubble that is already open is not
                            // counted again.
                            if (chatNoticeView.getVisibility() != VISIBLE) {
                                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);
                                LiveCourseInfo LiveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
                                if (LiveCourseInfo.scene_type != null) {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseInfo.scene_id, LiveCourseInfo.scene_type.getValue());
                                } else {
                                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseInfo.scene_id, 0);
                                }

                            }
                        }
                        chatNoticeView.setVisibility(VISIBLE);
                        if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        } else {
                            tvNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showNewMsgTip(ResponseMessage.GetPrivateMsgByUidRes res) {

        for (int i = res.data.size() - 1; i >= 0; i--) {
            if (res.data.get(i).user_type == 2) {
                int last_id = res.data.get(i).chat_id;
                break;
            }
        }

    }

    /**
     * show emoji
     */
    public void showEmoji() {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }
        if (LiveCourseGlobalConfig.isGroupChatType() && LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
            return;
        }
        llEmoji.setVisibility(VISIBLE);
        if (isEmojiShow) {
            llEmoji.setVisibility(GONE);
            isEmojiShow = !isEmojiShow;
        } else {
            llEmoji.setVisibility(VISIBLE);
            isEmojiShow = !isEmojiShow;
        }
    }

    /**
     * True while other students' messages are filtered. It is flipped by the shield button, passed
     * to multiFM, and kept across chat switches.
     */
    private boolean isFilterOthersStudentChat;

    /**
     * Only picks the shield icon: true gives the open drawable and false gives the close drawable.
     * Callers pass the negation of the filter flag, so filtering shows the close icon.
     */
    private void setShieldClickable(boolean isFilter) {
        if (isFilter) {
            ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_open);
        } else {
            ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_close);
        }
    }

    public void dismissNotice() {
        if (noticeView != null) {
            noticeView.setVisibility(GONE);
        }
    }

    public String getChatInputText() {
        return chatInputText.getText().toString();
    }

    /**
     * 开启或关闭聊天输入
     */
    public void disabledMsg(boolean disabled, String disabledStr) {
        this.disabledMsg = disabled;
        if (disabled) {
            disableInput(disabledStr);
        } else {
            enableInput();
        }
    }

    /**
     * Starts a countdown of countDown seconds. Removing pending ticks first keeps repeated calls
     * from stacking runnables. With 3, the ticks at 1, 2 and 3 s count down to 0, and the tick at
     * about 4 s hides the bubble.
     */
    public void chatCountDown(int countDown) {
        TOTAL_TIME_SEC = countDown;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }


    /**
     * Applies only in group chat. Priority is teacher-closed chat, then the forbidden state with
     * its own tip, then enabled; with multiFM null it always enables.
     */
    public void switchChatState() {
        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
            if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
                ivEmojiLabel.setEnabled(false);
                disabledMsg(true, "老师已关闭聊天");
            } else if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden) {
                ivEmojiLabel.setEnabled(false);
                disableInput(LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip);
            } else {
                ivEmojiLabel.setEnabled(true);
                enableInput();
            }
        }
    }

    /**
     * Restores normal input colours and the hint, and reattaches the listener that forwards taps
     * to onTouchInput. Clearing the text means any stored chatMsg is no longer displayed.
     */
    private void enableInput() {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        int focusColor = ContextCompat.getColor(activity, R.color.live_os_green_input_font);
        int disabledColor = ContextCompat.getColor(activity, R.color.live_os_green_input_font_disabled);
        chatInputText.setText("");
        chatInputText.setHint("输入内容");
        disableStr = "输入内容";
        disabledMsg = false;
        chatInputText.setTextColor(focusColor);
        chatInputText.setHintTextColor(disabledColor);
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
     * One-shot flag: consumed and reset by the next disableInput call.
     */
    private boolean isFromPrivateForbid = false;// 是否来自私聊禁言

    /**
     * Greys out the row, shows tip as the hint and detaches the tap listener, so the host never
     * gets onTouchInput while disabled. Event 2003 is sent synchronously, unlike the async events
     * elsewhere.
     */
    private void disableInput(String tip) {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        int disabledColor = ContextCompat.getColor(activity, R.color.live_os_green_input_font_disabled);
        chatInputText.setText("");
        chatInputText.setHint(tip);
        chatInputText.setTextColor(disabledColor);
        chatInputText.setHintTextColor(disabledColor);
        rLayoutChatInputText.setOnClickListener(null);
        if (isFromPrivateForbid == false) {
            disableStr = tip;
        }
        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_REST);
        isFromPrivateForbid = false;
    }

    /**
     * Does nothing if the activity is invalid or private chat is already open. It hides group-only
     * controls and the notice view, sets chatEntry to 8, reveals and starts privateFM, and always
     * enables input, so group-chat disable states do not carry over.
     */
    public void switchPrivateChat() {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }
        if (ChatType.PRIVATE_CHAT == (LiveCourseGlobalConfig.getChatType())) {
            return;
        }
        if (liveroomOsAsistantHead != null) {
            liveroomOsAsistantHead.setVisibility(GONE);
        }
        LiveCourseGlobalConfig.setChatType(ChatType.PRIVATE_CHAT);
        setShieldClickable(false);
        if (llShieldMessage != null) {
            llShieldMessage.setVisibility(GONE);
            llShieldMessage.setClickable(false);
        }
        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
        noticeView.setVisibility(GONE);
        if (privateFM != null) {
            privateFM.setVisibility(VISIBLE);
        }
        if (multiFM != null) {
            multiFM.setVisibility(INVISIBLE);
        }
        if (ivEmojiLabel != null) {
            ivEmojiLabel.setEnabled(true);
        }
        if (privateFM != null) {
            privateFM.onStartChat();
        }
        LiveCourseInfo LiveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        if (LiveCourseInfo.scene_type != null) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", LiveCourseInfo.scene_id, LiveCourseInfo.scene_type.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", LiveCourseInfo.scene_id, 0);
        }
        enableInput();
    }

    /**
     * Has no already-in-group guard, so calling it again re-applies the state. It restores the
     * shield icon from the filter flag and refreshes the bubble and assistant head.
     * switchChatState then reapplies any group-chat disable, and the emoji panel reopens if it was
     * open before.
     */
    private void switchGroupChat() {
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        setShieldClickable(!isFilterOthersStudentChat);
        if (llShieldMessage != null) {
            llShieldMessage.setVisibility(VISIBLE);
            llShieldMessage.setClickable(true);
        }
        checkAsistantState();
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(VISIBLE);
            }
        }
        if (privateFM != null) {
            privateFM.setVisibility(INVISIBLE);
        }
        if (multiFM != null) {
            multiFM.setVisibility(VISIBLE);
        }
        switchChatState();
        if (isEmojiShow) {
            llEmoji.setVisibility(VISIBLE);
        } else {
            llEmoji.setVisibility(GONE);
        }
    }

    public void setListener(OpenClassChatFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Tick length of the countdown in milliseconds.
     */
    private static final long ONECE_TIME = 1000;
    /**
     * Seconds left before the bubble hides; 180 by default, replaced by chatCountDown and
     * decremented once per tick.
     */
    private int TOTAL_TIME_SEC = 3 * 60; // 3分钟自动隐藏。
    private int DEFAULT_INTERVAL = 200;

    /**
     * The runnables only enqueue messages; the actual work runs in CustomizeHandler.handleMessage.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };



    private Runnable showViewRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_SHOW_VIEW);
            handler.sendMessage(msg);
        }
    };

    private static final int MSG_SHOW_MVP_VIEW = 1132;
    private static final int MSG_SHOW_CONTINUE_RIGHT_VIEW = 1133;

    /**
     * Inner handler that reads the outer view's fields directly, and the handler field itself,
     * when it processes the countdown and show messages.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<OpenClassChatFragment> {

        public CustomizeHandler(OpenClassChatFragment reference) {
            super(reference);
        }

        @Override
        public void handleMessage(Message msg, OpenClassChatFragment reference) {
            switch (msg.what) {
                case MSG_SHOW_VIEW:
                    // A delayed show is dropped if the user has switched to private chat in the
                    // meantime.
                    if (chatNoticeView != null && LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                        chatNoticeView.setVisibility(VISIBLE);
                    }
                    break;
                case MSG_COUNTDOWN_TIME: {
                    // The next tick is scheduled before the check. When time is up, the pending
                    // tick is removed again, which ends the chain.
                    handler.removeCallbacks(mCountDownRunnable);
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if (TOTAL_TIME_SEC <= 0) {
                        handler.removeCallbacks(mCountDownRunnable);
                        // Expiry hides the bubble, marks chatEntry as 8 so keyboard callbacks and
                        // checkAsistantState keep it hidden, and broadcasts 60174.
                        chatNoticeView.setVisibility(GONE);
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
                        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_HIDE);
                    }
                    TOTAL_TIME_SEC--;
                    break;
                }
                default:
                    break;
            }
        }

    }

    // 刷新私聊提示气泡和助教头像状态
    public void checkAsistantState() {
        if (chatNoticeView != null) {
            if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
                chatNoticeView.setVisibility(VISIBLE);
                if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                    setSpeicalStr(ChatContent.getInstance().getLastContent());
                } else {
                    tvNotice.setText(ChatContent.getInstance().getLastContent());
                }
            } else {
                chatNoticeView.setVisibility(GONE);
            }
        }
        AsistantStateUtils.INSTANCE.checkAsistantState(liveroomOsAsistantHead,liveroomOsAsistantHeadIcon,null);
    }

    @Override
    public void onClick(View v) {
        // The shield button works only in group chat; each click flips the filter and reports an
        // on or off log.
        if (v == llShieldMessage && LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
            isFilterOthersStudentChat = !isFilterOthersStudentChat;
            multiFM.setFilterOtherStudentTipChat(isFilterOthersStudentChat);
            if (isFilterOthersStudentChat) {
                setShieldClickable(false);
                LiveLogReportManager.reportReportLog(LiveLogReportType.CHAT_SHIELD_ON);
            } else {
                setShieldClickable(true);
                LiveLogReportManager.reportReportLog(LiveLogReportType.CHAT_SHIELD_OFF);
            }
        } else if (v == ivEmojiLabel) {
            if (SystemUtil.isActivityInviladate(getActivity())) {
                return;
            }
            showEmoji();
        } else if (v == chatNoticeView) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(GONE);
            }
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);
            LiveCourseInfo LiveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            if (LiveCourseInfo.scene_type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", LiveCourseInfo.scene_id, LiveCourseInfo.scene_type.getValue());
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", LiveCourseInfo.scene_id, LiveCourseInfo.scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", LiveCourseInfo.scene_id, 0);
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", LiveCourseInfo.scene_id, 0);
            }
        } else if (v.getId() == R.id.liveroom_os_asistant_head) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(GONE);
            }
            LiveRoomSdkStatisticsManager.onEventInfo("chat_tutorportrait_click");
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);

        } else if (v.getId() == R.id.iv_chat_tip_close) {
            LiveCourseInfo LiveCourseInfo = LiveCourseGlobalConfig.LIVE_INFO;
            if (LiveCourseInfo.scene_type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", LiveCourseInfo.scene_id, LiveCourseInfo.scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", LiveCourseInfo.scene_id, 0);
            }
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(GONE);
            }
        }
    }

    /**
     * Hides the bubble with INVISIBLE while the keyboard is up, unless the bubble has been
     * dismissed (chatEntry 8).
     */
    @Override
    public void onShowKeyboard(CourseActivityLayoutData courseActivityLayoutData) {
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry != 8) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(INVISIBLE);
            }
        }

    }

    /**
     * Re-shows the bubble 200 ms after the keyboard hides. Removing the pending runnable first
     * collapses rapid repeats into one show.
     */
    @Override
    public void onHideKeyboard(CourseActivityLayoutData courseActivityLayoutData) {
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            handler.removeCallbacks(showViewRunnable);
            handler.postDelayed(showViewRunnable, 200);
        }
    }

    /**
     * Only the shield row's enabled state changes; the other controls keep theirs.
     */
    public void setEnable(boolean enable) {
        llShieldMessage.setEnabled(enable);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean fullScreen) {
    }

    /**
     * Closes the panel and resets the flag, so the next showEmoji opens it.
     */
    public void onSendEmojiChat() {
        llEmoji.setVisibility(GONE);
        isEmojiShow = false;
    }

    /**
     * Playback rooms hide the whole input row and skip chat setup. Otherwise multiFM starts, and
     * the tap listener is attached only when disabledMsg is false.
     */
    public void onStartChat(boolean isCollected) {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            // 回放,不处理聊天的相关逻辑。
            llInput.setVisibility(GONE);
        } else {
            if (multiFM != null) {
                multiFM.onStartChat(isCollected);
            }
            chatInputText.setVisibility(VISIBLE);
            if (disabledMsg) {
                rLayoutChatInputText.setOnClickListener(null);
            } else {
                rLayoutChatInputText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onTouchInput();
                        }
                    }
                });
            }
        }
    }

    /**
     * Runs after course loading: it refreshes the bubble and private history, except on green
     * screen. It calls multiFM.checkForBidden before switchChatState, which then reads the global
     * chat-disabled and forbidden flags.
     */
    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData courseActivityLayoutData) {
        checkAsistantState();
        if (!LiveCourseGlobalConfig.isGreenScreen() && privateFM != null) {
            privateFM.refreshChat();
        }
        if (multiFM != null) {
            multiFM.checkForBidden();
        }
        switchChatState();
    }

    /**
     * Keeps the value in chatMsg and shows it in the row.
     */
    public void setChatInputText(String chatMsg) {
        this.chatMsg = chatMsg;
        chatInputText.setText(chatMsg);
    }

    /**
     * Unsubscribes before any teardown so dispatched messages stop reaching this view. The child,
     * handler and runnable cleanup after the fragment-manager checks runs only when both
     * getFragmentManager and beginTransaction return non-null.
     */
    @Override
    public void onDestroy() {
        delEventListener();
        super.onDestroy();
        if (listener!=null){
            listener=null;
        }
        if(ivShieldMessage!=null){
            ivShieldMessage.setBackground(null);
        }
        if(chatInputText!=null){
            rLayoutChatInputText.setOnClickListener(null);
        }
        FragmentManager fm = getActivity().getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (transaction == null) {
            return;
        }
        if (mChatAiteNoticeView != null) {
            mChatAiteNoticeView.resetView();
        }
        fmContainer.removeAllViews();
        if (multiFM != null) {
            multiFM.onDestroy();
            multiFM = null;
        }
        if (privateFM != null) {
            privateFM.onDestroy();
            privateFM = null;
        }
        // Pending ticks and delayed shows are cleared before the handler is set to null, so the
        // countdown cannot fire into a destroyed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        showViewRunnable = null;
        LiveLog.d("CHAT", getClass().getSimpleName() + " onDestroy~~~~");
    }

    /**
     * Forwards the tip text to the mention view along with a false flag.
     */
    public void onShowAiteView(String dismissTips) {
        LiveLog.d("ChatAiteNoticeView", "OpenClassChatFragment showChatAiteView");
        mChatAiteNoticeView.showChatAiteNotice(dismissTips, false);
    }
}
