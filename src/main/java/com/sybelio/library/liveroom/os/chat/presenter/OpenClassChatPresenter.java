/*
 * Drives the live-room chat list and the user's chat-restriction state from socket messages and
 * in-app events. addEventListener subscribes this presenter to the dispatcher, and the three
 * handleMessage overloads route each incoming item into OpenClassChatModel, into the shared
 * LiveCourseGlobalConfig.LIVE_INFO flags, or out again as new events. After each model change,
 * setListData pushes a filtered or copied list to the attached IChatRefreshList. ChatTimerHandler
 * schedules the automatic end of a timed mute and also runs chat-record responses posted from the
 * socket callback. onDestroy unsubscribes and drops the handler, view and model, so no other
 * method should be called after it.
 */
package com.sybelio.library.liveroom.os.chat.presenter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import annotations.Nullable2;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.config.LiveRoomLibraryConfig;
import com.sybelio.library.liveroom.entity.chat.ChatMsgInfo;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.message.MessageNotify;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseNotifyObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.chat.callback.IChatRefreshList;
import com.sybelio.library.liveroom.os.chat.model.OpenClassChatModel;
import com.sybelio.library.liveroom.os.chat.notify.NativeSendNotify;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.entity.course.chat.DanMuMsgInfo;
import com.sybelio.library.liveroom.os.kvo.notify.LiveRoomChatCtrlNotify;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.SocketSupport;
import com.sybelio.library.liveroom.os.socket.kodec.BlockChatP2p;
import com.sybelio.library.liveroom.os.socket.kodec.Chat;
import com.sybelio.library.liveroom.os.socket.kodec.ChatControl;
import com.sybelio.library.liveroom.os.socket.kodec.ChatType;
import com.sybelio.library.liveroom.os.socket.kodec.ForbidChat;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements three observer interfaces so one object can receive typed socket messages (MsgType),
 * integer-keyed events and class-keyed notifies from CourseMessageDispatch.
 */
public class OpenClassChatPresenter extends BasePresenter implements CourseMsgObserver<MsgType>, CourseEventObserver, CourseNotifyObserver {
    /**
     * The what-code of the single delayed message used to lift a timed mute; both getForbidStr and
     * the FORBID_CHAT_BROADCAST branch act on it.
     */
    private final static int MSG_CHAT_TIME = 1122;
    private OpenClassChatModel mModel;
    private IChatRefreshList mChatView;
    /**
     * Both filters are read by setListData, where the teacher filter wins if both are set.
     */
    private boolean isFilterOtherStudentChat = false;
    private boolean isFilterTeacherChat = false;
    /**
     * Makes checkForBidden act only on its first call during this presenter's life.
     */
    private boolean firstShowForBidden = true;
    private String lastChatForbidStr = "";
    /**
     * Carries the delayed unmute message and the posted reloadData runnables; it is set to null in
     * onDestroy.
     */
    public ChatTimerHandler handler = new ChatTimerHandler(this);

    /**
     * Handles only MSG_CHAT_TIME; any other what-code falls through and is ignored.
     */
    public class ChatTimerHandler extends AbstractWeakReferenceHandler<OpenClassChatPresenter> {

        public ChatTimerHandler(OpenClassChatPresenter reference) {
            super(reference);
        }

        @Override
        public void handleMessage(android.os.Message msg, OpenClassChatPresenter reference) {
            switch (msg.what) {
                case MSG_CHAT_TIME:
                    // The global flags are cleared before the tip and the notifies go out, so
                    // listeners that read LIVE_INFO on the notify see the user as no longer muted.
                    LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = false;
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = "";
                    updateForbidState(true, "你已被解除禁言");
                    CourseMessageDispatch
                            .withEvent()
                            .sendAsyncEmptyMessage(CourseMessageEvent.ASISTAN_TEACHER_FORBID_COUNDDOWN);
                    CourseMessageDispatch
                            .withNotify()
                            .sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                    break;
            }
        }
    }

