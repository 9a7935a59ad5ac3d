/*
 * Keeps the ordered list of saved chat entry ids that a live-class chat view shows, saving
 * incoming, outgoing, history and tip messages through the course data helper and remembering each
 * entry's sender. Incoming socket chats go through addChatMsg, history pages through
 * requestChaRecord then setChatRecord, and own messages through sendChatMsg, which parks them
 * until chatSendSuccess confirms delivery. Sender ids collected into teacher and assistant sets
 * drive the two filter methods and the blocked-chat check on history. Only the id list is
 * synchronized; the maps and sets are plain collections shared by all these methods.
 */
package com.sybelio.library.liveroom.os.chat.model;

import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataHelper;
import com.sybelio.library.liveroom.database.datahelper.CourseInfoDataManager;
import com.sybelio.library.liveroom.entity.LoginCourseData;
import com.sybelio.library.liveroom.entity.chat.ChatMsgInfo;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.common.config.GradingConfig;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.course.LiveCourseInfo;
import com.sybelio.library.liveroom.os.entity.course.chat.ChatEntryInfo;
import com.sybelio.library.liveroom.os.entity.course.chat.DanMuMsgInfo;
import com.sybelio.library.liveroom.os.socket.kodec.Chat;
import com.sybelio.library.liveroom.os.socket.kodec.ChatBarrage;
import com.sybelio.library.liveroom.os.socket.kodec.ChatType;
import com.sybelio.library.liveroom.os.socket.kodec.ExtendedFields;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OpenClassChatModel {
    /**
     * Page size asked of the server for each history request.
     */
    private final int PAGE_SIZE_DEFAULT = 20;

    /**
     * Cap on mChatList: addChatDbId and addChatMsg drop the oldest id before appending once 200
     * are held.
     */
    private final int PAGE_MAX_NUM = 200;

    /**
     * Sender id recorded for every tip entry; saveChatTips also adds it to mChatTeacherIds, so
     * tips survive both filters.
     */
    private final static String tips_id = "-1000000";

    /**
     * Database ids of the entries to show, oldest first; history pages go in at the front and new
     * messages are appended.
     */
    private List<Long> mChatList = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * Maps each saved entry id to its sender id for filtering and setForBidByUserId; entries are
     * never removed, so it also covers ids already dropped from mChatList.
     */
    private Map<Long, String> chatUserId = new HashMap<>();
    private Set<String> mChatTeacherIds = new HashSet<>();
    private Set<String> mChatAssistantIds = new HashSet<>();

    private CourseInfoDataHelper chatInfoDataHelper;

    /**
     * Client chat id to saved entry id for own messages sent but not yet confirmed.
     */
    private Map<Integer, Long> mWaitShowChatMap = new HashMap<>();
    /**
     * Chat id of the first record of the latest history page, passed as the cursor of the next
     * request; null asks for the first page.
     */
    private Integer mLastChatId = null;
    /**
     * Holds the server's total_num from the latest history response, compared with mPullTotalNum.
     */
    private int mTotalPageNum = 0;
    /**
     * Running count of history records received, including ones skipped by the blocked-chat check.
     */
    private int mPullTotalNum = 0;

    /**
     * Returns the unknown fields of the chat as text when they contain one of the fixed control
     * phrases, else null; bytes are turned into a string with the platform default charset, and
     * any failure is logged and treated as no tip.
     */
    private String checkTips(Chat chat) {
        if (chat.unknownFields() != null) {
            try {
                String tips = new String(chat.unknownFields().toByteArray());
                if (tips.contains("解禁") || tips.contains("禁言")
                        || tips.contains("关闭") || tips.contains("打开")
                        || tips.contains("已屏蔽其他同学的聊天")
                        || tips.contains("已显示其他同学的聊天")) {
                    return tips;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Fetched lazily and retried on every save while it is still null.
     */
    private void reloadDataHelper() {
        if (chatInfoDataHelper == null) {
            chatInfoDataHelper = CourseInfoDataManager.getDataHelper();
        }
    }


    /**
     * Converts a socket chat to an entry and saves it; a chat carrying a control tip is saved as a
     * tip instead, and none of its other fields are kept.
     */
    private ChatEntryInfo saveChat(Chat chat, int msgType) {
        String tips = checkTips(chat);
        if (tips != null) {
            return saveChatTips(tips);
        }

        ChatEntryInfo chatEntryInfo = new ChatEntryInfo();
        chatEntryInfo.setChatId(CourseToolSupport.changeIntegerToInt(chat.chat_id));
        chatEntryInfo.setAdornmentUrl(chat.adornment_url);
        chatEntryInfo.setAvatarUrl(chat.avatar_url);
        chatEntryInfo.setContent(chat.content);
        chatEntryInfo.setDeviceType(CourseToolSupport.changeIntegerToInt(chat.device_type));
        chatEntryInfo.setUserType(CourseToolSupport.changeIntegerToInt(chat.user_type));
        chatEntryInfo.setUserId(chat.user_id);
        chatEntryInfo.setNickname(chat.nickname);
        chatEntryInfo.setIsMvp(CourseToolSupport.changeBooleanToBool(chat.is_mvp));
        chatEntryInfo.setContinueRightNum(CourseToolSupport.changeIntegerToInt(chat.continue_right_num));
        chatEntryInfo.setTotalRightNum(CourseToolSupport.changeIntegerToInt(chat.total_right_num));
        chatEntryInfo.setTo(CourseToolSupport.changeIntegerToInt(chat.to));
        chatEntryInfo.setIp(CourseToolSupport.changeIntegerToInt(chat.ip));
        chatEntryInfo.setMsgType(msgType);

        // Only barrage messages (type 2) take the avatar frame from the barrage part.
        if (2 == msgType) {
            ChatBarrage chatBarrage = chat.chat_barrage;
            if (chatBarrage != null) {
                chatEntryInfo.setAvatarFrameUrl(chatBarrage.avatar_frame_url);
            }
        }
        String emoticon_url = chat.emoticon_url;
        if (emoticon_url != null) {
            chatEntryInfo.setEmoticonUrl(emoticon_url);
        }
        if (ChatType.CHAT_EMOTICON.equals(chat.chat_type)) {
            chatEntryInfo.setEmoji(true);
        }
        // Without a data helper the entry is returned unsaved and no sender bookkeeping happens.
        reloadDataHelper();
        if (null != chatInfoDataHelper) {
            chatInfoDataHelper.save(chatEntryInfo);
            chatUserId.put(chatEntryInfo.getId(), chatEntryInfo.getUserId());

            // User type 3 puts the sender in the teacher set and 2 in the assistant set; these
            // sets decide what the filters and the blocked history check keep.
            if (chatEntryInfo.getUserType() == 3) {
                mChatTeacherIds.add(chatEntryInfo.getUserId());
            }
            if (chatEntryInfo.getUserType() == 2) {
                mChatAssistantIds.add(chatEntryInfo.getUserId());
            }
        }
        return chatEntryInfo;
    }

    /**
     * History records carry fewer fields, so the rest are filled with fixed defaults plus the
     * current device type and user ip.
     */
    private ChatEntryInfo saveChatRecord(ResponseMessage.ChatRecord.Record record) {
        ChatEntryInfo chatEntryInfo = new ChatEntryInfo();

        chatEntryInfo.setChatId(CourseToolSupport.changeIntegerToInt(record.chat_id));
        chatEntryInfo.setAdornmentUrl(null);
        chatEntryInfo.setAvatarUrl(record.avatar_url);
        chatEntryInfo.setContent(record.content);
        chatEntryInfo.setDeviceType(LiveCourseGlobalConfig.getDeviceType());
        chatEntryInfo.setUserType(3);//默认为老师
        chatEntryInfo.setUserId(record.user_id);
        chatEntryInfo.setNickname(record.nickname);
        chatEntryInfo.setIsMvp(false);//默认为false
        chatEntryInfo.setContinueRightNum(0);//默认连对数为零
        chatEntryInfo.setTotalRightNum(0);//默认总对数为零
        chatEntryInfo.setTo(0L);//默认to为零
        chatEntryInfo.setIp(LiveCourseGlobalConfig.DNS_CONFIG.USER_INT_IP);//默认为用户自身ip
        chatEntryInfo.setMsgType(0);//默认为普通聊天0

        String emoticon_url = record.emoticon_url;
        if (emoticon_url != null) {
            chatEntryInfo.setEmoticonUrl(emoticon_url);
        }
        if (ChatType.CHAT_EMOTICON.equals(record.chat_type)) {
            chatEntryInfo.setEmoji(true);
        }
        reloadDataHelper();
        if (null != chatInfoDataHelper) {
            chatInfoDataHelper.save(chatEntryInfo);
            chatUserId.put(chatEntryInfo.getId(), chatEntryInfo.getUserId());
            // Every history sender is added to the teacher set whoever it is, so their entries
            // pass both filters later.
            mChatTeacherIds.add(chatEntryInfo.getUserId());
        }
        return chatEntryInfo;
    }

    /**
     * Tips are saved as type 1 messages of user type 3, with tips_id as sender.
     */
    private ChatEntryInfo saveChatTips(String tips) {
        ChatEntryInfo chatEntryInfo = new ChatEntryInfo();
        chatEntryInfo.setContent(tips);
        chatEntryInfo.setUserType(3);
        chatEntryInfo.setMsgType(1);
        reloadDataHelper();
        if (null != chatInfoDataHelper) {
            chatInfoDataHelper.save(chatEntryInfo);
            chatUserId.put(chatEntryInfo.getId(), tips_id);
            mChatTeacherIds.add(tips_id);
        }
        return chatEntryInfo;
    }

    public void addChatDbId(Long chatDbId) {
        // Evicts the oldest id first, so a full list of 200 stays at 200 after the add.
        if (mChatList.size() >= PAGE_MAX_NUM) {
            mChatList.remove(0);
        }
        mChatList.add(chatDbId);
    }

    public void addChatMsg(Chat message) {
        if (mChatList.size() >= PAGE_MAX_NUM) {
            mChatList.remove(0);
        }
        // The entry id read after saving is what gets listed, not the chat's own chat_id.
        Long chatId = saveChat(message, 0).getId();
        mChatList.add(chatId);
    }

    /**
     * Example: with total_num 45 and pages of 20, pulls of 20, 20 and 5 bring the count to 20, 40
     * and 45; only after the third does this turn false.
     */
    public boolean canPullToRefresh() {
        return mPullTotalNum < mTotalPageNum;
    }


    /**
     * Moves a confirmed own message from the waiting map into the list; returns false for ids
     * never parked, such as barrage messages, or already confirmed.
     */
    public boolean chatSendSuccess(int chatId) {
        Long chatDbId = mWaitShowChatMap.get(chatId);
        if (chatDbId != null) {
            mChatList.add(chatDbId);
            mWaitShowChatMap.remove(chatId);
            return true;
        }
        return false;

    }

    /**
     * Resets the history cursor and received count so the next request starts over; the total,
     * sender maps and the waiting map are kept.
     */
    public void clearChatList() {
        mLastChatId = null;
        mPullTotalNum = 0;
        mChatList.clear();
    }

    /**
     * Returns the live shared list, not a copy, so changes by callers affect this model.
     */
    public List<Long> getChatList() {
        return mChatList;
    }


    /**
     * Builds a new list of entries from teachers, assistants, tips or the current user, leaving
     * mChatList unchanged.
     */
    public List<Long> getFilterOtherStudents() {
        List<Long> temp = new ArrayList<>();
        for (Long chatId : mChatList) {
            String userId = chatUserId.get(chatId);
            if (mChatTeacherIds.contains(userId) || mChatAssistantIds.contains(userId) || Utils.isStringEquals(userId, LiveCourseGlobalConfig.COURSE_DATA.userId)) {
                temp.add(chatId);
            }
        }
        return temp;
    }

    /**
     * Keeps only teacher, assistant and tip entries and, unlike getFilterOtherStudents, also
     * removes every other id from mChatList itself, including the user's own messages.
     */
    public List<Long> getFilterTeacher() {
        List<Long> removeList = new ArrayList<>();
        List<Long> temp = new ArrayList<>();
        for (Long chatId : mChatList) {
            String userId = chatUserId.get(chatId);
            if (mChatTeacherIds.contains(userId) || mChatAssistantIds.contains(userId)) {
                temp.add(chatId);
            } else {
                removeList.add(chatId);
            }
        }
        mChatList.removeAll(removeList);
        return temp;
    }

    /**
     * The cursor is null before the first page and after clearChatList.
     */
    public void requestChaRecord(LiveSocketManager.SocketCallback callback) {
        LiveSocketManager.INSTANCE.getChatRecordInfo(mLastChatId, PAGE_SIZE_DEFAULT, callback);
    }

    /**
     * Builds the outgoing chat from the logged-in user and course data, saves it locally, then
     * hands the builder to ChatSendManager.
     */
    public void sendChatMsg(ChatMsgInfo chatInfo, boolean autoFilter, int msgType, LiveSocketManager.SocketCallback callback) {
        int chatId = chatInfo.chatId;
        String content = chatInfo.msg;
        Chat.Builder chat = new Chat.Builder();

        LoginCourseData userInfo = LiveCourseGlobalConfig.COURSE_DATA;

        chat.avatar_url(userInfo.avatarUrl);
        chat.nickname(userInfo.nickname);
        chat.adornment_url(userInfo.getAdornmentUrl());
        chat.user_type(1);
        chat.chat_id(chatId).user_id(userInfo.userId);

        LiveCourseInfo courseInfo = LiveCourseGlobalConfig.LIVE_INFO;
        // Marks the message as MVP only when the sender is the course's current MVP user.
        if (userInfo.userId.equals(courseInfo.getMvpUserId())) {
            chat.is_mvp(true);
        } else {
            chat.is_mvp(false);
        }
        if (chatInfo instanceof DanMuMsgInfo) {
            DanMuMsgInfo danMuMsgInfo = (DanMuMsgInfo) chatInfo;
            ExtendedFields.Builder extendedFields = new ExtendedFields.Builder();
            extendedFields.url(danMuMsgInfo.getAvatarFrame());
            chat.extended_fields(extendedFields.build());
        }
        chat.continue_right_num(courseInfo.getContinueRightNumber());
        chat.total_right_num(courseInfo.getTotalRightNumber());
        // Line breaks become spaces in the sent text only; the emoji checks below use the raw
        // content.
        chat.content(content.replace("\n", " "));
        // Type 2 sends a barrage styled from the grading config; other types send a default chat.
        if (2 == msgType) {
            chat.chat_type(ChatType.CHAT_BARRAGE);
            ChatBarrage.Builder chatBarrage = new ChatBarrage.Builder();

            GradingConfig gradingConfig = LiveCourseGlobalConfig.GRADING_CONFIG;
            chatBarrage.avatar_frame_url(gradingConfig.avatarFrame);
            chatBarrage.front_barrage_image(gradingConfig.boxPre);
            chatBarrage.back_barrage_image(gradingConfig.boxEnd);
            chatBarrage.color(gradingConfig.boxRgb);
            chat.chat_barrage(chatBarrage.build());
        } else {
            chat.chat_type(ChatType.CHAT_DEFAULT);
        }
        EmojiHelper emojiHelper = EmojiHelper.INSTANCE;
        EmojiData emojiData = emojiHelper.checkEmoji(content);
        if (emojiData != null && !emojiData.isSmall() && StringUtil.isNotEmpty(emojiData.getUrl())) {
            chat.emoticon_url(emojiData.getUrl());
        }
        // A non-local emoji turns the message into an emoticon chat, replacing the barrage or
        // default type set above.
        if (emojiData != null && !emojiData.isLocal()) {
            chat.chat_type(ChatType.CHAT_EMOTICON);
        }
        ChatEntryInfo chatWrap = saveChat(chat.build(), msgType);
        if (emojiData != null && !emojiData.isLocal()) {
            chatWrap.setEmoji(true);
        }
        // Barrage messages are never parked, so chatSendSuccess returns false for them and never
        // lists them.
        if (2 != msgType) {
            mWaitShowChatMap.put(chatId, chatWrap.getId());
        }
        // With autoFilter on, any emoji in the content appends a fixed reminder tip to the list
        // right away, before the message is sent.
        if (autoFilter && emojiHelper.checkEmoji(content) != null) {
            setChatTip("认真听讲，少刷表情");
        }
        ChatSendManager.getDEFAULT().sendChatMsg(chatId, autoFilter, chat, callback);
    }

    /**
     * Stores one page of history and prepends the kept records; a null response, zero total or
     * empty page changes nothing.
     */
    public void setChatRecord(ResponseMessage.ChatRecord chatRecord) {
        if (chatRecord == null || CourseToolSupport.changeIntegerToInt(chatRecord.total_num) == 0) {
            return;
        }
        if (null == chatRecord.records || chatRecord.records.size() <= 0) {
            return;
        }
        // The first record's chat id becomes the cursor for the next page.
        mLastChatId = chatRecord.records.get(0).chat_id;
        mTotalPageNum = chatRecord.total_num;
        List<Long> tempList = new ArrayList<>();
        for (int i = 0; i < chatRecord.records.size(); i++) {
            ResponseMessage.ChatRecord.Record record = chatRecord.records.get(i);
            // While chat is blocked, only records from senders already in the teacher or assistant
            // sets are stored.
            if (!LiveCourseGlobalConfig.LIVE_INFO.sChatBlocked || mChatTeacherIds.contains(record.user_id) || mChatAssistantIds.contains(record.user_id)) {
                ChatEntryInfo chatWrap = saveChatRecord(record);
                if (chatWrap != null) {
                    tempList.add(chatWrap.getId());
                }
            }
        }
        // Counts every record, kept or not: 20 records with chat blocked and 5 from teachers add 5
        // ids but raise the count by 20.
        mPullTotalNum += chatRecord.records.size();
        // Inserting at index 0 puts the page, in its own order, ahead of the entries already
        // shown.
        mChatList.addAll(0, tempList);
    }

    public void setChatTip(String tips) {
        if (mChatList == null) {
            return;
        }
        // Tips are appended at the end, like new messages.
        Long chatId = saveChatTips(tips).getId();
        mChatList.add(chatId);
    }

    /**
     * Hides every known entry of the given sender by scanning chatUserId, not just the visible
     * list; saved entries stay stored, and later messages from that sender are still added.
     */
    public void setForBidByUserId(String userId) {
        List<Long> removeList = new ArrayList<>();
        for (Long temp : chatUserId.keySet()) {
            if (Utils.isStringEquals(chatUserId.get(temp), userId)) {
                removeList.add(temp);
            }
        }
        mChatList.removeAll(removeList);
    }
}
