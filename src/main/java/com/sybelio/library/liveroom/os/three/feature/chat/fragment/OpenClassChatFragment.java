/*
 * Hosts the open-class chat area: a notice banner for incoming private messages, an input bar, an
 * emoji panel, a shield toggle, and two child chat views stacked in one container, with one of
 * them visible at a time. init inflates the layout, creates the child views, subscribes to message
 * and event dispatch, and applies the current mute state; onDestroy unsubscribes and tears the
 * children down. Socket messages and integer events drive the switch between group and private
 * chat, which is kept in the shared LiveCourseGlobalConfig chat type and LIVE_INFO.chatEntry so
 * other code reads the same mode. A weak-reference handler delays re-showing the banner after the
 * keyboard hides and runs a one-second countdown.
 */
package com.sybelio.library.liveroom.os.three.feature.chat.fragment;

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
import com.sybelio.library.liveroom.entity.meta.LiveLogReportType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.kvo.session.CourseKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseNoticeInputTextChangeObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSessionManager;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.chat.model.ChatContent;
import com.sybelio.library.liveroom.os.chat.presenter.OpenClassChatPresenter;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.feature.notice.OpenClassNoticeView;
import com.sybelio.library.liveroom.os.http.LiveLogReportManager;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.autoswitchline.SwitchLineReason;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.kodec.StreamItem;
import com.sybelio.library.liveroom.os.three.feature.chat.fragment.observer.OpenClassChatFragmentObserver;
import com.sybelio.library.liveroom.os.three.feature.preview.live.NewThreeEmojiView;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class OpenClassChatFragment extends CourseRelativeLayout implements CourseKeyboardObserver,
        CourseMsgObserver<MsgType>, CourseEventObserver, View.OnClickListener, CourseNoticeInputTextChangeObserver, CourseLoadingSuccessObserver, CourseRefreshLayoutObserver {

    private static final String TAG = "OpenClassChatFragment";
    private ImageView tvIv2;
    /**
     * Receives send, input-touch and line-switch callbacks; it may be null, so every call is
     * guarded, and onDestroy clears it.
     */
    private OpenClassChatFragmentListener listener;

    // 控件
    private RelativeLayout root, liveroomOsAsistantHead;
    /**
     * chatInputText shows text pushed in through setChatInputText, and its hint carries either the
     * default placeholder or the current mute reason.
     */
    private TextView tvNotice, chatInputText;
    private View chatNoticeView, rLayoutChatInputText;
    private ImageView ivChatTipClose, ivEmojiLabel, ivShieldMessage, iv_triangle;
    private LinearLayout llInput, llEmoji, llShieldMessage;
    private FrameLayout fmContainer;

    /**
     * Set through disabledMsg() and cleared by enableInput; onStartChat reads it to decide whether
     * tapping the input bar reaches listener.onTouchInput. A call to disableInput alone leaves it
     * unchanged.
     */
    private boolean disabledMsg = false;
    /**
     * The hint last applied to the input bar; disableInput keeps the old value when the disable
     * comes from event 60172, so that temporary hint does not replace it.
     */
    private String disableStr = "";
    private boolean autoStarted = false;

    // noticeView entity
    private OpenClassNoticeView noticeView;

    // chat input
    private String chatMsg = "";
    /**
     * Tracks whether the emoji panel is open: showEmoji toggles it, onSendEmojiChat clears it, and
     * switchGroupChat reads it to restore the panel after returning from private chat.
     */
    private NewThreeEmojiView emojiView;
    private boolean isEmojiShow = false;
    private SpannableString spannableString;
    private ImageSpan imageSpan;

    private ImageView liveroomOsAsistantHeadIcon;

    public OpenClassChatFragment(Context context) {
        super(context);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OpenClassChatFragment(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 添加事件监听
     */
    private void addEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(this.getClass().getSimpleName(), "addEventListener");
        }
        // Only these two socket message types and four integer events reach the two handleMessage
        // overloads below, so a new case there also needs its type or number added to these calls.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT, CourseMessageEvent.FORBID_PRIVATE_INPUT, CourseMessageEvent.RESRESH_DANMU);

    }

    /**
     * 删除事件监听
     */
    private void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(this.getClass().getSimpleName(), "deleteEventListener");
        }
        // Called first in onDestroy, before the child views and handler are released, so no
        // dispatched message reaches them afterwards.
        CourseMessageDispatch.withIfNull().unsubscribe(this);
    }

    /**
     * Implemented by the host; this view only calls onTouchInput, when the enabled input bar is
     * tapped.
     */
    public interface OpenClassChatFragmentListener {
        void onChatSendMsg(String msg);

        void onTouchInput();

        void changeVideoLine(StreamItem streamItem, boolean needFullLive, SwitchLineReason reason);
    }

    /**
     * Mutes the input bar: clears any shown text, shows the reason as a gray hint, and drops the
     * click listener so tapping no longer calls onTouchInput. Returns before touching any view
     * when the activity is no longer valid.
     */
    private void disableInput(String disableStr) {

        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }

        int grayText = ContextCompat.getColor(activity, R.color.live_os_three_input_font_disabled);
        chatInputText.setText("");
        chatInputText.setHint(disableStr);
        chatInputText.setTextColor(grayText);
        chatInputText.setHintTextColor(grayText);
        rLayoutChatInputText.setOnClickListener(null);
        // When the call comes from event 60172, disableStr keeps its previous value; the flag is
        // reset below, so only that one call is affected.
        if (!isFromPrivateForbid) {
            this.disableStr = disableStr;
        }

        CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.ASK_KEY_BOARD_REST);
        // Cleared after every call, so a later disable from another path stores its hint normally.
        isFromPrivateForbid = false;

    }

    /**
     * Picks the default hint from the danmaku mode: "输入弹幕" when checkDanmuku() is true, otherwise
     * "输入内容".
     */
    private void enableInput() {
        if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
            enableInput("输入弹幕");
        } else {
            enableInput("输入内容");
        }
    }

    /**
     * Unlike disableInput, always records the hint in disableStr, clears disabledMsg and
     * reinstalls the tap listener, so after this call, and after a later onStartChat, the bar
     * forwards taps to listener.onTouchInput again. Typed text uses the normal color while the hint
     * stays gray.
     */
    private void enableInput(String disableStr) {
        Activity activity = getActivity();
        if (SystemUtil.isActivityInviladate(activity)) {
            return;
        }

        int normalText = ContextCompat.getColor(activity, R.color.live_os_three_input_font);
        int grayText = ContextCompat.getColor(activity, R.color.live_os_three_input_font_disabled);
        chatInputText.setText("");
        chatInputText.setHint(disableStr);
        this.disableStr = disableStr;
        disabledMsg = false;
        chatInputText.setTextColor(normalText);
        chatInputText.setHintTextColor(grayText);
        rLayoutChatInputText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTouchInput();
                }
            }
        });
    }

    /**
     * Swaps only between the two default hints when the danmaku mode changes; a mute reason shown
     * as hint matches neither string and is left alone. Example: "输入内容" with danmaku on becomes
     * "输入弹幕", while "老师已关闭聊天" stays.
     */
    private void exchangeInputTips() {
        if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
            if ("输入内容".equals(chatInputText.getHint())) {
                chatInputText.setHint("输入弹幕");
            }
        } else {
            if ("输入弹幕".equals(chatInputText.getHint())) {
                chatInputText.setHint("输入内容");
            }
        }

    }

    /**
     * The parameter picks the drawable, not clickability: true shows the open icon, false the
     * closed one. Callers pass the negation of isFilterOthersStudentChat, so the closed icon means
     * other students' messages are filtered.
     */
    private void setShieldClickable(boolean selected) {
        if (selected) {
            ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_open);
        } else {
            ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_close);
        }
    }

    /**
     * 切换群聊
     */
    private void switchGroupChat() {
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }

        // The type is written before switchChatState below runs, because that method only acts
        // when the type is group chat.
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        this.setShieldClickable(!isFilterOthersStudentChat);
        if (llShieldMessage != null) {
            llShieldMessage.setVisibility(View.VISIBLE);
            llShieldMessage.setClickable(true);
        }
        checkAsistantState();
        // The banner comes back only while chatEntry is still 0; switchPrivateChat sets it to 8,
        // so after a visit to private chat the banner stays hidden until a new private message
        // resets it to 0.
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.VISIBLE);
            }
        }
        // INVISIBLE rather than GONE keeps the private view laid out in the shared container while
        // hidden.
        if (privateFM != null) {
            privateFM.setVisibility(INVISIBLE);
        }
        if (multiFM != null) {
            multiFM.setVisibility(View.VISIBLE);
        }
        // Re-applies the group mute state, since switchPrivateChat enabled the input
        // unconditionally.
        switchChatState();
        // Restores the emoji panel to its state before the switch; loadData runs again each time
        // the panel is shown.
        if (isEmojiShow) {
            llEmoji.setVisibility(View.VISIBLE);
            emojiView.loadData();
        } else {
            llEmoji.setVisibility(View.GONE);
        }


        if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.RELOAD_DANMU);
        }


    }


    /**
     * Syncs the banner with chatEntry: at 0 it shows the last private message, as an emoji image
     * when the whole text matches a local emoji and as plain text otherwise; any other value hides
     * it. The assistant head views are then updated by AsistantStateUtils.
     */
    public void checkAsistantState() {
        if(chatNoticeView !=null){
            if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry==0) {
                chatNoticeView.setVisibility(View.VISIBLE);
                if(ifSpecialStr(ChatContent.getInstance().getLastContent())){
                    setSpeicalStr(ChatContent.getInstance().getLastContent());
                }else {
                    tvNotice.setText(ChatContent.getInstance().getLastContent());
                }
            } else {
                chatNoticeView.setVisibility(View.GONE);
            }
        }
        AsistantStateUtils.INSTANCE.checkAsistantState(liveroomOsAsistantHead, liveroomOsAsistantHeadIcon,null);
    }

    /**
     * Sets the flag read by onStartChat and then applies the hint; in both branches the string
     * becomes the hint, so when enabling it should be the wanted placeholder. Example: event 60172
     * calls this with true and "禁止输入".
     */
    public void disabledMsg(boolean disabled, String disableStr) {
        disabledMsg = disabled;
        if (disabled) {
            disableInput(disableStr);
        }else {
            enableInput(disableStr);
        }
    }

    public void dismissNotice() {
        if (noticeView != null) {
            noticeView.setVisibility(View.GONE);
        }
    }

    /**
     * True when checkLocalEmoji finds a local emoji for the whole string; setSpeicalStr repeats
     * the same lookup.
     */
    public boolean ifSpecialStr(String tips){
        return EmojiHelper.INSTANCE.checkLocalEmoji(tips) != null;
    }

    /**
     * Views are looked up before the activity check, so when the activity is already invalid the
     * method returns with no child chat views and no subscriptions, and the later null checks on
     * multiFM and privateFM skip their work.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        View view;
        // The pad layout uses its own resource and shifts the triangle indicator to a left margin
        // of ScreenUtils.dp2px(context, 50).
        if (LiveCourseGlobalConfig.isPadLayout()) {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_chat_pad_fragment, this, true);
            iv_triangle = view.findViewById(R.id.iv_triangle);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_triangle.getLayoutParams();
            layoutParams.leftMargin=ScreenUtils.dp2px(context,50);
            iv_triangle.setLayoutParams(layoutParams);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_chat_fragment, this, true);
        }

        bingingObserverHandler(new CourseCommonSessionObserver(this));
        bingingObserverHandler(new OpenClassChatFragmentObserver(this));
        // Every new instance starts in group chat, whatever the previous global chat type was.
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);


        root = (RelativeLayout) view.findViewById(R.id.root);
        noticeView = (OpenClassNoticeView) view.findViewById(R.id.view_notice);
        tvIv2 = (ImageView) view.findViewById(R.id.iv2);

        tvNotice = (TextView) view.findViewById(R.id.live_tv_notice);
        if (LiveCourseGlobalConfig.isPadLayout()) {
            tvNotice.setTextSize(14);
        }
        chatNoticeView = view.findViewById(R.id.chat_notice);
        chatNoticeView.setOnClickListener(this);

        ivChatTipClose = view.findViewById(R.id.iv_chat_tip_close);

        tvNotice = (TextView) view.findViewById(R.id.live_tv_notice_text);

        llInput = (LinearLayout) view.findViewById(R.id.ll_input);
        chatInputText = (TextView) view.findViewById(R.id.chat_input_text);

        rLayoutChatInputText = view.findViewById(R.id.rlayout_chat_input_text);

        llInput.setOnClickListener(this);
        llShieldMessage = (LinearLayout) view.findViewById(R.id.ll_pingbi);
        llShieldMessage.setOnClickListener(this);
        ivShieldMessage = (ImageView) view.findViewById(R.id.iv_pingbi);

        llEmoji = (LinearLayout) view.findViewById(R.id.ll_emoji);
        emojiView = (NewThreeEmojiView) view.findViewById(R.id.ll_emoji_view);
        ivEmojiLabel = (ImageView) view.findViewById(R.id.iv_emoji_label);
        liveroomOsAsistantHead = (RelativeLayout) view.findViewById(R.id.liveroom_os_asistant_head);
        liveroomOsAsistantHeadIcon = (ImageView) view.findViewById(R.id.liveroom_os_asistant_head_icon);
        fmContainer = (FrameLayout) view.findViewById(R.id.fm_container);
        mChatAiteNoticeView = view.findViewById(R.id.chat_aite_view);
        ivEmojiLabel.setOnClickListener(this);
        chatNoticeView.setOnClickListener(this);
        ivChatTipClose.setOnClickListener(this);
        if (liveroomOsAsistantHead != null) {
            liveroomOsAsistantHead.setOnClickListener(this);
        }
        ImageSupport.setBackgroundBitmapResource(ivShieldMessage, R.drawable.live_os_common_chat_message_open);


        fmContainer = (FrameLayout) view.findViewById(R.id.fm_container);

        if (LiveCourseGlobalConfig.isThreeScreen()) {
            fmContainer.setBackgroundColor(Color.parseColor("#FAFAFA"));
        }
        mChatAiteNoticeView = view.findViewById(R.id.chat_aite_view);
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        // Both child views share one FrameLayout; group chat starts visible and private chat
        // INVISIBLE, matching the chat type set above.
        multiFM = new MultiChatFragment(context);
        privateFM = new PrivateChatFragment(context);

        fmContainer.addView(multiFM);
        fmContainer.addView(privateFM);

        multiFM.setVisibility(View.VISIBLE);
        privateFM.setVisibility(INVISIBLE);

        // Subscriptions start only after the child views exist, since the event handlers and the
        // clicks they trigger use multiFM and privateFM.
        addEventListener();


        if (autoStarted) {
            autoStarted = false;
            onStartChat(true);
        }
        ivEmojiLabel.setVisibility(View.VISIBLE);

        if (LiveCourseGlobalConfig.isPlayback()) {
            llShieldMessage.setVisibility(View.GONE);
        }

        // When first loading finished before this view was built, chat starts at once with
        // isWaitForCountDown true.
        if (LiveCourseGlobalConfig.isFirstLoadingFinished()) {
            onStartChat(true);
        }



        // With server-side danmaku on, the group presenter gets an unmuted state and an
        // encouraging tip; a missing presenter is skipped.
        if (LiveCourseGlobalConfig.LIVE_INFO.isServerDanmu()) {
            OpenClassChatPresenter openClassChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
            if (openClassChatPresenter != null) {
                openClassChatPresenter.updateForbidState(false, "老师开启弹幕，踊跃发言哦");
            }
        }
        // Final sync of banner and assistant head once all views are bound.
        checkAsistantState();

    }

    /**
     * Does nothing in small-class mode. Handles a pushed private message and the reply carrying
     * private history.
     */
    @Override
    public void handleMessage(MsgType eventType, com.squareup.wire.Message<?, ?> tipMessage, MessageData<MsgType> requestMessage) {
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }

        switch (eventType) {
            case PRIVATE_MSG_P2P:
                // A new private message while private chat is open resets the input bar to the
                // default enabled hint.
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                    enableInput();
                }

                // In group chat the message is announced through the banner; chatEntry 0 marks it
                // pending, so later keyboard hides and checkAsistantState show it again.
                if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                    chatNoticeView.setVisibility(View.VISIBLE);
                    LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;

                    if (tipMessage instanceof PrivateChat) {
                        ChatContent.getInstance().setLastContent(((PrivateChat) tipMessage).content);
                        if(ifSpecialStr(ChatContent.getInstance().getLastContent())){
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        }else {
                            tvNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                    }
                }
                //接收到私聊消息上报
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);
                // Exposure statistic with scene_id and the scene type value, or 0 when no scene
                // type is set; the same pattern recurs in the click and switch handlers.
                PrivateChatSceneType privateChatSceneType = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
                if(privateChatSceneType != null){
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseGlobalConfig.LIVE_INFO.scene_id,privateChatSceneType.getValue());
                }else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseGlobalConfig.LIVE_INFO.scene_id,0);
                }

                break;

            // Ignored while private chat is open. The newest message text is stored as last
            // content even when the current user wrote it.
            case GET_PRIVATE_MSG_BY_UID_RES:
                if (tipMessage instanceof ResponseMessage.GetPrivateMsgByUidRes) {
                    if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) return;
                    ResponseMessage.GetPrivateMsgByUidRes getPrivateMsgByUidRes = (ResponseMessage.GetPrivateMsgByUidRes) tipMessage;
                    int totalNum = CourseToolSupport.changeIntegerToInt(getPrivateMsgByUidRes.total_num);
                    int otherSideLastReadChatId = CourseToolSupport.changeIntegerToInt(getPrivateMsgByUidRes.other_side_last_read_chat_id);
                    int myLastReadChatId = CourseToolSupport.changeIntegerToInt(getPrivateMsgByUidRes.my_last_read_chat_id);
                    LiveLog.d("GetPrivateMsgByUidRes", "total_num:" + totalNum);
                    LiveLog.d("GetPrivateMsgByUidRes", "other_side_last_read_chat_id:" + otherSideLastReadChatId);
                    LiveLog.d("GetPrivateMsgByUidRes", "my_last_read_chat_id:" + myLastReadChatId);
                    int otherLastId = 0;
                    if (getPrivateMsgByUidRes.data != null && getPrivateMsgByUidRes.data.size() > 0) {
                        ChatContent.getInstance().setLastContent(getPrivateMsgByUidRes.data.get(getPrivateMsgByUidRes.data.size() - 1).content);
                        // Walks from the end to find the newest message not sent by the current
                        // user and takes its chat_id; when there is none, otherLastId stays 0 and
                        // the check below fails for any non-negative read id.
                        for (int i = getPrivateMsgByUidRes.data.size() - 1; i >= 0; i--) {
                            PrivateChat privateChat = getPrivateMsgByUidRes.data.get(i);
                            if (!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(privateChat.user_id)) {
                                otherLastId = CourseToolSupport.changeIntegerToInt(privateChat.chat_id);
                                break;
                            }
                        }
                    }
                    LiveLog.d("GetPrivateMsgByUidRes", "otherLastId:" + otherLastId);
                    // The banner shows only when the other side wrote past what this user has
                    // read. Example: chat_ids 5 (other), 6 and 7 (self) with my_last_read_chat_id
                    // 4 give otherLastId 5 > 4, so it shows; with a read id of 5 nothing happens.
                    if (otherLastId > myLastReadChatId) {
                        // Event 60173 and the statistic are sent only when the banner was not yet
                        // visible in group chat, so a repeated reply is not counted twice.
                        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT && chatNoticeView.getVisibility() != View.VISIBLE) {
                            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);

                            PrivateChatSceneType scene_type = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
                            if(scene_type != null){
                                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseGlobalConfig.LIVE_INFO.scene_id,scene_type.getValue());
                            }else {
                                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LiveCourseGlobalConfig.LIVE_INFO.scene_id,0);
                            }
                        }
                        chatNoticeView.setVisibility(View.VISIBLE);
                        if(ifSpecialStr(ChatContent.getInstance().getLastContent())){
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        }else {
                            tvNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;
                    }
                }
                break;
        }
    }

    @Override
    public void handleMessage(int eventType, Object obj, MessageData<Integer> requestMessage) {
        // Does nothing in small-class mode.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            return;
        }

        switch (eventType) {
            case CourseMessageEvent.RESRESH_DANMU:
                // Acts only in the three-screen layout; obj must be a Boolean, since a null or
                // other type fails the cast or unboxing. Shield icon and hint refresh every time,
                // while the presenter's forbid tip changes only when obj is true.
                if (LiveCourseGlobalConfig.isThreeScreen()) {
                    boolean danmuChanged = (Boolean) obj;
                    this.setShieldClickable(!isFilterOthersStudentChat);
                    exchangeInputTips();
                    if (!danmuChanged) {
                        return;
                    }
                    OpenClassChatPresenter openClassChatPresenter = ChatSessionManager.getDefault().getMultiChatPresenter();
                    if (openClassChatPresenter != null) {
                        openClassChatPresenter.updateForbidState(false,
                                LiveCourseGlobalConfig.LIVE_INFO.isServerDanmu() ? "老师开启弹幕，踊跃发言哦" : "老师关闭弹幕功能");
                    }
                }
                break;
            case CourseMessageEvent.SWITCH_GROUP_CHAT:
                switchGroupChat();
                break;
            case CourseMessageEvent.SWITCH_PRIVATE_CHAT:
                switchPrivateChat();
                break;
            case CourseMessageEvent.FORBID_PRIVATE_INPUT:
                // Set before the call so disableInput shows "禁止输入" while keeping the previous
                // disableStr.
                isFromPrivateForbid = true;
                disabledMsg(true, "禁止输入");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The shield toggle works only in group chat; in private chat the container is hidden and
        // a click matches no branch.
        if (v == llShieldMessage && LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {

            isFilterOthersStudentChat = !isFilterOthersStudentChat;
            // The filter state goes to the group view and to the icon: filter on shows the closed
            // icon and logs CHAT_SHIELD_ON.
            multiFM.setFilterOtherStudentTipChat(isFilterOthersStudentChat);

            if (isFilterOthersStudentChat) {
                this.setShieldClickable(false);
                LiveLogReportManager.reportReportLog(LiveLogReportType.CHAT_SHIELD_ON);
            } else {
                this.setShieldClickable(true);
                LiveLogReportManager.reportReportLog(LiveLogReportType.CHAT_SHIELD_OFF);
            }
        } else if (v == ivEmojiLabel) {

            if (SystemUtil.isActivityInviladate(getActivity())) {
                return;
            }
            showEmoji();
        } else if (v == chatNoticeView) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.GONE);
            }
            // Tapping the banner hides it and sends event 60167 instead of calling
            // switchPrivateChat; this view is subscribed to 60167, whose case performs the switch.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);
            PrivateChatSceneType privateChatSceneType = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
            if(privateChatSceneType != null){
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id,privateChatSceneType.getValue());
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id,LiveCourseGlobalConfig.LIVE_INFO.scene_type.getValue());

            }else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id,0);
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id,0);
            }
        } else if (v.getId() == R.id.liveroom_os_asistant_head) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.GONE);
            }
            LiveRoomSdkStatisticsManager.onEventInfo("chat_tutorportrait_click");
            // The assistant head takes the same route into private chat as the banner.
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);
        } else if (v.getId() == R.id.iv_chat_tip_close) {

            PrivateChatSceneType privateChatSceneType = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
            if(privateChatSceneType != null){
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id,privateChatSceneType.getValue());
            }else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", LiveCourseGlobalConfig.LIVE_INFO.scene_id,0);
            }
            // Closing only hides the banner; chatEntry is left unchanged, so a later keyboard hide
            // can show it again.
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData data) {

        // Re-syncs once the course has loaded: banner and head, private history refresh except on
        // green screen, the group forbid check, and then the input bar's mute state.
        checkAsistantState();
        if (!LiveCourseGlobalConfig.isGreenScreen() && privateFM != null) {
            privateFM.refreshChat();
        }

        if (multiFM != null) {
            multiFM.checkForBidden();
        }
        switchChatState();

    }

    @Override
    public void onDestroy() {
        // Unsubscribing comes before the base teardown and before the children are released.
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

        // When the activity has no FragmentManager or no transaction, the method returns here,
        // leaving the children, handler and runnable in place.
        FragmentManager manager = getActivity().getFragmentManager();
        if (manager == null) {
            return;
        } else {
            FragmentTransaction transaction = manager.beginTransaction();
            if (transaction == null) {
                return;
            }
        }

        if (mChatAiteNoticeView != null) {
            mChatAiteNoticeView.resetView();
        }
        // Children leave the container before their own onDestroy runs, and their references are
        // then dropped.
        fmContainer.removeAllViews();
        if (multiFM != null) {
            multiFM.onDestroy();
            multiFM = null;
        }
        if (privateFM != null) {
            privateFM.onDestroy();
            privateFM = null;
        }
        // Pending countdown and banner messages are removed and the handler nulled; callbacks that
        // use it, such as onHideKeyboard, expect it to be present.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        showViewRunnable = null;
        LiveLog.d("CHAT", this.getClass().getSimpleName() + " onDestroy~~~~");
    }

    @Override
    public void onHideKeyboard(CourseActivityLayoutData data) {
        // Debounces the banner: each hide cancels the pending show and posts a new one
        // DEFAULT_INTERVAL (200 ms) later, so several hides in a row show it once. Applies only
        // while chatEntry is 0.
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            handler.removeCallbacks(showViewRunnable);
            handler.postDelayed(showViewRunnable, DEFAULT_INTERVAL);
        }
    }

    @Override
    public void onInputTextChange(String text) {
        // The text shown in the bar comes from this callback.
        setChatInputText(text);
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData data, boolean bSmallScreen) {
        if (bSmallScreen) {
            LiveCourseGlobalConfig.isThreeScreen();
        }
    }

    /**
     * After an emoji is sent the panel closes and the toggle resets, so the next tap on the emoji
     * label opens it again.
     */
    public void onSendEmojiChat() {
        llEmoji.setVisibility(View.GONE);
        isEmojiShow = false;
    }

    /**
     * Delegates to mChatAiteNoticeView, passing false as the second argument.
     */
    public void onShowAiteView(String content) {
        LiveLog.d("ChatAiteNoticeView", "OpenClassChatFragment showChatAiteView");
        mChatAiteNoticeView.showChatAiteNotice(content, false);
    }

    @Override
    public void onShowKeyboard(CourseActivityLayoutData data) {
        // The keyboard hides the banner with INVISIBLE unless chatEntry is 8; onHideKeyboard
        // brings it back when chatEntry is 0.
        if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry != 8) {
            if (chatNoticeView != null) {
                chatNoticeView.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * No-op on green screen. Shows the input bar, passes isWaitForCountDown to the group view, and
     * installs or removes the tap listener from the disabledMsg flag alone.
     */
    public void onStartChat(boolean isWaitForCountDown) {
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }
        llInput.setVisibility(View.VISIBLE);

        if (multiFM != null) {
            multiFM.onStartChat(isWaitForCountDown);
        }
        chatInputText.setVisibility(View.VISIBLE);
        if (disabledMsg) {
            rLayoutChatInputText.setOnClickListener(null);
        } else {
            rLayoutChatInputText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTouchInput();
                    }
                }
            });
        }

    }

    /**
     * Keeps the text in chatMsg as well as showing it in the bar.
     */
    public void setChatInputText(String msg) {
        chatMsg = msg;
        chatInputText.setText(msg);

    }

    /**
     * Only enables or disables the shield container; the icon and the filter state stay as they
     * are.
     */
    public void setEnable(boolean b) {
        llShieldMessage.setEnabled(b);
    }


    public void setListener(OpenClassChatFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole string with one image: the span runs from 0 to content.length(), so a
     * matched tag of any length renders as a single 20dp by 20dp picture. With no local match
     * nothing changes; when the drawable cannot be loaded the raw text is shown.
     */
    public void setSpeicalStr(String content){
        EmojiData emojiData = EmojiHelper.INSTANCE.checkLocalEmoji(content);
        if (emojiData == null) return;
        spannableString = new SpannableString(content);
        Drawable drawable = CourseImageLoader.getDrawable(getActivity(), emojiData.getRes());
        if (drawable != null) {
            drawable.setBounds(0, 0,  ScreenUtils.dp2px(getActivity(),20), ScreenUtils.dp2px(getActivity(),20));
            imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tvNotice.setText(spannableString);
    }

    /**
     * 显示表情
     */
    public void showEmoji() {
        // Refuses to open on green screen, when everyone is muted in group chat, or when chat is
        // blocked; otherwise toggles the panel and loads its data on each open.
        if (LiveCourseGlobalConfig.isGreenScreen()) {
            return;
        }

        //群聊全员禁言
        if (LiveCourseGlobalConfig.isGroupChatType() && LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
            return;
        }

        if (LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked) {
            return;
        }
        llEmoji.setVisibility(View.VISIBLE);
        if (isEmojiShow) {
            llEmoji.setVisibility(View.GONE);
            isEmojiShow = !isEmojiShow;
        } else {
            emojiView.loadData();
            llEmoji.setVisibility(View.VISIBLE);
            isEmojiShow = !isEmojiShow;

        }
    }

    /**
     * Acts only in group chat. Precedence: all-muted, then individual forbid with the server's
     * tip, then blocked, otherwise enabled. Each mute branch also needs multiFM, so without it the
     * input is enabled; the individual forbid goes through disableInput, leaving the disabledMsg
     * flag as it was.
     */
    public void switchChatState (){
        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
            if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
                //全员禁言
                ivEmojiLabel.setEnabled(false);
                disabledMsg(true, "老师已关闭聊天");
            } else if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden) {

                ivEmojiLabel.setEnabled(false);
                disableInput(LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip);

            } else if (multiFM != null && LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked) {
                ivEmojiLabel.setEnabled(false);
                disabledMsg(true, "老师已关闭聊天");
            } else {
                ivEmojiLabel.setEnabled(true);
                enableInput();
            }
        }
    }

    /**
     * Ignored when the activity is invalid or private chat is already open, so repeated 60167
     * events do nothing.
     */
    public void switchPrivateChat() {
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }

        if (ChatType.PRIVATE_CHAT == LiveCourseGlobalConfig.getChatType()) {
            return;
        }

        if (liveroomOsAsistantHead != null) {
            liveroomOsAsistantHead.setVisibility(View.GONE);
        }
        // Hides the assistant head and shield; chatEntry 8 stops the keyboard callbacks and
        // checkAsistantState from showing the banner again.
        LiveCourseGlobalConfig.setChatType(ChatType.PRIVATE_CHAT);
        this.setShieldClickable(false);
        if (llShieldMessage != null) {
            llShieldMessage.setVisibility(View.GONE);
            llShieldMessage.setClickable(false);
        }

        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
        noticeView.setVisibility(View.GONE);

        // Visibility is swapped before privateFM.onStartChat runs.
        if (privateFM != null) {
            privateFM.setVisibility(View.VISIBLE);
        }
        if (multiFM != null) {
            multiFM.setVisibility(View.INVISIBLE);
        }

        if(ivEmojiLabel!=null){
            ivEmojiLabel.setEnabled(true);
        }


        if (privateFM != null) {
            privateFM.onStartChat();
        }
        //进入私聊页面曝光上报
        PrivateChatSceneType privateChatSceneType = LiveCourseGlobalConfig.LIVE_INFO.scene_type;
        if(privateChatSceneType != null){
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure",
                            LiveCourseGlobalConfig.LIVE_INFO.scene_id,LiveCourseGlobalConfig.LIVE_INFO.scene_type.getValue());
        }else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", LiveCourseGlobalConfig.LIVE_INFO.scene_id,0);
        }

        // Input is always enabled here; the group mute checks in switchChatState are not applied
        // to private chat.
        enableInput();


    }


    /**
     * Set by event 60172 just before disabledMsg and cleared at the end of disableInput; while
     * set, disableInput leaves disableStr unchanged.
     */
    private boolean isFromPrivateForbid = false;

    /**
     * Posts MSG_COUNTDOWN_TIME; the handler reposts it every ONECE_TIME (1000 ms) while
     * TOTAL_TIME_SEC counts down.
     */
    private Runnable mCountDownRunnable;
    private final long ONECE_TIME = 1000;
    // 倒计时180s
    private int TOTAL_TIME_SEC = 180;
    /**
     * Delay in milliseconds before the banner is shown again after the keyboard hides.
     */
    private int DEFAULT_INTERVAL = 200;
    /**
     * Message.what codes for CustomizeHandler; a code without a case in its switch is ignored.
     */
    private static final int MSG_COUNTDOWN_TIME = 1130;
    private static final int MSG_SHOW_VIEW = 1131;
    private static final int MSG_SHOW_MVP_VIEW = 1132;
    private static final int MSG_SHOW_CONTINUE_RIGHT_VIEW = 1133;

    /**
     * Posted by onHideKeyboard; sends MSG_SHOW_VIEW so the banner is shown through the handler.
     */
    private Runnable showViewRunnable;
    private MultiChatFragment multiFM;
    private PrivateChatFragment privateFM;
    /**
     * Starts false, is toggled only by the shield click in group chat, and is pushed to multiFM on
     * each toggle.
     */
    private boolean isFilterOthersStudentChat = false;
    private ChatAiteNoticeView mChatAiteNoticeView;

    {
        // The runnables read the handler field when they run, not when created, so the handler
        // being initialized after this block does no harm.
        mCountDownRunnable = new Runnable() {

            @Override
            public void run() {
                Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
                handler.sendMessage(msg);
            }
        };
        showViewRunnable = new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage(MSG_SHOW_VIEW);
                handler.sendMessage(msg);
            }
        };
    }

    public CustomizeHandler handler = new CustomizeHandler(this);


    /**
     * Handles the two posted codes; the base class takes the fragment as a weak reference.
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<OpenClassChatFragment> {
        public CustomizeHandler(OpenClassChatFragment chatFragment) {
            super(chatFragment);
        }

        @Override
        public void handleMessage(Message msg, OpenClassChatFragment obj) {
            switch (msg.what) {
                // 计时开始
                case MSG_COUNTDOWN_TIME:
                    // Reschedules first, then checks: each tick posts the next one a second later,
                    // and once TOTAL_TIME_SEC has reached 0 that post is cancelled, the banner
                    // hidden and chatEntry set to 8. From 180, the 181st tick, about 180 seconds
                    // after the first, ends the countdown, and the counter stops at -1.
                    handler.removeCallbacks(mCountDownRunnable);
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if(TOTAL_TIME_SEC <=0){
                        handler.removeCallbacks(mCountDownRunnable);
                        chatNoticeView.setVisibility(View.GONE);
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
                        //头像显示消失
                        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_HIDE);

                    }
                    TOTAL_TIME_SEC--;


                    break;

                case MSG_SHOW_VIEW:
                    // Shows the banner only in group chat, so a delayed show arriving after a
                    // switch to private chat does nothing.
                    if (chatNoticeView != null && LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                        chatNoticeView.setVisibility(View.VISIBLE);
                    }
                    break;

            }
        }
    }

}
