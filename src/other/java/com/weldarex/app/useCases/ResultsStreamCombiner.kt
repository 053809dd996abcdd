/*
 * Combines settings, session info, color themes and quotes into one DataStream result, with the
 * two lists converted to persistent immutable lists.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Quote
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Settings

import io.reactivex.functions.Function4

import kotlinx.collections.immutable.toPersistentList

/**
 * As an RxJava Function4, it can be passed to combineLatest or zip over four sources, in this
 * argument order.
 */
class ResultsStreamCombiner : Function4<Settings, SessionInfo, List<ColorTheme>, List<Quote>, Results> {
    override fun apply(
        settings: Settings,
        sessionInfo: SessionInfo,
        colors: List<ColorTheme>,
        quotes: List<Quote>
    ): Results =
        Results.DataStream(
            settings,
            sessionInfo,
            colors.toPersistentList(),
            quotes.toPersistentList()
        )
}
