/*
 * Stores pen stroke records in two SQLite tables, the main pen_line_data table and
 * pen_line_data_backup, plus a migration_flag table. All calls share one lazily created database
 * helper. Rows enter the main table one at a time and have their status changed by id.
 * copyUploadPbData then moves every row of a given status into the backup table in one
 * transaction. mergeDataByPidAndTime writes protobuf messages straight into the backup table and
 * skips duplicates. Reads turn cursors into YQDbLineEntity lists through two private converters;
 * range queries merge both tables and re-sort by timestamp. Most methods log database errors and
 * return 0, -1, false or an empty list instead of throwing.
 */
package com.sybelio.library.yqpensdk.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

import com.sybelio.library.yqpensdk.core.MsgPb
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity
import com.sybelio.library.yqpensdk.utils.PenLog

import com.sybelio.utils.ContextProvider

/**
 * SQLite工具类
 * 
 * 使用Android原生SQLite实现数据库操作，支持事务管理
 */
object SQLiteUtils {

    private const val TAG = "SQLiteUtils"

    // 懒加载数据库助手实例
    private val dbHelper by lazy {
        // The helper is built on first use with the application context, so ContextProvider must
        // already hold a context before any method here runs. Every later call reuses the same
        // helper.
        SQLiteDbHelper.getInstance(ContextProvider.getApplicationContext())
    }

    /**
     * 插入单条线条数据（冲突时替换）
     */
    fun insertLineData(entity: YQDbLineEntity): Long {
        // The database is opened outside the try, so a failure to open it reaches the caller
        // instead of being turned into -1.
        val writableDatabase = dbHelper.writableDatabase
        return try {
            val values = ContentValues().apply {
                put("id", entity.id)
                put("timestamp", entity.timestamp)
                put("userId", entity.userId)
                put("data", entity.data)
                put("scene", entity.scene)
                put("status", entity.status)
                put("ext", entity.ext)
                put("pageId", entity.pageId)
                put("insertTime", entity.insertTime)
            }
            // With CONFLICT_REPLACE, a row that collides on a unique or primary key is deleted and
            // this one written in its place. The call returns the new row id, or -1 when the
            // insert fails.
            writableDatabase.insertWithOnConflict(
                "pen_line_data", null, values, 
                SQLiteDatabase.CONFLICT_REPLACE
            )
        } catch (e: Exception) {
            PenLog.e(TAG, "Error inserting line data: ${e.message}")
            -1L
        }
    }

    /**
     * 将id不大于timeId的线条更新为指定状态
     */
    fun updateLineStatusByTime(status: Int, timeId: Long): Int {
        // The database is opened outside the try, so an open failure propagates to the caller;
        // only update errors are caught and turned into 0.
        val writableDatabase = dbHelper.writableDatabase
        return try {
            val values = ContentValues().apply {
                put("status", status)
            }
            // The filter compares the id column, not timestamp, and is inclusive. For example,
            // timeId 100 sets the status of every row whose id is 100 or less, and the return
            // value is the number of rows changed.
            writableDatabase.update(
                "pen_line_data", values, "id <= ?", arrayOf(timeId.toString())
            )
        } catch (e: Exception) {
            PenLog.e(TAG, "Error updating line status by time: ${e.message}")
            0
        }
    }

    /**
     * 批量更新指定id线条的状态
     */
    fun updateLineStatus(status: Int, idList: List<Long>): Int {
        // An empty list returns before any transaction is opened, so nothing is written.
        if (idList.isEmpty()) return 0
        
        val writableDatabase = dbHelper.writableDatabase
        return try {
            var updateCount = 0
            
            // All per-id updates share one transaction, so they either all commit together or are
            // all rolled back.
            writableDatabase.beginTransaction()
            val values = ContentValues().apply {
                put("status", status)
            }
            
            // Ids are updated one by one, and the count only grows for ids that exist. For ids [5,
            // 7, 9] where 7 has no row, the result is 2.
            for (id in idList) {
                updateCount += writableDatabase.update(
                    "pen_line_data", values, "id = ?", arrayOf(id.toString())
                )
            }
            
            // Without this mark, endTransaction in the finally block rolls back every update in
            // the loop.
            writableDatabase.setTransactionSuccessful()
            
            updateCount
        } catch (e: Exception) {
            PenLog.e(TAG, "Error updating line status: ${e.message}")
            // On failure the finally block ends the transaction unmarked, so earlier updates in
            // the loop are undone, and 0 matches that.
            0
        } finally {
            writableDatabase.endTransaction()
        }
    }

