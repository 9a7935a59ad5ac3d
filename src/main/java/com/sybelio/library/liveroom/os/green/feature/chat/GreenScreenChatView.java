/*
 * Shows a chat panel for the live room that switches between group and private chat on bus events,
 * and shows a notice strip with the latest private message. init inflates the layout, sets the
 * content box's margins from the session layout data, creates both chat views, and subscribes to
 * two socket message types and two event ids. Incoming private messages and private-history
 * replies write the last text into the shared ChatContent and LIVE_INFO.chatEntry, fire follow-up
 * events and log exposure statistics. Clicking the notice dispatches an event that comes back
 * through handleMessage into switchPrivateChat. A weak-reference handler runs a once-a-second
 * countdown that hides the notice when it reaches zero, and both message handlers ignore
 * everything in three-screen mode.
 */
package com.sybelio.library.liveroom.os.green.feature.chat;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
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
import com.sybelio.library.liveroom.os.chat.model.ChatContent;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.green.feature.chat.adapter.Emoji;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.ChatAiteNoticeView;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.MultiChatFragment;
import com.sybelio.library.liveroom.os.green.feature.chat.fragment.PrivateChatFragment;
import com.sybelio.library.liveroom.os.kvo.session.CourseCommonSessionObserver;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.utils.AsistantStateUtils;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.image.CourseImageLoader;
import com.sybelio.library.liveroom.support.widget.CourseRelativeLayout;

