/*
 * Keeps the private chat with one assistant in sync with the view. It subscribes to three socket
 * message types and to local event SEND_CHAT, and sends outgoing chat events through
 * PrivateChatModel. It merges incoming messages and history pages into the model, then pushes a
 * fresh copy of the model's list to the attached IChatRefreshList. The assistant's name and id come
 * first from the room's join info and later from incoming messages, and outgoing messages are only
 * sent once the id is known. A countdown posted on ChatTimerHandler shows an automatic reply tip
 * unless a P2P message arrives first. Callers attach the view and call addEventListener, and finish
 * with onDestroy, after which the presenter's fields are null.
 */
package com.sybelio.library.liveroom.os.chat.presenter;

import android.os.Message;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.entity.chat.ChatMsgInfo;
import com.sybelio.library.liveroom.entity.meta.ChatType;
import com.sybelio.library.liveroom.kvo.message.MessageData;
import com.sybelio.library.liveroom.kvo.observer.CourseEventObserver;
import com.sybelio.library.liveroom.kvo.observer.CourseMsgObserver;
import com.sybelio.library.liveroom.manager.message.CourseMessageDispatch;
import com.sybelio.library.liveroom.os.chat.callback.IChatRefreshList;
import com.sybelio.library.liveroom.os.chat.model.ChatContent;
import com.sybelio.library.liveroom.os.chat.model.PrivateChatModel;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.manager.message.CourseMessageEvent;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.handler.AbstractWeakReferenceHandler;
import com.sybelio.library.liveroom.support.widget.recycleview.BasePresenter;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊 presenter
 */