    /**
     * 获取主表所有线条
     */
    fun getAllLineList(): List<YQDbLineEntity> {
        val readableDatabase = dbHelper.readableDatabase
        
        // No filter and ascending id order; the query itself is not inside a try, so a query error
        // reaches the caller.
        val cursor = readableDatabase.query(
            "pen_line_data",
            null, // 查询所有列
            null, // 无条件
            null, // 无参数
            null, // 无分组
            null, // 无HAVING
            "id ASC" // 按ID升序排序
        )
        
        // The converter closes the cursor, so no cursor is left open here.
        return cursorToLineEntityList(cursor)
    }

    /**
     * 获取需要上传的线条列表
     */
    fun getLineList(uploadLineNum: Int, status: Int): List<YQDbLineEntity> {
        val readableDatabase = dbHelper.readableDatabase
        
        // Returns only rows with the given status, oldest timestamp first, capped at
        // uploadLineNum. For rows with timestamps 30, 10 and 20 and a limit of 2, the result is
        // the rows at 10 and 20.
        val cursor = readableDatabase.query(
            "pen_line_data",
            null, // 查询所有列
            "status = ?", // 状态条件
            arrayOf(status.toString()), // 状态参数
            null, // 无分组
            null, // 无HAVING
            "timestamp ASC", // 按时间戳升序排序
            uploadLineNum.toString() // 限制数量
        )
        
        return cursorToLineEntityList(cursor)
    }

    /**
     * 获取需要上传的最新线条数据量
     */
    fun getUploadLine(time: Long, status: Int): Int {
        val readableDatabase = dbHelper.readableDatabase
        
        // Counts rows with the given status whose timestamp is strictly greater than time; a row
        // exactly at time is not counted.
        val cursor = readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM pen_line_data WHERE status = ? AND timestamp > ?",
            arrayOf(status.toString(), time.toString())
        )
        
