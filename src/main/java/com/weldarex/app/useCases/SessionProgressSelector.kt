/*
 * Extracts the lastActiveSession Option from a SessionInfo, and returns an empty Option as it is
 * rather than filtering it out.
 */
package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo

object SessionProgressSelector : (SessionInfo) -> Option<Session> {
    override fun invoke(sessionInfo: SessionInfo): Option<Session> =
        sessionInfo.lastActiveSession
}
