/*
 * Models every outcome that a user action or data update can produce as a closed set of types, so
 * a consumer can match them exhaustively with `when`. Payload-free outcomes are singleton objects,
 * and those that carry data are data classes with value equality.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Quote
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Settings

import kotlinx.collections.immutable.PersistentList

sealed class Results {

    /**
     * Singleton outcome with no payload, so every use shares one instance.
     */
    object None : Results()

    object DailyGoalReset : Results()


    data class ModeInitial(
        val mode: Mode
    ) : Results()

    data class ModeUpdated(
        val mode: Mode
    ) : Results()

    data class ModeAfterEnd(
        val mode: Mode
    ) : Results()

    data class Error(
        val throwable: Throwable
    ) : Results()

    /**
     * Manual and Auto override the open `session`, so a handler can read the session from the base
     * type without first checking which variant it got.
     */
    sealed class SessionCreated(open val session: Session) : Results() {

        data class Manual(
            override val session: Session
        ) : SessionCreated(session)

        data class Auto(
            override val session: Session
        ) : SessionCreated(session)
    }


    /**
     * Bundles settings, session info and the persistent color and quote lists into one snapshot.
     */
    data class DataStream(
        val settings: Settings,
        val sessionInfo: SessionInfo,
        val colors: PersistentList<ColorTheme>,
        val quotes: PersistentList<Quote>
    ) : Results() {
        // Colors and quotes are left out of the string form
        override fun toString(): String {
            return "DataStream(settings=$settings, sessionInfo=$sessionInfo)"

        }
    }


    data class SessionResume(
        val session: Session
    ) : Results()


    data class SessionPause(
        val session: Session
    ) : Results()


    data class SessionReset(
        val session: Session
    ) : Results()

    data class SettingsUpdated(
        val settings: Settings
    ) : Results()

    /**
     * Carries only a flag saying whether onboarding should be shown.
     */
    data class OnBoardingResults(val onBoardingNeeded: Boolean) : Results()


}
