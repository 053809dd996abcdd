/*
 * Persists and reads one application settings row in the SQLite `settings` table through Room. Two
 * adapters turn a Settings object's fourteen fields into positional statement parameters: booleans
 * become 1 or 0, and nullable fields become SQL NULL. Two read paths turn the row whose key is
 * 'settings_pk' back into a Settings: one blocks and returns it, the other is an RxJava Flowable
 * that re-runs the query whenever Room reports the `settings` table changed. Writes run inside a
 * database transaction, and both reads yield null when no row matches.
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

import com.weldarex.app.database.entities.Settings;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements SettingsRepository on top of a single RoomDatabase; the two write adapters are built
 * once in the constructor and reused by every later insert or update.
 */
public final class SettingsRepository_Impl implements SettingsRepository {
  /**
   * Every query, transaction and adapter here goes through this one database instance, so all of
   * them share its connection and transaction state.
   */
  private final RoomDatabase db;

  /**
   * Reusable compiled INSERT for Settings; because the statement uses OR ABORT, a constraint
   * violation such as a clashing key throws and leaves the existing row in place rather than
   * replacing it.
   */
  private final EntityInsertionAdapter<Settings> __insertionAdapterOfSettings;

  /**
   * Reusable compiled UPDATE for Settings, whose WHERE clause targets the row by its primaryKey
   * column.
   */
  private final EntityDeletionOrUpdateAdapter<Settings> __updateAdapterOfSettings;

