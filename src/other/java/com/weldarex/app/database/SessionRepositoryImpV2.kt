/*
 * Stores and streams a user's sessions in Firebase under prod-session-v2, nested first by user id
 * and then by the key currentDbDate() returns. updateSession writes one session under its own key
 * and emits that same object at once. sessions listens to the matching date node and emits every
 * change as an immutable list.
 */
package com.weldarex.app.database

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.weldarex.app.currentDbDate
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.rx.FirebaseDb
import durdinapps.rxfirebase2.DataSnapshotMapper
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.toPersistentList
import timber.log.Timber

/** Returns new data structure only */
internal class SessionRepositoryImpV2(database: FirebaseDatabase) : SessionRepository {

  private var databaseRef: DatabaseReference =
    database.getReference("prod-session-v2")

  override fun updateSession(uid: AuthId,
                             session: Session): Single<Session> {
    val reference = databaseRef.child(uid).child(currentDbDate())
    reference.child(session.key()).setValue(session)

    // The written session is not read back; the session as written is emitted
    return Single.just(session)
  }

  /**
   * The date key is computed once, when sessions is called, so the stream keeps watching that node
   * even after the date moves on.
   */
  override fun sessions(authUid: AuthId): Observable<PersistentList<Session>> =
    FirebaseDb
      .observeValueEvent(
        databaseRef.child(authUid).child(currentDbDate()),
        DataSnapshotMapper.listOf(Session::class.java))
      .map { it.toPersistentList() }
      .doOnNext { Timber.e("Sessions database event $it") }

}
