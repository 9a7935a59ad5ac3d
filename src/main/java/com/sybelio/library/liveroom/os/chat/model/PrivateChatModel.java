/*
 * Keeps the local state of one private chat in the live room: a synchronized list of entries and a
 * set of chat ids used to drop duplicates. Pushed messages come in through addPrivateChatMsg.
 * History pages asked for by requestPrivateChatRecord come back through setPrivateChatRecord. Sent
 * messages are added to the list at once by sendPrivateChatMsg, and their server id goes into the
 * set only when the response arrives. Read progress is reported over the socket with the id stored
 * by setTeacherChatId, so that id should be set before messages flow.
 */
package com.sybelio.library.liveroom.os.chat.model;

import com.squareup.wire.Message;
import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.common.utils.system.CourseToolSupport;
import com.sybelio.library.liveroom.common.utils.system.StringUtil;
import com.sybelio.library.liveroom.os.chat.ChatSendManager;
import com.sybelio.library.liveroom.os.chat.EmojiHelper;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.entity.EmojiData;
import com.sybelio.library.liveroom.os.entity.MsgPackage;
import com.sybelio.library.liveroom.os.entity.course.chat.PrivateChatEntryInfo;
import com.sybelio.library.liveroom.os.socket.kodec.MsgType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChat;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatSourceType;
import com.sybelio.library.liveroom.os.socket.kodec.PrivateChatType;
import com.sybelio.library.liveroom.os.socket.kodec.RequestMessage;
import com.sybelio.library.liveroom.os.socket.kodec.RequestPackage;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import annotations.Nullable2;

public class PrivateChatModel {

    private String                       privateChatTeacherId;
    private final int                    PAGE_SIZE_DEFAULT = 20;
    /**
     * Only addPrivateChatMsg checks this cap, dropping the oldest entry once the list holds 200;
     * history pages, sends and tips are appended without it.
     */
    private final int                    PAGE_MAX_NUM      = 200;
    private Integer                      mLastPrivateChatId;                                                   //最后私聊id
    private List<PrivateChatEntryInfo>   mPrivateChatList;
    /**
     * Chat ids kept as decimal strings; evicting or clearing entries from the list does not remove
     * them here, except in clearPrivateChatList.
     */
    private Set<String>                  mChatIds;                                                             //用于排重总量的
    /**
     * Sum of history entries received since resetPrivateNumber, counted before duplicates are
     * dropped; compared with mPrivateTotalPageNum, the server total_num from the last non-empty
     * page.
     */
    private int                          mPrivatePullTotalNum;

    private int                          mPrivateTotalPageNum;

    public PrivateChatModel() {
        mLastPrivateChatId = 0;
        mPrivateChatList = Collections.synchronizedList(new ArrayList<PrivateChatEntryInfo>());
        mChatIds = Collections.synchronizedSet(new HashSet<String>());
        mPrivatePullTotalNum = 0;
        mPrivateTotalPageNum = 0;
    }

    /**
     * Scans every entry for the highest chat id, skipping id 0 and entries whose user_id is "0";
     * the id is narrowed to int, and an empty list gives 0.
     */
    private int findMaxPrivateChatId() {
        int lastPrivateChatId = 0;
        //取最大id
        for (int i = mPrivateChatList.size() - 1; i >= 0; i--) {
            PrivateChatEntryInfo data = mPrivateChatList.get(i);
            if (data.chat_id != 0 && !"0".equals(data.user_id)) {
                if (data.chat_id > lastPrivateChatId) {
                    lastPrivateChatId = (int) data.chat_id;
                }
            }
        }
        return lastPrivateChatId;
    }

    private void reportLastReadChatId(int chat_id, String target_user_id) {
        LiveLog.d("PrivateChatModel", "reportLastReadChatId chat_id:" + chat_id);
        LiveSocketManager.INSTANCE.reportLastReadChatId(chat_id, target_user_id);
    }