  public SettingsRepository_Impl(RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSettings = new EntityInsertionAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter positions 1 to 14 used in bind below; adding
        // or reordering a column means changing both together.
        return "INSERT OR ABORT INTO `settings` (`primaryKey`,`activeMode`,`soundMode`,`longBreakDuration`,`allowGoToSleep`,`allowSound`,`shortBreakDuration`,`autoStartPomodoro`,`dailyGoal`,`autoStartBreak`,`pomodoroDuration`,`spanLength`,`vibrate`,`themeColor`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        // The key is nullable on the object, so a missing key is stored as SQL NULL instead of
        // throwing.
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        // activeMode is a boxed Integer, so null is kept as NULL rather than being unboxed.
        if (value.getActiveMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActiveMode());
        }
        // Primitive int fields are bound directly as longs and can never be NULL in the row.
        stmt.bindLong(3, value.getSoundMode());
        stmt.bindLong(4, value.getLongBreakDuration());
        final int _tmp;
        // Non-null booleans are stored as integers, for example true becomes 1 and false becomes
        // 0.
        _tmp = value.getAllowGoToSleep() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final Integer _tmp_1;
        // allowSound is a nullable Boolean with three states: null is stored as NULL, true as 1
        // and false as 0.
        if (value.getAllowSound() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowSound() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindLong(7, value.getShortBreakDuration());
        final int _tmp_2;
        _tmp_2 = value.getAutoStartPomodoro() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getDailyGoal());
        final int _tmp_3;
        _tmp_3 = value.getAutoStartBreak() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        stmt.bindLong(11, value.getPomodoroDuration());
        stmt.bindLong(12, value.getSpanLength());
        final int _tmp_4;
        _tmp_4 = value.getVibrate() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        // themeColor is stored as text, or as NULL when absent.
        if (value.getThemeColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThemeColor());
        }
      }
    };
    this.__updateAdapterOfSettings = new EntityDeletionOrUpdateAdapter<Settings>(__db) {
      @Override
      public String createQuery() {
        // Fifteen parameters: the first fourteen set every column, including the key itself, and
        // the fifteenth selects the row to change.
        return "UPDATE OR ABORT `settings` SET `primaryKey` = ?,`activeMode` = ?,`soundMode` = ?,`longBreakDuration` = ?,`allowGoToSleep` = ?,`allowSound` = ?,`shortBreakDuration` = ?,`autoStartPomodoro` = ?,`dailyGoal` = ?,`autoStartBreak` = ?,`pomodoroDuration` = ?,`spanLength` = ?,`vibrate` = ?,`themeColor` = ? WHERE `primaryKey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Settings value) {
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPrimaryKey());
        }
        if (value.getActiveMode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getActiveMode());
        }
        stmt.bindLong(3, value.getSoundMode());
        stmt.bindLong(4, value.getLongBreakDuration());
        final int _tmp;
        _tmp = value.getAllowGoToSleep() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        final Integer _tmp_1;
        if (value.getAllowSound() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getAllowSound() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        stmt.bindLong(7, value.getShortBreakDuration());
        final int _tmp_2;
        _tmp_2 = value.getAutoStartPomodoro() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        stmt.bindLong(9, value.getDailyGoal());
        final int _tmp_3;
        _tmp_3 = value.getAutoStartBreak() ? 1 : 0;
        stmt.bindLong(10, _tmp_3);
        stmt.bindLong(11, value.getPomodoroDuration());
        stmt.bindLong(12, value.getSpanLength());
        final int _tmp_4;
        _tmp_4 = value.getVibrate() ? 1 : 0;
        stmt.bindLong(13, _tmp_4);
        if (value.getThemeColor() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getThemeColor());
        }
        // The fifteenth parameter repeats the object's own key, so only the row with that key is
        // updated; when the key is null it binds NULL, and since `primaryKey = NULL` is never true
        // in SQL, no row changes.
        if (value.getPrimaryKey() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPrimaryKey());
        }
      }
    };
  }

  @Override
  public void addUserSettings(final Settings settings) {
    // Runs synchronously on the caller's thread; Room refuses this blocking call while a
    // suspending transaction is active.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // block rolls the insert back and the exception reaches the caller.
    try {
      __insertionAdapterOfSettings.insert(settings);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public Completable updateUserSettings(final Settings settings) {
    // Nothing runs until the Completable is subscribed; each subscription performs the update
    // again, and a thrown exception arrives as onError instead of being raised here.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The transaction makes the update all-or-nothing; if handle throws, it is rolled back in
        // the finally block.
        db.beginTransaction();
        try {
          // handle returns the count of rows changed, which is discarded, so an update that
          // matches no row still completes normally.
          __updateAdapterOfSettings.handle(settings);
          db.setTransactionSuccessful();
          return null;
        } finally {
          db.endTransaction();
        }
      }
    });
  }

  @Override
  public Flowable<Settings> getUserSettingsObservable() {
    // The key is fixed in the SQL text, so this only ever reads the single row stored under
    // 'settings_pk'; LIMIT 1 keeps at most one row.
    final String _sql = "SELECT * FROM settings WHERE primaryKey='settings_pk' LIMIT 1";
    // The statement takes no bound arguments and lives as long as the Flowable's callable; it is
    // released in finalize, not after each query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query does not run inside a transaction; the table list makes Room re-run
    // the callable whenever `settings` is written, so each change yields a fresh read.
    return RxRoom.createFlowable(db, false, new String[]{"settings"}, new Callable<Settings>() {
      @Override
      public Settings call() throws Exception {
        // A new cursor is opened on every re-run, so each emission reflects the table as it is at
        // that moment.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Columns are found by name, so the order of SELECT * does not matter; a missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
          final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMode");
          final int _cursorIndexOfSoundMode = CursorUtil.getColumnIndexOrThrow(_cursor, "soundMode");
          final int _cursorIndexOfLongBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "longBreakDuration");
          final int _cursorIndexOfAllowGoToSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "allowGoToSleep");
          final int _cursorIndexOfAllowSound = CursorUtil.getColumnIndexOrThrow(_cursor, "allowSound");
          final int _cursorIndexOfShortBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "shortBreakDuration");
          final int _cursorIndexOfAutoStartPomodoro = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartPomodoro");
          final int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyGoal");
          final int _cursorIndexOfAutoStartBreak = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartBreak");
          final int _cursorIndexOfPomodoroDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pomodoroDuration");
          final int _cursorIndexOfSpanLength = CursorUtil.getColumnIndexOrThrow(_cursor, "spanLength");
          final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
          final int _cursorIndexOfThemeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "themeColor");
          final Settings _result;
          // moveToFirst is false when no row has the key, and the callable then returns null;
          // RxRoom turns a null result into no emission rather than a null item.
          if(_cursor.moveToFirst()) {
            final String _tmpPrimaryKey;
            // NULL cells for nullable fields are checked first, because getString or getInt would
            // not report that the value was absent.
            if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
              _tmpPrimaryKey = null;
            } else {
              _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
            }
            final Integer _tmpActiveMode;
            if (_cursor.isNull(_cursorIndexOfActiveMode)) {
              _tmpActiveMode = null;
            } else {
              _tmpActiveMode = _cursor.getInt(_cursorIndexOfActiveMode);
            }
            final int _tmpSoundMode;
            _tmpSoundMode = _cursor.getInt(_cursorIndexOfSoundMode);
            final int _tmpLongBreakDuration;
            _tmpLongBreakDuration = _cursor.getInt(_cursorIndexOfLongBreakDuration);
            final boolean _tmpAllowGoToSleep;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAllowGoToSleep);
            // Any non-zero stored value reads as true, for example 2 gives true and 0 gives false.
            _tmpAllowGoToSleep = _tmp != 0;
            final Boolean _tmpAllowSound;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfAllowSound)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfAllowSound);
            }
            // Mirrors the write side: NULL gives null, 0 gives false and any other integer gives
            // true, so the three states survive a round trip.
            _tmpAllowSound = _tmp_1 == null ? null : _tmp_1 != 0;
            final int _tmpShortBreakDuration;
            _tmpShortBreakDuration = _cursor.getInt(_cursorIndexOfShortBreakDuration);
            final boolean _tmpAutoStartPomodoro;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfAutoStartPomodoro);
            _tmpAutoStartPomodoro = _tmp_2 != 0;
            final int _tmpDailyGoal;
            _tmpDailyGoal = _cursor.getInt(_cursorIndexOfDailyGoal);
            final boolean _tmpAutoStartBreak;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfAutoStartBreak);
            _tmpAutoStartBreak = _tmp_3 != 0;
            final int _tmpPomodoroDuration;
            _tmpPomodoroDuration = _cursor.getInt(_cursorIndexOfPomodoroDuration);
            final int _tmpSpanLength;
            _tmpSpanLength = _cursor.getInt(_cursorIndexOfSpanLength);
            final boolean _tmpVibrate;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfVibrate);
            _tmpVibrate = _tmp_4 != 0;
            final String _tmpThemeColor;
            if (_cursor.isNull(_cursorIndexOfThemeColor)) {
              _tmpThemeColor = null;
            } else {
              _tmpThemeColor = _cursor.getString(_cursorIndexOfThemeColor);
            }
            // The arguments must follow the Settings constructor's parameter order; swapping two
            // int fields here would compile but silently mix up durations.
            _result = new Settings(_tmpPrimaryKey,_tmpActiveMode,_tmpSoundMode,_tmpLongBreakDuration,_tmpAllowGoToSleep,_tmpAllowSound,_tmpShortBreakDuration,_tmpAutoStartPomodoro,_tmpDailyGoal,_tmpAutoStartBreak,_tmpPomodoroDuration,_tmpSpanLength,_tmpVibrate,_tmpThemeColor);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must outlive it because the Flowable
          // may query again after each table change.
          _cursor.close();
        }
      }

      // The pooled statement is returned when the callable is garbage-collected, since no single
      // query run marks the end of the Flowable's life.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Settings getUserSettings() {
    final String _sql = "SELECT * FROM settings WHERE primaryKey='settings_pk' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Refuses to run this blocking read while a suspending transaction is active.
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfPrimaryKey = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryKey");
      final int _cursorIndexOfActiveMode = CursorUtil.getColumnIndexOrThrow(_cursor, "activeMode");
      final int _cursorIndexOfSoundMode = CursorUtil.getColumnIndexOrThrow(_cursor, "soundMode");
      final int _cursorIndexOfLongBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "longBreakDuration");
      final int _cursorIndexOfAllowGoToSleep = CursorUtil.getColumnIndexOrThrow(_cursor, "allowGoToSleep");
      final int _cursorIndexOfAllowSound = CursorUtil.getColumnIndexOrThrow(_cursor, "allowSound");
      final int _cursorIndexOfShortBreakDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "shortBreakDuration");
      final int _cursorIndexOfAutoStartPomodoro = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartPomodoro");
      final int _cursorIndexOfDailyGoal = CursorUtil.getColumnIndexOrThrow(_cursor, "dailyGoal");
      final int _cursorIndexOfAutoStartBreak = CursorUtil.getColumnIndexOrThrow(_cursor, "autoStartBreak");
      final int _cursorIndexOfPomodoroDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "pomodoroDuration");
      final int _cursorIndexOfSpanLength = CursorUtil.getColumnIndexOrThrow(_cursor, "spanLength");
      final int _cursorIndexOfVibrate = CursorUtil.getColumnIndexOrThrow(_cursor, "vibrate");
      final int _cursorIndexOfThemeColor = CursorUtil.getColumnIndexOrThrow(_cursor, "themeColor");
      final Settings _result;
      // An empty result leaves moveToFirst false, and the method returns null rather than
      // throwing.
      if(_cursor.moveToFirst()) {
        final String _tmpPrimaryKey;
        if (_cursor.isNull(_cursorIndexOfPrimaryKey)) {
          _tmpPrimaryKey = null;
        } else {
          _tmpPrimaryKey = _cursor.getString(_cursorIndexOfPrimaryKey);
        }
        final Integer _tmpActiveMode;
        if (_cursor.isNull(_cursorIndexOfActiveMode)) {
          _tmpActiveMode = null;
        } else {
          _tmpActiveMode = _cursor.getInt(_cursorIndexOfActiveMode);
        }
        final int _tmpSoundMode;
        _tmpSoundMode = _cursor.getInt(_cursorIndexOfSoundMode);
        final int _tmpLongBreakDuration;
        _tmpLongBreakDuration = _cursor.getInt(_cursorIndexOfLongBreakDuration);
        final boolean _tmpAllowGoToSleep;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAllowGoToSleep);
        _tmpAllowGoToSleep = _tmp != 0;
        final Boolean _tmpAllowSound;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAllowSound)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfAllowSound);
        }
        // Same three-state decoding as the observable path: NULL, 0 or non-zero map to null, false
        // or true.
        _tmpAllowSound = _tmp_1 == null ? null : _tmp_1 != 0;
        final int _tmpShortBreakDuration;
        _tmpShortBreakDuration = _cursor.getInt(_cursorIndexOfShortBreakDuration);
        final boolean _tmpAutoStartPomodoro;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfAutoStartPomodoro);
        _tmpAutoStartPomodoro = _tmp_2 != 0;
        final int _tmpDailyGoal;
        _tmpDailyGoal = _cursor.getInt(_cursorIndexOfDailyGoal);
        final boolean _tmpAutoStartBreak;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfAutoStartBreak);
        _tmpAutoStartBreak = _tmp_3 != 0;
        final int _tmpPomodoroDuration;
        _tmpPomodoroDuration = _cursor.getInt(_cursorIndexOfPomodoroDuration);
        final int _tmpSpanLength;
        _tmpSpanLength = _cursor.getInt(_cursorIndexOfSpanLength);
        final boolean _tmpVibrate;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfVibrate);
        _tmpVibrate = _tmp_4 != 0;
        final String _tmpThemeColor;
        if (_cursor.isNull(_cursorIndexOfThemeColor)) {
          _tmpThemeColor = null;
        } else {
          _tmpThemeColor = _cursor.getString(_cursorIndexOfThemeColor);
        }
        _result = new Settings(_tmpPrimaryKey,_tmpActiveMode,_tmpSoundMode,_tmpLongBreakDuration,_tmpAllowGoToSleep,_tmpAllowSound,_tmpShortBreakDuration,_tmpAutoStartPomodoro,_tmpDailyGoal,_tmpAutoStartBreak,_tmpPomodoroDuration,_tmpSpanLength,_tmpVibrate,_tmpThemeColor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both the cursor and the statement are freed here, because this statement serves exactly
      // one query, unlike the Flowable's.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every column maps to a primitive, a boxed number, a Boolean or a
   * String, so no type converter is involved.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
