/*
 * Wraps a session in a SessionReset result, adding no other data.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session

object SessionResetResultMapper : (Session) -> Results.SessionReset {
    override fun invoke(session: Session): Results.SessionReset {
        return Results.SessionReset(session)
    }
}
