/*
 * Room DAO treating the settings table as a single row, read through LIMIT 1 either once or as a
 * Flowable.
 */
package com.weldarex.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.weldarex.app.database.entities.Settings
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface SettingsRepository {

  /**
   * Runs synchronously and returns null while the table is empty.
   */
  @Query("SELECT * FROM settings LIMIT 1")
  fun getUserSettings(): Settings?

  @Query("SELECT * FROM settings LIMIT 1")
  fun getUserSettingsObservable(): Flowable<Settings>

  @Update(onConflict = OnConflictStrategy.REPLACE)
  fun updateUserSettings(settings: Settings): Completable

  @Insert
  fun addUserSettings(settings: Settings)

}
