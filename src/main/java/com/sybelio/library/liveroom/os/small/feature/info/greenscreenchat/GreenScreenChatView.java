/*
 * Builds the chat panel for green-screen and small-class live rooms. It inflates one of two
 * layouts, puts a group-chat view and a private-chat view in separate containers, and toggles
 * which one is visible. Private-chat socket messages and private-history responses drive a notice
 * bar that previews the latest message text, shown as an emoji image when the text matches a local
 * emoji. Events 60166 and 60167 switch the visible mode and the global chat type.
 * LIVE_INFO.chatEntry (0 keeps the notice up, 8 keeps it down) is shared with layout refresh and
 * the countdown handler, which hides the notice when time runs out.
 */
package com.sybelio.library.liveroom.os.small.feature.info.greenscreenchat;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.common.utils.context.ScreenUtils;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.SystemUtil;
import com.sybelio.library.liveroom.entity.CourseActivityLayoutData;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.kvo.session.CourseKeyboardObserver;
import com.sybelio.library.liveroom.kvo.session.CourseLoadingSuccessObserver;
import com.sybelio.library.liveroom.kvo.session.CourseRefreshLayoutObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.chat.model.ChatContent;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.small.feature.chat.fragment.ChatAiteNoticeView;
import com.sybelio.library.liveroom.os.small.feature.chat.fragment.MultiChatFragment;
import com.sybelio.library.liveroom.os.small.feature.chat.fragment.PrivateChatFragment;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class GreenScreenChatView extends CourseRelativeLayout implements
        CourseEventObserver, CourseMsgObserver<MsgType>, CourseKeyboardObserver, View.OnClickListener, CourseRefreshLayoutObserver, CourseLoadingSuccessObserver {

    /**
     * Milliseconds per countdown tick, and the divisor that turns a millisecond difference into
     * whole seconds.
     */
    private final long ONECE_TIME = 1000;

    /**
     * Message code that CustomizeHandler treats as one countdown tick.
     */
    private static final int MSG_COUNTDOWN_TIME = 1130;

    private static final int MSG_TIPS_COUNTDOWN_TIME = 1140;

    /**
     * Close button in the assistant header; clicking it hides the notice bar but leaves chatEntry
     * unchanged.
     */
    private ImageView asistantHheadIconClose;

    private RelativeLayout liveroomOsAsistantHead;

    private ImageView liveroomOsAsistantHeadIcon;

    private MultiChatFragment chatFragment;

    private PrivateChatFragment privateFragment;

    private RelativeLayout fragmentContainer;

    private RelativeLayout fragmentPrivateContainer;

    /**
     * Notice bar previewing the latest private message; clicking it asks for a switch to private
     * chat.
     */
    private View chatNoticeView;

    private TextView tvChatNotice;

    /**
     * Notice view whose ABOVE rule is moved to whichever chat container is visible.
     */
    private ChatAiteNoticeView mChatAiteNoticeView;

    private RelativeLayout rlGuide;

    /**
     * Content box whose margins onRefreshLayout recomputes from the course layout data.
     */
    private RelativeLayout rlContent;

    private RelativeLayout root;

    /**
     * 聊天倒计时存储变量
     */
    private int TOTAL_TIME_SEC = 180;

    /**
     * 倒计时时间
     */
    private int DEFAULT_INTERVAL = 200;

    /**
     * Rebuilt on every setSpeicalStr call; it only holds the latest emoji span.
     */
    private ImageSpan imageSpan;

    private SpannableString spannableString;

    public GreenScreenChatView(Context context) {
        super(context);
    }

    public GreenScreenChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreenScreenChatView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GreenScreenChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        View view;
        // Both layouts must supply the same view IDs, because every lookup below is shared between
        // them.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            view = View.inflate(context, R.layout.live_os_small_triple_green_smallclass_chat_fm, null);
        } else {
            view = View.inflate(context, R.layout.live_os_small_triple_green_chat_fm, null);
        }
        view.setVisibility(VISIBLE);
        // The panel always starts in group chat, which matches the fragment visibility set further
        // down.
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        root = view.findViewById(R.id.root);
        rlContent = view.findViewById(R.id.rl_container);
        fragmentContainer = view.findViewById(R.id.rl_tab_fragment_container);
        fragmentPrivateContainer = view.findViewById(R.id.rl_tab_fragment_private_container);
        rlGuide = view.findViewById(R.id.rl_guide);

        // Clips the content box's children to its outline, so they cannot draw past its background
        // shape.
        rlContent.setClipToOutline(true);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (LiveCourseGlobalConfig.isPadLayout()) {
            // On pads, the whole inflated view is inset 7dp from the right edge.
            layoutParams.rightMargin = ScreenUtils.dp2px(context, 7);
        }
        addView(view, layoutParams);
        bingingObserverHandler(new CourseCommonSessionObserver(this));

        chatNoticeView = view.findViewById(R.id.chat_notice);
        chatNoticeView.setOnClickListener(this);
        tvChatNotice = view.findViewById(R.id.live_tv_notice_small);
        liveroomOsAsistantHead = view.findViewById(R.id.liveroom_os_asistant_head);
        liveroomOsAsistantHeadIcon = view.findViewById(R.id.liveroom_os_asistant_head_icon);
        asistantHheadIconClose = view.findViewById(R.id.liveroom_os_asistant_head_icon_close);
        asistantHheadIconClose.setOnClickListener(this);
        mChatAiteNoticeView = view.findViewById(R.id.chat_aite_view);

        // On a pad in small class, the margins are set directly so the panel sits just above the
        // second video. For example, second-video margins of 10 and 10, a height of 200 and 8dp
        // equal to 16px give a bottom margin of 236px. Every other mode goes through
        // onRefreshLayout with isAdapter false, so the notice visibility is left alone during
        // init.
        if (LiveCourseGlobalConfig.isPadLayout() && LiveCourseGlobalConfig.isSmallClass()) {
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            layout.rightMargin = layoutData.getCourseVideoMarin().right;
            layout.bottomMargin = layoutData.getSecondVideoMarin().top + layoutData.getSecondVideoMarin().bottom
                    + layoutData.getLandscapeSecondHeight() + ScreenUtils.dp2px(rlContent.getContext(), 8);
            rlContent.setLayoutParams(layout);

        } else {
            onRefreshLayout(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA, false);
        }

        // Both chat views are always created. The private one is attached only if this layout has
        // a private container, but it is still toggled and destroyed through the null checks
        // below.
        privateFragment = new PrivateChatFragment(context);

        chatFragment = new MultiChatFragment(context);

        fragmentContainer.addView(chatFragment);

        if (fragmentPrivateContainer != null) {
            fragmentPrivateContainer.addView(privateFragment);
        }
        privateFragment.setVisibility(INVISIBLE);
        chatFragment.setVisibility(VISIBLE);

        // Only these two socket message types reach the MsgType handleMessage overload.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);

        // SWITCH_GROUP_CHAT: 切换群聊，SWITCH_PRIVATE_CHAT: 切换私聊
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT);

        rlGuide.setVisibility(GONE);

        // Assistant alert state is checked here and again in onCourseLoadingSuccess.
        checkAsistantState();

        disableDestroyByDetached();

    }

    /**
     * 刷新助教文字提醒栏的状态
     */
    public void checkAsistantState(){
        AsistantStateUtils.INSTANCE.checkAsistantAlertState(liveroomOsAsistantHead, liveroomOsAsistantHeadIcon, null);
    }

    @Override
    public void onHideKeyboard(CourseActivityLayoutData courseLayoutData) {

    }

    @Override
    public void onShowKeyboard(CourseActivityLayoutData courseLayoutData) {

    }

    /**
     * Returns whole seconds from startDate minus endDate, truncated toward zero; for example
     * 5500ms gives 5. The result is negative when endDate is later.
     */
    private int calculatorTimeInterval(long startDate, long endDate) {
        int interval = (int) ((startDate - endDate) / ONECE_TIME);

        return interval;
    }

    @Override
    public void handleMessage(MsgType type, com.squareup.wire.Message<?, ?> msg, MessageData<MsgType> data) {
        // Three-screen mode ignores both message types entirely.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return;
        }
        switch (type) {
            case PRIVATE_MSG_P2P:
                LiveCourseInfo lci = LiveCourseGlobalConfig.LIVE_INFO;
                // The forbidden flag is cleared and event 60172 is posted before the green-screen
                // check, so these two steps happen in every mode except three-screen.
                lci.isPrivateChatForbidden = false;
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.FORBID_PRIVATE_INPUT);
                if (LiveCourseGlobalConfig.isGreenScreen()) {
                    return;
                }
                // No notice is needed while the private chat is already on screen.
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT
                        && fragmentPrivateContainer != null && fragmentPrivateContainer.getVisibility() == VISIBLE) {
                    return;
                }
                if (msg != null) {
                    chatNoticeView.setVisibility(View.VISIBLE);
                    if (msg instanceof PrivateChat) {
                        PrivateChat content = (PrivateChat) msg;
                        // The text is stored in the ChatContent singleton, so the history response
                        // path and other readers see the same latest preview.
                        ChatContent.getInstance().setLastContent(content.content);
                        if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                            setSpeicalStr(ChatContent.getInstance().getLastContent());
                        } else {
                            tvChatNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                    }

                }

                // chatEntry 0 records that a private notice is pending. switchGroupChat and
                // onRefreshLayout(isAdapter true) read it to show the bar again.
                lci.chatEntry = 0;
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);
                if (lci.scene_type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", lci.scene_id, lci.scene_type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", lci.scene_id, 0);
                }

                break;
            case GET_PRIVATE_MSG_BY_UID_RES:
                if (LiveCourseGlobalConfig.isGreenScreen()) {
                    return;
                }
                // History response: it can raise the notice only while the user is in group chat.
                if (msg instanceof ResponseMessage.GetPrivateMsgByUidRes) {
                    if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                        return;
                    }
                    ResponseMessage.GetPrivateMsgByUidRes event = (ResponseMessage.GetPrivateMsgByUidRes) msg;
                    int totalNum = CourseToolSupport.changeIntegerToInt(event.total_num);
                    int otherSideLastReadChatId = CourseToolSupport.changeIntegerToInt(event.other_side_last_read_chat_id);
                    int myLastReadChatId = CourseToolSupport.changeIntegerToInt(event.my_last_read_chat_id);
                    LiveLog.d("GetPrivateMsgByUidRes", "total_num:" + totalNum);
                    LiveLog.d("GetPrivateMsgByUidRes", "other_side_last_read_chat_id:" + otherSideLastReadChatId);
                    LiveLog.d("GetPrivateMsgByUidRes", "my_last_read_chat_id:" + myLastReadChatId);
                    int otherLastId = 0;
                    if (event.data != null && event.data.size() > 0) {
                        ChatContent content = ChatContent.getInstance();
                        // The last element of data is treated as the newest message. Its text
                        // replaces the preview only when it is non-empty, so an empty newest
                        // message keeps the old preview.
                        PrivateChat firstData = event.data.get(event.data.size() - 1);
                        if (!TextUtils.isEmpty(firstData.content)) {
                            content.setLastContent(firstData.content);
                        }
                        // Walks from newest to oldest and stops at the first message not sent by
                        // the current user. For example, with chat ids 5 (other), 6 (other) and 7
                        // (mine), it skips 7 and picks 6.
                        for (int i = event.data.size() - 1; i >= 0; i--) {
                            PrivateChat chat = event.data.get(i);
                            if (!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(chat.user_id)) {
                                otherLastId = CourseToolSupport.changeIntegerToInt(chat.chat_id);
                                break;
                            }
                        }
                    }
                    LiveLog.d("GetPrivateMsgByUidRes", "otherLastId:" + otherLastId);
                    // The notice shows only if the other side wrote after the user's last read id.
                    // With otherLastId 6 and myLastReadChatId 5 it shows; with an empty data list
                    // otherLastId stays 0 and never exceeds a non-negative read id.
                    if (otherLastId > myLastReadChatId) {
                        // Event 60173 is posted only when the bar is not yet visible, so repeated
                        // responses do not post it again while the notice is up.
                        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT && chatNoticeView.getVisibility() != View.VISIBLE) {
                            CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);
                        }
                        if (msg != null) {
                            chatNoticeView.setVisibility(View.VISIBLE);
                            if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                                setSpeicalStr(ChatContent.getInstance().getLastContent());
                            } else {
                                tvChatNotice.setText(ChatContent.getInstance().getLastContent());
                            }
                        }
                        LiveCourseInfo info = LiveCourseGlobalConfig.LIVE_INFO;
                        info.chatEntry = 0;
                        if (info.scene_type != null) {
                            // Logs the scene type value when present, or 0 when it is missing.
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", info.scene_id, info.scene_type.getValue());
                        } else {
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", info.scene_id, 0);
                        }

                    }
                }
                break;
        }
    }

    /**
     * Forwards only while the chat type is private; the group view is never refreshed through
     * here.
     */
    public void refreshChat() {
        if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
            if (privateFragment != null) {
                privateFragment.refreshChat();
            }
        }
    }

    @Override
    public void handleMessage(int type, Object msg, MessageData<Integer> data) {
        // Three-screen mode ignores the chat-switch events as well.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return;
        }
        switch (type) {
            case CourseMessageEvent.SWITCH_PRIVATE_CHAT:
                switchPrivateChat();

                break;
            case CourseMessageEvent.SWITCH_GROUP_CHAT:
                switchGroupChat();
                break;
        }


    }

    /**
     * show chat related views
     */
    public void show() {
        // Toggles only the group-chat container; the private container keeps its own visibility.
        if (this.fragmentContainer != null) {
            this.fragmentContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * hide chat container
     */
    public void hide() {
        if (this.fragmentContainer != null) {
            this.fragmentContainer.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicking the notice does not switch modes directly. It posts 60167, which this view
        // subscribed to in init, so the switch arrives through handleMessage and switchPrivateChat
        // and any other subscriber hears it too.
        if (v == this.chatNoticeView) {
            if (chatNoticeView != null) {
                this.chatNoticeView.setVisibility(GONE);
            }

            LiveCourseInfo lci = LiveCourseGlobalConfig.LIVE_INFO;
            lci.isPrivateChatForbidden = false;
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
            // switch chat type
            CourseMessageDispatch.withEvent().sendEmptyMessage(
                    CourseMessageEvent.SWITCH_PRIVATE_CHAT);
            if (lci.scene_type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", lci.scene_id, lci.scene_type.getValue());
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", lci.scene_id, lci.scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", lci.scene_id, 0);
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", lci.scene_id, 0);
            }

        } else if (v == asistantHheadIconClose) {
            if (chatNoticeView != null) {
                this.chatNoticeView.setVisibility(GONE);
            }
            LiveCourseInfo lci = LiveCourseGlobalConfig.LIVE_INFO;
            if (lci.scene_type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", lci.scene_id, lci.scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", lci.scene_id, 0);
            }

        }

    }

    /**
     * switch to group chat
     */
    private void switchGroupChat() {
        // Does nothing if the hosting activity is no longer valid.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }

        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        // The bar comes back only if a private notice is still pending (chatEntry 0).
        if (this.chatNoticeView != null && LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            this.chatNoticeView.setVisibility(VISIBLE);
        }
        if (mChatAiteNoticeView != null) {
            LayoutParams params = (LayoutParams) mChatAiteNoticeView.getLayoutParams();
            // RelativeLayout keeps one anchor per rule, so this replaces the earlier ABOVE anchor
            // instead of adding a second one.
            params.addRule(RelativeLayout.ABOVE, R.id.rl_tab_fragment_container);
            mChatAiteNoticeView.setLayoutParams(params);
        }
        if (this.privateFragment != null) {
            this.privateFragment.setVisibility(INVISIBLE);
        }
        if (this.chatFragment != null) {

            this.chatFragment.setVisibility(VISIBLE);
        }
    }

    private void switchPrivateChat() {
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }

        if (mChatAiteNoticeView != null) {
            LayoutParams params = (LayoutParams) mChatAiteNoticeView.getLayoutParams();
            params.addRule(RelativeLayout.ABOVE, R.id.rl_tab_fragment_private_container);
            mChatAiteNoticeView.setLayoutParams(params);
        }

        LiveCourseGlobalConfig.setChatType(ChatType.PRIVATE_CHAT);
        LiveCourseInfo lci = LiveCourseGlobalConfig.LIVE_INFO;
        // chatEntry 8 marks the notice as handled, so switching back to group chat or refreshing
        // the layout keeps the bar hidden.
        lci.chatEntry = 8;
        if (chatNoticeView != null) {
            chatNoticeView.setVisibility(View.GONE);
        }
        if (privateFragment != null) {
            this.privateFragment.setVisibility(VISIBLE);
        }
        if (chatFragment != null) {
            this.chatFragment.setVisibility(INVISIBLE);
        }

        // onStartChat runs after the private view is made visible and the group view hidden.
        if (privateFragment != null) {
            privateFragment.onStartChat();
        }
        if (lci.scene_type != null) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", lci.scene_id, lci.scene_type.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", lci.scene_id, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);

        // Cleanup runs only when a fragment manager and a transaction are obtained; otherwise the
        // method returns early and none of the steps below happen.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        if (fragmentManager == null) {
            return;
        }

        FragmentTransaction transaction = fragmentManager
                .beginTransaction();

        if (transaction == null) {
            return;
        }
        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
        }
        if (mChatAiteNoticeView != null) {
            mChatAiteNoticeView.resetView();
        }
        // The chat views are destroyed and their fields nulled, so later null-checked calls such
        // as refreshChat and the mode switches become no-ops.
        if (chatFragment != null) {
            chatFragment.onDestroy();
            chatFragment = null;
        }

        if (privateFragment != null) {
            privateFragment.onDestroy();
            privateFragment = null;
        }
    }

    /**
     * Handler holding this view through a weak reference; it drives the notice countdown.
     */
    public CustomizeHandler handler = new CustomizeHandler(this);

    public class CustomizeHandler extends AbstractWeakReferenceHandler<GreenScreenChatView> {

        public CustomizeHandler(GreenScreenChatView obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg, GreenScreenChatView t) {
            // Each tick reposts the runnable one second later, which keeps the
            // runnable-to-message-to-handler loop going. The counter is checked before it is
            // decremented, so chatCountDown(3) ticks at 1, 2 and 3 seconds (3 to 2, 2 to 1, 1 to
            // 0) and stops at the 4-second tick.
            if (msg.what == MSG_COUNTDOWN_TIME) {
                handler.removeCallbacks(mCountDownRunnable);
                handler.postDelayed(mCountDownRunnable, ONECE_TIME);

                // At zero or below, the repost just made is cancelled, the bar is hidden,
                // chatEntry is set to 8 and event 60174 is posted.
                if (TOTAL_TIME_SEC <= 0) {
                    handler.removeCallbacks(mCountDownRunnable);
                    chatNoticeView.setVisibility(GONE);
                    LiveCourseInfo lci = LiveCourseGlobalConfig.LIVE_INFO;
                    lci.chatEntry = 8;
                    CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_HIDE);
                }
                TOTAL_TIME_SEC--;
            }

        }
    }

    /**
     * Only turns each delayed post into a MSG_COUNTDOWN_TIME message, so every tick is handled in
     * CustomizeHandler.
     */
    private Runnable mCountDownRunnable = new Runnable() {

        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };

    /**
     * 聊天悬浮倒计时
     *
     * @param time 倒计时秒
     */
    public void chatCountDown(int time) {
        // Resets the seconds and cancels any pending tick before posting a new one, so only one
        // countdown chain runs at a time.
        TOTAL_TIME_SEC = time;
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    public boolean ifSpecialStr(String lastContent) {
        // True whenever EmojiHelper returns emoji data for the text.
        EmojiData emojiData = EmojiHelper.INSTANCE.checkLocalEmoji(lastContent);
        if (emojiData != null) {
            return true;
        }
        return false;
    }

    /**
     * Looks the emoji up again, so callers normally call ifSpecialStr first; with no match, the
     * notice text is left untouched.
     */
    public void setSpeicalStr(String lastContent) {
        EmojiData emojiData = EmojiHelper.INSTANCE.checkLocalEmoji(lastContent);
        if (emojiData == null) {
            return;
        }
        spannableString = new SpannableString(lastContent);
        Drawable drawable = CourseImageLoader.getDrawable(getActivity(), emojiData.getRes());
        if (drawable != null) {
            drawable.setBounds(0, 0, ScreenUtils.dp2px(getActivity(), 20),
                    ScreenUtils.dp2px(getActivity(), 20));
            imageSpan = new ImageSpan(drawable);
            // The span covers the whole text, so the message is drawn as a single 20dp image. If
            // the drawable cannot be loaded, the plain text is still set.
            spannableString.setSpan(imageSpan, 0, lastContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tvChatNotice.setText(spannableString);
    }

    public void startAnima() {
        // Only small-class and green-screen modes keep the panel visible; any other mode hides it
        // and loads no animation.
        if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isGreenScreen()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
        Animation showAnima = null;
        if (LiveCourseGlobalConfig.isSmallClass()) {
            showAnima = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_small_slide_in_from_right);
        } else if (LiveCourseGlobalConfig.isGreenScreen()) {
            showAnima = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_small_slide_in_from_left);
        }

        if (fragmentContainer != null && showAnima != null) {
            // Cancels any running animation so the slide-in starts from its first frame.
            fragmentContainer.clearAnimation();
            fragmentContainer.startAnimation(showAnima);
        }
    }

    /**
     * Small class slides out to the right and green screen to the left. The listener hides the
     * group container only when the animation ends, and in other modes nothing is animated or
     * hidden.
     */
    public void dissmissAnima() {
        fragmentContainer.clearAnimation();
        Animation dismissAnima = null;
        if (LiveCourseGlobalConfig.isSmallClass()) {
            dismissAnima = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_small_slide_out_right);
        } else if (LiveCourseGlobalConfig.isGreenScreen()) {
            dismissAnima = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_small_slide_out_left);
        }
        if (fragmentContainer != null && dismissAnima != null) {
            fragmentContainer.clearAnimation();
            fragmentContainer.startAnimation(dismissAnima);

        }
        if (dismissAnima == null) {
            return;
        }
        dismissAnima.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }
        });
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseLayoutData, boolean isAdapter) {
        // Margins are recalculated only in small class; green-screen mode keeps the layout's own
        // margins.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            LayoutParams layoutParams = (LayoutParams) rlContent.getLayoutParams();
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (!LiveCourseGlobalConfig.isMasterFullScreen() && !LiveCourseGlobalConfig.isPlayback()) {
                    // Normal pad view: keeps the panel to the right of the course video and above
                    // the second video, as in init.
                    layoutParams.rightMargin = courseLayoutData.getCourseVideoMarin().right;
                    layoutParams.bottomMargin = courseLayoutData.getSecondVideoMarin().top + courseLayoutData.getSecondVideoMarin().bottom + courseLayoutData.getLandscapeSecondHeight() + ScreenUtils.dp2px(rlContent.getContext(), 8);
                } else {
                    // Fullscreen or playback: fits a 16:9 video into the screen and offsets the
                    // panel by the letterbox bars. For example, a 2000x1200 screen has ratio
                    // 1.667, below 1.778, so the video is 2000x1125 and the margins are 0 right
                    // and 37 bottom. A 2400x1080 screen gives a 1920x1080 video and a right margin
                    // of 240.
                    int screenHeight = courseLayoutData.getLandscapeScreenHeight();
                    int screenWidth = courseLayoutData.getLandscapeScreenWidth();
                    int videoWidth;
                    int videoHeight;
                    float screenRate = screenWidth * 1.0f / (screenHeight * 1.0f);
                    float videoRate = 16 * 1.0f / 9;
                    if (screenRate < videoRate) {
                        videoWidth = screenWidth;
                        videoHeight = (int) (screenWidth / videoRate);
                    } else {
                        videoHeight = screenHeight;
                        videoWidth = (int) (screenHeight * videoRate);
                    }

                    int videoMarginRight = (screenWidth - videoWidth) / 2;
                    int videoMarginBottom = (screenHeight - videoHeight) / 2;
                    // 录播全屏
                    layoutParams.rightMargin = videoMarginRight;
                    layoutParams.bottomMargin = videoMarginBottom + ScreenUtils.dp2px(rlContent.getContext(), 8);
                }

            } else {
                if (!LiveCourseGlobalConfig.isMasterFullScreen() && !LiveCourseGlobalConfig.isPlayback()) {
                    // 非pad的手机适配
                    layoutParams.rightMargin = courseLayoutData.getCourseVideoMarin().right + courseLayoutData.getSecondVideoMarin().right + courseLayoutData.getSecondVideoMarin().left + courseLayoutData.getLandscapeSecondWidth() + ScreenUtils.dp2px(rlContent.getContext(), 8);
                    layoutParams.bottomMargin = courseLayoutData.getCourseVideoMarin().bottom + ScreenUtils.dp2px(rlContent.getContext(), 10);
                } else {
                    // 录播全屏
                    int screenHeight = courseLayoutData.getLandscapeScreenHeight();
                    int screenWidth = courseLayoutData.getLandscapeScreenWidth();
                    int videoWidth;
                    int videoHeight;
                    float screenRate = screenWidth * 1.0f / (screenHeight * 1.0f);
                    float videoRate = 16 * 1.0f / 9;
                    if (screenRate < videoRate) {
                        videoWidth = screenWidth;
                        videoHeight = (int) (screenWidth / videoRate);
                    } else {
                        videoHeight = screenHeight;
                        videoWidth = (int) (screenHeight * videoRate);
                    }

                    int videoMarginRight = (screenWidth - videoWidth) / 2;

                    layoutParams.rightMargin = videoMarginRight;
                    // Phone fullscreen uses only the horizontal letterbox offset; the bottom
                    // margin is a fixed 20dp.
                    layoutParams.bottomMargin = ScreenUtils.dp2px(rlContent.getContext(), 20);
                }
            }
            rlContent.setLayoutParams(layoutParams);
        }

        if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isGreenScreen()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
        // Only adapting refreshes restore the notice from chatEntry (0 shows it, otherwise it is
        // hidden); init passes false so its own setup is kept.
        if (isAdapter) {
            if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
                chatNoticeView.setVisibility(VISIBLE);
            } else {
                chatNoticeView.setVisibility(GONE);
            }
            if (LiveCourseGlobalConfig.isSmallClass()) {
                refreshChat();
            }
        }
    }

    /**
     * 展示 at 消息提醒view
     *
     * @param name
     */
    public void showChatAiteView(String name) {
        LiveLog.d("ChatAiteNoticeView", "greenscreen showChatAiteView");
        // mChatAiteNoticeView must exist in the inflated layout, because it is used here without a
        // null check.
        mChatAiteNoticeView.showChatAiteNotice(name, true);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        // Rechecks the assistant alert once the course finishes loading, after the first check
        // made in init.
        checkAsistantState();
    }
}
