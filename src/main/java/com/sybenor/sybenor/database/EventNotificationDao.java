/*
 * Stores a status string for each notification id in one SQLite table. Users are kept apart by
 * storing the key as the stored login user id, an underscore and the numeric id, such as "u7_42".
 * A single instance, built lazily by the holder class, works on the helper's writable database.
 * Its methods build that key for writes and exact lookups, and queryAll selects by prefix and
 * parses the number back out, while the static methods empty the table for every user at once.
 */
package com.sybenor.sybenor.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sybelio.manager.EventNotificationManager;
import com.sybelio.utils.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class EventNotificationDao {
    private static final String WHERE_ID_CLAUSE = EventNotificationColumns.COLUMN_ID + "=?";
    private static final String ID_LIKE_CLAUSE = EventNotificationColumns.COLUMN_ID + " like ";
    private static final String[] STATUS_PROJECTION = {EventNotificationColumns.COLUMN_STATUS};
    private static final String[] FULL_PROJECTION = {EventNotificationColumns.COLUMN_ID, EventNotificationColumns.COLUMN_STATUS};
    private final SQLiteDatabase database;

    ///////////////////////////////////////////////////////////////////////////
    // static 方法
    ///////////////////////////////////////////////////////////////////////////
    public static EventNotificationDao getInstance(int dbMode) {
        // Only the mode equal to NotificationDbHelper.DATABASE_VERSION, which is 1, returns the
        // shared instance; any other value returns null.
        switch (dbMode) {
            case NotificationDbHelper.DATABASE_VERSION:
                return SingletonHolder.INSTANCE;
        }
        return null;
    }

    public static boolean clearAll() {
        SQLiteDatabase writableDatabase = NotificationDbHelper.getInstance(NotificationDbHelper.DATABASE_VERSION).getWritableDatabase();
        return deleteAll(writableDatabase);
    }

    public static boolean deleteAll(SQLiteDatabase database) {
        try {
            // A null where clause deletes every row whatever its user key; any exception is
            // printed and reported as false.
            database.delete(NotificationDbHelper.TABLE_NAME, null, null);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // public 方法
    ///////////////////////////////////////////////////////////////////////////

    public boolean deleteById(int id) {
        // 删除数据库中id匹配的信息
        int delete = database.delete(NotificationDbHelper.TABLE_NAME, WHERE_ID_CLAUSE, new String[]{(currentUserPrefix()+"_")+id});
        // True when a row with the key was removed, false when none matched.
        return (delete > 0);
    }

    public long insertStatus(int id, String status) {
        ContentValues values = new ContentValues();
        values.put(EventNotificationColumns.COLUMN_ID, (currentUserPrefix()+"_")+id);
        values.put(EventNotificationColumns.COLUMN_STATUS, status);
        try {
            // The key column is the primary key, so CONFLICT_REPLACE makes a second insert for the
            // same key overwrite the stored status; the row ID is returned, or -1 on any error.
            return database.insertWithOnConflict(NotificationDbHelper.TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Error error) {
            error.printStackTrace();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return -1L;
    }

    public EventNotificationManager.EventNotification queryById(int id) {
        Cursor cursor = null;
        EventNotificationManager.EventNotification result = null;
        try {
            cursor = database.query(NotificationDbHelper.TABLE_NAME, STATUS_PROJECTION, WHERE_ID_CLAUSE, new String[]{(currentUserPrefix()+"_")+id}, null, null, null, null);
            // At most one row can match the primary key; the status text goes through
            // EventNotificationStatus.getStatus, and null is returned when nothing matches or the
            // query fails.
            if (cursor != null && cursor.moveToFirst() && cursor.isLast()) {
                String status = cursor.getString(cursor.getColumnIndex(EventNotificationColumns.COLUMN_STATUS));
                result = new EventNotificationManager.EventNotification(id, EventNotificationManager.EventNotificationStatus.getStatus(status));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    public List<EventNotificationManager.EventNotification> queryAll() {
        Cursor cursor = null;
        EventNotificationManager.EventNotification result = null;
        List<EventNotificationManager.EventNotification> list = new ArrayList<>();
        try {
            // This selects every row whose key starts with the user prefix followed by "_".
            cursor = database.query(NotificationDbHelper.TABLE_NAME, FULL_PROJECTION, ID_LIKE_CLAUSE + "? ESCAPE '\\'", new String[]{escapeLike(currentUserPrefix() + "_") + "%"}, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(EventNotificationColumns.COLUMN_ID));
                    // The -1 limit keeps trailing empty parts, so the last part is whatever
                    // follows the final underscore: "u7_42" gives 42, while a non-numeric last
                    // part throws NumberFormatException, which the inner catch prints.
                    String[] split = id.split("\\_", -1);
                    if (split.length>0){
                        int idLast;
                        try {
                            idLast = Integer.valueOf(split[split.length - 1]);
                            String status = cursor.getString(cursor.getColumnIndex(EventNotificationColumns.COLUMN_STATUS));
                            result = new EventNotificationManager.EventNotification(idLast, EventNotificationManager.EventNotificationStatus.getStatus(status));
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }

                    if (result!=null)
                        list.add(result);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    ///////////////////////////////////////////////////////////////////////////
    // private 方法
    ///////////////////////////////////////////////////////////////////////////

    private EventNotificationDao(int dbMode) {
        // The methods read the user prefix on each call so that a change of logged-in user is
        // picked up.
        this.database = NotificationDbHelper.getInstance(dbMode).getWritableDatabase();
    }

    private String currentUserPrefix() {
        // Read from shared preferences, falling back to "" when no value is stored.
        return SharedPreferencesManager.getString("shared_preferences_set", "login_user_id", "");
    }

    private static String escapeLike(String value) {
        // Backslashes are doubled first so the escapes added for '%' and '_' are not escaped
        // again; "a_b%" becomes "a\_b\%", which the ESCAPE '\' clause in queryAll reads back
        // literally.
        return value.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    ///////////////////////////////////////////////////////////////////////////
    // private inner class
    ///////////////////////////////////////////////////////////////////////////

    private static class SingletonHolder {
        /**
         * The JVM initializes this holder class once, on the first getInstance call with the
         * matching mode, and that is when the writable database is opened.
         */
        static final EventNotificationDao INSTANCE = new EventNotificationDao(NotificationDbHelper.DATABASE_VERSION);
    }
}
