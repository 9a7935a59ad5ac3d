/*
 * Opens "notification.db" through SQLiteOpenHelper as one shared instance and creates the
 * notification table with a text primary key and a status column. On creation it also caps the
 * database size. An upgrade reruns the create step, which leaves an existing table and its rows as
 * they are, while a downgrade deletes all rows and reruns it.
 */
package com.sybenor.sybenor.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.logger.YrLogger;
import com.sybelio.utils.ContextProvider;

public class NotificationDbHelper extends SQLiteOpenHelper {

    /**
     * Callers pass this as the mode to the getInstance methods; the version SQLiteOpenHelper
     * tracks is SCHEMA_VERSION.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_NAME = "event_notification";

    ///////////////////////////////////////////////////////////////////////////
    // 静态变量
    ///////////////////////////////////////////////////////////////////////////

    private static final int SCHEMA_VERSION = 1;
    private static final String DB_NAME = "notification.db";

    /**
     * Passed to setMaximumSize, which takes a size in bytes.
     */
    private static final int MAX_SIZE = 112885760;

    private static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
            EventNotificationColumns.COLUMN_ID + " VARCHAR(64) PRIMARY KEY NOT NULL," +
            EventNotificationColumns.COLUMN_STATUS + " VARCHAR(64) NOT NULL" +
            ");";

    ///////////////////////////////////////////////////////////////////////////
    // static 方法
    ///////////////////////////////////////////////////////////////////////////

    public static void clearData() {
        NotificationDbHelper instance = SingletonHolder.INSTANCE;
        if (instance != null) {
            clearTable(instance.getWritableDatabase());
        }
    }

    private static void clearTable(SQLiteDatabase database) {
        EventNotificationDao.deleteAll(database);
    }

    public static NotificationDbHelper getInstance(int dbMode) {
        // The mode argument is not used; every call gets the same instance.
        return SingletonHolder.INSTANCE;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.setMaximumSize(MAX_SIZE);
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        YrLogger.e("db", "oldVersion" + oldVersion + "newVersion" + newVersion);
        // clearTable empties the rows, and since the table then still exists, the IF NOT EXISTS
        // create in onCreate does nothing beyond setting the size cap.
        clearTable(db);
        onCreate(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    ///////////////////////////////////////////////////////////////////////////
    // private 方法
    ///////////////////////////////////////////////////////////////////////////

    private NotificationDbHelper(String dbName) {
        // Uses the application context from ContextProvider, so the helper does not hold any
        // activity.
        super(ContextProvider.getApplicationContext(), dbName, null, SCHEMA_VERSION);
    }

    ///////////////////////////////////////////////////////////////////////////
    // private inner class
    ///////////////////////////////////////////////////////////////////////////

    private static class SingletonHolder {
        static final NotificationDbHelper INSTANCE = new NotificationDbHelper(DB_NAME);
    }
}
