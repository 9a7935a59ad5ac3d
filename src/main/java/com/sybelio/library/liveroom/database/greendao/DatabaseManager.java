/*
 * Opens and closes the course database (live_course.db) and hands out its session. A room's data
 * is only needed while the room is open, so opening starts from empty tables.
 */
package com.sybelio.library.liveroom.database.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sybelio.utils.ContextProvider;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

/**
 * Keeps one process-wide manager. Each time the database is opened, it closes any earlier helper,
 * gets a writable live_course.db, drops and recreates both tables, and wraps the database in a new
 * DaoSession. getDaoSession returns null before the first open and after a close, so callers must
 * open first.
 */
public class DatabaseManager {

    private static final String NAME = "live_course.db";
    private static DatabaseManager databaseManager;

    private final Context context;
    private SQLiteOpenHelper helper;
    private DaoSession daoSession;

    private DatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null while no application context is available; because nothing is stored in that
     * case, a later call tries again.
     */
    public static synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            Context context = ContextProvider.getApplicationContext();
            if (context == null) {
                return null;
            }
            databaseManager = new DatabaseManager(context);
        }
        return databaseManager;
    }

    public synchronized void openDatabase() {
        // Closing first releases the previous helper, so reopening never leaves two helpers on the
        // same file.
        closeDatabase();
        // onCreate and onUpgrade are empty because openDatabase creates the tables itself on every
        // open.
        helper = new SQLiteOpenHelper(context, NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        Database db = new StandardDatabase(helper.getWritableDatabase());
        // Dropping before creating gives empty tables on each open and discards any earlier room's
        // rows.
        db.execSQL("DROP TABLE IF EXISTS \"" + ChatInfoEntityDao.TABLENAME + "\"");
        db.execSQL("DROP TABLE IF EXISTS \"" + InterInfoDao.TABLENAME + "\"");
        ChatInfoEntityDao.createTable(db);
        InterInfoDao.createTable(db);
        daoSession = new DaoSession(db);
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public synchronized void closeDatabase() {
        if (helper != null) {
            helper.close();
            helper = null;
        }
        // Cleared even when no helper was open, so no DAO from a closed database is handed out.
        daoSession = null;
    }
}
