package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Settings

import io.reactivex.functions.Function4

import kotlinx.collections.immutable.toPersistentList

/**
 * Combines four latest values into one DataStream. Both lists are turned into persistent lists, so
 * later changes to the inputs are not seen.
 */
class ResultsStreamCombiner : Function4<Settings, SessionInfo, List<Session>, List<Session>, Results> {
    override fun apply(
        settings: Settings,
        sessionInfo: SessionInfo,
        sessions: List<Session>,
        reports: List<Session>
    ): Results =
        Results.DataStream(
            settings,
            sessionInfo,
            sessions.toPersistentList(),
            reports.toPersistentList()
        )
}