    /**
     * The id is reported as read before the duplicate check, and the oldest entry is evicted
     * before it too, so a repeated push still sends a report and can still drop an entry.
     */
    public void addPrivateChatMsg(PrivateChat data) {

        if (mPrivateChatList.size() >= PAGE_MAX_NUM) {
            mPrivateChatList.remove(0);
        }

        reportLastReadChatId(CourseToolSupport.changeIntegerToInt(data.chat_id), privateChatTeacherId);

        PrivateChatEntryInfo item = new PrivateChatEntryInfo();

        if (PrivateChatType.PRIVATE_CHAT_EMOTICON.equals(data.chat_type)) {
            item.isEmoji = true;
        }

        item.emoticonUrl = data.emoticon_url;
        item.chat_id = CourseToolSupport.changeIntegerToInt(data.chat_id);
        LiveLog.d("PrivateChatModel", "addPrivateChatMsg chat_id:" + item.chat_id);
        item.content = data.content;
        item.to_user_id = data.to_user_id;
        item.user_id = data.user_id;
        item.nickname = data.nickname;
        item.user_type = CourseToolSupport.changeIntegerToInt(data.user_type);
        item.avatar_url = data.avatar_url;
        item.created_at = CourseToolSupport.changeLongTolong(data.created_at);
        item.room_index = CourseToolSupport.changeIntegerToInt(data.room_index);
        item.msg_type = 0;
        // The check and the add are separate calls on the synchronized set, so two threads can
        // both pass the check for the same id.
        if (!mChatIds.contains(item.chat_id + "")) {
            LiveLog.d("PrivateChatModel", "addPrivateChatMsg add:" + item.chat_id);
            mPrivateChatList.add(item);
            mChatIds.add(item.chat_id + "");
        }

    }

    /**
     * Both counters start at 0, so this is false before any page arrives; with total 45, pulls of
     * 20 and 20 give 40 < 45, and a last pull of 5 makes it false.
     */
    public boolean canPrivateChatPullToRefresh() {
        return mPrivatePullTotalNum < mPrivateTotalPageNum;
    }

    /**
     * The pull counters are left alone; resetPrivateNumber clears the pulled count separately.
     */
    public void clearPrivateChatList() {
        LiveLog.d("PrivateChatModel", "clearPrivateChatList");
        mLastPrivateChatId = 0;
        mPrivateChatList.clear();
        mChatIds.clear();
    }

    /**
     * Returns the live synchronized list, so callers must hold its lock while iterating.
     */
    public List<PrivateChatEntryInfo> getPrivateChatList() {
        return mPrivateChatList;
    }

    /**
     * A refresh asks with chat id 0; otherwise it asks from the highest id in the list, always
     * with a page size of 20.
     */
    public void requestPrivateChatRecord(boolean isRefresh) {

        int chat_id = 0;

        if (!isRefresh) {
            chat_id = findMaxPrivateChatId();
        }

        LiveLog.d("PrivateChatModel", "getPrivateMsgByUid chat_id:" + chat_id);
        LiveSocketManager.INSTANCE.getPrivateMsgByUid(chat_id, PAGE_SIZE_DEFAULT);

    }

    public void resetPrivateNumber() {
        mPrivatePullTotalNum = 0;
    }

    /**
     * The entry is shown right away with the caller's chatId, and that id is not added to
     * mChatIds; the id returned by the server is added on response, so a later push or history
     * copy with it is dropped.
     */
    public void sendPrivateChatMsg(int chatId, final String text, final String ToUid, final @Nullable2 PrivateChatSceneType scene_type, @Nullable2 String scene_id) {

        PrivateChatEntryInfo sendInfo = new PrivateChatEntryInfo(LiveCourseGlobalConfig.COURSE_DATA.userId, text, ToUid,
                                                                 1,
                                                                 0);

        // Later findMaxPrivateChatId scans include this id, because the entry's user_id is the
        // current user's.
        sendInfo.chat_id = chatId;
        mPrivateChatList.add(sendInfo);

        RequestMessage.PrivateMsgReq.Builder builder = new RequestMessage.PrivateMsgReq.Builder();
        builder.content(text);
        if (scene_type != null) {
            builder.scene_type = scene_type;
        }
        if (scene_id != null) {
            builder.scene_id = scene_id;
        }
        //构造表情数据
        EmojiData checkBmpData = EmojiHelper.INSTANCE.checkEmoji(text);
        // The emoticon url is set only for a matched emoji that is not small and has a non-empty
        // url.
        if (checkBmpData != null && !checkBmpData.isSmall() && StringUtil.isNotEmpty(checkBmpData.getUrl())) {
            //非小表情且有地址时才设置该字段
            builder.emoticon_url(checkBmpData.getUrl());
            sendInfo.setEmoticonUrl(checkBmpData.getUrl());
        }
        //构造表情类型（BMP表情为非emoji的所有表情）
        if (checkBmpData != null && !checkBmpData.isLocal()) {
            sendInfo.isEmoji = true;
            builder.chat_type(PrivateChatType.PRIVATE_CHAT_EMOTICON);
        } else {
            builder.chat_type(PrivateChatType.PRIVATE_CHAT_DEFAULT);
        }

        builder.to_user_id(ToUid);
        builder.source_type(PrivateChatSourceType.STUDENT_TO_ASSISTANT);
        ChatSendManager.getDEFAULT().sendPrivateChatMsg(chatId, builder, new LiveSocketManager.SocketCallback() {

            @Override
            public void onRequestReady(@Nullable2 RequestPackage requestPackage) {

            }

            @Override
            public void onResponse(@Nullable2 final MsgType msgType, Message<?, ?> msg, @Nullable2 MsgPackage pkg) {
                // Other message types are ignored, and the local entry keeps the caller's chatId
                // either way.
                if (msg != null && msg instanceof ResponseMessage.PrivateMsgRes) {
                    long chat_id = CourseToolSupport.changeIntegerToInt(((ResponseMessage.PrivateMsgRes)msg).chat_id);

                    LiveLog.d("setPrivateChatRecord", "hash:" + PrivateChatModel.this.hashCode());
                    LiveLog.d("PrivateChatModel", "sendPrivateChatMsg add:" + chat_id);
                    mChatIds.add(chat_id + "");
                }
            }
        });

    }

