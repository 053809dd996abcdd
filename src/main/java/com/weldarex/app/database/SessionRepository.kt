/*
 * Room DAO for the sessions table. The query's Flowable emits again whenever the table changes.
 */
package com.weldarex.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.weldarex.app.database.entities.Session
import io.reactivex.Completable
import io.reactivex.Flowable

@Dao
interface SessionRepository {
  /**
   * The date argument is a prefix: every row whose date text starts with it matches, newest start
   * first.
   */
  @Query("SELECT * FROM sessions WHERE date LIKE :date || '%' " +
    "ORDER BY startedAt DESC")
  fun sessions(date: String) : Flowable<List<Session>>

  @Update
  fun updateSession(session: Session): Completable

  @Insert
  fun insertSession(session: Session): Completable
}
