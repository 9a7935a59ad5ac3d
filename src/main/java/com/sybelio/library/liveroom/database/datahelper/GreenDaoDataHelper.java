/*
 * Backs the course store with greenDAO tables: chat rows go through ChatInfoEntityDao and
 * InterInfo rows through InterInfoDao, both taken from the shared DatabaseManager session in
 * initHelper. Each query builds a QueryBuilder with conditions on InfoType, Token, Id, Op and
 * OffsetTime, mostly ordered by OffsetTime. Every call sits in a try/catch, so a query error or a
 * call made before initHelper (null DAO) becomes an empty list, null or 0. onDestory closes the
 * shared database but leaves the DAO fields set.
 */
package com.sybelio.library.liveroom.database.datahelper;

import com.sybelio.library.liveroom.common.utils.log.LiveLog;
import com.sybelio.library.liveroom.database.greendao.ChatInfoEntityDao;
import com.sybelio.library.liveroom.database.greendao.DatabaseManager;
import com.sybelio.library.liveroom.database.greendao.InterInfoDao;
import com.sybelio.library.liveroom.database.table.ChatBaseInfo;
import com.sybelio.library.liveroom.database.table.ChatInfo;
import com.sybelio.library.liveroom.database.table.InterInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GreenDaoDataHelper extends CourseInfoDataHelper {
    /**
     * Both stay null until initHelper runs and finds a DatabaseManager; every method below reads
     * them.
     */
    private ChatInfoEntityDao chatInfoEntityDao;
    private InterInfoDao interInfoDao;

    public GreenDaoDataHelper() {
    }

    @Override
    public long countChat() {
        try {
            // Any Throwable, including the NullPointerException before initHelper, is reported as
            // a count of 0.
            return chatInfoEntityDao.count();
        } catch (Throwable e) {
            return 0;
        }
    }

    @Override
    public List<InterInfo> findAllInterInfo(String mClassId) {
        try {
            // Filters only on InfoType equal to the argument, with no Op condition, oldest
            // OffsetTime first.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.InfoType.eq(mClassId)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findAllNotStopInterInfo() {
        try {
            // Keeps rows whose Op is below 2, which leaves out the Op 2 rows that
            // findStopInterInfoByToken matches.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.Op.lt(2)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Throwable e) {
        }
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findAllNotStopInterInfo(Object... args) {
        try {
            // Same Op filter as the overload above, narrowed to rows whose InfoType is one of
            // args.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.InfoType.in(args), InterInfoDao.Properties.Op.lt(2)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Throwable e) {
        }
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findAllOperationInterInfo() {
        try {
            // Only Op equal to 1, whereas findOperationInterInfo takes every Op above 0.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.Op.eq(1)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Throwable e) {
        }
        return new ArrayList<>();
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
    public InterInfo findFirstOperationInterInfoByType(String type) {
        try {
            // Ascending OffsetTime plus limit(1) makes unique() return the earliest Op 0 row of
            // that InfoType, or null when none match; without the limit unique() would throw on
            // several matches.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.InfoType.eq(type), InterInfoDao.Properties.Op.eq(0)).orderAsc(InterInfoDao.Properties.OffsetTime).limit(1).build().unique();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public List<InterInfo> findInterInfo(long lastTime, long currentTime) {
        try {
            // The window is open below and closed above, so polling (0,1000] then (1000,2000]
            // returns a row at OffsetTime 1000 once, in the first call only.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.OffsetTime.gt(lastTime), InterInfoDao.Properties.OffsetTime.le(currentTime)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    @Override
    public InterInfo findInterInfoById(Long id) {
        try {
            // unique() gives null when no row has this Id.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.Id.eq(id)).build().unique();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public InterInfo findInterInfoByToken(String token) {
        try {
            // There is no limit here, so two matching rows make unique() throw; the catch turns
            // that into null, the same result as no match.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.Token.eq(token), InterInfoDao.Properties.Op.lt(2)).build().unique();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public List<InterInfo> findOffsetInterInfo(long lastTime, long currentTime) {
        try {
            // Same half-open window as findInterInfo, restricted to Op 0 rows.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.OffsetTime.gt(lastTime), InterInfoDao.Properties.OffsetTime.le(currentTime), InterInfoDao.Properties.Op.eq(0)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findOffsetInterInfoByType(String type, long lastTime, long currentTime) {
        try {
            // Unlike the untyped version this orders newest OffsetTime first, so element 0 is the
            // latest row in the window.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.InfoType.eq(type), InterInfoDao.Properties.OffsetTime.gt(lastTime), InterInfoDao.Properties.OffsetTime.le(currentTime), InterInfoDao.Properties.Op.eq(0)).orderDesc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findOperationInterInfo(long lastTime, long currentTime) {
        try {
            // Op above 0 takes both the Op 1 rows of findAllOperationInterInfo and the Op 2 rows
            // that findAllNotStopInterInfo leaves out.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.OffsetTime.gt(lastTime), InterInfoDao.Properties.OffsetTime.le(currentTime), InterInfoDao.Properties.Op.gt(0)).orderAsc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    @Override
    public List<InterInfo> findOperationInterInfoByType(String type, long lastTime, long currentTime) {
        try {
            // Typed counterpart of findOperationInterInfo, also newest first.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.InfoType.eq(type), InterInfoDao.Properties.OffsetTime.gt(lastTime), InterInfoDao.Properties.OffsetTime.le(currentTime), InterInfoDao.Properties.Op.gt(0)).orderDesc(InterInfoDao.Properties.OffsetTime).build().list();
        } catch (Exception e) {
        }
        return new ArrayList<>();
    }

    @Override
    public InterInfo findOperationInterInfoByTypeAndMaxOffsetTime(String mClassId, long currentTime) {
        try {
            // There is no lower bound: descending order plus limit(1) picks the latest Op 0 row at
            // or before currentTime, e.g. rows at 100, 300 and 700 with currentTime 500 give the
            // one at 300.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.InfoType.eq(mClassId), InterInfoDao.Properties.OffsetTime.le(currentTime), InterInfoDao.Properties.Op.eq(0)).orderDesc(InterInfoDao.Properties.OffsetTime).limit(1).build().unique();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public InterInfo findStopInterInfoByToken(String token) {
        try {
            // Exact Op 2 match for the token; several matches end as null, as in
            // findInterInfoByToken.
            return interInfoDao.queryBuilder().where(InterInfoDao.Properties.Token.eq(token), InterInfoDao.Properties.Op.eq(2)).build().unique();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public void initHelper() {
        LiveLog.d("DataHelper", "===GreenDaoDataHelper initHelper===");
        // Without a DatabaseManager the DAOs stay null and every query falls back to its empty
        // result; the database is opened before the session is asked for DAOs.
        if (DatabaseManager.getDatabaseManager() != null) {
            DatabaseManager.getDatabaseManager().openDatabase();
            chatInfoEntityDao = DatabaseManager.getDatabaseManager().getDaoSession().getChatInfoEntityDao();
            interInfoDao = DatabaseManager.getDatabaseManager().getDaoSession().getInterInfoDao();
        }
    }

    @Override
    public void onDestory() {
        try {
            // Close failures are swallowed, so teardown never throws.
            DatabaseManager.getDatabaseManager().closeDatabase();
        } catch (Throwable t) {
        }
    }

    @Override
    public <T extends ChatInfo> Long save(T chatInfo) {
        try {
            // Returns what the DAO insert yields; 0L stands for failure, including a call before
            // initHelper.
            return chatInfoEntityDao.insert(chatInfo);
        } catch (Throwable t) {
        }
        return 0L;
    }

    @Override
    public <T extends ChatBaseInfo> T findChatById(Long id, Class<T> target) {
        try {
            // Unlike the InterInfo lookups, chat failures print their stack trace before returning
            // null.
            return chatInfoEntityDao.findChatInfoById(id, target);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    @Override
    public <T extends ChatBaseInfo> List<T> findChatInfo(long startTime, long endTime, Class<T> target) {
        try {
            return chatInfoEntityDao.findChatInfoByTime(startTime, endTime, target);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return new ArrayList<>();
    }

    @Override
    public Long save(InterInfo interInfo) {
        try {
            // On failure the stack trace is printed and 0L returned.
            return interInfoDao.insert(interInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }
}
