package com.weldarex.app

import android.os.Looper
import com.weldarex.app.database.PomodoroDb
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.useCases.DataActionProcessorImpl
import com.weldarex.app.useCases.Processor
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.android.ext.android.get
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowMediaPlayer
import com.weldarex.app.components.Listeners
import com.weldarex.app.components.OnBoardingStatus
import timber.log.Timber

/**
 * Robolectric makes a new App for each test, which starts Koin again: stop Koin and forget the
 * database singleton of the previous App after each test.
 */
class AppRule : ExternalResource() {
    /**
     * Robolectric's media player plays only sources it was told about: any source lasts 1 s. Its
     * alarm manager fires alarms as its clock passes them only when told to, as a phone does.
     */
    override fun before() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        ShadowAlarmManager.setAutoSchedule(true)
    }

    override fun after() {
        PomodoroDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        stopKoin()
        Timber.uprootAll()
        Listeners.onBoardingStatus.value = OnBoardingStatus(false)
    }
}

/**
 * Runs the main looper (16 ms of its clock per round, so animations move on) until [condition]
 * holds, letting the io threads work; fails after 10 s.
 */
fun waitFor(what: String, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(10)
    }
}

/**
 * Does [act] (a tap or a dispatch that starts or changes a session) and waits until the session
 * stream that the processor reads has delivered a SessionInfo for which [seen] holds, by default
 * one with an active session. Pause, Resume and Reset take the current session from that stream,
 * and drop the action while it has none; yet the screen and the stored row can show a new or
 * paused session before Room has emitted it there.
 */
fun untilTheProcessorSees(
    what: String,
    seen: (SessionInfo) -> Boolean = { it.lastActiveSession.isSome },
    act: () -> Unit
) {
    @Suppress("UNCHECKED_CAST")
    val sessionsInfo = DataActionProcessorImpl::class.java.getDeclaredField("sessionsInfo")
        .apply { isAccessible = true }.get(app.get<Processor>()) as Observable<SessionInfo>
    var latest: SessionInfo? = null
    val subscription = sessionsInfo.subscribe { latest = it }
    try {
        act()
        waitFor("the processor to see $what") { latest?.let(seen) == true }
    } finally {
        subscription.dispose()
    }
}

val app: App get() = RuntimeEnvironment.getApplication() as App

/** Marks the onboarding as done, as the app stores it, so that the clock screen stays in front. */
fun onboarded() = app.sessionData.onboarded()

/** Today's sessions as stored, newest first (read off the main thread, as Room wants). */
fun storedSessions(): List<Session> =
    app.pomodoroDb.sessionRepository().sessions(currentDate()).subscribeOn(Schedulers.io()).blockingFirst()

/** The stored settings row, or null before the first launch wrote it. */
fun storedSettings(): Settings? =
    io.reactivex.Single.fromCallable { listOfNotNull(app.pomodoroDb.settingsRepository().getUserSettings()) }
        .subscribeOn(Schedulers.io()).blockingGet().firstOrNull()

/**
 * Moves the main looper's clock on a [step] (a minute) at a time, so that timers posted to it (the
 * session's alarm, which is set once the stored session comes back from Room) fire, until
 * [condition] holds.
 */
fun advanceUntil(what: String, step: Duration = Duration.ofMinutes(1), condition: () -> Boolean) {
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(step)
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out waiting for $what")
}
