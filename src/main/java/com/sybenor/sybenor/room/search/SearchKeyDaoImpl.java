/*
 * Room data access for the searchKey table, mapping the keyId and keyDes columns to and from
 * SearchKey objects. The insert adapter, update adapter and delete statements are built once in
 * the constructor and reused by the write methods. Each write runs in its own transaction, which
 * commits only if the statement finishes without throwing. Reads bind their argument into a pooled
 * query, walk the cursor, and build each SearchKey by passing the description to the constructor
 * and then setting the id. Methods that take a cursor or statement release it in a finally block,
 * so pooled objects return to the pool even when a call fails.
 */
package com.sybenor.sybenor.room.search;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.searchkey.SearchKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SearchKeyDaoImpl implements SearchKeyDao {
  /**
   * Shared by all adapters and statements below; the DAO methods use it to open transactions and
   * run queries.
   */
  private final RoomDatabase database;

  private final EntityInsertionAdapter<SearchKey> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<SearchKey> updateAdapter;

  private final SharedSQLiteStatement deleteByIdStatement;

  private final SharedSQLiteStatement deleteAllStatement;

  public SearchKeyDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<SearchKey>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL in place of a key id of 0, so no row is inserted with a literal
        // id of 0. With OR REPLACE, a non-zero id that already exists overwrites that row instead
        // of failing.
        return "INSERT OR REPLACE INTO `searchKey` (`keyId`,`keyDes`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKey value) {
        // Placeholder 1 takes the id as a long. Placeholder 2 takes the description, or SQL NULL
        // when it is null, because bindString does not accept a null value.
        stmt.bindLong(1, value.getKeyId());
        if (value.getKeyDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyDescription());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<SearchKey>(database) {
      @Override
      public String createQuery() {
        // keyId appears twice: placeholder 1 rewrites the id and placeholder 3 picks the row. Both
        // are bound from the same getKeyId(), so only keyDes really changes. OR ABORT makes a
        // constraint conflict abort the statement.
        return "UPDATE OR ABORT `searchKey` SET `keyId` = ?,`keyDes` = ? WHERE `keyId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchKey value) {
        stmt.bindLong(1, value.getKeyId());
        if (value.getKeyDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getKeyDescription());
        }
        stmt.bindLong(3, value.getKeyId());
      }
    };
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // Acquired and released on each deleteById call, so the compiled delete is reused between
        // calls.
        final String _query = "DELETE FROM searchKey WHERE keyId = ?";
        return _query;
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchKey";
        return _query;
      }
    };
  }

  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List<SearchKey> searchKeyList) {
    // Room's check that this blocking call is not made inside a suspending transaction; every DAO
    // method here starts with it.
    database.assertNotSuspendingTransaction();
    // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back the batch. For example, a failure on the third of five
    // keys leaves none of the five stored.
    database.beginTransaction();
    try {
      insertionAdapter.insert(searchKeyList);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteById(final long keyId) {
    database.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction opens. release in the finally block
    // hands it back even if the delete throws. An id that matches no row deletes nothing and
    // raises no error.
    final SupportSQLiteStatement _stmt = deleteByIdStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, keyId);
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteByIdStatement.release(_stmt);
    }
  }

  @Override
  public void update(final SearchKey searchKey) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle binds the object into the UPDATE. A key whose id matches no row changes nothing and
      // throws nothing, because the affected-row count is ignored.
      updateAdapter.handle(searchKey);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insert(final SearchKey searchKey) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(searchKey);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<SearchKey> searchByDescription(final String keyDes) {
    // The argument is used as a prefix: 'ma' || '%' becomes 'ma%', which matches 'math' and 'map'.
    // SQLite's LIKE ignores ASCII case by default, and any % or _ inside the argument also acts as
    // a wildcard.
    final String _sql = "SELECT * FROM searchKey WHERE keyDes LIKE ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds SQL NULL. NULL || '%' is NULL, so LIKE matches no row and the method
    // returns an empty list.
    if (keyDes == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyDes);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop. A missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      final int _cursorIndexOfKeyDes = CursorUtil.getColumnIndexOrThrow(_cursor, "keyDes");
      // Sized from the cursor's row count. No match, or an empty table, gives an empty list, never
      // null.
      final List<SearchKey> _result = new ArrayList<SearchKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchKey _item;
        final String _tmpKeyDes;
        if (_cursor.isNull(_cursorIndexOfKeyDes)) {
          _tmpKeyDes = null;
        } else {
          _tmpKeyDes = _cursor.getString(_cursorIndexOfKeyDes);
        }
        // The description goes through the constructor and the id is set afterwards, so each
        // returned object carries the id read from its row.
        _item = new SearchKey(_tmpKeyDes);
        final long _tmpKeyId;
        _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SearchKey> getAll() {
    final String _sql = "SELECT * FROM searchKey";
    // There are no placeholders, so nothing is bound and every row of the table is returned.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      final int _cursorIndexOfKeyDes = CursorUtil.getColumnIndexOrThrow(_cursor, "keyDes");
      final List<SearchKey> _result = new ArrayList<SearchKey>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchKey _item;
        final String _tmpKeyDes;
        if (_cursor.isNull(_cursorIndexOfKeyDes)) {
          _tmpKeyDes = null;
        } else {
          _tmpKeyDes = _cursor.getString(_cursorIndexOfKeyDes);
        }
        _item = new SearchKey(_tmpKeyDes);
        final long _tmpKeyId;
        _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
        _item.setKeyId(_tmpKeyId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public SearchKey findById(final String keyId) {
    // The id arrives as a string and is bound as text against keyId. A null binds SQL NULL, and
    // keyId = NULL is never true, so that call returns null.
    final String _sql = "SELECT * FROM searchKey WHERE keyId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (keyId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyId);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfKeyId = CursorUtil.getColumnIndexOrThrow(_cursor, "keyId");
      final int _cursorIndexOfKeyDes = CursorUtil.getColumnIndexOrThrow(_cursor, "keyDes");
      final SearchKey _result;
      // Only the first row is read. With no match the method returns null instead of throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpKeyDes;
        if (_cursor.isNull(_cursorIndexOfKeyDes)) {
          _tmpKeyDes = null;
        } else {
          _tmpKeyDes = _cursor.getString(_cursorIndexOfKeyDes);
        }
        _result = new SearchKey(_tmpKeyDes);
        final long _tmpKeyId;
        _tmpKeyId = _cursor.getLong(_cursorIndexOfKeyId);
        _result.setKeyId(_tmpKeyId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // There is nothing to bind. The statement removes every row inside one transaction, and the
    // shared statement is released afterwards.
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
}
