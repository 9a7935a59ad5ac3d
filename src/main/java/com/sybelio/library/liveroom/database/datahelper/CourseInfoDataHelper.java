/*
 * Declares the storage contract for a live course: chat entries are saved and read back by id or
 * by time range, and InterInfo records are looked up by id, token, InfoType, Op and OffsetTime
 * windows. Callers run initHelper before any query and onDestory when finished. Both
 * implementations here answer failures or unsupported calls with an empty list, null or 0 rather
 * than an exception. The chat lookups take a Class token so one store can hand back different
 * ChatBaseInfo subtypes.
 */
package com.sybelio.library.liveroom.database.datahelper;

import com.sybelio.library.liveroom.database.table.ChatBaseInfo;
import com.sybelio.library.liveroom.database.table.ChatInfo;
import com.sybelio.library.liveroom.database.table.InterInfo;

import java.util.List;

/**
 * 课程数据库操作类
 */
public abstract class CourseInfoDataHelper {

    /**
     * Returns the id the store assigns to the chat; the implementations here give 0 on a failed
     * insert or an in-memory counter value.
     */
    public abstract <T extends ChatInfo> Long save(T chatInfo);

    public abstract <T extends ChatBaseInfo> T findChatById(Long id, Class<T> target);

    public abstract  <T extends ChatBaseInfo> List<T> findChatInfo(long startTime, long endTime,Class<T> target);

    public abstract  Long save(InterInfo interInfo);

    public abstract  InterInfo findInterInfoById(Long id);

    public abstract InterInfo findStopInterInfoByToken(String token );

    public abstract List<InterInfo> findInterInfo(long startTime, long endTime);

    public abstract List<InterInfo> findAllInterInfo(String mClassId);

    public abstract List<InterInfo> findAllNotStopInterInfo();

    public abstract List<InterInfo> findAllNotStopInterInfo(Object... args);

    public abstract  InterInfo findOperationInterInfoByTypeAndMaxOffsetTime(String type, long l);

    /**
     * Older form fixed to ChatInfo; both implementations forward it to the Class-taking overload.
     */
    @Deprecated
    public abstract ChatInfo findChatById(Long id);

    @Deprecated
    public abstract List<ChatInfo> findChatInfo(long i, long currentTime);

    public abstract InterInfo findInterInfoByToken(String token);

    public abstract List<InterInfo> findAllOperationInterInfo();

    public abstract List<InterInfo> findOperationInterInfo(long lastTime, long currentTime);

    public abstract List<InterInfo> findOperationInterInfoByType(String classId, long lastTime, long currentTime);

    public abstract InterInfo findFirstOperationInterInfoByType(String classId);

    public abstract List<InterInfo> findOffsetInterInfo(long lastTime, long currentTime);

    public abstract List<InterInfo> findOffsetInterInfoByType(String type, long lastTime, long currentTime);

    public abstract void initHelper();

    public abstract long countChat();

    public  abstract void onDestory();

}