    /**
     * Builds the mute tip and, for a bounded duration, arms the unmute timer. Example:
     * togetherTime 90000 gives 90 s; 90 % 60 is 30, so the minutes round up from 1 to 2 and
     * MSG_CHAT_TIME fires after 90000 ms. An input of 120000 gives exactly 2 minutes with no
     * rounding.
     */
    private String getForbidStr(int togetherTime) {
        String forBiddenTip = "";
        // Zero, or anything above one hour (3,600,000 ms), gets the plain muted tip and no timer,
        // so only a later broadcast or response can lift that mute.
        if (togetherTime == 0 || togetherTime > 60 * 60 * 1000) {
            forBiddenTip = "你已被禁言";
        } else {
            // Each call adds a new delayed message, so callers that may re-mute remove any pending
            // MSG_CHAT_TIME first to keep a single timer.
            handler.sendEmptyMessageDelayed(MSG_CHAT_TIME, togetherTime);
            // Integer division drops the leftover milliseconds first, so 90500 ms is treated as 90
            // s and shows 2 minutes.
            if ((togetherTime / 1000) % 60 != 0) {
                forBiddenTip = "禁言" + (togetherTime / 1000 / 60 + 1) + "分钟";
            } else {
                forBiddenTip = "禁言" + (togetherTime / 1000 / 60) + "分钟";
            }
        }
        return forBiddenTip;
    }

    public OpenClassChatPresenter() {
        mModel = new OpenClassChatModel();
    }

    /**
     * Runs on the handler after a chat-record response. It stores the record in the model, updates
     * pull-to-refresh from whether the model says more history exists, and then redraws the list.
     */
    private void reloadData(Message<?, ?> old, boolean isSetSelection) {
        if (mChatView == null) {
            return;
        }
        // If the response cannot be read as a ChatRecord, the call leaves the model and view
        // unchanged.
        ResponseMessage.ChatRecord record = SocketSupport.fixedValue(old, ResponseMessage.ChatRecord.class);
        if (record == null) {
            return;
        }
        mModel.setChatRecord(record);
        mChatView.setPullToRefreshEnable(mModel.canPullToRefresh());
        setListData(isSetSelection);
    }

    /**
     * Picks the list to show. The teacher filter is checked first, then the other-students filter.
     * Only the unfiltered list is passed as a new ArrayList, so the view does not hold the model's
     * own list instance.
     */
    private void setListData(boolean isSetSelection) {
        if (mChatView == null) {
            return;
        }
        if (isFilterTeacherChat) {
            mChatView.updateListView(mModel.getFilterTeacher(), isSetSelection);
        } else if (isFilterOtherStudentChat) {
            mChatView.updateListView(mModel.getFilterOtherStudents(), isSetSelection);
        } else {
            mChatView.updateListView(new ArrayList<>(mModel.getChatList()), isSetSelection);
        }
    }

