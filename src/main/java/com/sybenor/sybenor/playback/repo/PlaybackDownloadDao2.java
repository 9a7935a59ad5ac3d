/*
 * Stores and queries download records for playback lessons in the playback_download_data SQLite
 * table through Room, implementing PlaybackDownloadDao. The constructor builds an insert adapter,
 * delete and full-row update adapters keyed on primaryLessonId, and six reusable SQL statements.
 * Each write method binds its arguments, runs inside a database transaction, and commits only if
 * no exception escapes. The two read methods map each cursor row, column by column, into a new
 * DownloadRoomData. Every query except deleteAll and the primaryLessonId-keyed adapters is scoped
 * by studentId, and every method blocks the calling thread.
 */
package com.sybenor.sybenor.playback.repo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import entity.DownloadRoomData;

public final class PlaybackDownloadDao2 implements PlaybackDownloadDao {
  /**
   * Shared by every adapter and statement below, which were all created against this same
   * instance, so their transactions are the database's own nested transactions.
   */
  private final RoomDatabase database;

  /**
   * Writes all eleven columns with INSERT OR REPLACE. A row that clashes on a unique key is
   * deleted and replaced rather than raising an error.
   */
  private final EntityInsertionAdapter<DownloadRoomData> insertAdapter;

  /**
   * Deletes one row per entity, matched on primaryLessonId alone, so the other fields of the
   * passed entity are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadRoomData> deleteAdapter;

  /**
   * Rewrites every column of the row whose primaryLessonId equals the entity's. It uses OR ABORT,
   * so a constraint clash throws instead of replacing.
   */
  private final EntityDeletionOrUpdateAdapter<DownloadRoomData> updateAdapter;

