/*
 * Chooses the starting mode from a DataStream. It passes the last non-canceled session, the
 * settings and today's pomodoro count to nextSessionMode.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.nextSessionMode

object ModeInitialMapper : (Results.DataStream) -> Results.ModeInitial {
    override fun invoke(dataStream: Results.DataStream): Results.ModeInitial {
        // When there is no non-canceled session, the map yields nothing and orElse supplies
        // POMODORO.
        return Results.ModeInitial(
            dataStream.sessionInfo.lastNotCanceledSession
                .map { lastSession ->
                    nextSessionMode(
                        dataStream.settings,
                        lastSession,
                        dataStream.sessionInfo.todayPomodoro,
                        "ModeInitial"
                    )
                }.orElse(Mode.POMODORO)
        )
    }
}
