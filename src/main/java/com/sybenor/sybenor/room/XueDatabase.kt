/*
 * Room database for search keys, ad records and download entries in sybenor.db, with one DAO for
 * each. getDatabase lazily builds one shared instance from the application object, using
 * double-checked locking so concurrent first callers create it once.
 */
package com.sybenor.sybenor.room

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.playback.repo.PlaybackDownloadDao
import com.sybenor.sybenor.room.ad.AdDao
import com.sybenor.sybenor.room.ad.AdRecord
import com.sybenor.sybenor.room.search.SearchKeyDao
import entity.DownloadRoomData
import app.searchkey.SearchKey

@Database(
    entities = [SearchKey::class, AdRecord::class, DownloadRoomData::class],
    version = 3,
    exportSchema = false
)
abstract class XueDatabase : RoomDatabase() {

    abstract fun searchDao(): SearchKeyDao
    abstract fun adDao(): AdDao
    abstract fun playbackDao(): PlaybackDownloadDao

    companion object {
        /**
         * Makes the assigned instance visible to other threads, so the unlocked first read in
         * getDatabase sees a fully built value.
         */
        @Volatile
        private var INSTANCE: XueDatabase? = null

        fun getDatabase(): XueDatabase {
            return INSTANCE ?: synchronized(this) {
                // Re-checked inside the lock because another thread may have built the instance
                // while this one waited; a version step without a registered migration drops and
                // recreates the tables.
                INSTANCE ?: Room.databaseBuilder(
                    SybeNorApp.getInstance(),
                    XueDatabase::class.java,
                    "sybenor.db"
                )
                    .addMigrations(MIGRATION_1_2)
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { INSTANCE = it }
            }
        }

        fun warmUp() {
        }

        /**
         * Adds the xueAd table when upgrading from version 1 to 2, leaving existing tables and
         * rows untouched.
         */
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL(
                    "create table xueAd (\n" +
                            "adId integer primary key autoincrement not null,\n" +
                            "maxShowLimit integer not null,\n" +
                            "lastShowTime integer not null,\n" +
                            "hasShowTimes integer not null)"
                )
            }
        }
    }
}
