/*
 * Maps Session objects to and from the sessions table. Two statement adapters bind the eleven
 * columns in table order, one for insert and one for update by key, and each write method wraps
 * its adapter in a Completable that runs one transaction per subscription. sessions returns a
 * Flowable that re-runs a date-prefix query whenever the sessions table changes.
 */
package com.weldarex.app.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weldarex.app.database.entities.Session;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The implementation of SessionRepository in the form Room's compiler generates.
 */
public final class SessionRepository_Impl implements SessionRepository {
  private final RoomDatabase db;

  /**
   * INSERT OR ABORT: inserting a key that already exists fails with a constraint error, so the
   * Completable errors rather than overwriting the row.
   */
  private final EntityInsertionAdapter<Session> __insertionAdapterOfSession;

  private final EntityDeletionOrUpdateAdapter<Session> __updateAdapterOfSession;

  public SessionRepository_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSession = new EntityInsertionAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `sessions` (`key`,`startedAt`,`finishedAt`,`mode`,`date`,`pausedAt`,`pausedFor`,`canceledAt`,`duration`,`autoStarted`,`dailyGoalCompleted`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        // Bind indices are 1-based and follow the column order in createQuery.
        stmt.bindLong(1, value.getKey());
        stmt.bindLong(2, value.getStartedAt());
        stmt.bindLong(3, value.getFinishedAt());
        stmt.bindLong(4, value.getMode());
        // A null date reaches SQLite as NULL, which the NOT NULL date column rejects, so the write
        // fails.
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        stmt.bindLong(6, value.getPausedAt());
        stmt.bindLong(7, value.getPausedFor());
        stmt.bindLong(8, value.getCanceledAt());
        stmt.bindLong(9, value.getDuration());
        // Booleans are stored as 1 or 0 and read back as true for any non-zero value.
        final int _tmpAutoStarted = value.getAutoStarted() ? 1 : 0;
        stmt.bindLong(10, _tmpAutoStarted);
        final int _tmpDailyGoalCompleted = value.getDailyGoalCompleted() ? 1 : 0;
        stmt.bindLong(11, _tmpDailyGoalCompleted);
      }
    };
    // Updates match on key; a session whose key is not in the table changes no rows and the write
    // still completes without error.
    this.__updateAdapterOfSession = new EntityDeletionOrUpdateAdapter<Session>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `sessions` SET `key` = ?,`startedAt` = ?,`finishedAt` = ?,`mode` = ?,`date` = ?,`pausedAt` = ?,`pausedFor` = ?,`canceledAt` = ?,`duration` = ?,`autoStarted` = ?,`dailyGoalCompleted` = ? WHERE `key` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Session value) {
        stmt.bindLong(1, value.getKey());
        stmt.bindLong(2, value.getStartedAt());
        stmt.bindLong(3, value.getFinishedAt());
        stmt.bindLong(4, value.getMode());
        if (value.getDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDate());
        }
        stmt.bindLong(6, value.getPausedAt());
        stmt.bindLong(7, value.getPausedFor());
        stmt.bindLong(8, value.getCanceledAt());
        stmt.bindLong(9, value.getDuration());
        final int _tmpAutoStarted = value.getAutoStarted() ? 1 : 0;
        stmt.bindLong(10, _tmpAutoStarted);
        final int _tmpDailyGoalCompleted = value.getDailyGoalCompleted() ? 1 : 0;
        stmt.bindLong(11, _tmpDailyGoalCompleted);
        // The twelfth parameter fills the WHERE clause; the key is bound again as the first
        // parameter, so the row keeps its key.
        stmt.bindLong(12, value.getKey());
      }
    };
  }

  @Override
  public Completable updateSession(final Session session) {
    // Nothing runs until subscription, and each subscription performs the write again; Room's
    // main-thread check applies on whichever thread subscribes.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction makes the write commit as one unit, and the table invalidation is
        // reported once it ends.
        db.beginTransaction();
        try {
          __updateAdapterOfSession.handle(session);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable insertSession(final Session session) {
    // Runs the insert the same way as updateSession, inside its own transaction per subscription.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfSession.insert(session);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Flowable<List<Session>> sessions(final String date) {
    // Matches rows whose date text starts with the argument; an empty argument matches every row,
    // % or _ in it act as wildcards, and a null argument makes the pattern NULL so no rows match.
    final String _sql = "SELECT * FROM sessions WHERE date LIKE ? || '%' ORDER BY startedAt DESC";
    // Taken from Room's shared statement pool with one bind slot, and kept for as long as the
    // Flowable exists.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (date == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, date);
    }
    // Re-runs whenever the sessions table is invalidated by a write through this database.
    return RxRoom.createFlowable(db, false, new String[]{"sessions"}, new Callable<List<Session>>() {
      @Override
      public List<Session> call() throws Exception {
        // Each re-run executes the same bound statement, giving rows newest first by startedAt.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws.
          final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfFinishedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "finishedAt");
          final int _cursorIndexOfMode = CursorUtil.getColumnIndexOrThrow(_cursor, "mode");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfPausedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedAt");
          final int _cursorIndexOfPausedFor = CursorUtil.getColumnIndexOrThrow(_cursor, "pausedFor");
          final int _cursorIndexOfCanceledAt = CursorUtil.getColumnIndexOrThrow(_cursor, "canceledAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfAutoStarted = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStarted");
          final int _cursorIndexOfDailyGoalCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyGoalCompleted");
          // An empty result gives an empty list, which the Flowable emits like any other.
          final List<Session> _result = new ArrayList<Session>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // The key is read as a long and the other numeric columns as ints, in the order
            // Session's constructor expects.
            final long _tmpKey = _cursor.getLong(_cursorIndexOfKey);
            final int _tmpStartedAt = _cursor.getInt(_cursorIndexOfStartedAt);
            final int _tmpFinishedAt = _cursor.getInt(_cursorIndexOfFinishedAt);
            final int _tmpMode = _cursor.getInt(_cursorIndexOfMode);
            final String _tmpDate;
            if (_cursor.isNull(_cursorIndexOfDate)) {
              _tmpDate = null;
            } else {
              _tmpDate = _cursor.getString(_cursorIndexOfDate);
            }
            final int _tmpPausedAt = _cursor.getInt(_cursorIndexOfPausedAt);
            final int _tmpPausedFor = _cursor.getInt(_cursorIndexOfPausedFor);
            final int _tmpCanceledAt = _cursor.getInt(_cursorIndexOfCanceledAt);
            final int _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final boolean _tmpAutoStarted = _cursor.getInt(_cursorIndexOfAutoStarted) != 0;
            final boolean _tmpDailyGoalCompleted = _cursor.getInt(_cursorIndexOfDailyGoalCompleted) != 0;
            _result.add(new Session(_tmpKey,_tmpStartedAt,_tmpFinishedAt,_tmpMode,_tmpDate,_tmpPausedAt,_tmpPausedFor,_tmpCanceledAt,_tmpDuration,_tmpAutoStarted,_tmpDailyGoalCompleted));
          }
          return _result;
        } finally {
          // The cursor is closed even when building a Session throws.
          _cursor.close();
        }
      }

      // The statement goes back to the pool only when this callable is garbage collected, not when
      // a subscriber cancels.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Every column maps to a number, boolean or String, so no type converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
