/*
 * Exposes per-user Session lists stored under the prod-session database node as RxJava streams.
 * sessions attaches one persistent listener that feeds a shared BehaviorSubject, so later
 * subscribers get the latest list at once. closeRepository detaches that listener. updateSession
 * writes a session and then reads it back once through a Single.
 */
package com.weldarex.app.database

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.listener.DataChangedListener
import com.weldarex.app.logger.Log

import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject

class SessionRepositoryImp(database: FirebaseDatabase, val log: Log) : SessionRepository {

    internal var databaseRef: DatabaseReference = database.getReference("prod-session")

    private var sessionRef: DatabaseReference? = null
    private var sessionListener: ValueEventListener? = null
    private var sessionSubject: BehaviorSubject<List<Session>> = BehaviorSubject.create()

    // The listener is attached only once; later calls share the same subject.
    override fun sessions(authUid: String): Observable<List<Session>> {
        // authUid is used only on the first call; a later call with another uid still gets the
        // first user's stream.
        if (sessionListener == null) {
            sessionRef = databaseRef.child(authUid)
            sessionListener = DataChangedListener(Session::class.java, log) {
                sessionSubject!!.onNext(it)
                log.d("Observable onNext:" + it.lastOrNull() + " hasObservers:" + sessionSubject!!.hasObservers())
            }
            sessionRef!!.addValueEventListener(sessionListener!!)
        }
        return sessionSubject
    }

    /**
     * limitToLast(1) orders by key, so the emitted session is the written one only when its key
     * sorts last; first() throws if the list is empty.
     */
    override fun updateSession(uid: String, session: Session): Single<Session> =
            getSingleObservable(uid, { query -> query.limitToLast(1) }, { ref -> ref.child(session.key()).setValue(session) })
                    .map { list -> list.first() }

    private fun getSingleObservable(uid: String,
                                    query: (DatabaseReference) -> Query = { ref -> ref.limitToLast(1) },
                                    block: (DatabaseReference) -> Unit = {}) =
            Single.create<List<Session>> { singleSubscriber ->
                val ref = databaseRef.child(uid)
                val singleListener = DataChangedListener(Session::class.java, log) {
                    singleSubscriber!!.onSuccess(it)
                    log.d("Single onSuccess:" + it)
                }
                // The write is started before the one-time read is registered, and setValue's
                // completion is not awaited.
                block(ref)
                query(ref).addListenerForSingleValueEvent(singleListener)
            }

    override fun closeRepository() {
        // Clearing both fields lets the next sessions call attach again, while the subject keeps
        // its last value.
        if (sessionListener != null && sessionRef != null) {
            sessionRef!!.removeEventListener(sessionListener!!)
            sessionRef = null
            sessionListener = null
        }
    }
}
