/*
 * Keeps the one on-device SQLite database for pen strokes, opened through a single shared
 * SQLiteOpenHelper. When the database file is first created, it makes a main stroke table, a
 * backup table with the same columns and a migration flag table, then indexes the two stroke
 * tables. On a database stored at version 1, onUpgrade brings it to version 2. It adds the pageId
 * and insertTime columns to the backup table and creates the pageId and userId indexes on both
 * tables. Other code reaches the helper through getInstance and names tables through the public
 * constants.
 */
package com.sybelio.library.yqpensdk.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import com.sybelio.library.yqpensdk.utils.PenLog

/**
 * The constructor is private, so all callers share the helper from getInstance. The name and
 * version passed up decide whether SQLiteOpenHelper calls onCreate (no file yet) or onUpgrade
 * (stored version below DATABASE_VERSION).
 */
class SQLiteDbHelper private constructor(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // When an insert leaves insertTime out, it gets whole seconds since the epoch times 1000.
        // For example, second 1700000000 gives 1700000000000, so its last three digits are zero.
        val createTableSQL = """
  CREATE TABLE $TABLE_PEN_LINE_DATA (
      id INTEGER PRIMARY KEY,
      timestamp INTEGER NOT NULL,
      userId TEXT NOT NULL,
      data BLOB NOT NULL,
      scene TEXT NOT NULL,
      status INTEGER NOT NULL,
      ext TEXT NOT NULL,
      pageId TEXT,
      insertTime INTEGER NOT NULL DEFAULT (strftime('%s','now') * 1000)
  )
  """.trimIndent()

        // The backup table repeats the main table's columns one for one, so a row from either
        // table fits the other unchanged. id is not AUTOINCREMENT, so an id supplied on insert is
        // kept as the key.
        val createTableBackupSQL = """
  CREATE TABLE $TABLE_PEN_LINE_DATA_BACKUP (
      id INTEGER PRIMARY KEY,
      timestamp INTEGER NOT NULL,
      userId TEXT NOT NULL,
      data BLOB NOT NULL,
      scene TEXT NOT NULL,
      status INTEGER NOT NULL,
      ext TEXT NOT NULL,
      pageId TEXT,
      insertTime INTEGER NOT NULL DEFAULT (strftime('%s','now') * 1000)  
  )
  """.trimIndent()

        // 创建迁移标记表
        val createMigrationTableSQL = """
  CREATE TABLE $TABLE_MIGRATION_FLAG (
      id INTEGER PRIMARY KEY AUTOINCREMENT,
      migration_type TEXT NOT NULL,
      completed INTEGER NOT NULL DEFAULT 0,
      created_time INTEGER NOT NULL DEFAULT (strftime('%s','now') * 1000)
  )
  """.trimIndent()

        // The tables must exist before createIndexes runs, because a CREATE INDEX on a missing
        // table fails.
        db.execSQL(createTableSQL)
        db.execSQL(createTableBackupSQL)
        db.execSQL(createMigrationTableSQL)
        createIndexes(db)
        PenLog.i("SQLiteDbHelper", "Database created successfully")
    }

    /**
     * The first four statements lack IF NOT EXISTS, so this may only run where those indexes are
     * absent, as in onCreate; a second call would throw. A composite index helps queries that
     * constrain its leading columns. For example, (status, timestamp) can filter on status and
     * return rows already in timestamp order.
     */
    private fun createIndexes(db: SQLiteDatabase) {
        val indexStatusSQL = "CREATE INDEX idx_pen_line_status ON $TABLE_PEN_LINE_DATA(status)"
        val indexTimestampSQL =
            "CREATE INDEX idx_pen_line_timestamp ON $TABLE_PEN_LINE_DATA(timestamp)"
        val indexStatusTimestampSQL =
            "CREATE INDEX idx_pen_line_status_timestamp ON $TABLE_PEN_LINE_DATA(status, timestamp)"
        val indexBackupTimestampSQL =
            "CREATE INDEX idx_backup_timestamp ON $TABLE_PEN_LINE_DATA_BACKUP(timestamp)"

        // 添加 pageId 相关索引，用于提高按 pageId 查询的性能
        val indexBackupPageIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_backup_pageid ON $TABLE_PEN_LINE_DATA_BACKUP (pageId)"

        // 添加备份数据组合索引
        val indexBackupTimestampPageIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_backup_timestamp_pageid ON $TABLE_PEN_LINE_DATA_BACKUP (timestamp, pageId)"

        val indexBackupTimestampPageIdUserIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_backup_timestamp_pageid_userid ON $TABLE_PEN_LINE_DATA_BACKUP (timestamp, pageId, userId)"

        val indexBackupUserIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_backup_userid ON $TABLE_PEN_LINE_DATA_BACKUP (userId)"

        // 添加 pageId 相关索引，用于提高按 pageId 查询的性能
        val indexPageIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_pen_line_pageid ON $TABLE_PEN_LINE_DATA (pageId)"

        // 添加组合索引，用于提高多条件查询的性能
        // 时间戳和 pageId 的组合索引，用于排序查询
        val indexTimestampPageIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_pen_line_timestamp_pageid ON $TABLE_PEN_LINE_DATA (timestamp, pageId)"

        // pageId 和时间戳的组合索引，用于按时间段查询
        val indexPageIdTimestampSQL =
            "CREATE INDEX IF NOT EXISTS idx_pen_line_pageid_timestamp ON $TABLE_PEN_LINE_DATA (pageId, timestamp)"

        val indexPageIdTimestampUserIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_pen_line_timestamp_pageid_userid ON $TABLE_PEN_LINE_DATA (timestamp, pageId, userId)"

        val indexUserIdSQL =
            "CREATE INDEX IF NOT EXISTS idx_pen_line_userid ON $TABLE_PEN_LINE_DATA (userId)"

        db.execSQL(indexStatusSQL)
        db.execSQL(indexTimestampSQL)
        db.execSQL(indexStatusTimestampSQL)
        db.execSQL(indexBackupTimestampSQL)

        // 创建 pageId 相关索引
        db.execSQL(indexBackupPageIdSQL)
        db.execSQL(indexBackupTimestampPageIdSQL)
        db.execSQL(indexBackupTimestampPageIdUserIdSQL)
        db.execSQL(indexBackupUserIdSQL)
        db.execSQL(indexPageIdSQL)
        db.execSQL(indexTimestampPageIdSQL)
        db.execSQL(indexPageIdTimestampSQL)
        db.execSQL(indexPageIdTimestampUserIdSQL)
        db.execSQL(indexUserIdSQL)

        PenLog.i("SQLiteDbHelper", "Indexes created successfully")
    }

    /**
     * Each call handles the step from oldVersion and then recurses with oldVersion + 1 while a
     * later step remains. Only the step from version 1 has work: with 1 and 2 the body runs once,
     * and the recursion test 1 < 2 - 1 is false.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        PenLog.i("SQLiteDbHelper", "Database upgrade from version $oldVersion to $newVersion")

        if (oldVersion == 1) {
            PenLog.i(
                "SQLiteDbHelper",
                "Upgrading from version 1: Adding new indexes for performance optimization"
            )

            // Any exception here is logged and rethrown, so the upgrade is rolled back and the
            // database stays at oldVersion until the next open retries it.
            try {
                // 添加 pageId 字段到备份表
                val addPageIdToBackupSQL = "ALTER TABLE $TABLE_PEN_LINE_DATA_BACKUP ADD COLUMN pageId TEXT"
                db.execSQL(addPageIdToBackupSQL)
                
                // SQLite's ADD COLUMN rejects a NOT NULL column without a non-null default, and it
                // also rejects an expression default in parentheses. The column is therefore added
                // with DEFAULT 0, and the next UPDATE stamps every existing backup row with the
                // upgrade moment in milliseconds.
                val addInsertTimeToBackupSQL = "ALTER TABLE $TABLE_PEN_LINE_DATA_BACKUP ADD COLUMN insertTime INTEGER NOT NULL DEFAULT 0"
                db.execSQL(addInsertTimeToBackupSQL)
                db.execSQL("UPDATE $TABLE_PEN_LINE_DATA_BACKUP SET insertTime = strftime('%s','now') * 1000")

                // 创建主表索引
                val indexPageIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_pen_line_pageid ON $TABLE_PEN_LINE_DATA (pageId)"
                val indexTimestampPageIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_pen_line_timestamp_pageid ON $TABLE_PEN_LINE_DATA (timestamp, pageId)"
                val indexPageIdTimestampSQL =
                    "CREATE INDEX IF NOT EXISTS idx_pen_line_pageid_timestamp ON $TABLE_PEN_LINE_DATA (pageId, timestamp)"
                val indexPageIdTimestampUserIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_pen_line_timestamp_pageid_userid ON $TABLE_PEN_LINE_DATA (timestamp, pageId, userId)"
                val indexUserIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_pen_line_userid ON $TABLE_PEN_LINE_DATA (userId)"

                // Every index statement in the upgrade uses IF NOT EXISTS, so an index already
                // present on the version 1 database is skipped instead of failing the step.
                db.execSQL(indexPageIdSQL)
                db.execSQL(indexTimestampPageIdSQL)
                db.execSQL(indexPageIdTimestampSQL)
                db.execSQL(indexPageIdTimestampUserIdSQL)
                db.execSQL(indexUserIdSQL)

                // 为备份表创建索引
                val indexBackupPageIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_backup_pageid ON $TABLE_PEN_LINE_DATA_BACKUP (pageId)"
                val indexBackupTimestampPageIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_backup_timestamp_pageid ON $TABLE_PEN_LINE_DATA_BACKUP (timestamp, pageId)"
                val indexBackupTimestampPageIdUserIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_backup_timestamp_pageid_userid ON $TABLE_PEN_LINE_DATA_BACKUP (timestamp, pageId, userId)"
                val indexBackupUserIdSQL =
                    "CREATE INDEX IF NOT EXISTS idx_backup_userid ON $TABLE_PEN_LINE_DATA_BACKUP (userId)"

                db.execSQL(indexBackupPageIdSQL)
                db.execSQL(indexBackupTimestampPageIdSQL)
                db.execSQL(indexBackupTimestampPageIdUserIdSQL)
                db.execSQL(indexBackupUserIdSQL)

                PenLog.i("SQLiteDbHelper", "Successfully added new indexes for version 2")
            } catch (e: Exception) {
                PenLog.e(
                    "SQLiteDbHelper",
                    "Error adding indexes during upgrade: ${e.message}"
                )
                throw e
            }
        }

        // 递归处理所有版本升级
        if (oldVersion < newVersion - 1) {
            onUpgrade(db, oldVersion + 1, newVersion)
        }
    }

    companion object {
        const val TABLE_PEN_LINE_DATA = "pen_line_data"
        const val TABLE_PEN_LINE_DATA_BACKUP = "pen_line_data_backup"
        const val TABLE_MIGRATION_FLAG = "migration_flag"
        private const val DATABASE_NAME = "yq_pen_database.db"
        /**
         * Raising this value makes the next open call onUpgrade with the stored version.
         */
        private const val DATABASE_VERSION = 2

        @Volatile
        private var instance: SQLiteDbHelper? = null

        fun getInstance(context: Context): SQLiteDbHelper {
            return instance ?: synchronized(this) {
                // The shared helper keeps the application context, not whatever Activity or
                // Service context the first caller passes.
                instance ?: SQLiteDbHelper(context.applicationContext).also { instance = it }
            }
        }
    }
}
