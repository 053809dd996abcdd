/*
 * Wraps a session in a SessionResume result, adding no other data to it.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session

object SessionResumeResultMapper : (Session) -> Results.SessionResume {
    override fun invoke(session: Session): Results.SessionResume {
        return Results.SessionResume(session)
    }
}
