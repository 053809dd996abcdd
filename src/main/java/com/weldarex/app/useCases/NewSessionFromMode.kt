/*
 * Creates a fresh session from a mode and duration, tagging it with the autoStarted flag fixed at
 * construction.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.ModeWithDuration
import com.weldarex.app.database.entities.Session

/**
 * The flag is fixed per instance, so auto-started and manual sessions need separate mapper
 * instances.
 */
class NewSessionFromMode(private val autoStarted: Boolean) :
    (ModeWithDuration) -> Session {
    override fun invoke(modeWithDuration: ModeWithDuration): Session {
        return Session.newSession(
            modeWithDuration.mode,
            modeWithDuration.duration,
            autoStarted
        )
    }
}
