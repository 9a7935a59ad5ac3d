/*
 * The greenDAO session of the course database: one DAO for chat entries, one for interactions.
 */
package com.sybelio.library.liveroom.database.greendao;

import com.sybelio.library.liveroom.database.table.ChatInfo;
import com.sybelio.library.liveroom.database.table.InterInfo;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Builds one DAO for each of the two tables over the same Database and registers each under its
 * entity class, so the base session's generic calls can find the DAO for an entity class. Both
 * configs use no identity scope, so every read builds new entity objects and does not return
 * cached ones.
 */
public class DaoSession extends AbstractDaoSession {

    private final ChatInfoEntityDao chatInfoEntityDao;
    private final InterInfoDao interInfoDao;

    public DaoSession(Database db) {
        super(db);
        DaoConfig chatConfig = new DaoConfig(db, ChatInfoEntityDao.class);
        // IdentityScopeType.None turns off greenDAO's per-key entity cache for this DAO.
        chatConfig.initIdentityScope(IdentityScopeType.None);
        DaoConfig interConfig = new DaoConfig(db, InterInfoDao.class);
        interConfig.initIdentityScope(IdentityScopeType.None);
        chatInfoEntityDao = new ChatInfoEntityDao(chatConfig, this);
        interInfoDao = new InterInfoDao(interConfig, this);
        // Chat rows are registered under ChatInfo, so session calls made with the ChatInfo class
        // go to ChatInfoEntityDao.
        registerDao(ChatInfo.class, chatInfoEntityDao);
        registerDao(InterInfo.class, interInfoDao);
    }

    public ChatInfoEntityDao getChatInfoEntityDao() {
        return chatInfoEntityDao;
    }

    public InterInfoDao getInterInfoDao() {
        return interInfoDao;
    }
}
