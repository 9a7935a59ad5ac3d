/*
 * greenDAO access to the INTER_INFO table, one row per InterInfo.
 */
package com.sybelio.library.liveroom.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sybelio.library.liveroom.database.table.InterInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps InterInfo entities to INTER_INFO rows for greenDAO. bind copies the eight stored fields
 * into an array in column order, both bindValues overloads bind that array to a statement, and
 * readEntity reads the columns back from their offsets in a cursor. The key is the Long id in _id:
 * after an insert, greenDAO passes the new row id to updateKeyAfterInsert, which writes it into
 * the entity. desc is not a column, so it is never written or read.
 */
public class InterInfoDao extends AbstractDao<InterInfo, Long> {

    public static final String TABLENAME = "INTER_INFO";

    /**
     * The ordinals follow createTable's column order and the indexes used by bind and readEntity,
     * so all three must change together.
     */
    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Op = new Property(1, int.class, "op", false, "OP");
        public static final Property InfoType = new Property(2, String.class, "infoType", false, "INFO_TYPE");
        public static final Property OffsetTime = new Property(3, long.class, "offsetTime", false, "OFFSET_TIME");
        public static final Property DataStr = new Property(4, String.class, "dataStr", false, "DATA_STR");
        public static final Property Token = new Property(5, String.class, "token", false, "TOKEN");
        public static final Property LiveId = new Property(6, String.class, "liveId", false, "LIVE_ID");
        public static final Property UserId = new Property(7, String.class, "userId", false, "USER_ID");
    }

    public InterInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        // OP and OFFSET_TIME are NOT NULL to match the entity's primitive int and long fields; the
        // text columns may hold NULL.
        db.execSQL("CREATE TABLE IF NOT EXISTS \"INTER_INFO\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"OP\" INTEGER NOT NULL ,\"INFO_TYPE\" TEXT,\"OFFSET_TIME\" INTEGER NOT NULL ,\"DATA_STR\" TEXT,"
                + "\"TOKEN\" TEXT,\"LIVE_ID\" TEXT,\"USER_ID\" TEXT);");
    }

    /**
     * Array index i becomes statement parameter i + 1, because SQLite parameters are numbered from
     * 1.
     */
    private static void bind(Object[] values, InterInfo entity) {
        values[0] = entity.getId();
        // Widened to long so the binding loop's Long check matches it; a boxed Integer would match
        // neither branch and OP would stay unbound, which its NOT NULL rule would reject.
        values[1] = (long) entity.getOp();
        values[2] = entity.getInfoType();
        values[3] = entity.getOffsetTime();
        values[4] = entity.getDataStr();
        values[5] = entity.getToken();
        values[6] = entity.getLiveId();
        values[7] = entity.getUserId();
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, InterInfo entity) {
        // Clearing first stops values from an earlier entity staying on a reused statement. Null
        // fields are skipped by the loop and stay NULL; for example, a null token leaves parameter
        // 6 unbound, so TOKEN is stored as NULL.
        stmt.clearBindings();
        Object[] values = new Object[8];
        bind(values, entity);
        // The loop binds only Long and String values; id, op and offsetTime are longs here, and
        // the rest are strings or null.
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, InterInfo entity) {
        // Same binding as the DatabaseStatement overload, for a plain Android SQLiteStatement.
        stmt.clearBindings();
        Object[] values = new Object[8];
        bind(values, entity);
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof Long) {
                stmt.bindLong(i + 1, (Long) values[i]);
            } else if (values[i] instanceof String) {
                stmt.bindString(i + 1, (String) values[i]);
            }
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key, not 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public InterInfo readEntity(Cursor cursor, int offset) {
        InterInfo entity = new InterInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InterInfo entity, int offset) {
        // offset is the cursor column of _id, and the other columns follow in Properties order.
        // Text columns map NULL to null, while OP and OFFSET_TIME are read directly because they
        // are NOT NULL.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setOp(cursor.getInt(offset + 1));
        entity.setInfoType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOffsetTime(cursor.getLong(offset + 3));
        entity.setDataStr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setToken(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLiveId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(InterInfo entity, long rowId) {
        // Storing the row id in the entity lets the same object be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InterInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(InterInfo entity) {
        // False for an entity that has not been inserted yet, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update existing rows in place, matched by _id.
        return true;
    }
}
