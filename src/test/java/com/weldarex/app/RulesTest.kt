/*
 * Plain JUnit checks of the timer's pure rules, run with no Android runner. They cover which mode
 * follows a session and how a newest-first session list is summed into today's counts and last
 * sessions. They also cover how elapsed and remaining time come from the start, pause and duration
 * seconds, and the round trip of the debug time helpers. Sessions are built by one helper whose
 * defaults describe a pomodoro started a minute ago, today.
 */
package com.weldarex.app

import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.entities.nextSessionMode
import com.weldarex.app.useCases.SessionsInfoBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the timer's jobs rest on. */
class RulesTest {
    private val now = currentTime()

    /**
     * The key is the start time in milliseconds, so sessions with different starts get different
     * keys.
     */
    private fun session(
        mode: Mode, startedAt: Int = now - 60, finishedAt: Int = 0, pausedAt: Int = 0,
        pausedFor: Int = 0, canceledAt: Int = 0, date: String = currentDate(), duration: Int = 1500
    ) = Session(
        startedAt * 1000L, startedAt, finishedAt, mode.mode, date, pausedAt, pausedFor,
        canceledAt, duration, false, false
    )

    @Test
    fun nextModeFollowsTheSpanAndTheGoal() {
        val settings = Settings.default() // goal 8, span 4
        val pomodoro = session(Mode.POMODORO)
        // Five done is not a multiple of the span of 4, so a short break follows; four is, so a
        // long break follows.
        assertEquals(Mode.SHORT_BREAK, nextSessionMode(settings, pomodoro, 5, null))
        assertEquals(Mode.LONG_BREAK, nextSessionMode(settings, pomodoro, 4, null))
        // Eight is a multiple of 4 too, yet the answer is a pomodoro, so reaching the goal of 8
        // outranks the span.
        assertEquals(Mode.POMODORO, nextSessionMode(settings, pomodoro, 8, null))
        // After either kind of break shown here, the next mode is a pomodoro.
        assertEquals(Mode.POMODORO, nextSessionMode(settings, session(Mode.SHORT_BREAK), 3, null))
        assertEquals(Mode.POMODORO, nextSessionMode(settings, session(Mode.LONG_BREAK), 4, null))
    }

    @Test
    fun sessionInfoCountsTodaysEndedPomodorosAndSkipsCancelledOnes() {
        val finished1 = session(Mode.POMODORO, startedAt = now - 5000, finishedAt = now - 3500)
        val finished2 = session(Mode.POMODORO, startedAt = now - 3000, finishedAt = now - 1500)
        val running = session(Mode.SHORT_BREAK, startedAt = now - 100)
        val cancelled = session(Mode.POMODORO, startedAt = now - 50, canceledAt = now - 10, finishedAt = now - 10)
        val yesterday = session(Mode.POMODORO, startedAt = now - 90000, finishedAt = now - 88500, date = "2000/01/01")
        // The list is newest first. Today's count is 2: the cancelled one, the running short break
        // and the one from another date are left out.
        val info = SessionsInfoBuilder(listOf(cancelled, running, finished2, finished1, yesterday))
        assertEquals(2, info.todayPomodoro)
        // lastNotCanceledSession skips the cancelled head of the list, while lastAnySession takes
        // it.
        assertEquals(running, info.lastNotCanceledSession.unsafeGet)
        assertEquals(cancelled, info.lastAnySession.unsafeGet)
        assertEquals(running, info.lastActiveSession.unsafeGet)
        // With only a finished session, there is no active one.
        assertTrue(SessionInfo(finished2.toOption(), finished2.toOption(), 1).lastActiveSession.isNone)
    }

    @Test
    fun elapsedAndTimeLeftWhileRunningAndPaused() {
        val running = session(Mode.POMODORO, startedAt = now - 100, pausedFor = 10)
        // (now - start - pausedFor) is 90 seconds, here in ms; the upper bound allows the clock to
        // tick one more second.
        assertTrue(running.elapsedTime() in 90_000L..91_000L)
        assertEquals(1_500_000L - running.elapsedTime(), running.timeLeftMillis())
        val paused = session(Mode.POMODORO, startedAt = 1000, pausedAt = 1300, pausedFor = 30)
        // A paused session counts only up to pausedAt: (1300 - 1000 - 30) s gives 270 000 ms,
        // leaving 1 500 000 - 270 000 = 1 230 000 ms.
        assertEquals(270_000L, paused.elapsedTime())
        assertEquals(1_230_000L, paused.timeLeftMillis())
        val resumed = session(Mode.POMODORO, pausedAt = now - 30, pausedFor = 30).resume()
        // Resuming adds the 30 seconds since the pause to the earlier 30 and clears pausedAt,
        // giving 60, or 61 if a second passes.
        assertTrue(resumed.pausedAt == 0 && resumed.pausedFor in 60..61)
    }

    @Test
    fun debugTimesAndLogIdsKeepTheirValue() {
        val afternoon = (java.util.Calendar.getInstance().apply { set(2026, 11, 18, 15, 30, 5) }.timeInMillis / 1000).toInt()
        assertEquals(afternoon, afternoon.toDebugTime().fromDebugTime())
        // The assertions require the last four digits of the number, or all of it when it is
        // shorter.
        assertEquals("6789", 123456789.hashCode4())
        assertEquals("42", 42.hashCode4())
    }
}