  /**
   * Each SharedSQLiteStatement compiles its SQL once and hands the cached statement back from
   * acquire() while no other caller holds it. Each must be paired with release().
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement updateStatusStatement;

  private final SharedSQLiteStatement markFailedForSegmentStatement;

  private final SharedSQLiteStatement markFailedStatement;

  private final SharedSQLiteStatement updateTotalSizeStatement;

  private final SharedSQLiteStatement updateDownloadSizeStatement;

  public PlaybackDownloadDao2(RoomDatabase __db) {
    this.database = __db;
    this.insertAdapter = new EntityInsertionAdapter<DownloadRoomData>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `playback_download_data` (`primaryLessonId`,`segmentLessonId`,`status`,`courseId`,`segmentLessonName`,`downloadUrl`,`downloadSize`,`totalSize`,`segmentId`,`productId`,`studentId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRoomData value) {
        // Placeholder positions must follow the column order in createQuery exactly, because
        // binding is by index and not by name.
        stmt.bindLong(1, value.getPrimaryLessonId());
        stmt.bindLong(2, value.getSegmentLessonId());
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getCourseId());
        // The two text columns are the only nullable fields. Binding null explicitly stores SQL
        // NULL, which the readers turn back into a Java null.
        if (value.getSegmentLessonName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSegmentLessonName());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDownloadUrl());
        }
        stmt.bindLong(7, value.getDownloadSize());
        stmt.bindLong(8, value.getTotalSize());
        stmt.bindLong(9, value.getSegmentId());
        stmt.bindLong(10, value.getProductId());
        stmt.bindLong(11, value.getStudentId());
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<DownloadRoomData>(__db) {
      @Override
      public String createQuery() {
        // Matches on primaryLessonId only, so it does not check studentId.
        return "DELETE FROM `playback_download_data` WHERE `primaryLessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRoomData value) {
        stmt.bindLong(1, value.getPrimaryLessonId());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadRoomData>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `playback_download_data` SET `primaryLessonId` = ?,`segmentLessonId` = ?,`status` = ?,`courseId` = ?,`segmentLessonName` = ?,`downloadUrl` = ?,`downloadSize` = ?,`totalSize` = ?,`segmentId` = ?,`productId` = ?,`studentId` = ? WHERE `primaryLessonId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DownloadRoomData value) {
        stmt.bindLong(1, value.getPrimaryLessonId());
        stmt.bindLong(2, value.getSegmentLessonId());
        stmt.bindLong(3, value.getStatus());
        stmt.bindLong(4, value.getCourseId());
        if (value.getSegmentLessonName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSegmentLessonName());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDownloadUrl());
        }
        stmt.bindLong(7, value.getDownloadSize());
        stmt.bindLong(8, value.getTotalSize());
        stmt.bindLong(9, value.getSegmentId());
        stmt.bindLong(10, value.getProductId());
        stmt.bindLong(11, value.getStudentId());
        // The twelfth placeholder is the WHERE key. It takes the same primaryLessonId as column 1,
        // so an update never changes a row's key.
        stmt.bindLong(12, value.getPrimaryLessonId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playback_download_data";
        return _query;
      }
    };
    this.updateStatusStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters bind in SQL order (status, segmentLessonId, studentId), not in the order of
        // the Java method's arguments.
        final String _query = "UPDATE playback_download_data SET status= ? WHERE segmentLessonId= ? AND studentId= ?";
        return _query;
      }
    };
    this.markFailedForSegmentStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows of one segment and product whose status is exactly 2 move to status 3. Rows
        // with any other status are left alone.
        final String _query = "UPDATE playback_download_data SET status=3 WHERE segmentId= ? AND productId= ? AND status=2 AND studentId= ?";
        return _query;
      }
    };
    this.markFailedStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Like the statement above but across every segment of the student: every status-2 row
        // becomes status 3.
        final String _query = "UPDATE playback_download_data SET status=3 WHERE status=2 AND studentId= ?";
        return _query;
      }
    };
    this.updateTotalSizeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets the same totalSize on every row of the student that shares this segmentLessonId,
        // because segmentLessonId is not the primary key.
        final String _query = "UPDATE playback_download_data SET totalSize= ? WHERE segmentLessonId= ? AND studentId= ?";
        return _query;
      }
    };
    this.updateDownloadSizeStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE playback_download_data SET downloadSize= ? WHERE segmentLessonId= ? AND studentId= ?";
        return _query;
      }
    };
  }

  /**
   * Returns a shared immutable empty list. Callers cannot add to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  /**
   * Inserts or replaces one record. Because setTransactionSuccessful is reached only if insert
   * returns normally, a thrown exception makes endTransaction roll the write back.
   */
  @Override
  public void insert(final DownloadRoomData downloadRoomData) {
    // Throws if the current thread is inside a suspending Room transaction, where this blocking
    // call could deadlock.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(downloadRoomData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Example: updateStatus(7L, 12, 2) runs "SET status=2 WHERE segmentLessonId=12 AND studentId=7".
   * If no row matches, nothing happens and no error is raised.
   */
  @Override
  public void updateStatus(final long studentId, final int segmentLessonId, final int status) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateStatusStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, segmentLessonId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, studentId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // The statement is released only after the transaction ends, even on failure. This frees it
      // for the next acquire() instead of leaving it locked.
      updateStatusStatement.release(_stmt);
    }
  }

  /**
   * Replaces every column of the stored row that has this primaryLessonId. The affected-row count
   * that handle returns is discarded, so a missing row goes unnoticed.
   */
  @Override
  public void update(final DownloadRoomData downloadRoomData) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handle(downloadRoomData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Updates all given records in one transaction. If any single update aborts, the whole batch
   * rolls back and none of the changes stay.
   */
  @Override
  public void updateAll(final DownloadRoomData... downloadRoomData) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapter.handleMultiple(downloadRoomData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns every record of the student that has the given status, or an empty list if none match.
   * It never returns null.
   */
  @Override
  public List<DownloadRoomData> getDownloadsByStatus(final long studentId, final int status) {
    final String _sql = "SELECT * FROM playback_download_data WHERE status = ? AND studentId= ?";
    // Takes a pooled query object sized for two arguments. It is returned to the pool in the
    // finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    _argIndex = 2;
    _statement.bindLong(_argIndex, studentId);
    database.assertNotSuspendingTransaction();
    // Runs the SELECT without copying the cursor and without cancellation support. The cursor must
    // be closed, which the finally block does.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once, before the loop. Each lookup throws if the table
      // lacks the column, so a schema mismatch fails fast instead of returning wrong fields.
      final int _cursorIndexOfPrimaryLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryLessonId");
      final int _cursorIndexOfSegmentLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentLessonId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfSegmentLessonName = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentLessonName");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
      // Presizes the list to the row count so adding rows never reallocates.
      final List<DownloadRoomData> _result = new ArrayList<DownloadRoomData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadRoomData _item;
        _item = new DownloadRoomData();
        final long _tmpPrimaryLessonId;
        _tmpPrimaryLessonId = _cursor.getLong(_cursorIndexOfPrimaryLessonId);
        _item.setPrimaryLessonId(_tmpPrimaryLessonId);
        final int _tmpSegmentLessonId;
        // segmentLessonId, status and courseId are read as int, while the other numeric columns
        // are read as long to match the entity's setters.
        _tmpSegmentLessonId = _cursor.getInt(_cursorIndexOfSegmentLessonId);
        _item.setSegmentLessonId(_tmpSegmentLessonId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpSegmentLessonName;
        // getString alone cannot tell a stored NULL from text, so isNull is checked first and NULL
        // maps to a Java null.
        if (_cursor.isNull(_cursorIndexOfSegmentLessonName)) {
          _tmpSegmentLessonName = null;
        } else {
          _tmpSegmentLessonName = _cursor.getString(_cursorIndexOfSegmentLessonName);
        }
        _item.setSegmentLessonName(_tmpSegmentLessonName);
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _item.setDownloadUrl(_tmpDownloadUrl);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _item.setTotalSize(_tmpTotalSize);
        final long _tmpSegmentId;
        _tmpSegmentId = _cursor.getLong(_cursorIndexOfSegmentId);
        _item.setSegmentId(_tmpSegmentId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final long _tmpStudentId;
        _tmpStudentId = _cursor.getLong(_cursorIndexOfStudentId);
        _item.setStudentId(_tmpStudentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query, whether the loop finished or threw.
      // Otherwise the cursor and the pooled query object would leak.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Despite the method name, it runs the statement that changes status 2 to status 3 for one
   * segment and product of the student. Example: (5L, 40L, 9L) only updates rows where
   * segmentId=40, productId=9, studentId=5 and status=2.
   */
  @Override
  public void markDownloadPending(final long studentId, final long segmentId,
      final long productId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markFailedForSegmentStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, segmentId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, productId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, studentId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markFailedForSegmentStatement.release(_stmt);
    }
  }

  /**
   * Removes every row of every student, with no WHERE clause.
   */
  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Deletes each given record by primaryLessonId in one transaction. An empty array deletes
   * nothing but still commits an empty transaction.
   */
  @Override
  public void deleteItems(final DownloadRoomData... downloadRoomData) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handleMultiple(downloadRoomData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Unlike insert, this writes the whole array in one transaction. A failure on any element rolls
   * back the ones already written.
   */
  @Override
  public void insertAll(final DownloadRoomData... downloadRoomData) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertAdapter.insert(downloadRoomData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Deletes the single row whose primaryLessonId matches. The entity's other fields, including
   * studentId, play no part.
   */
  @Override
  public void deleteItem(final DownloadRoomData downloadRoomData) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      deleteAdapter.handle(downloadRoomData);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Returns all rows of one student for the given segment and product, or an empty list. Mapping
   * is identical to getDownloadsByStatus.
   */
  @Override
  public List<DownloadRoomData> getDownloadsBySegment(final long studentId, final long segmentId,
      final long productId) {
    // Bind order is segmentId, productId, studentId, again differing from the Java parameter
    // order.
    final String _sql = "SELECT * FROM playback_download_data WHERE segmentId= ? AND productId= ? AND studentId= ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, segmentId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, productId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, studentId);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryLessonId");
      final int _cursorIndexOfSegmentLessonId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentLessonId");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfCourseId = CursorUtil.getColumnIndexOrThrow(_cursor, "courseId");
      final int _cursorIndexOfSegmentLessonName = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentLessonName");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadUrl");
      final int _cursorIndexOfDownloadSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadSize");
      final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
      final int _cursorIndexOfSegmentId = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentId");
      final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
      final int _cursorIndexOfStudentId = CursorUtil.getColumnIndexOrThrow(_cursor, "studentId");
      final List<DownloadRoomData> _result = new ArrayList<DownloadRoomData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DownloadRoomData _item;
        _item = new DownloadRoomData();
        final long _tmpPrimaryLessonId;
        _tmpPrimaryLessonId = _cursor.getLong(_cursorIndexOfPrimaryLessonId);
        _item.setPrimaryLessonId(_tmpPrimaryLessonId);
        final int _tmpSegmentLessonId;
        _tmpSegmentLessonId = _cursor.getInt(_cursorIndexOfSegmentLessonId);
        _item.setSegmentLessonId(_tmpSegmentLessonId);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpCourseId;
        _tmpCourseId = _cursor.getInt(_cursorIndexOfCourseId);
        _item.setCourseId(_tmpCourseId);
        final String _tmpSegmentLessonName;
        if (_cursor.isNull(_cursorIndexOfSegmentLessonName)) {
          _tmpSegmentLessonName = null;
        } else {
          _tmpSegmentLessonName = _cursor.getString(_cursorIndexOfSegmentLessonName);
        }
        _item.setSegmentLessonName(_tmpSegmentLessonName);
        final String _tmpDownloadUrl;
        if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
          _tmpDownloadUrl = null;
        } else {
          _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
        }
        _item.setDownloadUrl(_tmpDownloadUrl);
        final long _tmpDownloadSize;
        _tmpDownloadSize = _cursor.getLong(_cursorIndexOfDownloadSize);
        _item.setDownloadSize(_tmpDownloadSize);
        final long _tmpTotalSize;
        _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
        _item.setTotalSize(_tmpTotalSize);
        final long _tmpSegmentId;
        _tmpSegmentId = _cursor.getLong(_cursorIndexOfSegmentId);
        _item.setSegmentId(_tmpSegmentId);
        final long _tmpProductId;
        _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
        _item.setProductId(_tmpProductId);
        final long _tmpStudentId;
        _tmpStudentId = _cursor.getLong(_cursorIndexOfStudentId);
        _item.setStudentId(_tmpStudentId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Example: (7L, 12, 1048576L) sets totalSize to 1048576 on every row with segmentLessonId 12 and
   * studentId 7.
   */
  @Override
  public void updateTotalSize(final long studentId, final int segmentLessonId,
      final long totalSize) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateTotalSizeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, totalSize);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, segmentLessonId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, studentId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateTotalSizeStatement.release(_stmt);
    }
  }

  /**
   * Builds its SQL at call time because the length of the IN list depends on how many ids are
   * passed.
   */
  @Override
  public void deleteBySegmentLessons(final long studentId,
      final List<Integer> segmentLessonIds) {
    database.assertNotSuspendingTransaction();
    // For three ids the text becomes "DELETE FROM playback_download_data WHERE studentId= ? AND
    // segmentLessonId IN (?,?,?)".
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM playback_download_data WHERE studentId= ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND segmentLessonId IN (");
    final int _inputSize = segmentLessonIds.size();
    // Appends one comma-separated "?" per element, so the placeholder count always equals the list
    // size used in the binding loop.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh for this call instead of acquired from a shared statement, since the SQL text
    // varies.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, studentId);
    // Position 1 holds studentId, so list elements start at position 2 and each takes the next
    // index.
    _argIndex = 2;
    for (Integer _item : segmentLessonIds) {
      // A null element binds SQL NULL. Under SQL rules segmentLessonId IN (NULL) is never true, so
      // a null id deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Changes every status-2 row of the student to status 3, whatever its segment or product.
   */
  @Override
  public void resetDownloadingStatus(final long studentId) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markFailedStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, studentId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      markFailedStatement.release(_stmt);
    }
  }

  /**
   * Works like updateTotalSize but writes downloadSize. It affects all rows sharing the
   * segmentLessonId and studentId, and silently does nothing if none match.
   */
  @Override
  public void updateDownloadSize(final long studentId, final int segmentLessonId,
      final long downloadSize) {
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = updateDownloadSizeStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, downloadSize);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, segmentLessonId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, studentId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      updateDownloadSizeStatement.release(_stmt);
    }
  }
}
