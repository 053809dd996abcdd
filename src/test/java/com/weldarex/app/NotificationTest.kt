/*
 * Drives the timer both through the clock screen and through the app's action dispatch, then
 * checks the foreground notification service. A started session must send the service its refresh
 * intent. The service must show the running pomodoro and pause it when its pause action is
 * broadcast. Started services are read from Robolectric's queue, and session state from storage or
 * from a replayed state stream.
 */
package com.weldarex.app

import android.content.Intent
import com.weldarex.app.activities.ClockActivity
import com.weldarex.app.components.NotificatorService
import com.weldarex.app.useCases.UserActions
import com.weldarex.app.widget.ClockData
import com.weldarex.app.widget.ClockWidget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    @get:Rule
    val appRule = AppRule()

    /**
     * Drains Robolectric's queue of started services; the sequence stops at the first null.
     */
    private fun startedServices() = generateSequence { shadowOf(app).nextStartedService }.toList()

    @Test
    fun startingASessionRefreshesTheNotificationService() {
        onboarded()
        val activity = Robolectric.buildActivity(ClockActivity::class.java).setup().get()
        val clock = activity.findViewById<ClockWidget>(R.id.clockView)!!
        waitFor("ready") { clock.clockData.state == ClockData.State.PLAY_READY }
        // Drops any services started while the screen opened, so single() below sees only the
        // start caused by the click.
        startedServices()
        clock.performClick()
        val refresh = startedServices().single()
        assertEquals(NotificatorService::class.java.name, refresh.component!!.className)
        assertEquals("Refresh Service", refresh.action)
    }

    @Test
    fun serviceShowsTheRunningSessionAndItsButtonPauses() {
        // replay(1) keeps the latest state, so each blockingFirst returns the current value at
        // once; subscribe connects the stream.
        val state = app.dataUseCases.state.replay(1).autoConnect()
        state.subscribe()
        waitFor("loaded") { !state.blockingFirst().loading }
        untilTheProcessorSees("the running session") {
            app.dataUseCases.dispatch(UserActions.CreatePlay)
            waitFor("running") { storedSessions().size == 1 && state.blockingFirst().sessionInfo.lastActiveSession.isSome }
        }
        val service = Robolectric.buildService(NotificatorService::class.java, Intent("Refresh Service"))
            .create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Pomodoro Timer", notification.channelId)
        assertEquals("Pomodoro", shadowOf(notification).contentTitle)
        // setPackage limits the broadcast to this app's receivers.
        app.sendBroadcast(Intent(NotificatorService.ACTION_PAUSE_RESUME).setPackage(app.packageName))
        waitFor("paused by the notification") { storedSessions().single().checkPaused() }
        assertTrue(shadowOf(notification).contentText.isNotEmpty())
    }
}
