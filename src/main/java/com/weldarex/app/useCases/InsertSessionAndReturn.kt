/*
 * Inserts a session through the processor's session repository, then emits that same session.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session
import io.reactivex.Single

class InsertSessionAndReturn(private val processor: DataActionProcessorImpl) :
    (Session) -> Single<Session> {
    override fun invoke(session: Session): Single<Session> {
        // toSingleDefault turns the insert's completion into a Single that emits this session, or
        // the insert's error.
        return processor.sessionRepository.insertSession(session).toSingleDefault(session)
    }
}
