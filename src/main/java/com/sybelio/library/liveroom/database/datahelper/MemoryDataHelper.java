/*
 * Keeps chats in a HashMap keyed by an id the helper assigns itself, while chatIds records save
 * order so the oldest entry can be evicted once more than 500 are held. Only save and findChatById
 * do real work. Every InterInfo method and the chat time-range query return null or an empty list,
 * and countChat returns 0, so nothing outlives the object.
 */
package com.sybelio.library.liveroom.database.datahelper;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.database.table.ChatBaseInfo;
import com.sybelio.library.liveroom.database.table.ChatInfo;
import com.sybelio.library.liveroom.database.table.InterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MemoryDataHelper extends CourseInfoDataHelper {
    /**
     * Last id handed out; save pre-increments it, so the first chat gets id 1.
     */
    public long index = 0;
    public Map<Long, ChatBaseInfo> chatExtInfoMap = new HashMap<>();
    /**
     * Ids in save order; position 0 holds the oldest kept chat, the first one evicted.
     */
    public List<Long> chatIds = new ArrayList<>();

    @Override
    public <T extends ChatInfo> Long save(T chatInfo) {
        // The id is written into the chat object, so its holder can look it up later with
        // findChatById.
        chatInfo.setId(++index);
        chatIds.add(index);
        chatExtInfoMap.put(index, chatInfo);
        // keep only the latest 500 chats in memory
        if (chatIds.size() > 500) {
            // Removing position 0 drops the oldest id; e.g. the 501st save evicts id 1 and leaves
            // ids 2 to 501.
            Long id = chatIds.remove(0);
            chatExtInfoMap.remove(id);
        }
        return index;
    }

    @Override
    public <T extends ChatBaseInfo> T findChatById(Long id, Class<T> target) {
        // An unchecked cast: a stored chat of another ChatBaseInfo type fails with
        // ClassCastException where the caller uses the result, not here; evicted or unknown ids
        // give null.
        return (T) chatExtInfoMap.get(id);
    }

    @Override
    public <T extends ChatBaseInfo> List<T> findChatInfo(long startTime, long endTime, Class<T> target) {
        return new ArrayList<>();
    }

    @Override
    public Long save(InterInfo interInfo) {
        // Interaction records are not kept, so no id comes back.
        return null;
    }

    @Override
    public InterInfo findInterInfoById(Long id) {
        return null;
    }


    @Override
    public InterInfo findStopInterInfoByToken(String token) {
        return null;
    }

    @Override
    public List<InterInfo> findInterInfo(long startTime, long endTime) {
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findAllInterInfo(String mClassId) {
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findAllNotStopInterInfo() {
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findAllNotStopInterInfo(Object... args) {
        return new ArrayList<>();
    }

    @Override
    public InterInfo findOperationInterInfoByTypeAndMaxOffsetTime(String type, long l) {
        return null;
    }

    @Deprecated
    @Override
    public ChatInfo findChatById(Long id) {
        return findChatById(id, ChatInfo.class);
    }

    @Deprecated
    @Override
    public List<ChatInfo> findChatInfo(long startTime, long endTime) {
        return findChatInfo(startTime, endTime, ChatInfo.class);
    }

    @Override
    public InterInfo findInterInfoByToken(String token) {
        return null;
    }

    @Override
    public List<InterInfo> findAllOperationInterInfo() {
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findOperationInterInfo(long lastTime, long currentTime) {
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findOperationInterInfoByType(String classId, long lastTime, long currentTime) {
        return new ArrayList<>();
    }

    @Override
    public InterInfo findFirstOperationInterInfoByType(String classId) {
        return null;
    }

    @Override
    public List<InterInfo> findOffsetInterInfo(long lastTime, long currentTime) {
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findOffsetInterInfoByType(String type, long lastTime, long currentTime) {
        return new ArrayList<>();
    }

    @Override
    public void initHelper() {
        LiveLog.d("DataHelper", "===MemoryDataHelper initHelper===");
        // The counter restarts, so the map and chatIds are emptied with it.
        index = 0;
        chatIds.clear();
        chatExtInfoMap.clear();
    }

    @Override
    public long countChat() {
        return 0;
    }

    @Override
    public void onDestory() {
        // Drops the stored chats; chatIds and index keep their values.
        chatExtInfoMap.clear();
    }
}
