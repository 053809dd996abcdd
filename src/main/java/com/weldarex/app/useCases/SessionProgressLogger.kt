/*
 * Logs the optional last active session at debug level under the DataActionProcessor tag, prefixed
 * by its hashCode4 value.
 */
package com.weldarex.app.useCases

import com.weldarex.app.Option
import com.weldarex.app.database.entities.Session
import com.weldarex.app.hashCode4

import timber.log.Timber

object SessionProgressLogger : (Option<Session>) -> Unit {
    override fun invoke(session: Option<Session>) {
        Timber.d("[DataActionProcessor] New Last Active Session ${session.hashCode4()} $session")
    }
}
