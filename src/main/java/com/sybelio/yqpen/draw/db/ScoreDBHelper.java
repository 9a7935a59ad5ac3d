/*
 * Holds the SQLite layout of one local table of per-question grading results, keyed in practice by
 * student, page and question, with an upload status and creation and change times in milliseconds.
 * The table is created on first open. Any version change drops and recreates it, so every stored
 * row is lost, uploaded or not. deleteOldData purges only rows whose status is 1 and which were
 * created more than fourteen days ago.
 */
package com.sybelio.yqpen.draw.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ScoreDBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "score_data.db";
    private static final int DATABASE_VERSION = 1;

    // 表名
    public static final String TABLE_SCORE = "score_data";

    // 公共字段
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_CREATE_TIME = "create_time";
    public static final String COLUMN_UPDATE_TIME = "update_time";

    // 评分表字段
    public static final String COLUMN_STUDENT_ID = "student_id";
    public static final String COLUMN_PAGE_ID = "page_id";
    public static final String COLUMN_QUESTION_ID = "question_id";
    public static final String COLUMN_QUESTION_NAME = "question_name";
    public static final String COLUMN_JUDGE = "judge";
    public static final String COLUMN_SCORE = "score";
    public static final String COLUMN_LOGIC_ID = "logic_id";
    public static final String COLUMN_UPLOAD_STATUS = "upload_status";
    /**
     * Stored as REAL, while the score column above holds text; this is the value
     * getNotUploadedJudgeRequests reads back as a number.
     */
    public static final String COLUMN_LEVEL_OR_SCORE = "level_or_score";

    // 创建评分表SQL语句
    private static final String SQL_CREATE_SCORE_TABLE =
            "CREATE TABLE " + TABLE_SCORE + " ("
                    + COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_STUDENT_ID + " TEXT, "
                    + COLUMN_PAGE_ID + " TEXT, "
                    + COLUMN_QUESTION_ID + " TEXT, "
                    + COLUMN_QUESTION_NAME + " TEXT, "
                    + COLUMN_JUDGE + " TEXT, "
                    + COLUMN_SCORE + " TEXT, "
                    + COLUMN_LEVEL_OR_SCORE + " REAL, "
                    + COLUMN_LOGIC_ID + " TEXT, "
                    + COLUMN_UPLOAD_STATUS + " INTEGER DEFAULT 0, "  // 0: 未上传, 1: 已上传
                    + COLUMN_CREATE_TIME + " INTEGER, "
                    + COLUMN_UPDATE_TIME + " INTEGER"
                    + ")";

    /**
     * No database file is opened here; it is opened on the first getWritableDatabase or
     * getReadableDatabase call.
     */
    public ScoreDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_SCORE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Existing rows are discarded rather than migrated, including those still waiting for
        // upload.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SCORE);
        onCreate(db);
    }

    // 删除两周前已上传的数据
    private static final String SQL_DELETE_OLD_UPLOADED_DATA =
            "DELETE FROM " + TABLE_SCORE +
                    " WHERE " + COLUMN_CREATE_TIME + " < ?" +
                    " AND " + COLUMN_UPLOAD_STATUS + " = 1";

    // 删除旧的已上传数据
    public void deleteOldData(SQLiteDatabase db) {
        // 14 * 24 * 60 * 60 * 1000 is 1,209,600,000, which fits in an int (below 2,147,483,647)
        // before it is widened to long. Rows with a NULL create_time never satisfy the comparison
        // and are kept.
        long twoWeeksAgo = System.currentTimeMillis() - (14 * 24 * 60 * 60 * 1000); // 两周前的时间戳
        db.execSQL(SQL_DELETE_OLD_UPLOADED_DATA, new String[]{String.valueOf(twoWeeksAgo)});
    }
}
