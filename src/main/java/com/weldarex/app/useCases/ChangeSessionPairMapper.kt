/*
 * Takes the SessionInfo from the second element of a pair and applies the injected function to its
 * last active session, ignoring the first element.
 */
package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Session

class ChangeSessionPairMapper(private val yieldSession: (Session) -> Session) :
    (Pair<*, SessionInfo>) -> Option<Session> {
    override fun invoke(pair: Pair<*, SessionInfo>): Option<Session> {
        return pair.second.lastActiveSession.map(yieldSession)
    }
}
