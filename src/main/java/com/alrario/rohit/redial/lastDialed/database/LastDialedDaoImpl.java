/*
 * Stores dialed-call records in the LastDialed table through Room and reads them back. The
 * constructor prepares one insertion adapter and three shared statements. Each write method binds
 * its arguments, runs in its own transaction and releases its statement in a finally block so the
 * next call can reuse it. The two queries map every cursor row back into a LastDialed by column
 * name, newest call first, and close the cursor even when mapping throws. The favorite flag is
 * stored as 1 or 0.
 */
package com.alrario.rohit.redial.lastDialed.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.alrario.rohit.redial.m.LastDialed;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class LastDialedDaoImpl implements LastDialedDao {
  /**
   * Database that owns every statement below; all reads and writes go through it.
   */
  private final RoomDatabase __db;

  /**
   * Turns a LastDialed into the insert statement; it lives as long as the DAO, so the compiled
   * insert is reused.
   */
  private final EntityInsertionAdapter<LastDialed> __insertionAdapterOfLastDialed;

  /**
   * Shared statements are acquired before each use and released afterwards, so later calls can
   * take the cached statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByPhone;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFavorite;

  public LastDialedDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLastDialed = new EntityInsertionAdapter<LastDialed>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that conflicts with an existing key or unique constraint
        // overwrite that row instead of failing; the entity's schema decides which column that is.
        return "INSERT OR REPLACE INTO `LastDialed` (`name`,`phone`,`currentTimeAMPM`,`dayMonthDay`,`currentSystemTime`,`favorite`) VALUES (?,?,?,?,?,?)";
      }

      // Placeholders are 1-based and follow the column list above: 1 name, 2 phone, 3
      // currentTimeAMPM, 4 dayMonthDay, 5 currentSystemTime, 6 favorite. Null strings are bound
      // explicitly as SQL NULL.
      @Override
      public void bind(SupportSQLiteStatement stmt, LastDialed value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getPhone() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPhone());
        }
        if (value.getCurrentTimeAMPM() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrentTimeAMPM());
        }
        if (value.getDayMonthDay() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDayMonthDay());
        }
        stmt.bindLong(5, value.getCurrentSystemTime());
        final int _tmp;
        // SQLite has no boolean type, so a favorite is stored as 1 and any other entry as 0; the
        // readers below turn any nonzero value back into true.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(6, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LastDialed";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByPhone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LastDialed where phone = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavorite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE LastDialed SET favorite =? where phone = ?";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert in its own transaction; if the insert throws, setTransactionSuccessful
   * is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(LastDialed lastDialed) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLastDialed.insert(lastDialed);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, after the transaction
    // ends, so the statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Deletes every row whose phone equals the argument; a null phone is bound as NULL, and because
   * phone = NULL is never true in SQL, nothing is deleted.
   */
  @Override
  public void deleteByNumber(String phone) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByPhone.acquire();
    if (phone == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, phone);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByPhone.release(_stmt);
    }
  }

  /**
   * Sets the flag on every row with this phone and returns how many rows changed, so 0 means no
   * row had that number; a null phone also gives 0.
   */
  @Override
  public int setFavorite(String phone, boolean isFavorite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavorite.acquire();
    // Binding order matches the UPDATE text: the flag goes in placeholder 1 and the phone in
    // placeholder 2.
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFavorite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (phone == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, phone);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavorite.release(_stmt);
    }
  }

  /**
   * Returns all stored calls with the largest currentSystemTime first; an empty table gives an
   * empty list.
   */
  @Override
  public List<LastDialed> getRecentCalls() {
    final String _sql = "SELECT * FROM LastDialed ORDER BY currentSystemTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, by name, before the loop, so the column order of SELECT
      // * does not matter; a missing column throws instead of filling the wrong field.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfCurrentTimeAMPM = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTimeAMPM");
      final int _cursorIndexOfDayMonthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMonthDay");
      final int _cursorIndexOfCurrentSystemTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSystemTime");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // Sized from the row count, so the list does not grow while it is filled.
      final List<LastDialed> _result = new ArrayList<LastDialed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LastDialed _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpCurrentTimeAMPM;
        _tmpCurrentTimeAMPM = _cursor.getString(_cursorIndexOfCurrentTimeAMPM);
        final String _tmpDayMonthDay;
        _tmpDayMonthDay = _cursor.getString(_cursorIndexOfDayMonthDay);
        final long _tmpCurrentSystemTime;
        _tmpCurrentSystemTime = _cursor.getLong(_cursorIndexOfCurrentSystemTime);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        // The constructor takes dayMonthDay before currentTimeAMPM, the reverse of the order the
        // values were read above.
        _item = new LastDialed(_tmpName,_tmpPhone,_tmpDayMonthDay,_tmpCurrentTimeAMPM,_tmpCurrentSystemTime,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query here also happens when a column lookup or a
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getRecentCalls, limited to rows whose favorite column matches '1' and still
   * ordered newest first.
   */
  @Override
  public List<LastDialed> getFavoriteCalls() {
    final String _sql = "SELECT * FROM LastDialed WHERE favorite ='1' ORDER BY currentSystemTime DESC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPhone = CursorUtil.getColumnIndexOrThrow(_cursor, "phone");
      final int _cursorIndexOfCurrentTimeAMPM = CursorUtil.getColumnIndexOrThrow(_cursor, "currentTimeAMPM");
      final int _cursorIndexOfDayMonthDay = CursorUtil.getColumnIndexOrThrow(_cursor, "dayMonthDay");
      final int _cursorIndexOfCurrentSystemTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currentSystemTime");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      final List<LastDialed> _result = new ArrayList<LastDialed>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LastDialed _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpPhone;
        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
        final String _tmpCurrentTimeAMPM;
        _tmpCurrentTimeAMPM = _cursor.getString(_cursorIndexOfCurrentTimeAMPM);
        final String _tmpDayMonthDay;
        _tmpDayMonthDay = _cursor.getString(_cursorIndexOfDayMonthDay);
        final long _tmpCurrentSystemTime;
        _tmpCurrentSystemTime = _cursor.getLong(_cursorIndexOfCurrentSystemTime);
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        _tmpFavorite = _tmp != 0;
        _item = new LastDialed(_tmpName,_tmpPhone,_tmpDayMonthDay,_tmpCurrentTimeAMPM,_tmpCurrentSystemTime,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
