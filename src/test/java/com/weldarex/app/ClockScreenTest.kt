/*
 * Tests the clock screen through the views of a launched ClockActivity: taps, long presses and
 * button clicks, checked against the clock's ClockData, the visible hints and the rows stored by
 * Room. Most tests start with launch, which marks onboarding done and waits until the clock is
 * ready to play. Waits take the place of fixed delays, since state reaches the views
 * asynchronously. Some tests also change stored settings or remote config values to check how the
 * screen follows them.
 */
package com.weldarex.app

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.weldarex.app.activities.ClockActivity
import com.weldarex.app.activities.SettingsActivity
import com.weldarex.app.components.HintsDataImpl
import com.weldarex.app.database.entities.DailyProgression
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.useCases.UserActions
import com.weldarex.app.widget.ClockData
import com.weldarex.app.widget.ClockWidget
import com.weldarex.app.widget.DailyGoalWidget
import com.weldarex.app.widget.PomodorosModeWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

@RunWith(RobolectricTestRunner::class)
class ClockScreenTest {
    @get:Rule
    val appRule = AppRule()

    private lateinit var activity: ClockActivity
    /**
     * Looked up on each access, so it follows activity when a test launches a new one.
     */
    private val clock get() = activity.findViewById<ClockWidget>(R.id.clockView)!!

    private fun view(id: Int) = activity.findViewById<View>(id)!!

    private fun visible(id: Int) = view(id).visibility == View.VISIBLE

    /**
     * Marks onboarding done before the activity starts, so the clock screen stays in front instead
     * of sending the user to onboarding.
     */
    private fun launch() {
        onboarded()
        activity = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        waitFor("the ready clock") { !visible(R.id.progress) && clock.clockData.state == ClockData.State.PLAY_READY }
    }

    /**
     * The state changes only after the action has gone through, so each tap waits for the expected
     * clock state.
     */
    private fun tapClock(expected: ClockData.State) {
        clock.performClick()
        waitFor("clock $expected") { clock.clockData.state == expected }
    }

    @Test
    fun readyStateShowsTheNextSessionAndTheFirstUseHints() {
        launch()
        assertEquals(25 * 60, clock.clockData.duration)
        val modeWidget = activity.findViewById<PomodorosModeWidget>(R.id.pomodorosModeWidget)!!
        assertEquals(Mode.POMODORO, modeWidget.modeStatus.activeMode)
        assertEquals(25 * 60, modeWidget.modeStatus.pomodoroDuration)
        assertTrue(visible(R.id.pomodorosModeWidget) && visible(R.id.dailyGoalWidget) && visible(R.id.clock_settings))
        assertEquals(DailyProgression.create(4, 8, 0), activity.findViewById<DailyGoalWidget>(R.id.dailyGoalWidget)!!.dailyProgression)
        assertTrue(visible(R.id.clock_hint_start) && visible(R.id.clock_hint_switch_mode))
        // None of these show before a session starts.
        assertFalse(visible(R.id.clock_timeLeft) || visible(R.id.reset_button) || visible(R.id.quote_container))
    }

    @Test
    fun tapStartsPausesAndResumesThenLongPressResets() {
        launch()
        // Also waits for the processor, so the pause tap below is not dropped for lack of a
        // current session.
        untilTheProcessorSees("the started session") { tapClock(ClockData.State.IS_RUNNING) }
        assertEquals("Pomodoro", (view(R.id.clock_activeState) as TextView).text.toString())
        assertTrue(visible(R.id.clock_timeLeft) && !visible(R.id.reset_button))
        assertFalse(visible(R.id.clock_hint_start))
        assertTrue(visible(R.id.clock_hint_pause) && visible(R.id.clock_hint_cancel))
        // The countdown starts at 25:00, so a text starting with 24:5 shows it has begun ticking.
        waitFor("time left counting") { (view(R.id.clock_timeLeft) as TextView).text.startsWith("24:5") }
        val started = storedSessions().single()
        assertEquals(Mode.POMODORO, started.activeMode())
        assertTrue(started.checkActive() && !started.checkPaused())

        tapClock(ClockData.State.IS_PAUSED)
        // The reset button shows while paused, though it was hidden while running above.
        assertTrue(visible(R.id.reset_button))
        assertTrue(storedSessions().single().checkPaused())
        assertFalse(visible(R.id.clock_hint_pause))

        tapClock(ClockData.State.IS_RUNNING)
        assertFalse(storedSessions().single().checkPaused())

        // performLongClick returns true only when a long-click listener handled the press.
        assertTrue(clock.performLongClick())
        waitFor("reset to ready") { clock.clockData.state == ClockData.State.PLAY_READY }
        assertTrue(storedSessions().single().checkCanceled())
        assertFalse(visible(R.id.clock_timeLeft))
    }

    @Test
    fun resetButtonCancelsThePausedSession() {
        launch()
        untilTheProcessorSees("the started session") { tapClock(ClockData.State.IS_RUNNING) }
        tapClock(ClockData.State.IS_PAUSED)
        view(R.id.reset_button).performClick()
        waitFor("reset to ready") { clock.clockData.state == ClockData.State.PLAY_READY }
        assertTrue(storedSessions().single().checkCanceled())
    }