public class PrivateChatPresenter extends BasePresenter
        implements CourseMsgObserver<MsgType>, CourseEventObserver {

    /**
     * Message code the countdown runnable sends; ChatTimerHandler ignores every other code.
     */
    private static final int MSG_PRIVATE_TIME = 1123;
    private IChatRefreshList mChatView;
    private PrivateChatModel mPrivateModel;
    /**
     * Empty until reloadInfo or an incoming message fills it; only the first non-empty nickname is
     * kept.
     */
    private String privateChatTeacherName = "";
    /**
     * While this stays empty, outgoing chat events are dropped because there is no recipient.
     */
    private String privateChatTeacherId = "";
    /**
     * Holds total_num from the last history page that contained a user_type 2 entry; other pages
     * leave it unchanged.
     */
    private int totalCount = 0;
    /**
     * Created in the constructor and set to null in onDestroy, so later callers must check it.
     */
    public ChatTimerHandler handler;
    /**
     * Posted with a delay by privateChatCountDown; it only enqueues MSG_PRIVATE_TIME, so the tip
     * is applied inside ChatTimerHandler.handleMessage.
     */
    private Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            Message reloadMsg = handler.obtainMessage(MSG_PRIVATE_TIME);
            handler.sendMessage(reloadMsg);
        }
    };

    /**
     * Each call records an exposure statistic, stores the text as the model's tip, and redraws the
     * list so the tip appears.
     */
    private void forbidPrivateChat(String reply) {
        LiveRoomSdkStatisticsManager.onEventInfo("chat_3mautoreply_exposure");
        mPrivateModel.setPrivateChatTip(reply);
        setPrivateListDat();
    }

    public class ChatTimerHandler
            extends AbstractWeakReferenceHandler<PrivateChatPresenter> {

        public ChatTimerHandler(PrivateChatPresenter obj) {
            super(obj);
        }

        @Override
        public void handleMessage(Message msg, PrivateChatPresenter obj) {
            if (msg.what == MSG_PRIVATE_TIME) {
                // Drops any countdown posted again in the meantime, so this expiry shows the tip
                // only once.
                handler.removeCallbacks(mRunnable);
                forbidPrivateChat("哎呀，辅导老师太忙了，看到会立即回复哦～");
            }
        }
    }

    //测试用的伪造私聊记录
    private void mockData(ResponseMessage.GetPrivateMsgByUidRes response) {
        response.total_num = 10;
        response.data = new ArrayList<PrivateChat>();
        List<PrivateChat> mockList = new ArrayList<PrivateChat>();
        PrivateChat.Builder builder;
        //伪造数据
        for (int i = 0; i < 10; i++) {
            builder = new PrivateChat.Builder();
            builder.avatar_url = "https://avatar.example/crop.jpg";
            builder.chat_id = 1;
            builder.content = "你好，我是一名学生";
            builder.created_at = 1600672541140L;
            builder.nickname = "A-666t";
            builder.room_index = 70848;
            builder.to_user_id = "";
            builder.user_id = "666t";
            //老师和学生id各五条
            if (i % 2 == 0) {
                builder.user_type = 1;
            } else {
                builder.user_id = "666";
                builder.user_type = 2;
                builder.to_user_id = "666t";
                builder.content = "同学你好，我是老师";
            }
            mockList.add(builder.build());
        }
        response.data.addAll(mockList);
    }

    public PrivateChatPresenter() {
        // The handler and model are built before reloadInfo because reloadInfo writes the teacher
        // id into the model.
        handler = new PrivateChatPresenter.ChatTimerHandler(this);
        mPrivateModel = new PrivateChatModel();
        reloadInfo();
    }

    @Override
    public void onDestroy() {
        // Unsubscribes first, so no dispatch reaches the presenter after the fields below are
        // nulled.
        delEventListener();
        if (handler.hasMessages(MSG_PRIVATE_TIME)) {
            handler.removeMessages(MSG_PRIVATE_TIME);
        }
        // Removes every remaining message and callback, including a pending mRunnable, so the tip
        // cannot fire after teardown.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        mChatView = null;
        mPrivateModel = null;
    }

    private void setPrivateChatId(int chatId) {
        mPrivateModel.setPrivateChatId(chatId);
    }

    private void setPrivateListDat() {
        if (mChatView == null) {
            return;
        }
        // The view gets a new ArrayList copy, so later changes to the model do not alter the list
        // it holds; nothing happens while no view is attached.
        mChatView.updateListView(new ArrayList<>(mPrivateModel.getPrivateChatList()), false);
    }

    public void setChatView(IChatRefreshList mChatView) {
        this.mChatView = mChatView;
    }

    public void addEventListener() {
        // Both subscriptions end in the two handleMessage overloads below; event id SEND_CHAT is
        // the same one the event overload handles.
        CourseMessageDispatch.withMsgIfNotNull().subscribe(this,
                MsgType.PRIVATE_MSG_P2P, MsgType.GET_PRIVATE_MSG_BY_UID_RES, MsgType.PRIVATE_MSG_RES);
        CourseMessageDispatch.withEventIfNotNull().subscribe(this, CourseMessageEvent.SEND_CHAT);
    }

    public void delEventListener() {
        if (LiveCourseGlobalConfig.SUPPORT_CONFIG.isSupportEventListenerLog()) {
            LiveLog.d(getClass().getSimpleName(), "deleteEventListener");
        }
        CourseMessageDispatch.withIfNull().unsubscribe(this);
    }

    public void requestPrivateChatList(boolean isLoadMore) {
        // Only starts the request inside the model; the view is refreshed when a history response
        // is handled.
        mPrivateModel.requestPrivateChatRecord(isLoadMore);
    }

    public void resetPrivateChatStatus() {
        mPrivateModel.clearPrivateChatList();
    }

    public void resetPrivateNumber() {
        mPrivateModel.resetPrivateNumber();
    }

    public String getPrivateChatTeacherName() {
        return privateChatTeacherName;
    }

    public int getTotalCount() {
        return totalCount;
    }

    //再次加载辅导老师信息
    public void reloadInfo() {
        ResponseMessage.JoinRoom.AssistantInfo assistantInfo = LiveCourseGlobalConfig.LIVE_INFO.assistantInfo;
        // Without assistant info, name and id keep their current values, so values already learned
        // from messages survive a reload.
        if (assistantInfo != null) {
            privateChatTeacherName = assistantInfo.assistant_nickname;
            privateChatTeacherId = assistantInfo.assistant_id;
            //设置老师id
            mPrivateModel.setTeacherChatId(privateChatTeacherId);
        }
    }

    /**
     * 私聊倒计时
     *
     * @param second
     */
    public void privateChatCountDown(int second) {
        // Cancels any earlier countdown so only the latest one fires; for example, second = 180
        // posts the runnable 180000 ms ahead.
        handler.removeCallbacks(mRunnable);
        handler.postDelayed(mRunnable, second * 1000);
    }

    @Override
    public void handleMessage(int eventId, Object event, MessageData<Integer> messageData) {
        switch (eventId) {
            case CourseMessageEvent.SEND_CHAT:
                if (event instanceof ChatMsgInfo) {
                    ChatMsgInfo info = (ChatMsgInfo) event;
                    // Group-chat messages are not sent privately.
                    if (ChatType.GROUP_CHAT.equals(info.chatType)) {
                        return;
                    }

                    // Without a teacher id there is no recipient, so the message is silently
                    // dropped and the list is not redrawn.
                    if (StringUtil.isEmpty(privateChatTeacherId)) {
                        return;
                    }

                    // Scene type and id come from the global live info, which the latest P2P
                    // message overwrote, so the reply stays in the teacher's scene.
                    mPrivateModel.sendPrivateChatMsg(info.chatId, info.msg, privateChatTeacherId,
                            LiveCourseGlobalConfig.LIVE_INFO.scene_type, LiveCourseGlobalConfig.LIVE_INFO.scene_id);

                    setPrivateListDat();

                    //小班课聊天区收到消息弹框
                    if (LiveCourseGlobalConfig.isSmallClass()) {
                        // Setting sChatShow here sends event GREEN_CHAT_SHOW at most once until
                        // that flag is cleared elsewhere; greenChatShowLock suppresses it entirely.
                        if (!LiveCourseGlobalConfig.LIVE_INFO.greenChatShowLock
                                && !LiveCourseGlobalConfig.LIVE_INFO.sChatShow) {
                            LiveCourseGlobalConfig.LIVE_INFO.sChatShow = true;
                            CourseMessageDispatch.withEvent().sendAsyncEmptyMessage(CourseMessageEvent.GREEN_CHAT_SHOW);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(final MsgType eventId, final com.squareup.wire.Message<?, ?> msgBody,
                              final MessageData<MsgType> messageData) {
        switch (eventId) {
            case PRIVATE_MSG_P2P:
                if (msgBody instanceof PrivateChat) {
                    PrivateChat privateChat = (PrivateChat) msgBody;
                    // The last content is recorded even in group-chat mode, because this runs
                    // before the early return below.
                    ChatContent.getInstance().setLastContent(privateChat.content);

                    // Copies the scene into the global info, which the next outgoing message
                    // reads.
                    LiveCourseGlobalConfig.LIVE_INFO.scene_type = privateChat.scene_type;
                    LiveCourseGlobalConfig.LIVE_INFO.scene_id = privateChat.scene_id;

                    // The name is only filled when it is still empty, while the id is overwritten
                    // by every message that has a non-empty user_id.
                    if (!Utils.isStringEmpty(privateChat.nickname) && StringUtil.isEmpty(privateChatTeacherName)) {
                        privateChatTeacherName = privateChat.nickname;
                    }

                    if (!Utils.isStringEmpty(privateChat.user_id)) {
                        privateChatTeacherId = privateChat.user_id;

                        //设置老师id
                        mPrivateModel.setTeacherChatId(privateChatTeacherId);
                    }

                    //收到老师消息删除定时器
                    if (handler != null) {
                        handler.removeCallbacks(mRunnable);
                    }

                    //在小班课的场景，不增加PrivateChatList中的内容
                    if(LiveCourseGlobalConfig.isGroupChatType()) {
                        return;
                    }

                    mPrivateModel.addPrivateChatMsg(privateChat);
                    setPrivateListDat();
                    // Stores the chat_id of the newest incoming message in the model.
                    setPrivateChatId(privateChat.chat_id);
                }
                break;
            case GET_PRIVATE_MSG_BY_UID_RES:
                if (msgBody instanceof ResponseMessage.GetPrivateMsgByUidRes) {
                    // With no view attached, the whole response is discarded, including the model
                    // update below.
                    if (mChatView == null) {
                        return;
                    }
                    ResponseMessage.GetPrivateMsgByUidRes response = (ResponseMessage.GetPrivateMsgByUidRes) msgBody;

                    if (response != null && response.data != null && response.data.size() > 0) {
                        // The final entry of the page becomes the last content.
                        ChatContent.getInstance().setLastContent(response.data.get(response.data.size() - 1).content);

                        //找倒序最后一条老师私聊消息
                        boolean isTeacher = false;
                        for (int i = response.data.size() - 1; i >= 0; i--) {
                            if (response.data.get(i).user_type == 2) {
                                isTeacher = true;
                                break;
                            }
                        }

                        // The scan runs forward, so the last user_type 2 entry with a user_id sets
                        // the id; with entries [1, 2(id A), 1, 2(id B)] the id ends as B. The name
                        // comes from the first such entry with a nickname, and only if the name is
                        // still empty.
                        for (int i = 0; i < response.data.size(); i++) {
                            if (response.data.get(i).user_type == 2) {
                                PrivateChat privateTeacher = response.data.get(i);

                                if (!Utils.isStringEmpty(privateTeacher.nickname) && StringUtil.isEmpty(privateChatTeacherName)) {
                                    privateChatTeacherName = privateTeacher.nickname;
                                }

                                if (!Utils.isStringEmpty(privateTeacher.user_id)) {
                                    privateChatTeacherId = privateTeacher.user_id;

                                    //设置老师id
                                    mPrivateModel.setTeacherChatId(privateChatTeacherId);
                                }

                                // Set on every matching entry; the value is the same each time.
                                totalCount = response.total_num;
                            }
                        }
                    }

                    //在小班课的场景，不增加PrivateChatList中的内容
                    if (LiveCourseGlobalConfig.getChatType() == ChatType.GROUP_CHAT) {
                        return;
                    }

                    mPrivateModel.setPrivateChatRecord(response);

                    // Pull-to-refresh follows the model's answer after the new page is stored,
                    // before the list is redrawn.
                    mChatView.setPullToRefreshEnable(mPrivateModel.canPrivateChatPullToRefresh());

                    setPrivateListDat();
                }
                break;
            default:
                break;
        }
    }
}
