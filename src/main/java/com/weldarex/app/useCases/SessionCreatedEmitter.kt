/*
 * Emits a one-item stream announcing a created session.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session
import io.reactivex.Observable

class SessionCreatedEmitter(private val autoStarted: Boolean) :
    (Session) -> Observable<Results.SessionCreated> {
    override fun invoke(session: Session): Observable<Results.SessionCreated> {
        // The flag set at construction chooses the Auto or Manual subtype, so consumers can tell
        // the two kinds of session apart.
        return if (autoStarted) {
            Observable.just(Results.SessionCreated.Auto(session))
        } else {
            Observable.just(Results.SessionCreated.Manual(session))
        }
    }
}
