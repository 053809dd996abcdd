/*
 * Exercises the data layer under Robolectric with AppRule in place. Settings and sessions go
 * through the Room repositories, with RxJava writes moved to the io scheduler and either awaited
 * or watched through test subscribers. The preference-backed pieces (session counting, onboarding,
 * theme) are checked by building fresh instances that must read back what an earlier instance
 * stored. One test rebuilds the database file by hand at schema version 2 so that opening it runs
 * the app's migration. Another checks which log calls reach the Crashlytics tag.
 */
package com.weldarex.app

import android.database.sqlite.SQLiteDatabase
import android.util.Log
import com.weldarex.app.components.SessionDataImpl
import com.weldarex.app.database.PomodoroDb
import com.weldarex.app.database.SessionRepository
import com.weldarex.app.database.colorList
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.view.CurrentTheme
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

/** App start, Room and the preferences, through the app's own wiring. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * Builds an unfinished, unpaused, uncancelled pomodoro of 1500 seconds; only the key, start
     * time and date vary, and both flags stay false.
     */
    private fun session(key: Long, date: String, startedAt: Int) =
        Session(key, startedAt, 0, Mode.POMODORO.mode, date, 0, 0, 0, 1500, false, false)

    @Test
    fun firstLaunchWritesDefaultSettingsAndARestartKeepsChangedOnes() {
        waitFor("default settings") { storedSettings() != null }
        assertEquals(Settings.default(), storedSettings())
        app.pomodoroDb.settingsRepository().updateUserSettings(Settings.default().copy(dailyGoal = 3))
            .subscribeOn(Schedulers.io()).blockingAwait()
        // Koin refuses a second start while one is running, so it is stopped before onCreate runs
        // the app's startup again, as a restart would.
        stopKoin()
        app.onCreate()
        Thread.sleep(300)
        waitFor("restart") { storedSettings() != null }
        // The restart must keep the changed goal of 3 rather than write the defaults over it.
        assertEquals(3, storedSettings()!!.dailyGoal)
    }

    @Test
    fun sessionsAreStoredUpdatedAndQueriedByDateNewestFirst() {
        val repository = GlobalContext.get().get<SessionRepository>()
        val today = currentDate()
        val seen = mutableListOf<List<Session>>()
        // Every emission of the today query is collected, so the later waits can look at the
        // newest list.
        val subscription = repository.sessions(today).subscribe { seen.add(it) }
        val older = session(1, today, 100)
        val newer = session(2, today, 200)
        // The third session has another date and must stay out of the today query; test()
        // subscribes to each insert's Completable and counts its completion.
        val writes = listOf(older, newer, session(3, "2000/01/01", 300)).map { repository.insertSession(it).test() }
        waitFor("inserts") { writes.all { it.completions() == 1L } }
        waitFor("both sessions") { seen.lastOrNull()?.size == 2 }
        // Newest first means by start time: 200 comes before 100.
        assertEquals(listOf(newer, older), seen.last())
        val update = repository.updateSession(older.finish()).test()
        // With newest first, index 1 is the older session, so its finished state must show up in
        // the live query after the update.
        waitFor("update seen") { update.completions() == 1L && seen.last()[1].checkFinished() }
        // The date query matches by prefix: "2000" finds only the "2000/01/01" session, one row.
        val earlier = repository.sessions("2000").test()
        waitFor("prefix query") { earlier.valueCount() > 0 }
        assertEquals(1, earlier.values().last().size)
        subscription.dispose()
    }

    @Test
    fun version2FileIsMigratedDroppingSessionsAndKeepingSettings() {
        waitFor("default settings") { storedSettings() != null }
        val file = app.getDatabasePath("pomodoro.db")
        app.pomodoroDb.close()
        // Clears PomodoroDb's static INSTANCE field through reflection, so the getInstance call
        // below opens the rebuilt file instead of handing back the closed database.
        PomodoroDb::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        SQLiteDatabase.deleteDatabase(file)
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            execSQL("CREATE TABLE `settings` (`primaryKey` TEXT NOT NULL, `activeMode` INTEGER, `soundMode` INTEGER NOT NULL, `longBreakDuration` INTEGER NOT NULL, `allowGoToSleep` INTEGER NOT NULL, `allowSound` INTEGER, `shortBreakDuration` INTEGER NOT NULL, `autoStartPomodoro` INTEGER NOT NULL, `dailyGoal` INTEGER NOT NULL, `autoStartBreak` INTEGER NOT NULL, `pomodoroDuration` INTEGER NOT NULL, `spanLength` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `themeColor` TEXT NOT NULL, PRIMARY KEY(`primaryKey`))")
            execSQL("INSERT INTO settings VALUES ('settings_pk', 0, 1, 900, 0, 1, 300, 0, 6, 1, 1500, 4, 1, '#68A691')")
            execSQL("CREATE TABLE `sessions` (`key` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, PRIMARY KEY(`key`))")
            execSQL("INSERT INTO sessions VALUES (1, 100)")
            // Room reads this user version to choose the migration path when the file is next
            // opened.
            version = 2
            close()
        }
        val db = PomodoroDb.getInstance(app)
        val settings = io.reactivex.Single.fromCallable { db.settingsRepository().getUserSettings()!! }
            .subscribeOn(Schedulers.io()).blockingGet()
        assertEquals(6, settings.dailyGoal)
        // An empty prefix matches every date, so an empty list shows that the old session row was
        // dropped.
        assertTrue(db.sessionRepository().sessions("").subscribeOn(Schedulers.io()).blockingFirst().isEmpty())
        // The insert must succeed, which needs the migrated sessions table to take every column a
        // Session has.
        db.sessionRepository().insertSession(session(5, currentDate(), 500)).subscribeOn(Schedulers.io()).blockingAwait()
    }

    @Test
    fun sessionCountOnboardingAndRecommendedUpdateRules() {
        val first = SessionDataImpl(app, app.analytics, GlobalContext.get().get()).sessionCount
        val second = SessionDataImpl(app, app.analytics, GlobalContext.get().get())
        // Each construction counts one more app run in the preferences.
        assertEquals(first + 1, second.sessionCount)
        assertTrue(second.onboardNeeded)
        second.onboarded()
        // A fresh instance must read the onboarded mark back from storage.
        assertFalse(SessionDataImpl(app, app.analytics, GlobalContext.get().get()).onboardNeeded)
        // The same value is answered true once and false on the next call; a different value is
        // false, and after it the first value is true again.
        assertTrue(second.showRecommendedUpdate(14300))
        assertFalse(second.showRecommendedUpdate(14300))
        assertFalse(second.showRecommendedUpdate(14200))
        assertTrue(second.showRecommendedUpdate(14300))
    }

    @Test
    fun chosenThemeIsStoredAndRestored() {
        // Two separate CurrentTheme instances are used, so the theme must round-trip through
        // storage.
        CurrentTheme(app).setTheme(colorList[3])
        assertEquals(colorList[3], CurrentTheme(app).theme)
    }

    @Test
    fun warningsAndErrorsReachCrashReporting() {
        val boom = IllegalStateException("boom")
        Timber.e(boom, "failed")
        Timber.d("only debug")
        val reported = ShadowLog.getLogsForTag("Crashlytics")
        // The error must arrive with the very same throwable object, and the debug line must not
        // show up under this tag at all.
        assertTrue(reported.any { it.type == Log.ERROR && it.throwable === boom })
        assertFalse(reported.any { it.msg.contains("only debug") })
    }
}