    /**
     * Registers this presenter with the dispatcher. Pass true to also receive the send-chat event
     * SEND_CHAT, which drives outgoing messages; with false this presenter only displays chat.
     */
    public void addEventListener(boolean isAddSendMsg) {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog())
            LiveLog.d(getClass().getSimpleName(), "addEventListener");
        if (isAddSendMsg) {
            // 发送聊天消息请求
            CourseMessageDispatch
                    .withEventIfNotNull()
                    .subscribe(this, CourseMessageEvent.SEND_CHAT);
        }
        // 清空消息、更新已读记录、过滤其他学生聊天、聊天发送成功
        CourseMessageDispatch
                .withEventIfNotNull()
                .subscribe(this,
                        CourseMessageEvent.RESET_CHAT,
                        CourseMessageEvent.LOCAL_CHAT_BROADCAST,
                        CourseMessageEvent.GREEN_CHAT_ONLY_TEACHER,
                        CourseMessageEvent.REFRESH_CHAT_LIST);
        // These socket message types are routed to the MsgType handleMessage below, and types
        // without a case there are ignored.
        CourseMessageDispatch
                .withMsgIfNotNull()
                .subscribe(this,
                        MsgType.STUDENT_CHAT_RES,
                        MsgType.CHAT_RES,
                        MsgType.PRIVATE_MSG_P2P,
                        MsgType.BLOCK_CHAT_P2P,
                        MsgType.CHAT_BROADCAST,
                        MsgType.STUDENT_CHAT_BROADCAST,
                        MsgType.GET_FORBID_CHAT_TIME_RES,
                        MsgType.STAGE_UP_BROADCAST,
                        MsgType.FORBID_CHAT_BROADCAST,
                        MsgType.CHAT_CONTROL_BROADCAST,
                        MsgType.STAGE_NOTIFICATION_BROADCAST,
                        MsgType.GET_CHAT_RECORD_RES,
                        MsgType.GET_FORBID_LIST_WITH_INFO_RES);
        // Locally created chat messages arrive through this notify and are sent by the class-keyed
        // handleMessage.
        CourseMessageDispatch
                .withNotify()
                .subscribe(this, NativeSendNotify.class);
    }

    /**
     * If LIVE_INFO already marks the user as muted on first display, it fills in a default tip and
     * asks the server for the mute end time. The answer arrives as GET_FORBID_CHAT_TIME_RES, where
     * the real remaining time replaces the tip.
     */
    public void checkForBidden() {
        if (firstShowForBidden) {
            if (LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden) {
                if (StringUtil.isEmpty(LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip)) {
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = "你已被禁言";
                }
                LiveSocketManager.INSTANCE.sendRequest(MsgType.GET_FORBID_CHAT_TIME_REQ, new
                        RequestMessage.Builder().get_forbid_chat_time(new RequestMessage.GetForbidChatTime.Builder().build()), null);
            }
            // Cleared whether or not the user was muted, so later calls never send the request
            // again.
            firstShowForBidden = false;
        }
    }

    /**
     * Unsubscribes this presenter from all dispatcher channels at once, including the
     * subscriptions that did not depend on isAddSendMsg.
     */
    public void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog())
            LiveLog.d(getClass().getSimpleName(), "deleteEventListener");
        CourseMessageDispatch.withIfNull().unsubscribe(this);
    }

    @Override
    public void onDestroy() {
        // Removes the pending unmute first, so it cannot change the global mute flags after this
        // presenter is gone.
        if (handler.hasMessages(MSG_CHAT_TIME)) {
            handler.removeMessages(MSG_CHAT_TIME);
        }
        delEventListener();
        // The null token removes every callback and message, including reloadData runnables posted
        // by requestChatList that have not yet run.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        mChatView = null;
        mModel = null;
    }

    public void refreshListData() {
        setListData(false);
    }

    /**
     * Asks the model for chat history. The response is posted onto the handler so reloadData and
     * the view update run on the handler's thread rather than the socket callback's.
     */
    public void requestChatList(final boolean isSetSelection) {
        mModel.requestChaRecord(new LiveSocketManager.SocketCallback() {
            @Override
            public void onRequestReady(@Nullable RequestPackage requestPackage) {

            }

            @Override
            public void onResponse(@Nullable MsgType rMsg, @Nullable Message<?, ?> old, @Nullable MsgPackage msgPackage) {
                ChatTimerHandler h = handler;
                if (h != null) {
                    h.post(() -> reloadData(old, isSetSelection));
                }
            }

        });
    }

    /**
     * Empties the local list and asks the socket manager for the forbid list; the reply is handled
     * as GET_FORBID_LIST_WITH_INFO_RES, which can restore this user's mute.
     */
    public void resetChatStatus() {
        mModel.clearChatList();
        LiveSocketManager.INSTANCE.getForbidListWithInfo();
    }

    public void setChatView(IChatRefreshList chatView) {
        mChatView = chatView;
    }

    /**
     * Also called from event GREEN_CHAT_ONLY_TEACHER, so that event switches the filter and redraws
     * at once.
     */
    public void setFilterOtherStudentChat(boolean isFilterOtherStudentChat) {
        this.isFilterOtherStudentChat = isFilterOtherStudentChat;
        setListData(false);
    }

    public void setFilterTeacherChat(boolean isFilterTeacherChat) {
        this.isFilterTeacherChat = isFilterTeacherChat;
        setListData(false);
    }

    /**
     * Sends a ChatMsgInfo carried by NativeSendNotify straight through the model with no callback.
     * Values of any other type are ignored.
     */
    @Override
    public void handleMessage(Class<? extends MessageNotify> tag, Object value, MessageData<Class<? extends MessageNotify>> messageData) {
        if (tag == NativeSendNotify.class) {
            ChatMsgInfo chatMsgInfo = value instanceof ChatMsgInfo ? (ChatMsgInfo) value : null;
            if (chatMsgInfo != null) {
                mModel.sendChatMsg(chatMsgInfo, true, 1, null);
            }
        }

    }

    /**
     * One case per subscribed socket type. Each case turns the message into its payload and
     * returns early when that yields null.
     */
    @Override
    public void handleMessage(MsgType key, Message<?, ?> message, MessageData<MsgType> messageData) {
        switch (key) {
            case STUDENT_CHAT_RES:
            case CHAT_RES:
                ResponseMessage.ChatRes chatRes = SocketSupport.fixedValue(message, ResponseMessage.ChatRes.class);
                if (chatRes == null) {
                    return;
                }
                // Redraws only when the model reports that the chat id matched a pending message.
                if (mModel.chatSendSuccess(chatRes.chat_id))
                    setListData(false);
                break;
            case CHAT_BROADCAST:
            case STUDENT_CHAT_BROADCAST://聊天消息广播
                LiveLog.d("OpenClassChatPresenter", "handleMessage: STUDENT_CHAT_BROADCAST");
                Chat chatInfo = SocketSupport.fixedValue(message, Chat.class);
                if (chatInfo == null) {
                    return;
                }
                //若果发送人是自己则不展示
                if (chatInfo.user_id != null && chatInfo.user_id.equals(LiveRoomLibraryConfig.COURSE_DATA.userId)) {
                    // Own broadcasts are dropped; the sent message is already in the list and gets
                    // marked sent through CHAT_RES or event REFRESH_CHAT_LIST.
                    return;
                }
                //role=3时老师,role=2时助教
                if (LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked && (chatInfo.user_type != 3 && chatInfo.user_type != 2)) {
                    // While LIVE_INFO.sChatBlocked is set, only senders with user_type 3 or 2 get
                    // through.
                    return;
                }
                // With the other-students filter on, a student message never enters the list. A
                // student barrage is still forwarded as event SEND_REMOTE_DANMU when danmaku is
                // enabled, so the bullet display keeps working while the list is filtered.
                if (isFilterOtherStudentChat && (chatInfo.user_type != 3 && chatInfo.user_type != 2)) {
                    if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
                        if (ChatType.CHAT_BARRAGE.equals(chatInfo.chat_type)) {
                            CourseMessageDispatch
                                    .withEvent()
                                    .sendMessage(CourseMessageEvent.SEND_REMOTE_DANMU, chatInfo);
                        }
                    }
                    return;
                }
                //如果是弹幕，则监听到广播后将聊天消息作为弹幕事件发出
                if (LiveCourseGlobalConfig.LIVE_INFO.checkDanmuku()) {
                    // A barrage goes only to the bullet display and not into the chat list.
                    if (ChatType.CHAT_BARRAGE.equals(chatInfo.chat_type)) {
                        CourseMessageDispatch
                                .withEvent()
                                .sendMessage(CourseMessageEvent.SEND_REMOTE_DANMU, chatInfo);
                        return;
                    }
                }
                // System barrage messages always leave through event SEND_SYSTEM_REMOTE_DANMU,
                // whether or not danmaku is enabled.
                if (ChatType.CHAT_SYS_BARRAGE.equals(chatInfo.chat_type)) {
                    CourseMessageDispatch
                            .withEvent()
                            .sendMessage(CourseMessageEvent.SEND_SYSTEM_REMOTE_DANMU, chatInfo);
                    return;
                }
                mModel.addChatMsg(chatInfo);
                setListData(false);

                // The message is already in the list; if it also names the current user in
                // to_user_ids and has content, the content is sent out as an event as well.
                if (chatInfo.to_user_ids != null && chatInfo.to_user_ids.contains(LiveRoomLibraryConfig.COURSE_DATA.userId)) {
                    if (TextUtils.isEmpty(chatInfo.content)) {
                        return;
                    }
                    // Small-class rooms and other rooms use different event keys for the same
                    // directed content.
                    int event = LiveCourseGlobalConfig.isSmallClass() ? CourseMessageEvent.SMALL_CLASS_CHAT_SEND_AITE : CourseMessageEvent.GREEN_CHAT_SEND_AITE;
                    CourseMessageDispatch
                            .withEvent()
                            .sendMessage(event, chatInfo.content);
                }
                break;
            case GET_FORBID_CHAT_TIME_RES:
                ResponseMessage.GetForbidChatTimeRes res = SocketSupport.fixedValue(message, ResponseMessage.GetForbidChatTimeRes.class);
                if (res == null) {
                    return;
                }
                // Remaining mute time is the server end time minus the device clock. Example: an
                // end time 90000 ms from now gives togetherTime 90000, a "2 minutes" tip and an
                // unmute timer for 90000 ms.
                long time = CourseToolSupport.changeLongTolong(res.forbid_chat_end_time);
                long togetherTime = time - System.currentTimeMillis();
                // An end time already passed clears the mute without showing any tip.
                if (togetherTime <= 0) {
                    LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = false;
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = "";
                    CourseMessageDispatch
                            .withNotify()
                            .sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                    return;
                }
                LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = true;
                LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = getForbidStr((int) Math.min(togetherTime, Integer.MAX_VALUE));
                updateForbidState(true, "你已被禁言");
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                break;
            case FORBID_CHAT_BROADCAST:
                ForbidChat forbidChat = SocketSupport.fixedValue(message, ForbidChat.class);
                if (forbidChat == null) {
                    return;
                }
                // Four branches pick between the current user and another user, with operation 1
                // meaning mute and 0 meaning unmute; any other operation value changes nothing.
                if (Utils.isStringEquals(forbidChat.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId) && CourseToolSupport.changeIntegerToInt(forbidChat.operation) == 1) {
                    // A new mute replaces any earlier timer, since getForbidStr may arm a fresh
                    // one.
                    handler.removeMessages(MSG_CHAT_TIME);
                    int togetherForbiddTime = CourseToolSupport.changeIntegerToInt(forbidChat.timeout);
                    LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = true;
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = getForbidStr(togetherForbiddTime);
                    updateForbidState(true, "你已被禁言");
                    CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                } else if (!Utils.isStringEquals(forbidChat.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId) && CourseToolSupport.changeIntegerToInt(forbidChat.operation) == 1) {
                    // Another user's mute is recorded in the model by user id and shown as a tip;
                    // the global flags describe only the current user.
                    mModel.setForBidByUserId(forbidChat.user_id);
                    updateForbidState(false, forbidChat.nickname + "被禁言");
                } else if (Utils.isStringEquals(forbidChat.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId) && CourseToolSupport.changeIntegerToInt(forbidChat.operation) == 0) {
                    handler.removeMessages(MSG_CHAT_TIME);
                    LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = false;
                    LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = "";
                    updateForbidState(true, "你已被解除禁言");
                    CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                } else if (!Utils.isStringEquals(forbidChat.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId) && CourseToolSupport.changeIntegerToInt(forbidChat.operation) == 0) {
                    updateForbidState(false, forbidChat.nickname + "已被解除禁言");
                }
                break;
            case CHAT_CONTROL_BROADCAST:
                LiveLog.d("CHAT", "CHAT_CONTROL_BROADCAST");
                ChatControl chatControl = SocketSupport.fixedValue(message, ChatControl.class);
                if (chatControl == null) {
                    return;
                }
                // Only operation 1 disables chat and only bullet_chat_op 1 enables server danmaku;
                // any other value counts as off.
                boolean chatForbid = chatControl.operation == 1;
                boolean sServerDanmu = chatControl.bullet_chat_op == 1;
                LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled = chatForbid;
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                // Turning chat off also empties the visible list.
                if (LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
                    mModel.clearChatList();
                    setListData(false);
                }
                // When the broadcast changes the danmaku setting, it is applied and the method
                // returns before the open/closed tip, so such a broadcast shows no chat tip.
                if (LiveCourseGlobalConfig.LIVE_INFO.isServerDanmu() != sServerDanmu) {
                    LiveCourseGlobalConfig.LIVE_INFO.configServerDanmu(sServerDanmu);
                    return;
                }
                updateForbidState(true, LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled ?
                        "老师已关闭聊天" :
                        "老师已开启聊天");
                break;
            case BLOCK_CHAT_P2P:
                LiveLog.d("CHAT", "BLOCK_CHAT_P2P");
                BlockChatP2p blockChatP2p = SocketSupport.fixedValue(message, BlockChatP2p.class);
                if (blockChatP2p == null) {
                    return;
                }
                // Blocking both sets the global flag read by the broadcast filter and switches the
                // list to the model's teacher-filtered view.
                boolean sChatBlocked = blockChatP2p.operation == 1;
                LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked = sChatBlocked;
                CourseMessageDispatch.withNotify().sendAsyncEmptyMessage(LiveRoomChatCtrlNotify.class);
                setFilterTeacherChat(sChatBlocked);
                // While chat is fully disabled the block tip is skipped; the disabled tip takes
                // precedence.
                if (LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled) {
                    return;
                }
                updateForbidState(true, LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked ?
                        "老师已关闭聊天" :
                        "老师已开启聊天");
                break;
            case STAGE_UP_BROADCAST:
                ResponseMessage.StageUpBroadcast stageUpBroadcast = SocketSupport.fixedValue(message, ResponseMessage.StageUpBroadcast.class);
                if (stageUpBroadcast == null) {
                    return;
                }
                // No tip is shown when the nickname is empty or when the current user is the one
                // invited.
                if (TextUtils.isEmpty(stageUpBroadcast.nickname) || Utils.isStringEquals(stageUpBroadcast.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    return;
                }
                String tipText = "老师邀请" + stageUpBroadcast.nickname + "进行上台互动";
                mModel.setChatTip(tipText);
                setListData(false);
                break;
            case STAGE_NOTIFICATION_BROADCAST:
                ResponseMessage.StageNotificationRes stageNotification = SocketSupport.fixedValue(message, ResponseMessage.StageNotificationRes.class);
                if (stageNotification == null) {
                    return;
                }
                // Shows the acceptance tip only for user_type 1 with operate_type true, and never
                // for the current user.
                if (stageNotification.user_type == 1 && CourseToolSupport.changeBooleanToBool(stageNotification.operate_type) && !Utils.isStringEquals(stageNotification.user_id, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                    String infoText = stageNotification.nickname + "接受邀请";
                    mModel.setChatTip(infoText);
                    setListData(false);
                }
                break;
            case GET_FORBID_LIST_WITH_INFO_RES:
                ResponseMessage.GetForbidListWithInfoRes getForbidListWithInfoRes = SocketSupport.fixedValue(message, ResponseMessage.GetForbidListWithInfoRes.class);
                if (getForbidListWithInfoRes == null) {
                    return;
                }
                // Only the current user's entries are used, and only if their expiry is still
                // ahead. An expired or missing entry does not clear a mute that is already set.
                for (ForbidChat forbidChat1 : getForbidListWithInfoRes.forbid_list) {
                    if (forbidChat1.user_id.equals(LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                        long time1 = CourseToolSupport.changeLongTolong(forbidChat1.expired);
                        long togetherTime1 = time1 - System.currentTimeMillis();
                        if (togetherTime1 > 0) {
                            LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden = true;
                            LiveCourseGlobalConfig.LIVE_INFO.sForBiddenTip = getForbidStr((int) Math.min(togetherTime1, Integer.MAX_VALUE));
                        }
                    }
                }
                updateForbidState(true, "");
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(int key, Object value, MessageData<Integer> messageData) {
        switch (key) {
            case CourseMessageEvent.SEND_CHAT:
                if (value instanceof ChatMsgInfo) {
                    //私聊消息->不发送到其他客户端
                    ChatMsgInfo chatMsgInfo = (ChatMsgInfo) value;
                    // Private chats return here, before both the send and the small-class
                    // chat-show step below.
                    if (com.sybelio.library.liveroom.entity.meta.ChatType.PRIVATE_CHAT.equals(chatMsgInfo.chatType)) {
                        return;
                    }
                    // Sending needs chat enabled and the user not muted, but the chat-show step
                    // after this block still runs when the message is not sent.
                    if (!LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled
                            && !LiveCourseGlobalConfig.LIVE_INFO.sIsForBidden) {
                        // A DanMuMsgInfo value is sent with the value 2 and any other ChatMsgInfo
                        // with 0.
                        int danmaku = value instanceof DanMuMsgInfo ? 2 : 0;
                        mModel.sendChatMsg(chatMsgInfo,
                                ChatSendManager.getDEFAULT().isChatLock(chatMsgInfo.msg, hashCode()),
                                danmaku,
                                new LiveSocketManager.SocketCallback() {
                                    @Override
                                    public void onRequestReady(@Nullable2 RequestPackage request) {
                                    }

                                    @Override
                                    public void onResponse(@Nullable2 MsgType rMsg, Message<?, ?> old, @Nullable2 MsgPackage requestPackage) {
                                        ResponseMessage.ChatRes chatRes = SocketSupport.fixedValue(old, ResponseMessage.ChatRes.class);
                                        if (chatRes == null) {
                                            return;
                                        }
                                        // Re-emits the local chatId as event REFRESH_CHAT_LIST,
                                        // which this presenter also subscribes to, so case
                                        // REFRESH_CHAT_LIST below marks the message sent.
                                        CourseMessageDispatch.withEvent().sendAsyncMessage(CourseMessageEvent.REFRESH_CHAT_LIST, chatMsgInfo.chatId);
                                    }
                                });
                    }
                    // In a small class, a sent message opens the chat panel once by setting
                    // sChatShow, unless greenChatShowLock holds it closed.
                    if (LiveCourseGlobalConfig.isSmallClass() && !LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock && !LiveCourseGlobalConfig.LIVE_INFO.sChatShow) {
                        LiveCourseGlobalConfig.LIVE_INFO.sChatShow = true;
                        CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
                    }
                }
                break;
            case CourseMessageEvent.LOCAL_CHAT_BROADCAST:
                // Each id in the list is added to the model before a single redraw; values that
                // are not a List are ignored.
                if (value instanceof List) {
                    List<Long> ids = (List<Long>) value;
                    for (Long id : ids) {
                        mModel.addChatDbId(id);
                    }
                    setListData(false);
                }
                break;
            case CourseMessageEvent.GREEN_CHAT_ONLY_TEACHER:
                setFilterOtherStudentChat((Boolean) value);
                break;
            // Resetting lastChatForbidStr lets the same restriction tip show again after the list
            // is cleared.
            case CourseMessageEvent.RESET_CHAT:
                lastChatForbidStr = "";
                mModel.clearChatList();
                setListData(false);
                break;

            case CourseMessageEvent.REFRESH_CHAT_LIST:
                // Carries the chatId sent by the SEND_CHAT callback above; the list is redrawn only
                // if the model matched it.
                int localId = (int) value;
                if (mModel.chatSendSuccess(localId))
                    setListData(false);
                break;

        }
    }

    /**
     * Adds a restriction tip to the chat list unless the text is empty or equal to the last tip,
     * so repeated broadcasts with the same text show once.
     */
    public void updateForbidState(boolean forceUpdate, String text) {
        if (!StringUtil.isEmpty(text)) {
            if (!text.equals(lastChatForbidStr)) {
                lastChatForbidStr = text;
                // Even when the tip is suppressed here, the text is already stored as the last
                // tip, so the same text will not show later until the last tip changes or event
                // RESET_CHAT clears it.
                if (LiveCourseGlobalConfig.LIVE_INFO.sChatDisabled && LiveCourseGlobalConfig.isSmallClass()) {
                    return;
                }
                mModel.setChatTip(text);
                setListData(false);
            }
        }
    }
}
