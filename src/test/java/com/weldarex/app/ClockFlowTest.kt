/*
 * Drives the timer through dispatched UserActions and checks both the state stream and the rows
 * stored by Room. Each test subscribes to the state before it starts and waits for loading to end.
 * After each dispatch it waits for a condition, since actions take effect on other threads. The
 * subscription is disposed after each test.
 */
package com.weldarex.app

import android.app.AlarmManager
import android.content.Context
import android.os.Vibrator
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.useCases.UserActions
import io.reactivex.disposables.Disposable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer

/** The timer as DataUseCasesImpl (from the app's Koin graph) drives the processor and Room. */
@RunWith(RobolectricTestRunner::class)
class ClockFlowTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * Latest AppState from the subscription, read by the wait conditions; it starts at the initial
     * state.
     */
    private var state: AppState = AppState.initial
    private lateinit var subscription: Disposable

    @Before
    fun load() {
        subscription = app.dataUseCases.state.subscribe { state = it }
        waitFor("loaded") { !state.loading }
    }

    @After
    fun unsubscribe() = subscription.dispose()

    private fun dispatch(action: UserActions, what: String, done: () -> Boolean) {
        app.dataUseCases.dispatch(action)
        waitFor(what, done)
    }

    @Test
    fun loadBringsSettingsSessionsColoursAndQuotes() {
        // A fresh install has no session yet and a 25-minute pomodoro next.
        assertEquals(Settings.default(), state.settings)
        assertTrue(state.colors.isNotEmpty() && state.quotes.isNotEmpty())
        assertTrue(state.sessionInfo.lastAnySession.isNone)
        assertEquals(Mode.POMODORO, state.nextSessionMode)
        assertEquals(25 * 60, state.nextSessionDuration)
    }

    @Test
    fun createPlayStoresASessionOfTheNextMode() {
        dispatch(UserActions.CreatePlay, "session created") { state.sessionInfo.lastActiveSession.isSome }
        val stored = storedSessions().single()
        assertEquals(Mode.POMODORO, stored.activeMode())
        assertEquals(25 * 60, stored.duration)
        // The session in state is the same row that was stored.
        assertEquals(stored, state.sessionInfo.lastActiveSession.unsafeGet)
    }

    @Test
    fun pauseThenResumeAddsThePauseToPausedFor() {
        // Waits until the processor has the new session too, since Pause is dropped while it has
        // none.
        untilTheProcessorSees("the session") {
            dispatch(UserActions.CreatePlay, "session created") { state.sessionInfo.lastActiveSession.isSome }
        }
        untilTheProcessorSees("the paused session", { it.lastActiveSession.exists { s -> s.checkPaused() } }) {
            dispatch(UserActions.Pause, "paused") { storedSessions().single().checkPaused() }
        }
        // Uses real time, not the looper's clock, so the pause lasts over a second before Resume;
        // the check below expects pausedFor of at least 1.
        Thread.sleep(1100)
        dispatch(UserActions.Resume, "resumed") { !storedSessions().single().checkPaused() }
        assertTrue(storedSessions().single().pausedFor >= 1)
    }

    @Test
    fun resetCancelsAndTheNextModeIsTheCancelledOne() {
        dispatch(UserActions.ChangeMode(Mode.SHORT_BREAK), "short break") { state.nextSessionMode == Mode.SHORT_BREAK }
        untilTheProcessorSees("the break") {
            dispatch(UserActions.CreatePlay, "break created") { state.sessionInfo.lastActiveSession.isSome }
        }
        // While the break runs, a pomodoro is next; the reset must then bring the cancelled break
        // back as the next mode.
        assertEquals(Mode.POMODORO, state.nextSessionMode)
        // Room's new row and the reset's own result reach the state in either order.
        dispatch(UserActions.Reset, "reset") {
            state.sessionInfo.lastActiveSession.isNone && state.nextSessionMode == Mode.SHORT_BREAK
        }
        assertTrue(storedSessions().single().checkCanceled())
        assertEquals(Mode.SHORT_BREAK, state.nextSessionMode)
    }

    @Test
    fun changeModeChangesTheNextModeAndItsDuration() {
        dispatch(UserActions.ChangeMode(Mode.LONG_BREAK), "long break") { state.nextSessionMode == Mode.LONG_BREAK }
        assertEquals(15 * 60, state.nextSessionDuration)
    }

    @Test
    fun sessionEndAlarmsStoresItFinishedAndAutoStartsTheBreak() {
        val players = mutableListOf<ShadowMediaPlayer>()
        // Keeps the shadow of every MediaPlayer created from here on, so the alarm sound can be
        // checked later.
        ShadowMediaPlayer.setCreateListener { _, shadow -> players.add(shadow) }
        dispatch(UserActions.CreatePlay, "session created") { state.sessionInfo.lastActiveSession.isSome }
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
        waitFor("the session's alarm") { alarms.peekNextScheduledAlarm() != null }
        // The end of the session is scheduled as an elapsed-time wakeup alarm.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarms.peekNextScheduledAlarm()!!.type)
        // Steps the clock a minute at a time until the pomodoro is stored as finished and a second
        // row, the auto-started break, exists.
        advanceUntil("break auto-started") { storedSessions().let { it.size == 2 && it.any { s -> s.checkFinished() } } }
        val breakSession = storedSessions().single { it.activeMode() == Mode.SHORT_BREAK }
        val pomodoro = storedSessions().single { it.activeMode() == Mode.POMODORO }
        assertTrue(pomodoro.checkFinished() && !pomodoro.checkCanceled())
        assertEquals(Mode.SHORT_BREAK, breakSession.activeMode())
        assertTrue(breakSession.autoStarted && breakSession.checkActive())
        waitFor("the alarm's sound played and released") { players.single().state == ShadowMediaPlayer.State.END }
        // AppRule gives every media source a length of 1 s, so a player that ran to its end stands
        // at 1000.
        assertEquals(1000, players.single().currentPositionRaw)
        val vibrator = app.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // The shadow records the length of the last vibration, here 500 ms.
        assertEquals(500L, shadowOf(vibrator).milliseconds)

        // autoStartPomodoro is off: after the break nothing starts and the next mode is a pomodoro.
        waitFor("break running") { state.sessionInfo.lastActiveSession.exists { it.activeMode() == Mode.SHORT_BREAK } }
        // The break also runs to its end, but nothing starts after it, so there are still two
        // rows.
        advanceUntil("break ended") { storedSessions().all { it.checkFinished() } && state.sessionInfo.lastActiveSession.isNone }
        assertEquals(2, storedSessions().size)
        waitFor("next mode") { state.nextSessionMode == Mode.POMODORO }
        // A single finished pomodoro does not bring up the daily goal.
        assertFalse(state.showDailyGoal)
    }
}
