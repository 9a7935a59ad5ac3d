/*
 * The SQLite (SQLCipher) store of the v2 live-room logger: one row per log event with its package
 * fields. A batch is taken by locking rows under a token; the upload then deletes the rows of its
 * token, or unlocks them for a retry. isSQliteCanUse is false when the database cannot be opened
 * (no SQLCipher native library); the logger then uses v3 files instead. Errors surface as
 * net.sqlcipher.SQLException.
 */
package com.sybelio.library.liveroom.log.v2.db;

import android.content.ContentValues;
import android.content.Context;

import com.sybelio.library.liveroom.entity.log.LiveLogPackage;
import com.sybelio.utils.ContextProvider;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LogManager {

    private static final String DB_NAME = "live_room_log.db";
    private static final String TABLE = "live_log";
    private static final String PASSWORD = "";

    /**
     * Created lazily under the class lock of getLogManager, so every caller shares one open
     * database.
     */
    private static LogManager instance;

    /**
     * Null when opening failed. Other methods use it without checking, so callers test
     * isSQliteCanUse first.
     */
    private SQLiteDatabase db;

    public static synchronized LogManager getLogManager() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    private LogManager() {
        try {
            Context context = ContextProvider.getApplicationContext();
            // The SQLCipher native libraries must be loaded before any database is opened. A
            // missing library raises an Error, not an Exception, which is why the catch below
            // takes Throwable.
            SQLiteDatabase.loadLibs(context);
            db = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    // A null token marks a row as unlocked and free for batching. A set token
                    // locks it to one batch. The AUTOINCREMENT id keeps insertion order for the
                    // oldest-first queries.
                    database.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT,"
                            + " module TEXT, client_ip TEXT, sdk_version TEXT, user_id TEXT, app_name TEXT,"
                            + " version_name TEXT, product_line TEXT, client_info TEXT, log_data TEXT, create_time INTEGER)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase(PASSWORD);
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure while loading or opening, including inside onCreate, leaves db null so
            // that isSQliteCanUse returns false.
            db = null;
        }
    }

    public boolean isSQliteCanUse() {
        return db != null;
    }

    /**
     * Rows are stored unlocked, with a null token, so a later lockListByQuery can take them into a
     * batch.
     */
    public long insertByOne(LiveLogPackage pkg) {
        return insert(pkg, null);
    }

    /**
     * Rows are stored already locked under the package's own token. lockListByQuery never picks
     * them; they are read and deleted by that token.
     */
    public long insertByOneAndToken(LiveLogPackage pkg) {
        return insert(pkg, pkg.token);
    }

    /**
     * One row per event of the package (its jsonObject and each of its jsonArray); returns the
     * last row id.
     */
    private synchronized long insert(LiveLogPackage pkg, String token) {
        // The jsonObject event comes first, then the jsonArray events in order. For example, one
        // object plus a two-element array gives three rows with ascending ids and the same package
        // fields.
        List<JSONObject> events = new ArrayList<>();
        if (pkg.jsonObject != null) {
            events.add(pkg.jsonObject);
        }
        if (pkg.jsonArray != null) {
            events.addAll(pkg.jsonArray);
        }
        // Stays -1 when the package has no non-null event and no row is inserted.
        long rowId = -1;
        // If insertOrThrow throws on any row, setTransactionSuccessful is skipped and
        // endTransaction rolls back the whole package before the exception propagates. A package's
        // rows are stored all together or not at all.
        db.beginTransaction();
        try {
            for (JSONObject event : events) {
                if (event == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("token", token);
                values.put("module", pkg.module);
                values.put("client_ip", pkg.clientIp);
                values.put("sdk_version", pkg.sdkVersion);
                values.put("user_id", pkg.userId);
                values.put("app_name", pkg.appName);
                values.put("version_name", pkg.versionName);
                values.put("product_line", pkg.productLine);
                values.put("client_info", pkg.clientInfo);
                values.put("log_data", event.toString());
                values.put("create_time", pkg.createTime);
                rowId = db.insertOrThrow(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return rowId;
    }

    /**
     * Returns the rows locked under the token, oldest first. Each row comes back as its own
     * package, with its id as text and its event as logData text.
     */
    public synchronized List<LiveLogPackage> quaryLogInfo(String token) {
        List<LiveLogPackage> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id, module, client_ip, sdk_version, user_id, app_name, version_name,"
                + " product_line, client_info, log_data, create_time FROM " + TABLE + " WHERE token = ? ORDER BY id", new String[]{token});
        try {
            while (cursor.moveToNext()) {
                LiveLogPackage pkg = new LiveLogPackage();
                pkg.id = String.valueOf(cursor.getLong(0));
                pkg.token = token;
                pkg.module = cursor.getString(1);
                pkg.clientIp = cursor.getString(2);
                pkg.sdkVersion = cursor.getString(3);
                pkg.userId = cursor.getString(4);
                pkg.appName = cursor.getString(5);
                pkg.versionName = cursor.getString(6);
                pkg.productLine = cursor.getString(7);
                pkg.clientInfo = cursor.getString(8);
                pkg.logData = cursor.getString(9);
                pkg.createTime = cursor.getLong(10);
                list.add(pkg);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Re-tags the given row ids with the token in one transaction. A null list does nothing, and
     * an id with no matching row changes nothing.
     */
    public synchronized void lockListById(List<String> ids, String token) {
        if (ids == null) {
            return;
        }
        db.beginTransaction();
        try {
            for (String id : ids) {
                db.execSQL("UPDATE " + TABLE + " SET token = ? WHERE id = ?", new Object[]{token, id});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Locks up to limit unlocked rows, oldest first.
     */
    public synchronized void lockListByQuery(int limit, String token) {
        // The subquery picks the limit lowest-id unlocked rows. For example, with unlocked ids 3,
        // 4, 7, 8, 9 and limit 3, rows 3, 4 and 7 get the token.
        db.execSQL("UPDATE " + TABLE + " SET token = ? WHERE id IN (SELECT id FROM " + TABLE
                + " WHERE token IS NULL ORDER BY id LIMIT ?)", new Object[]{token, limit});
    }

    /**
     * Returns a batch for a retry: its rows become unlocked, and the next lockListByQuery can take
     * them again.
     */
    public synchronized void unlockListByQuery(String token) {
        db.execSQL("UPDATE " + TABLE + " SET token = NULL WHERE token = ?", new Object[]{token});
    }

    /**
     * Unlocks every row, including rows inserted under their own token by insertByOneAndToken.
     */
    public synchronized void unlockAllList() {
        db.execSQL("UPDATE " + TABLE + " SET token = NULL");
    }

    /**
     * Removes a batch's rows, as done after a successful upload.
     */
    public synchronized void deleteListByQuery(String token) {
        db.execSQL("DELETE FROM " + TABLE + " WHERE token = ?", new Object[]{token});
    }

    public synchronized int count() {
        return queryCount("SELECT COUNT(*) FROM " + TABLE, new String[]{});
    }

    /**
     * Counts only the rows of one batch token, whereas count() counts locked and unlocked rows
     * alike.
     */
    public synchronized int count(String token) {
        return queryCount("SELECT COUNT(*) FROM " + TABLE + " WHERE token = ?", new String[]{token});
    }

    /**
     * The unlocked rows, counted up to limit (all of them with a negative limit).
     */
    public synchronized int countByQuery(int limit) {
        int count = queryCount("SELECT COUNT(*) FROM " + TABLE + " WHERE token IS NULL", new String[]{});
        // For example, with 120 unlocked rows, a limit of 50 gives 50 and a limit of -1 gives 120.
        return limit < 0 ? count : Math.min(count, limit);
    }

    private int queryCount(String sql, String[] args) {
        Cursor cursor = db.rawQuery(sql, args);
        try {
            // An empty cursor gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
