/*
 * Wraps Session.cancel as a function object, so it can be passed wherever a (Session) -> Session
 * mapping is expected.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session

object CancelSession : (Session) -> Session {
    override fun invoke(session: Session): Session {
        return session.cancel()
    }
}
