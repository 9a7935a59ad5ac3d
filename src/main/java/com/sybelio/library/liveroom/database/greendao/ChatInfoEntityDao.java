/*
 * greenDAO access to the CHAT_INFO_ENTITY table: each chat entry is one row holding its offset in
 * the class and its JSON form (ChatBaseInfo.encodeInfo). Rows are read back into the class the
 * caller asks for.
 */
package com.sybelio.library.liveroom.database.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.sybelio.library.liveroom.database.table.ChatBaseInfo;
import com.sybelio.library.liveroom.database.table.ChatInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * greenDAO mapping of chat entries to three columns: an auto-increment id, the offset time, and
 * JSON text built by the entry's encodeInfo. Inserts go through bindValues, after which
 * updateKeyAfterInsert writes the new row id back into the entity. greenDAO reads rows back
 * through readKey and readEntity, which rebuild a ChatInfo from the JSON. The two finder methods
 * query by id or by time window directly and decode each row into whichever ChatBaseInfo subclass
 * the caller names.
 */
public class ChatInfoEntityDao extends AbstractDao<ChatInfo, Long> {

    public static final String TABLENAME = "CHAT_INFO_ENTITY";

    public static class Properties {
        /**
         * Ordinals 0, 1 and 2 match the column order in createTable and the cursor offsets that
         * readEntity uses.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property OffsetTime = new Property(1, long.class, "offsetTime", false, "OFFSET_TIME");
        public static final Property Data = new Property(2, String.class, "data", false, "DATA");
    }

    public ChatInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS \"CHAT_INFO_ENTITY\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"OFFSET_TIME\" INTEGER NOT NULL ,\"DATA\" TEXT);");
    }

    private static String encode(ChatInfo entity) {
        // A failed encoding stores "{}" rather than failing the insert, so the row keeps its
        // offset time but has no content.
        try {
            JSONObject json = new JSONObject();
            entity.encodeInfo(json);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    private static <T extends ChatBaseInfo> T decode(Class<T> target, long id, String data) throws Exception {
        // The target class needs a public no-argument constructor; reflection and JSON parse
        // failures propagate to the caller, and the id is taken from the row, not from the JSON.
        T info = target.newInstance();
        info.decodeInfo(new JSONObject(data == null ? "{}" : data));
        info.setId(id);
        return info;
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatInfo entity) {
        stmt.clearBindings();
        // A null id leaves slot 1 unbound, which is NULL, so SQLite assigns the next row id to the
        // INTEGER PRIMARY KEY column.
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getOffsetTime());
        stmt.bindString(3, encode(entity));
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatInfo entity) {
        stmt.clearBindings();
        if (entity.getId() != null) {
            stmt.bindLong(1, entity.getId());
        }
        stmt.bindLong(2, entity.getOffsetTime());
        stmt.bindString(3, encode(entity));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ChatInfo readEntity(Cursor cursor, int offset) {
        ChatInfo entity = new ChatInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ChatInfo entity, int offset) {
        try {
            // DATA sits two columns after the id, and a null column decodes as an empty object; a
            // parse failure is printed, not thrown, so the id below is still set.
            entity.decodeInfo(new JSONObject(cursor.isNull(offset + 2) ? "{}" : cursor.getString(offset + 2)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatInfo entity, long rowId) {
        // Copying the row id into the entity lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatInfo entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** The entry saved under id, read as target, or null. */
    public <T extends ChatBaseInfo> T findChatInfoById(Long id, Class<T> target) throws Exception {
        Cursor cursor = db.rawQuery("SELECT \"_id\", \"DATA\" FROM \"CHAT_INFO_ENTITY\" WHERE \"_id\" = ?",
                new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? decode(target, cursor.getLong(0), cursor.getString(1)) : null;
        } finally {
            cursor.close();
        }
    }

    /** The entries after startTime and up to endTime, oldest first, read as target. */
    public <T extends ChatBaseInfo> List<T> findChatInfoByTime(long startTime, long endTime, Class<T> target) throws Exception {
        List<T> result = new ArrayList<>();
        // The window is open at the start and closed at the end: with rows at 1000, 1500 and 2000,
        // the window (1000, 2000] returns 1500 and 2000, so back-to-back windows never return a
        // row twice.
        Cursor cursor = db.rawQuery("SELECT \"_id\", \"DATA\" FROM \"CHAT_INFO_ENTITY\" WHERE \"OFFSET_TIME\" > ? AND \"OFFSET_TIME\" <= ? ORDER BY \"OFFSET_TIME\" ASC",
                new String[]{String.valueOf(startTime), String.valueOf(endTime)});
        try {
            while (cursor.moveToNext()) {
                result.add(decode(target, cursor.getLong(0), cursor.getString(1)));
            }
        } finally {
            cursor.close();
        }
        return result;
    }
}