public class GreenScreenChatView extends CourseRelativeLayout implements CourseEventObserver
        , CourseMsgObserver<MsgType>, CourseKeyboardObserver, View.OnClickListener
        , CourseRefreshLayoutObserver, CourseLoadingSuccessObserver {

    /**
     * What code of the handler message that drives one countdown tick; mCountDownRunnable sends it
     * and CustomizeHandler consumes it.
     */
    private static final int MSG_COUNTDOWN_TIME = 1130;
    private static final int MSG_TIPS_COUNTDOWN_TIME = 1140;
    /*视频宽高比 16:9*/
    private static final float VIDEO_RATIO = 1.7777778F;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private final long ONECE_TIME = 1000;
    /**
     * Seconds left on the notice countdown; chatCountDown overwrites it and each tick decrements
     * it, so the default of 180 only applies if ticks run before chatCountDown is called.
     */
    private int TOTAL_TIME_SEC = 180;
    private int DEFAULT_INTERVAL = 200;

    /**
     * fragmentContainer is the part that slides in and out and that show and hide toggle; the
     * outer view stays as it is.
     */
    private RelativeLayout root, fragmentContainer;
    private RelativeLayout  rlGuide;
    private MultiChatFragment chatFragment;
    private PrivateChatFragment privateFragment;
    private View chatNoticeView;
    private TextView tvChatNotice;

    /**
     * Rebuilt on every setSpeicalStr call; only the latest text and image span are kept.
     */
    private SpannableString spannableString;
    private ImageSpan imageSpan;

    private RelativeLayout rlContent;
    private RelativeLayout liveroomOsAsistantHead;
    private ImageView liveroomOsAsistantHeadIcon;
    private ImageView asistantHheadIconClose;

    /**
     * Mention notice; switchGroupChat anchors it above the fragment container.
     */
    private ChatAiteNoticeView mChatAiteNoticeView;

    /**
     * Every constructor creates the handler, so the countdown works whichever constructor the view
     * was built with.
     */
    public GreenScreenChatView(Context context) {
        super(context);
        handler = new CustomizeHandler(this);
    }

    public GreenScreenChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new CustomizeHandler(this);
    }

    public GreenScreenChatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new CustomizeHandler(this);
    }

    @TargetApi(21)
    public GreenScreenChatView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        handler = new CustomizeHandler(this);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Inflated with no parent, so the root gets the LayoutParams built below when it is added.
        View mRootView = View.inflate(context, R.layout.live_os_green_chat_fm, null);
        mRootView.setVisibility(VISIBLE);
        // Starts in group mode, so the getChatType checks in the socket handler treat the panel as
        // group chat until event 60167 switches it.
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        root = (RelativeLayout) mRootView.findViewById(R.id.root);
        rlContent = (RelativeLayout) mRootView.findViewById(R.id.rl_container);
        fragmentContainer = (RelativeLayout) mRootView.findViewById(R.id.rl_tab_fragment_container);
        rlGuide = (RelativeLayout) mRootView.findViewById(R.id.rl_guide);
        // Clips children to the content box's outline so the chat list stays inside its shape.
        rlContent.setClipToOutline(true);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // On pad layouts the whole panel is inset 7dp from the right edge.
        if(LiveCourseGlobalConfig.isPadLayout()){
            params.rightMargin = ScreenUtils.dp2px(context, 7f);
        }
        addView(mRootView, params);
        bingingObserverHandler(new CourseCommonSessionObserver(this));
        /*通知*/
        chatNoticeView = mRootView.findViewById(R.id.chat_notice);
        chatNoticeView.setOnClickListener(this);
        tvChatNotice = (TextView) mRootView.findViewById(R.id.live_tv_notice_small);

        liveroomOsAsistantHead = (RelativeLayout) mRootView.findViewById(R.id.liveroom_os_asistant_head);
        liveroomOsAsistantHeadIcon = (ImageView) mRootView.findViewById(R.id.liveroom_os_asistant_head_icon);
        asistantHheadIconClose = (ImageView) mRootView.findViewById(R.id.liveroom_os_asistant_head_icon_close);
        asistantHheadIconClose.setOnClickListener(this);

        mChatAiteNoticeView = (ChatAiteNoticeView) mRootView.findViewById(R.id.chat_aite_view);

        /*容器的宽高和位置*/
        if (LiveCourseGlobalConfig.isPadLayout() && LiveCourseGlobalConfig.isSmallClass()) {
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
            CourseActivityLayoutData layoutData = LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA;
            containerParams.rightMargin = layoutData.getCourseVideoMarin().right;
            containerParams.bottomMargin = ScreenUtils.dp2px(rlContent.getContext(), 8) + layoutData.getLandscapeSecondHeight() + layoutData.getSecondVideoMarin().top + layoutData.getSecondVideoMarin().bottom;
            rlContent.setLayoutParams(containerParams);
        } else {
            // Passes false so startup only lays out and sets visibility; it does not touch the
            // notice or refresh private chat.
            onRefreshLayout(LiveCourseGlobalConfig.SESSION_CONFIG.COURSE_LAYOUT_DATA, false);
        }
        /*创建Fragment*/
        privateFragment = new PrivateChatFragment(context);
        // Both chat views are added to the container; the private chat view starts invisible and
        // is only toggled by the switch methods.
        chatFragment = new MultiChatFragment(context);
        fragmentContainer.addView(chatFragment);
        fragmentContainer.addView(privateFragment);
        privateFragment.setVisibility(View.INVISIBLE);
        chatFragment.setVisibility(VISIBLE);
        // From here on this view receives private messages and private-history replies, plus
        // events 60166 and 60167, which handleMessage maps to group and private mode.
        CourseMessageDispatch.withMsg().subscribe(this, MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES);
        CourseMessageDispatch.withEvent().subscribe(this, CourseMessageEvent.SWITCH_GROUP_CHAT, CourseMessageEvent.SWITCH_PRIVATE_CHAT);

        rlGuide.setVisibility(View.GONE);
        // The assistant head is checked at startup and again in onCourseLoadingSuccess.
        checkAsistantState();
    }

    @Override
    public void handleMessage(int what, Object args, MessageData<Integer> messageData) {
        // In three-screen mode mode-switch events are ignored, so the panel keeps whichever chat
        // it shows.
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return;
        }
        switch (what) {
            case CourseMessageEvent.SWITCH_GROUP_CHAT:
                switchGroupChat();
                break;
            case CourseMessageEvent.SWITCH_PRIVATE_CHAT:
                switchPrivateChat();
                break;
        }
    }

    @Override
    public void onHideKeyboard(CourseActivityLayoutData layoutData) {

    }

    @Override
    public void onShowKeyboard(CourseActivityLayoutData layoutData) {
    }

    @Override
    public void onRefreshLayout(CourseActivityLayoutData courseLayoutData, boolean refreshChatState) {
        /*根据状态调整布局*/
        if (LiveCourseGlobalConfig.isSmallClass()) {
            RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
            if (LiveCourseGlobalConfig.isPadLayout()) {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    int screenHeight = courseLayoutData.getLandscapeScreenHeight();
                    int screenWidth = courseLayoutData.getLandscapeScreenWidth();

                    int videoWidth, videoHeight;
                    // Fits a 16:9 box into the screen: a screen narrower than 16:9 keeps full
                    // width, a wider one keeps full height. Example: 2400x1080 gives 2.22, so
                    // videoWidth is 1080 * 1.7777778 = 1920 and videoHeight 1080.
                    if (screenWidth * 1.0f / (screenHeight * 1.0f) < VIDEO_RATIO) {
                        videoHeight = (int) (screenWidth / VIDEO_RATIO);
                        videoWidth = screenWidth;
                    } else {
                        videoWidth = (int) (screenHeight * VIDEO_RATIO);
                        videoHeight = screenHeight;
                    }

                    // Centres the panel on the video's right and bottom edges; with the 2400x1080
                    // example rightMargin is (2400 - 1920) / 2 = 240 and bottomMargin is 0 plus
                    // 8dp.
                    containerParams.rightMargin = (screenWidth - videoWidth) / 2;
                    containerParams.bottomMargin = (screenHeight - videoHeight) / 2 + ScreenUtils.dp2px(rlContent.getContext(), 8);
                } else {
                    containerParams.rightMargin = courseLayoutData.getCourseVideoMarin().right;
                    containerParams.bottomMargin = ScreenUtils.dp2px(rlContent.getContext(), 8) + courseLayoutData.getLandscapeSecondHeight() + courseLayoutData.getSecondVideoMarin().top + courseLayoutData.getSecondVideoMarin().bottom;
                }
            } else {
                if (LiveCourseGlobalConfig.isMasterFullScreen()) {
                    int screenHeight = courseLayoutData.getLandscapeScreenHeight();
                    int screenWidth = courseLayoutData.getLandscapeScreenWidth();

                    int videoWidth;
                    if (screenWidth * 1.0f / (screenHeight * 1.0f) < VIDEO_RATIO) {
                        videoWidth = screenWidth;
                    } else {
                        videoWidth = (int) (screenHeight * VIDEO_RATIO);
                    }

                    // Phone full-screen only lines up the right edge with the video; 2400x1080
                    // again gives 240, and the bottom is a fixed 20dp.
                    int lastLeft = (screenWidth - videoWidth) / 2;
                    containerParams.rightMargin = lastLeft;
                    containerParams.bottomMargin = ScreenUtils.dp2px(rlContent.getContext(), 20);

                } else {
                    // Phone split layout keeps the panel left of the second video: 8dp plus that
                    // video's width and its left and right margins plus the course video's right
                    // margin.
                    containerParams.rightMargin = ScreenUtils.dp2px(rlContent.getContext(), 8) + courseLayoutData.getLandscapeSecondWidth() + courseLayoutData.getCourseVideoMarin().right + courseLayoutData.getSecondVideoMarin().right + courseLayoutData.getSecondVideoMarin().left;
                    containerParams.bottomMargin = courseLayoutData.getCourseVideoMarin().bottom + ScreenUtils.dp2px(rlContent.getContext(), 10);
                }
            }
            rlContent.setLayoutParams(containerParams);
        }
        // Visible only in small-class or green-screen mode; any other mode keeps the view
        // INVISIBLE, still taking up layout space.
        if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isGreenScreen()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }
        if (refreshChatState) {
            // chatEntry 0 means a private message is waiting and the notice shows;
            // switchPrivateChat and the countdown set it to 8, which hides it.
            if (LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
                chatNoticeView.setVisibility(VISIBLE);
            } else {
                chatNoticeView.setVisibility(GONE);
            }
            /*刷新私聊*/
            if (LiveCourseGlobalConfig.isSmallClass()) {
                refreshChat();
            }
        }

    }

    private void switchGroupChat() {
        // Skips the switch when the hosting activity is no longer valid, so no views are touched
        // after it is gone.
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        LiveCourseGlobalConfig.setChatType(ChatType.GROUP_CHAT);
        // The notice comes back only if a private message is still marked as waiting.
        if (chatNoticeView != null && LiveCourseGlobalConfig.LIVE_INFO.chatEntry == 0) {
            chatNoticeView.setVisibility(VISIBLE);
        }
        if (mChatAiteNoticeView != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mChatAiteNoticeView.getLayoutParams();
            // Keeps the mention notice directly above the chat list; the rule is added on every
            // switch and never removed here.
            params.addRule(RelativeLayout.ABOVE, R.id.rl_tab_fragment_container);
            mChatAiteNoticeView.setLayoutParams(params);
        }
        if (privateFragment != null) {
            privateFragment.setVisibility(INVISIBLE);
        }
        if (chatFragment != null) {
            chatFragment.setVisibility(VISIBLE);
        }
    }

    private void switchPrivateChat() {
        if (SystemUtil.isActivityInviladate(getActivity())) {
            return;
        }
        LiveCourseGlobalConfig.setChatType(ChatType.PRIVATE_CHAT);
        // Marks the waiting message as seen, so later refreshes or a switch back to group chat
        // keep the notice hidden until a new private message resets chatEntry to 0.
        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
        if (chatNoticeView != null) {
            chatNoticeView.setVisibility(GONE);
        }
        if (privateFragment != null) {
            privateFragment.setVisibility(VISIBLE);
        }
        if (chatFragment != null) {
            chatFragment.setVisibility(INVISIBLE);
        }
        if (privateFragment != null) {
            // Started after it is made visible, so the private chat begins while on screen.
            privateFragment.onStartChat();
        }
        LiveCourseInfo LIVE_INFO = LiveCourseGlobalConfig.LIVE_INFO;
        // A missing scene type is reported as 0 here and in every other statistics call in this
        // class.
        PrivateChatSceneType type = LIVE_INFO.scene_type;
        if (type != null) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", LIVE_INFO.scene_id, type.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_studentprivate_exposure", LIVE_INFO.scene_id, 0);
        }
    }

    @Override
    public void handleMessage(MsgType msgType, com.squareup.wire.Message<?, ?> message, MessageData<MsgType> messageData) {
        if (LiveCourseGlobalConfig.isThreeScreen()) {
            return;
        }
        switch (msgType) {
            case PRIVATE_MSG_P2P:
                // Clearing the forbidden flag and sending 60172 happen before the green-screen and
                // private-mode checks, so they run for every private message.
                LiveCourseGlobalConfig.LIVE_INFO.isPrivateChatForbidden = false;
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.FORBID_PRIVATE_INPUT);
                /*绿幕不显示*/
                if (LiveCourseGlobalConfig.isGreenScreen()) {
                    return;
                }
                /*私聊不显示*/
                if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                    return;
                }
                if (null != message) {
                    this.chatNoticeView.setVisibility(VISIBLE);
                    if (message instanceof PrivateChat) {
                        PrivateChat privateChatInfo = (PrivateChat) message;
                        // The text goes into the shared ChatContent first, so
                        // GET_PRIVATE_MSG_BY_UID_RES and other readers see the same last text.
                        ChatContent.getInstance().setLastContent(privateChatInfo.content);
                        // A text that matches an Emoji entry shows as its image; anything else
                        // shows as plain text.
                        if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                            this.setSpeicalStr(ChatContent.getInstance().getLastContent());
                        } else {
                            tvChatNotice.setText(ChatContent.getInstance().getLastContent());
                        }
                    }
                }

                // Set even when message is null, so the waiting flag and 60173 follow every
                // private message that reaches here.
                LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;
                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);

                LiveCourseInfo LIVE_INFO = LiveCourseGlobalConfig.LIVE_INFO;
                PrivateChatSceneType type = LIVE_INFO.scene_type;
                if (type != null) {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LIVE_INFO.scene_id, type.getValue());
                } else {
                    LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LIVE_INFO.scene_id, 0);
                }
                break;
            case GET_PRIVATE_MSG_BY_UID_RES:
                //绿幕不显示
                if (LiveCourseGlobalConfig.isGreenScreen()) {
                    return;
                }
                if (message instanceof ResponseMessage.GetPrivateMsgByUidRes) {
                    if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
                        return;
                    }
                    int lastChatId = 0;
                    ResponseMessage.GetPrivateMsgByUidRes getPrivateMsgByUidRes = (ResponseMessage.GetPrivateMsgByUidRes) message;
                    // Boxed protobuf counters are turned into ints before use; only
                    // my_last_read_chat_id affects the outcome, the others are logged.
                    int total_num = CourseToolSupport.changeIntegerToInt(getPrivateMsgByUidRes.total_num);
                    int other_side_last_read_chat_id = CourseToolSupport.changeIntegerToInt(getPrivateMsgByUidRes.other_side_last_read_chat_id);
                    int my_last_read_chat_id = CourseToolSupport.changeIntegerToInt(getPrivateMsgByUidRes.my_last_read_chat_id);
                    LiveLog.d("GetPrivateMsgByUidRes", "total_num:" + total_num);
                    LiveLog.d("GetPrivateMsgByUidRes", "other_side_last_read_chat_id:" + other_side_last_read_chat_id);
                    LiveLog.d("GetPrivateMsgByUidRes", "my_last_read_chat_id:" + my_last_read_chat_id);
                    if (null != getPrivateMsgByUidRes.data && getPrivateMsgByUidRes.data.size() > 0) {
                        ChatContent chatContent = ChatContent.getInstance();
                        PrivateChat lastPrivateChat = getPrivateMsgByUidRes.data.get(getPrivateMsgByUidRes.data.size() - 1);
                        // An empty newest message keeps the previous last text instead of blanking
                        // the notice.
                        if (!TextUtils.isEmpty(lastPrivateChat.content)) {
                            chatContent.setLastContent(lastPrivateChat.content);
                        }
                        /*倒序查找对方最后一条消息*/
                        for (int i = getPrivateMsgByUidRes.data.size() - 1; i >= 0; i--) {
                            PrivateChat mLastPrivateChat = getPrivateMsgByUidRes.data.get(i);
                            if (!LiveCourseGlobalConfig.COURSE_DATA.userId.equals(mLastPrivateChat.user_id)) {
                                lastChatId = CourseToolSupport.changeIntegerToInt(mLastPrivateChat.chat_id);
                                break;
                            }
                        }
                    }
                    LiveLog.d("GetPrivateMsgByUidRes", "otherLastId:" + lastChatId);
                    // Shows the notice only if the other side wrote after what this user last
                    // read; in the example, my_last_read_chat_id 4 shows it and 5 does not. With
                    // no data or no message from the other side lastChatId stays 0, and a read id
                    // of 0 or more shows nothing.
                    if (lastChatId > my_last_read_chat_id) {
                        if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                            // 60173 is sent only when the notice was hidden, so a notice already
                            // on screen does not fire it again.
                            if (this.chatNoticeView.getVisibility() != VISIBLE) {
                                CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_SHOW);
                            }
                        }
                        if (null != message) {
                            this.chatNoticeView.setVisibility(VISIBLE);
                            if (ifSpecialStr(ChatContent.getInstance().getLastContent())) {
                                this.setSpeicalStr(ChatContent.getInstance().getLastContent());
                            } else {
                                tvChatNotice.setText(ChatContent.getInstance().getLastContent());
                            }
                        }
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 0;
                        LIVE_INFO = LiveCourseGlobalConfig.LIVE_INFO;
                        type = LIVE_INFO.scene_type;
                        if (type != null) {
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LIVE_INFO.scene_id, type.getValue());
                        } else {
                            LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_exposure", LIVE_INFO.scene_id, 0);
                        }
                    }
                }
                break;

        }
    }

    public boolean ifSpecialStr(String lastContent) {
        // True when the whole string matches an Emoji entry; partial matches inside longer text do
        // not count.
        return Emoji.Companion.get(lastContent) != null;
    }

    public void setSpeicalStr(String content) {
        Emoji emoji = Emoji.Companion.get(content);
        if (emoji == null) {
            return;
        }
        // The span covers the full text, so the emoji text is drawn as one 20dp-square image
        // instead of its characters.
        spannableString = new SpannableString(content);
        Drawable drawable = CourseImageLoader.getDrawable(getActivity(), emoji.getDrawableId());
        // If the drawable cannot be loaded the text is set without a span and shows as its raw
        // characters.
        if (drawable != null) {
            drawable.setBounds(0, 0, ScreenUtils.dp2px(getActivity(), 20), ScreenUtils.dp2px(getActivity(), 20));
            imageSpan = new ImageSpan(drawable);
            spannableString.setSpan(imageSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        tvChatNotice.setText(spannableString);
    }

    @Override
    public void onCourseLoadingSuccess(CourseActivityLayoutData layoutData) {
        checkAsistantState();
    }

    @Override
    public void onClick(View v) {
        // Tapping the notice hides it and sends 60191 and 60167; 60167 is one of this view's
        // subscribed events, so it reaches switchPrivateChat through handleMessage.
        if (chatNoticeView == v) {
            if (null != chatNoticeView) {
                chatNoticeView.setVisibility(GONE);
            }
            LiveCourseInfo LIVE_INFO = LiveCourseGlobalConfig.LIVE_INFO;
            LIVE_INFO.isPrivateChatForbidden = false;
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
            CourseMessageDispatch.withEvent().sendEmptyMessage(CourseMessageEvent.SWITCH_PRIVATE_CHAT);

            PrivateChatSceneType type = LIVE_INFO.scene_type;
            if (type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", LIVE_INFO.scene_id, type.getValue());
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", LIVE_INFO.scene_id, LIVE_INFO.scene_type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("chat_privatemessag_click", LIVE_INFO.scene_id, 0);
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_click", LIVE_INFO.scene_id, 0);
            }
        } else if (asistantHheadIconClose == v) {
            // The close icon hides only the notice; chatEntry and the chat mode are left
            // unchanged.
            if (null != chatNoticeView) {
                chatNoticeView.setVisibility(GONE);
            }

            LiveCourseInfo LIVE_INFO = LiveCourseGlobalConfig.LIVE_INFO;
            PrivateChatSceneType type = LIVE_INFO.scene_type;
            if (type != null) {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", LIVE_INFO.scene_id, type.getValue());
            } else {
                LiveRoomSdkStatisticsManager.onEventAnyInfo("encourage_close_click", LIVE_INFO.scene_id, 0);
            }
        }
    }

    public void startAnima() {
        // Uses the same visibility rule as onRefreshLayout; it does not touch fragmentContainer,
        // so after dissmissAnima has hidden it, show() is needed for the slide-in to be seen.
        if (LiveCourseGlobalConfig.isSmallClass() || LiveCourseGlobalConfig.isGreenScreen()) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(INVISIBLE);
        }

        Animation animation = null;
        // Small class slides in from the right, green screen from the left; in any other mode no
        // animation plays.
        if (LiveCourseGlobalConfig.isSmallClass()) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_green_slide_in_from_right);
        } else if (LiveCourseGlobalConfig.isGreenScreen()) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_green_slide_in_from_left);
        }

        if (fragmentContainer != null && animation != null) {
            fragmentContainer.clearAnimation();
            fragmentContainer.startAnimation(animation);
        }
    }

    /**
     * Ends with hide() through the listener, so the container disappears only after the slide-out
     * finishes.
     */
    public void dissmissAnima() {
        fragmentContainer.clearAnimation();
        Animation animation = null;
        if (LiveCourseGlobalConfig.isSmallClass()) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_green_slide_out_right);
        } else if (LiveCourseGlobalConfig.isGreenScreen()) {
            animation = AnimationUtils.loadAnimation(getContext(), R.anim.live_os_green_slide_out_left);
        }
        if (fragmentContainer != null && animation != null) {
            fragmentContainer.clearAnimation();
            fragmentContainer.startAnimation(animation);
        }
        // With no matching mode there is no animation and no listener, so the container is not
        // hidden.
        if (animation == null) {
            return;
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                hide();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }


    public void refreshChat() {
        // Only private mode forwards the refresh; in group mode this does nothing.
        if (LiveCourseGlobalConfig.getChatType() == ChatType.PRIVATE_CHAT) {
            if (privateFragment != null) {
                privateFragment.refreshChat();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Cleanup runs only if a fragment manager and a transaction are obtained; otherwise the
        // method returns after super.onDestroy with the chat views still held.
        FragmentManager fragmentManager = getActivity().getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (transaction == null) {
            return;
        }
        if (fragmentContainer != null) {
            fragmentContainer.removeAllViews();
        }
        if (mChatAiteNoticeView != null) {
            mChatAiteNoticeView.resetView();
        }
        // Both chat views are destroyed and the fields nulled, so the null checks in the switch
        // methods and refreshChat skip them afterwards.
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
     * Toggles only the fragment container; the notice strip and assistant head keep their own
     * visibility.
     */
    public void show() {
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (fragmentContainer != null) {
            fragmentContainer.setVisibility(GONE);
        }
    }

    public void showChatAiteView(String sender) {
        //显示提醒
        LiveLog.d("ChatAiteNoticeView","greenscreen showChatAiteView");
        // Relies on init having run, because mChatAiteNoticeView is only assigned there.
        mChatAiteNoticeView.showChatAiteNotice(sender, true);
    }

    /**
     * Created in every constructor and read from the runnable and the handler when they run.
     */
    public CustomizeHandler handler;

    /**
     * Runnable and handler form a loop: each run sends MSG_COUNTDOWN_TIME, and handling it
     * schedules the runnable again one second later.
     */
    private Runnable mCountDownRunnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage(MSG_COUNTDOWN_TIME);
            handler.sendMessage(msg);
        }
    };

    /**
     * 自定义handler，避免内存泄露
     */
    public class CustomizeHandler extends AbstractWeakReferenceHandler<GreenScreenChatView> {

        public CustomizeHandler(GreenScreenChatView view) {
            super(view);
        }

        @Override
        public void handleMessage(Message msg, GreenScreenChatView view) {
            switch (msg.what) {
                case MSG_COUNTDOWN_TIME:
                    // Removing any pending run first keeps only one tick queued.
                    handler.removeCallbacks(mCountDownRunnable);
                    handler.postDelayed(mCountDownRunnable, ONECE_TIME);
                    if (TOTAL_TIME_SEC <= 0) {
                        handler.removeCallbacks(mCountDownRunnable);
                        chatNoticeView.setVisibility(GONE);
                        LiveCourseGlobalConfig.LIVE_INFO.chatEntry = 8;
                        CourseMessageDispatch.withEventIfNotNull().sendAsyncEmptyMessage(CourseMessageEvent.PRIVATE_CHAT_HIDE);
                    }
                    TOTAL_TIME_SEC--;
                    break;
            }
        }
    }

    private int calculatorTimeInterval(long mSecond, long startTimeSecond) {
        // Whole seconds between two millisecond timestamps, truncated; 5500 and 2000 give 3.
        long dSecond = (mSecond - startTimeSecond) / 1000;
        return (int) dSecond;
    }

    public void chatCountDown(int timeSecond) {
        this.TOTAL_TIME_SEC = timeSecond;
        // Cancels any running countdown first, so calling again restarts from the new value
        // instead of ticking twice as fast.
        handler.removeCallbacks(mCountDownRunnable);
        handler.postDelayed(mCountDownRunnable, ONECE_TIME);
    }

    public void checkAsistantState() {
        // Hands the assistant head and its icon to AsistantStateUtils, which decides what they
        // show; the third argument is always null here.
        AsistantStateUtils.INSTANCE.checkAsistantAlertState(liveroomOsAsistantHead, liveroomOsAsistantHeadIcon, null);
    }

}