        return try {
            // COUNT(*) always yields one row, so the else branch only guards against an empty
            // cursor.
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "Error getting upload line count: ${e.message}")
            0
        } finally {
            // The cursor is closed whether the read succeeded or failed.
            cursor.close()
        }
    }

    /**
     * 获取所有最新线条数据量
     */
    fun getAllLine(time: Long): Int {
        val readableDatabase = dbHelper.readableDatabase
        
        // Both counts use a strict timestamp > time filter, and each cursor is closed by use.
        return try {
            // 查询两张表的总数
            val lineDataCount = readableDatabase.rawQuery(
                "SELECT COUNT(*) FROM pen_line_data WHERE timestamp > ?",
                arrayOf(time.toString())
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            
            val backupDataCount = readableDatabase.rawQuery(
                "SELECT COUNT(*) FROM pen_line_data_backup WHERE timestamp > ?",
                arrayOf(time.toString())
            ).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
            
            // The total is the plain sum of both tables, for example 3 main rows plus 4 backup
            // rows gives 7. A row that is in both tables is counted twice.
            lineDataCount + backupDataCount
        } catch (e: Exception) {
            PenLog.e(TAG, "Error getting all line count: ${e.message}")
            // If either query throws, the whole result is 0, even when the first count already
            // succeeded.
            0
        }
    }

    /**
     * 获取所有复制线条列表
     */
    fun getAllCopyLineList(): List<YQDbLineEntity> {
        val readableDatabase = dbHelper.readableDatabase
        
        // The backup table is read in ascending id order with no filter.
        val cursor = readableDatabase.query(
            "pen_line_data_backup",
            null, // 查询所有列
            null, null, null, null, // 无条件
            "id ASC" // 按ID升序排序
        )
        
        // The backup converter is used here because this cursor comes from pen_line_data_backup.
        return cursorToBackupEntityList(cursor)
    }

    /**
     * 统计本地指定状态的线条数量
     */
    fun checkHasLocalLine(status: Int): Int {
        val readableDatabase = dbHelper.readableDatabase
        
        // Returns how many main-table rows have this status. Callers treat it as a count, not as a
        // boolean, despite the method name.
        val cursor = readableDatabase.rawQuery(
            "SELECT COUNT(*) FROM pen_line_data WHERE status = ?",
            arrayOf(status.toString())
        )
        
        return try {
            if (cursor.moveToFirst()) {
                cursor.getInt(0)
            } else {
                0
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "Error checking local line count: ${e.message}")
            0
        } finally {
            cursor.close()
        }
    }

    /**
     * 复制上传的数据
     */
    fun copyUploadPbData(status: Int) {
        // The database is opened outside the try, so a failure to open it is not caught here.
        val writableDatabase = dbHelper.writableDatabase
        
        try {
            // The copy and the delete run in one transaction, so rows are never deleted unless the
            // copy in the same transaction also succeeds.
            writableDatabase.beginTransaction()
            
            // 将满足条件的数据移动到复制表
            writableDatabase.execSQL(
                "INSERT OR REPLACE INTO pen_line_data_backup \n" +
                    "(id, timestamp, userId, data, scene, status, pageId)\n" +
                    "SELECT id, timestamp, userId, data, scene, status, pageId \n" +
                    "FROM pen_line_data \n" +
                    "WHERE status = ?",
                arrayOf(status)
            )
            
            // 删除已复制的数据
            writableDatabase.delete(
                "pen_line_data", 
                "status = ?", 
                arrayOf(status.toString())
            )
            
            // Only after both statements succeed is the transaction marked. An exception in either
            // one rolls back both when endTransaction runs.
            writableDatabase.setTransactionSuccessful()
            PenLog.i(TAG, "Successfully copied and removed uploaded data")
        } catch (e: Exception) {
            PenLog.e(TAG, "Error copying upload data: ${e.message}")
        } finally {
            writableDatabase.endTransaction()
        }
    }

    /**
     * 删除满足条件的线条数据
     */
    fun deleteLineByStatus(status: Int): Int {
        // Deletes main-table rows with this status and returns how many were removed, or 0 if the
        // delete fails.
        val writableDatabase = dbHelper.writableDatabase
        
        return try {
            writableDatabase.delete(
                "pen_line_data", 
                "status = ?", 
                arrayOf(status.toString())
            )
        } catch (e: Exception) {
            PenLog.e(TAG, "Error deleting line data by status: ${e.message}")
            0
        }
    }

    /**
     * 删除复制表中早于指定时间戳的数据
     */
    fun removeUploadData(timestamp: Long) {
        // Deletes backup rows strictly older than timestamp; rows at exactly that timestamp are
        // kept. Errors are logged and otherwise ignored.
        val writableDatabase = dbHelper.writableDatabase
        
        try {
            writableDatabase.delete(
                "pen_line_data_backup",
                "timestamp < ?",
                arrayOf(timestamp.toString())
            )
        } catch (e: Exception) {
            PenLog.e(TAG, "Error removing old backup data: ${e.message}")
        }
    }

    /**
     * 获取数据库中的数据条数
     */
    fun getLineDataCount(): Int {
        val readableDatabase = dbHelper.readableDatabase
        
        return try {
            // COUNT(*) over the whole main table; use closes the cursor even when reading throws.
            readableDatabase.rawQuery("SELECT COUNT(*) FROM pen_line_data", null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "Error getting line data count: ${e.message}")
            0
        }
    }

    /**
     * 获取复制表中数据条数
     */
    fun getBackupLineDataCount(): Int {
        val readableDatabase = dbHelper.readableDatabase
        
        return try {
            // COUNT(*) over the whole backup table, with the same close and fallback rules as
            // getLineDataCount.
            readableDatabase.rawQuery("SELECT COUNT(*) FROM pen_line_data_backup", null).use { cursor ->
                if (cursor.moveToFirst()) cursor.getInt(0) else 0
            }
        } catch (e: Exception) {
            PenLog.e(TAG, "Error getting backup line data count: ${e.message}")
            0
        }
    }
    
    /**
     * 将Cursor转换为YQDbLineEntity列表（用于查询主表pen_line_data）
     */
    private fun cursorToLineEntityList(cursor: Cursor): List<YQDbLineEntity> {
        // The list is built even when conversion fails partway, so a caller can receive only the
        // rows read before an error.
        val entities = mutableListOf<YQDbLineEntity>()
        
        // use closes the cursor after the loop, including when the inner catch swallows an
        // exception.
        cursor.use {
            try {
                if (it.moveToFirst()) {
                    do {
                        // getColumnIndexOrThrow throws if a column is missing from the result. The
                        // catch below then stops the loop and keeps the rows already added. The
                        // indexes are looked up again on every row.
                        val idIndex = it.getColumnIndexOrThrow("id")
                        val timestampIndex = it.getColumnIndexOrThrow("timestamp")
                        val userIdIndex = it.getColumnIndexOrThrow("userId")
                        val dataIndex = it.getColumnIndexOrThrow("data")
                        val sceneIndex = it.getColumnIndexOrThrow("scene")
                        val statusIndex = it.getColumnIndexOrThrow("status")
                        val extIndex = it.getColumnIndexOrThrow("ext")
                        val pageIdIndex = it.getColumnIndexOrThrow("pageId")
                        val insertTimeIndex = it.getColumnIndexOrThrow("insertTime")
                        
                        // Each row becomes one entity, with the data column read as a raw blob.
                        val entity = YQDbLineEntity(
                            id = it.getLong(idIndex),
                            timestamp = it.getLong(timestampIndex),
                            userId = it.getString(userIdIndex),
                            data = it.getBlob(dataIndex),
                            scene = it.getString(sceneIndex),
                            status = it.getInt(statusIndex),
                            ext = it.getString(extIndex),
                            pageId = it.getString(pageIdIndex),
                            insertTime = it.getLong(insertTimeIndex)
                        )
                        
                        entities.add(entity)
                    } while (it.moveToNext())
                }
            } catch (e: Exception) {
                PenLog.e(TAG, "Error converting cursor to entity list: ${e.message}")
            }
        }
        
        return entities
    }
    
    /**
     * 将Cursor转换为YQDbLineEntity列表（用于查询备份表pen_line_data_backup）
     */
    private fun cursorToBackupEntityList(cursor: Cursor): List<YQDbLineEntity> {
        // Reads the same nine columns as the main-table converter, with the same partial-result
        // behaviour on error. Only the log message differs.
        val entities = mutableListOf<YQDbLineEntity>()
        
        // use closes the cursor once the loop ends or is cut short by the caught exception.
        cursor.use {
            try {
                if (it.moveToFirst()) {
                    do {
                        val idIndex = it.getColumnIndexOrThrow("id")
                        val timestampIndex = it.getColumnIndexOrThrow("timestamp")
                        val userIdIndex = it.getColumnIndexOrThrow("userId")
                        val dataIndex = it.getColumnIndexOrThrow("data")
                        val sceneIndex = it.getColumnIndexOrThrow("scene")
                        val statusIndex = it.getColumnIndexOrThrow("status")
                        val extIndex = it.getColumnIndexOrThrow("ext")
                        
                        val pageIdIndex = it.getColumnIndexOrThrow("pageId")
                        val insertTimeIndex = it.getColumnIndexOrThrow("insertTime")
                        
                        val entity = YQDbLineEntity(
                            id = it.getLong(idIndex),
                            timestamp = it.getLong(timestampIndex),
                            userId = it.getString(userIdIndex),
                            data = it.getBlob(dataIndex),
                            scene = it.getString(sceneIndex),
                            status = it.getInt(statusIndex),
                            ext = it.getString(extIndex),
                            pageId = it.getString(pageIdIndex),
                            insertTime = it.getLong(insertTimeIndex)
                        )
                        
                        entities.add(entity)
                    } while (it.moveToNext())
                }
            } catch (e: Exception) {
                PenLog.e(TAG, "Error converting backup cursor to entity list: ${e.message}")
            }
        }
        
        return entities
    }

    /**
     * 批量合并MsgPb.Msg数据到备份表
     * 增加重复数据检查，避免相同时间戳、页面ID和用户ID的数据重复写入
     * 使用SQLiteStatement预编译
     */
    fun mergeDataByPidAndTime(msgList: List<MsgPb.Msg>): Int {
        // An empty input returns 0 before any transaction is opened.
        if (msgList.isEmpty()) {
            return 0
        }

        val writableDatabase = dbHelper.writableDatabase
        var insertedCount = 0
        // The transaction starts before the try, so the finally block can always end it.
        writableDatabase.beginTransaction()
        
        try {
            // 预编译SQL语句
            val checkStatement = writableDatabase.compileStatement(
                "SELECT id FROM pen_line_data_backup \n" +
                    "WHERE timestamp = ? AND pageId = ? AND userId = ?"
            )
            
            // The id column is left out, so SQLite assigns it. Column order here fixes the bind
            // indexes 1 to 8 used below.
            val insertStatement = writableDatabase.compileStatement(
                "INSERT INTO pen_line_data_backup \n" +
                    "(timestamp, userId, data, scene, status, ext, pageId, insertTime) \n" +
                    "VALUES (?, ?, ?, ?, ?, ?, ?, ?)"
            )
            
            // One timestamp is taken for the whole batch, so every row inserted by this call gets
            // the same insertTime.
            val systemCurrentTime = System.currentTimeMillis()
            
            // Each message is handled in its own try. A failure on one item is logged and skipped,
            // and the rest of the batch still commits.
            for (item in msgList) {
                try {
                    
                    // 提取关键字段：时间戳、页面ID、用户ID
                    val data = item.data ?: continue
                    val timestamp = data.timeLong
                    val pageId = data.page
                    // The whole message, not only its data part, is serialized into the blob
                    // column.
                    val pbDataByte = item.toByteArray()
                    val userId = item.meta.uid
                    val scene = item.meta.scene.toString()
                    // Every merged row gets status 2 and an empty ext, whatever the message holds.
                    val status = 2
                    val ext = ""
                    
                    // 检查是否已存在相同时间戳、页面ID和用户ID的数据
                    checkStatement.clearBindings()
                    checkStatement.bindLong(1, timestamp)
                    checkStatement.bindString(2, pageId)
                    checkStatement.bindString(3, userId)
                    
                    // simpleQueryForLong throws when the query finds no row. That case is mapped
                    // to -1, which leads to an insert.
                    val existingRecordId = try {
                        checkStatement.simpleQueryForLong()
                    } catch (e: Exception) {
                        -1L // 没有找到记录
                    }
                    
                    // Any id of 0 or less counts as not present. A positive id means an identical
                    // row exists, and the message is skipped without counting.
                    if (existingRecordId <= 0) {
                        // 数据不存在，插入新记录
                        insertStatement.clearBindings()
                        insertStatement.bindLong(1, timestamp)
                        insertStatement.bindString(2, userId)
                        insertStatement.bindBlob(3, pbDataByte)
                        insertStatement.bindString(4, scene)
                        insertStatement.bindLong(5, status.toLong())
                        insertStatement.bindString(6, ext)
                        insertStatement.bindString(7, pageId)
                        insertStatement.bindLong(8, systemCurrentTime) // 系统当前时间插入时间
                        
                        insertStatement.executeInsert()
                        // Counts only rows actually inserted. For 5 messages where 2 already exist
                        // and 1 has no data, the result is 2.
                        insertedCount++
                    }
                    
                } catch (e: Exception) {
                    PenLog.e(TAG, "Error processing single message: ${e.message}")
                    e.printStackTrace()
                }
            }
            
            checkStatement.close()
            insertStatement.close()
            
            // 所有的批量操作在这里统一提交
            writableDatabase.setTransactionSuccessful()
            
        } catch (e: Exception) {
            PenLog.e(TAG, "Error in batch merge operation: ${e.message}")
            e.printStackTrace()
            // Reaching this catch means the transaction was never marked successful, so all
            // inserts roll back and the count is reset to match.
            insertedCount = 0
        } finally {
            writableDatabase.endTransaction()
        }
        
        PenLog.i(TAG, "Batch merge completed: $insertedCount records inserted to backup table")
        return insertedCount
    }

    /**
     * 根据时间范围查询线条数据（主表+备份表）
     * @param startTime 开始时间（时间戳）
     * @param endTime 结束时间（时间戳）
     * @return 查询到的线条数据列表
     */
    fun getDataByTimeRange(startTime: Long, endTime: Long): List<YQDbLineEntity> {
        // Bounds are inclusive at both ends, and the same filter is applied to both tables.
        val readableDatabase = dbHelper.readableDatabase
        val allResults = mutableListOf<YQDbLineEntity>()
        
        // If the backup query fails after the main query succeeded, the main-table rows already
        // added are still returned.
        try {
            // 查询主表pen_line_data
            val mainTableCursor = readableDatabase.query(
                "pen_line_data",
                null, // 查询所有列
                "timestamp >= ? AND timestamp <= ?",
                arrayOf(startTime.toString(), endTime.toString()),
                null, // 无分组
                null, // 无HAVING
                "timestamp ASC" // 按时间升序排序
            )
            // Each converter closes its own cursor, so both cursors are closed here.
            allResults.addAll(cursorToLineEntityList(mainTableCursor))
            
            // 查询备份表pen_line_data_backup
            val backupTableCursor = readableDatabase.query(
                "pen_line_data_backup",
                null, // 查询所有列
                "timestamp >= ? AND timestamp <= ?",
                arrayOf(startTime.toString(), endTime.toString()),
                null, // 无分组
                null, // 无HAVING
                "timestamp ASC" // 按时间升序排序
            )
            allResults.addAll(cursorToBackupEntityList(backupTableCursor))
            
            // 对合并后的结果按时间戳排序
            allResults.sortBy { it.timestamp }
            
            PenLog.i(TAG, "Found ${allResults.size} records in time range [$startTime, $endTime]")
            
        } catch (e: Exception) {
            PenLog.e(TAG, "Error querying data by time range: ${e.message}")
        }
        
        return allResults
    }

    /**
     * 根据时间范围和页面ID查询线条数据（主表+备份表）
     * @param startTime 开始时间（时间戳）
     * @param endTime 结束时间（时间戳）
     * @param pageId 页面ID
     * @return 查询到的线条数据列表
     */
    fun getDataByTimeRangeAndPageId(startTime: Long, endTime: Long, pageId: String): List<YQDbLineEntity> {
        // The same two-table merge as getDataByTimeRange, with an added exact match on pageId in
        // both queries.
        val readableDatabase = dbHelper.readableDatabase
        val allResults = mutableListOf<YQDbLineEntity>()
        
        // A failure in the second query leaves only the main-table rows in the returned list.
        try {
            // 查询主表pen_line_data
            val mainTableCursor = readableDatabase.query(
                "pen_line_data",
                null, // 查询所有列
                "timestamp >= ? AND timestamp <= ? AND pageId = ?",
                arrayOf(startTime.toString(), endTime.toString(), pageId),
                null, // 无分组
                null, // 无HAVING
                "timestamp ASC" // 按时间升序排序
            )
            allResults.addAll(cursorToLineEntityList(mainTableCursor))
            
            // 查询备份表pen_line_data_backup
            val backupTableCursor = readableDatabase.query(
                "pen_line_data_backup",
                null, // 查询所有列
                "timestamp >= ? AND timestamp <= ? AND pageId = ?",
                arrayOf(startTime.toString(), endTime.toString(), pageId),
                null, // 无分组
                null, // 无HAVING
                "timestamp ASC" // 按时间升序排序
            )
            allResults.addAll(cursorToBackupEntityList(backupTableCursor))
            
            // 对合并后的结果按时间戳排序
            allResults.sortBy { it.timestamp }
            
            PenLog.i(TAG, "Found ${allResults.size} records in time range [$startTime, $endTime] for pageId: $pageId")
            
        } catch (e: Exception) {
            PenLog.e(TAG, "Error querying data by time range and pageId: ${e.message}")
        }
        
        return allResults
    }

    /**
     * 根据用户ID查询线条数据（主表+备份表）
     * 支持组合查询：userId + timeRange + pageId
     * @param userId 用户ID
     * @param startTime 开始时间（可选，如果为null则不限制时间下限）
     * @param endTime 结束时间（可选，如果为null则不限制时间上限）
     * @param pageId 页面ID（可选，如果为null则不限制页面ID）
     * @return 查询到的线条数据列表
     */
    fun getDataByUserId(
        userId: String, 
        startTime: Long? = null, 
        endTime: Long? = null, 
        pageId: String? = null
    ): List<YQDbLineEntity> {
        // userId is always part of the filter. Each non-null optional argument adds one clause and
        // one argument, in the same order, so the placeholders and values stay aligned.
        val readableDatabase = dbHelper.readableDatabase
        val allResults = mutableListOf<YQDbLineEntity>()
        
        try {
            // 构建查询条件
            val selectionParts = mutableListOf<String>()
            val selectionArgs = mutableListOf<String>()
            
            // 必选条件：userId
            selectionParts.add("userId = ?")
            selectionArgs.add(userId)
            
            // 可选条件：时间范围
            if (startTime != null) {
                selectionParts.add("timestamp >= ?")
                selectionArgs.add(startTime.toString())
            }
            if (endTime != null) {
                selectionParts.add("timestamp <= ?")
                selectionArgs.add(endTime.toString())
            }
            
            // 可选条件：页面ID
            if (pageId != null) {
                selectionParts.add("pageId = ?")
                selectionArgs.add(pageId)
            }
            
            // For userId "u1", startTime 100 and the other options null, the selection is "userId
            // = ? AND timestamp >= ?" with arguments ["u1", "100"].
            val selection = selectionParts.joinToString(" AND ")
            // The same selection and arguments are reused for both tables, so both tables must
            // have all the filtered columns.
            val selectionArgsArray = selectionArgs.toTypedArray()
            
            // 查询主表pen_line_data
            val mainTableCursor = readableDatabase.query(
                "pen_line_data",
                null, // 查询所有列
                selection,
                selectionArgsArray,
                null, // 无分组
                null, // 无HAVING
                "timestamp ASC" // 按时间升序排序
            )
            allResults.addAll(cursorToLineEntityList(mainTableCursor))
            
            // 查询备份表pen_line_data_backup
            val backupTableCursor = readableDatabase.query(
                "pen_line_data_backup",
                null, // 查询所有列
                selection,
                selectionArgsArray,
                null, // 无分组
                null, // 无HAVING
                "timestamp ASC" // 按时间升序排序
            )
            allResults.addAll(cursorToBackupEntityList(backupTableCursor))
            
            // 对合并后的结果按时间戳排序
            allResults.sortBy { it.timestamp }
            
            PenLog.i(TAG, "Found ${allResults.size} records for userId: $userId${if (startTime != null) ", startTime: $startTime" else ""}${if (endTime != null) ", endTime: $endTime" else ""}${if (pageId != null) ", pageId: $pageId" else ""}")
            
        } catch (e: Exception) {
            PenLog.e(TAG, "Error querying data by userId: ${e.message}")
        }
        
        return allResults
    }

    /**
     * 检查指定的数据迁移任务是否已完成
     * @param migrationType 迁移类型
     * @return 是否已完成迁移
     */
    fun isMigrationCompleted(migrationType: String): Boolean {
        // Reads the completed flag for this migration type from migration_flag.
        val readableDatabase = dbHelper.readableDatabase
        
        // The query is outside the try, so a query error reaches the caller. Errors while reading
        // the cursor give false instead.
        val cursor = readableDatabase.query(
            "migration_flag",
            arrayOf("completed"),
            "migration_type = ?",
            arrayOf(migrationType),
            null, // 无分组
            null, // 无HAVING
            null  // 无排序
        )
        
        return try {
            if (cursor.moveToFirst()) {
                val completed = cursor.getInt(0)
                // Only the value 1 means done; any other value, or no matching row, returns false.
                completed == 1
            } else {
                false
            }
        } catch (e: Exception) {
            false
        } finally {
            cursor.close()
        }
    }

    /**
     * 标记指定的数据迁移任务为已完成
     * @param migrationType 迁移类型
     */
    fun markMigrationCompleted(migrationType: String) {
        // Writes completed = 1 with the current time as created_time. Errors are logged and not
        // rethrown, so a failed mark looks the same to the caller as a successful one.
        val writableDatabase = dbHelper.writableDatabase
        
        try {
            val values = ContentValues().apply {
                put("migration_type", migrationType)
                put("completed", 1)
                put("created_time", System.currentTimeMillis())
            }
            
            // With CONFLICT_REPLACE, a row that collides on a unique key is replaced rather than
            // making the insert fail.
            writableDatabase.insertWithOnConflict(
                "migration_flag", 
                null, 
                values, 
                SQLiteDatabase.CONFLICT_REPLACE
            )
            
            PenLog.i(TAG, "Migration marked as completed: $migrationType")
        } catch (e: Exception) {
            PenLog.e(TAG, "Error marking migration completed: ${e.message}")
        }
    }
}