    @Test
    fun modeWidgetStepsThroughTheModesAndTheClockFollows() {
        launch()
        val modeWidget = view(R.id.pomodorosModeWidget)
        modeWidget.performClick()
        // Each tap moves to the next mode, read off its duration: 5 minutes, then 15, then back to
        // 25.
        waitFor("short break") { clock.clockData.duration == 5 * 60 }
        modeWidget.performClick()
        waitFor("long break") { clock.clockData.duration == 15 * 60 }
        modeWidget.performClick()
        waitFor("pomodoro") { clock.clockData.duration == 25 * 60 }
        // The hint for switching modes hides once the mode has been switched.
        assertFalse(visible(R.id.clock_hint_switch_mode))
        tapClock(ClockData.State.IS_RUNNING)
        assertEquals(Mode.POMODORO, storedSessions().single().activeMode())
    }

    @Test
    fun reachingTheDailyGoalShowsAQuoteAndATapResetsIt() {
        ShadowChoreographer.setPaused(true) // animations move on with the looper's clock only
        launch()
        val settings = app.dataUseCases.state.blockingFirst().settings
        // With a goal of one, the first finished pomodoro reaches it.
        app.dataUseCases.dispatch(UserActions.UpdateSettings(settings.copy(dailyGoal = 1)))
        waitFor("goal of one") { app.dataUseCases.state.blockingFirst().settings.dailyGoal == 1 }
        tapClock(ClockData.State.IS_RUNNING)
        // Jumps 24 of the 25 minutes at once, then steps a second at a time so the quote is seen
        // soon after the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(24))
        advanceUntil("goal completed", Duration.ofSeconds(1)) { visible(R.id.quote_container) }
        assertTrue(storedSessions().single().dailyGoalCompleted)
        assertTrue(visible(R.id.quote_container))
        assertTrue((view(R.id.quote_author) as TextView).text.startsWith("- "))
        assertNotEquals("", (view(R.id.quote_text) as TextView).text.toString())
        // The tap comes while the goal's 40 s spin runs: the ticks go back onto the minute marks.
        advanceUntil("the goal's spin", Duration.ofSeconds(1)) { clock.tickRadiusOffset != 0f }
        // 255 is full alpha, so the goal-complete drawing is fully shown while it spins.
        assertEquals(255, clock.clockData.goalCompleteAlpha)
        tapClock(ClockData.State.PLAY_READY)
        assertEquals(0f, clock.tickRadiusOffset)
        assertFalse(visible(R.id.quote_container))
    }

    @Test
    fun settingsButtonOpensTheSettingsScreen() {
        launch()
        view(R.id.clock_settings).performClick()
        // The click starts SettingsActivity by its explicit component.
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun recommendedUpdateShowsOnceAndOpensTheStorePage() {
        // Remote config recommends a newer version than this one (14200).
        FirebaseRemoteConfig::class.java.getDeclaredField("values").apply { isAccessible = true }
            .let { @Suppress("UNCHECKED_CAST") (it.get(FirebaseRemoteConfig.getInstance()) as MutableMap<String, String>) }
            .put("recommended_version_code", "14300")
        launch()
        // Exactly one AlertDialog must have been shown at launch.
        val dialog = ShadowDialog.getShownDialogs().filterIsInstance<androidx.appcompat.app.AlertDialog>().single()
        assertTrue(dialog.isShowing)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work the click posted, so the store intent gets started.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals("market://details?id=com.weldarex.app", shadowOf(activity).nextStartedActivity.dataString)
        // After being shown once, the same version is no longer offered.
        assertFalse(app.sessionData.showRecommendedUpdate(14300))
    }

    @Test
    fun screenStaysOnUnlessSleepIsAllowed() {
        launch()
        // Reads the window flags anew on each call.
        val flags = { activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        // Keep-screen-on is set while sleep is not allowed.
        assertNotEquals(0, flags())
        val settings = app.dataUseCases.state.blockingFirst().settings
        app.dataUseCases.dispatch(UserActions.UpdateSettings(settings.copy(allowGoToSleep = true)))
        waitFor("screen allowed to sleep") { flags() == 0 }
    }

    @Test
    fun usedHintsStayHiddenAfterARestart() {
        launch()
        view(R.id.pomodorosModeWidget).performClick()
        waitFor("switch hint hidden") { !visible(R.id.clock_hint_switch_mode) }
        // A second activity in the same app, which reads the hints stored by the first.
        activity = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        waitFor("the ready clock") { !visible(R.id.progress) && clock.clockData.state == ClockData.State.PLAY_READY }
        assertFalse(visible(R.id.clock_hint_switch_mode))
        assertTrue(visible(R.id.clock_hint_start))
        // A fresh HintsDataImpl reads the stored flag rather than the first activity's memory.
        assertTrue(HintsDataImpl(app).modeSwitched)
    }

    @Test
    fun finishingTheOnboardingAsksForTheNotificationPermission() {
        // There is no onboarded call, so the launch sends the user to OnBoardingActivity.
        val controller = Robolectric.buildActivity(ClockActivity::class.java).setup()
        assertEquals(
            "com.weldarex.app.activities.OnBoardingActivity",
            shadowOf(controller.get()).nextStartedActivity.component!!.className
        )
        // Pauses and stops the activity as if the onboarding screen covered the clock. Marking
        // onboarding done must then lead to the notification permission request.
        controller.pause().stop()
        app.sessionData.onboarded()
        waitFor("permission request") {
            shadowOf(controller.get()).lastRequestedPermission?.requestedPermissions
                ?.contains(android.Manifest.permission.POST_NOTIFICATIONS) == true
        }
    }
}
