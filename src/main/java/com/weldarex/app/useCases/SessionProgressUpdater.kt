/*
 * Saves the Session fixed at construction through the session repository and ignores the incoming
 * result. The stream emits nothing, and it completes or errors when the update does.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session

import io.reactivex.Observable
import io.reactivex.ObservableSource

class SessionProgressUpdater(
    private val processor: DataActionProcessorImpl,
    private val sessionUpdate: Session
) : (Results) -> ObservableSource<out Results.ModeAfterEnd> {

    override fun invoke(results: Results): ObservableSource<out Results.ModeAfterEnd> =
        processor.sessionRepository
            .updateSession(sessionUpdate)
            .andThen(Observable.empty())
}
