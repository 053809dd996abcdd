/*
 * Wraps a session in a SessionPause result, adding no other data.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session

object SessionPauseResultMapper : (Session) -> Results.SessionPause {
    override fun invoke(session: Session): Results.SessionPause {
        return Results.SessionPause(session)
    }
}