    public void setPrivateChatId(int chat_id) {
        mLastPrivateChatId = chat_id;
    }

    /**
     * Entries new to mChatIds are converted in response order and appended after the existing list
     * in one addAll. The pulled count grows by the full page size, duplicates included.
     */
    public void setPrivateChatRecord(ResponseMessage.GetPrivateMsgByUidRes res) {

        int total_num = CourseToolSupport.changeIntegerToInt(res.total_num);
        int other_side_last_read_chat_id = CourseToolSupport.changeIntegerToInt(res.other_side_last_read_chat_id);

        List<PrivateChat> chatList = res.data;
        if (chatList != null && chatList.size() > 0) {
            // An empty page leaves the previous total in place.
            mPrivateTotalPageNum = CourseToolSupport.changeIntegerToInt(res.total_num);
            List<PrivateChatEntryInfo> cacheList = new ArrayList<PrivateChatEntryInfo>();
            for (int i = 0; i < res.data.size(); i++) {

                PrivateChatEntryInfo item = new PrivateChatEntryInfo();
                PrivateChat data = res.data.get(i);

                if (PrivateChatType.PRIVATE_CHAT_EMOTICON.equals(data.chat_type)) {
                    item.isEmoji = true;
                }

                item.emoticonUrl = data.emoticon_url;
                item.chat_id = CourseToolSupport.changeIntegerToInt(data.chat_id);
                item.content = data.content;
                item.to_user_id = data.to_user_id;
                item.user_id = data.user_id;
                item.nickname = data.nickname;
                item.user_type = CourseToolSupport.changeIntegerToInt(data.user_type);
                item.avatar_url = data.avatar_url;
                item.created_at = CourseToolSupport.changeLongTolong(data.created_at);
                item.room_index = CourseToolSupport.changeIntegerToInt(data.room_index);
                item.msg_type = 0;
                if (!mChatIds.contains(item.chat_id + "")) {
                    LiveLog.d("setPrivateChatRecord", "hash:" + this.hashCode());
                    LiveLog.d("PrivateChatModel", "setPrivateChatRecord add:" + item.chat_id);
                    cacheList.add(item);
                    mChatIds.add(item.chat_id + "");
                }
            }
            mPrivatePullTotalNum += res.data.size();
            mPrivateChatList.addAll(cacheList);

            //对方已读id不一致或总数超过最后id时，重新计算并上报已读
            if (other_side_last_read_chat_id != mLastPrivateChatId || total_num > mLastPrivateChatId) {
                mLastPrivateChatId = findMaxPrivateChatId();
                LiveLog.d("PrivateChatModel", "setPrivateChatRecord reportLastReadChatId:" + mLastPrivateChatId);
                reportLastReadChatId(mLastPrivateChatId, privateChatTeacherId);
            }
        } else {
            //对方已读id不一致或总数超过最后id时，重新计算并上报已读
            if (other_side_last_read_chat_id != mLastPrivateChatId || total_num > mLastPrivateChatId) {
                mLastPrivateChatId = findMaxPrivateChatId();
                LiveLog.d("setPrivateChatRecord", "hash:" + this.hashCode());
                LiveLog.d("setPrivateChatRecord", "reportLastReadChatId:" + mLastPrivateChatId);
                reportLastReadChatId(mLastPrivateChatId, privateChatTeacherId);
            }
        }

    }

    public void setPrivateChatTip(String value) {
        if (mPrivateChatList == null) {
            return;
        }
        // The tip is appended with user id "0" and no duplicate check or cap check.
        PrivateChatEntryInfo item = new PrivateChatEntryInfo("0", value, "", 1,
                                                             1);
        mPrivateChatList.add(item);
    }

    /**
     * Used as the target user id for every read report.
     */
    public void setTeacherChatId(String userId) {
        this.privateChatTeacherId = userId;
    }
}
