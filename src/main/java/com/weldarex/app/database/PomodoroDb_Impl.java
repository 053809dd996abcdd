/*
 * Builds the SQLite open helper for PomodoroDb and hands out its two repositories.
 * createOpenHelper wires a RoomOpenHelper delegate at schema version 3 that creates, drops and
 * validates the sessions and settings tables and forwards lifecycle events to registered
 * callbacks. The invalidation tracker watches the same two tables, so observable queries re-run
 * after writes through this database. Each repository is built lazily, one per database instance,
 * with double-checked locking over volatile fields.
 */
package com.weldarex.app.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The implementation of PomodoroDb in the form Room's compiler generates: schema version 3 with
 * the tables sessions and settings.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PomodoroDb_Impl extends PomodoroDb {
  // Volatile so a repository published by one thread under the lock is seen fully built by threads
  // reading it without the lock.
  private volatile SessionRepository _sessionRepository;

  private volatile SettingsRepository _settingsRepository;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 3 is compared with the version stored in the file; a mismatch goes through the
    // configured migrations, and getAutoMigrations adds none.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // These column definitions must match onValidateSchema exactly; changing one side alone,
        // or the schema without a version bump, makes opening fail validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`key` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `date` TEXT NOT NULL, `pausedAt` INTEGER NOT NULL, `pausedFor` INTEGER NOT NULL, `canceledAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `autoStarted` INTEGER NOT NULL, `dailyGoalCompleted` INTEGER NOT NULL, PRIMARY KEY(`key`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `settings` (`primaryKey` TEXT NOT NULL, `activeMode` INTEGER, `soundMode` INTEGER NOT NULL, `longBreakDuration` INTEGER NOT NULL, `allowGoToSleep` INTEGER NOT NULL, `allowSound` INTEGER, `shortBreakDuration` INTEGER NOT NULL, `autoStartPomodoro` INTEGER NOT NULL, `dailyGoal` INTEGER NOT NULL, `autoStartBreak` INTEGER NOT NULL, `pomodoroDuration` INTEGER NOT NULL, `spanLength` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `themeColor` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))");
        // room_master_table keeps the schema's identity hash so a later open can tell whether the
        // file matches this schema.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f23e9da8610f5de97a0bbbf205f8dea3')");
      }

      // Runs for a destructive migration; callbacks hear onDestructiveMigration only after both
      // tables are gone.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `sessions`");
        db.execSQL("DROP TABLE IF EXISTS `settings`");
        // mCallbacks is read into a local once and may be null when no callbacks were registered.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs once, when the database file is first created and its tables have been made.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised, since the tracker uses this
        // connection to set up its own tracking.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Clears full-text-search sync triggers before migrations run; this schema declares no such
      // tables, so onPostMigrate has nothing to rebuild and stays empty.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Reads the live tables with TableInfo.read and compares them with the expected ones. Each
      // Column gives name, SQL type, not-null flag and primary-key position, 1 for the key and 0
      // otherwise. The first table that differs returns a failed result holding both descriptions,
      // which makes opening fail.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Capacity 11 is the number of sessions columns below.
        final HashMap<String, TableInfo.Column> _columnsSessions = new HashMap<String, TableInfo.Column>(11);
        _columnsSessions.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("startedAt", new TableInfo.Column("startedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("finishedAt", new TableInfo.Column("finishedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("mode", new TableInfo.Column("mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("date", new TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("pausedAt", new TableInfo.Column("pausedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("pausedFor", new TableInfo.Column("pausedFor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("canceledAt", new TableInfo.Column("canceledAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("autoStarted", new TableInfo.Column("autoStarted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSessions.put("dailyGoalCompleted", new TableInfo.Column("dailyGoalCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSessions = new TableInfo("sessions", _columnsSessions, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSessions = TableInfo.read(db, "sessions");
        if (!_infoSessions.equals(_existingSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "sessions(com.weldarex.app.database.entities.Session).\n"
                  + " Expected:\n" + _infoSessions + "\n"
                  + " Found:\n" + _existingSessions);
        }
        final HashMap<String, TableInfo.Column> _columnsSettings = new HashMap<String, TableInfo.Column>(14);
        _columnsSettings.put("primaryKey", new TableInfo.Column("primaryKey", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // activeMode and allowSound are the only nullable settings columns, so their not-null flag
        // is false to match the plain INTEGER columns in createAllTables.
        _columnsSettings.put("activeMode", new TableInfo.Column("activeMode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("soundMode", new TableInfo.Column("soundMode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("longBreakDuration", new TableInfo.Column("longBreakDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("allowGoToSleep", new TableInfo.Column("allowGoToSleep", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("allowSound", new TableInfo.Column("allowSound", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("shortBreakDuration", new TableInfo.Column("shortBreakDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("autoStartPomodoro", new TableInfo.Column("autoStartPomodoro", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("dailyGoal", new TableInfo.Column("dailyGoal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("autoStartBreak", new TableInfo.Column("autoStartBreak", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("pomodoroDuration", new TableInfo.Column("pomodoroDuration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("spanLength", new TableInfo.Column("spanLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("vibrate", new TableInfo.Column("vibrate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSettings.put("themeColor", new TableInfo.Column("themeColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoSettings = new TableInfo("settings", _columnsSettings, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingSettings = TableInfo.read(db, "settings");
        if (!_infoSettings.equals(_existingSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "settings(com.weldarex.app.database.entities.Settings).\n"
                  + " Expected:\n" + _infoSettings + "\n"
                  + " Found:\n" + _existingSettings);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f23e9da8610f5de97a0bbbf205f8dea3", "f23e9da8610f5de97a0bbbf205f8dea3");
    // The file name comes from the configuration; with a null name the helper opens an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches exactly the two named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sessions", "settings");
  }

  // Deletes every row but keeps the tables; assertNotMainThread throws when called on the main
  // thread.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `settings`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves the deletions into the main file;
      // VACUUM then shrinks it, and because VACUUM fails inside a transaction it is skipped while
      // an outer one is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Each repository reports the type converters it needs; SessionRepository_Impl's list is
    // empty.
    _typeConvertersMap.put(SessionRepository.class, SessionRepository_Impl.getRequiredConverters());
    _typeConvertersMap.put(SettingsRepository.class, SettingsRepository_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so no specs are required.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public SessionRepository sessionRepository() {
    // Fast path without the lock once the repository exists; the check is repeated inside the lock
    // so two racing callers still get a single instance.
    if (_sessionRepository != null) {
      return _sessionRepository;
    } else {
      synchronized(this) {
        if(_sessionRepository == null) {
          _sessionRepository = new SessionRepository_Impl(this);
        }
        return _sessionRepository;
      }
    }
  }

  @Override
  public SettingsRepository settingsRepository() {
    // Same double-checked locking as sessionRepository, on the same monitor.
    if (_settingsRepository != null) {
      return _settingsRepository;
    } else {
      synchronized(this) {
        if(_settingsRepository == null) {
          _settingsRepository = new SettingsRepository_Impl(this);
        }
        return _settingsRepository;
      }
    }
  }
}
