/*
 * Adapts Session.resume into a (Session) -> Session function for mapping sessions.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session

object ResumeSession : (Session) -> Session {
    override fun invoke(session: Session): Session {
        return session.resume()
    }
}
