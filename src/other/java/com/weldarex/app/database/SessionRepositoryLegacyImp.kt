/*
 * Stores and streams a user's sessions in Firebase under prod-session, keyed by user id with no
 * date level, so sessions sees every session the user ever saved. updateSession writes the
 * session, then reads back the single last child and emits it as the result.
 */
package com.weldarex.app.database

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.rx.FirebaseDb
import durdinapps.rxfirebase2.DataSnapshotMapper
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import timber.log.Timber

/** Returns older data structure only */
internal class SessionRepositoryLegacyImp(database: FirebaseDatabase) : SessionRepository {
  private var databaseRef: DatabaseReference =
    database.getReference("prod-session")

  override fun updateSession(uid: AuthId,
                             session: Session): Single<Session> {
    val reference = databaseRef.child(uid)
    reference.child(session.key()).setValue(session)

    // With no explicit ordering, limitToLast(1) returns the child with the greatest key, so the
    // emitted session is the one just written only when its key sorts last. An empty result makes
    // first() fail the Single.
    val query = reference.limitToLast(1)

    return FirebaseDb
      .observeSingleValueEvent(query, DataSnapshotMapper.listOf(Session::class.java))
      .map { it.first() }
      .doOnSuccess { Timber.e("Update Session database event $it") }
  }

  override fun sessions(authUid: AuthId): Observable<PersistentList<Session>> =
    FirebaseDb
      .observeValueEvent(
        databaseRef.child(authUid),
        DataSnapshotMapper.listOf(Session::class.java))
      .map { it.toPersistentList() }
      .doOnNext { Timber.e("Sessions database event $it") }

}
