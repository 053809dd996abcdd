/*
 * Declares the Room database holding the sessions and settings tables at schema version 3 and
 * hands out one shared instance. getInstance builds it lazily under a lock. Upgrading from version
 * 2 runs MIGRATION_2_3. Any other version gap falls back to dropping and recreating the tables.
 */
package com.weldarex.app.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.Settings

@Database(entities = [Session::class, Settings::class], version = 3)
abstract class PomodoroDb : RoomDatabase() {
  abstract fun sessionRepository(): SessionRepository
  abstract fun settingsRepository(): SettingsRepository


  companion object {
    @Volatile
    private var INSTANCE: PomodoroDb? = null

    fun getInstance(context: Context): PomodoroDb =
      INSTANCE ?: synchronized(this) {
        INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
      }

    val MIGRATION_2_3 = object : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // Upgrading from version 2 discards every stored session, while the settings table is left
        // as it was.
        database.execSQL("DROP TABLE IF EXISTS `sessions`")
        database.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`key` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER NOT NULL, `mode` INTEGER NOT NULL, `date` TEXT NOT NULL, `pausedAt` INTEGER NOT NULL, `pausedFor` INTEGER NOT NULL, `canceledAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `autoStarted` INTEGER NOT NULL, `dailyGoalCompleted` INTEGER NOT NULL, PRIMARY KEY(`key`))")
      }
    }

    private fun buildDatabase(context: Context) =
      Room.databaseBuilder(context.applicationContext,
          PomodoroDb::class.java, "pomodoro.db").addMigrations(MIGRATION_2_3).fallbackToDestructiveMigration()
        .build()
  }
}
