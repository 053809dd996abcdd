/*
 * Keeps a foreground notification in step with the app's state stream. onStartCommand makes sure
 * the channel exists, subscribes once to dataUseCases.state and posts a notification built from
 * the last known state; each later state either reposts it under the same id or stops the service.
 * The notification's button sends a package-scoped broadcast that the inner receiver, registered
 * in onCreate and unregistered in onDestroy, turns into Pause or Resume. The state field is what
 * the subscription, the notification builder and the receiver share.
 */
package com.weldarex.app.components

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.weldarex.app.App
import com.weldarex.app.R
import com.weldarex.app.activities.ClockActivity
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.getApp
import com.weldarex.app.secondsToHumanMinutes
import com.weldarex.app.useCases.UserActions
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Foreground notification of the current session, kept up to date from the app's state. It stops
 * once no session is active and the clock screen is not shown.
 */
class NotificatorService : Service() {
    private var disposable: Disposable? = null
    /**
     * Latest emitted state, read by the builder and the receiver; until the stream first emits it
     * is AppState.initial.
     */
    private var state: AppState = AppState.initial
    private val receiver = NotificationBroadcastReceiver()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(ACTION_PAUSE_RESUME)
        // From Android 13 a receiver registered at runtime must state whether it is exported; not
        // exporting it leaves the toggle reachable only by broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from Android O. Creation is skipped when the channel exists, so
        // settings the user changed on it are kept; low importance posts without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_LOW)
            )
        }
        // Repeated start commands reuse the one subscription instead of adding another subscriber
        // each time.
        if (disposable == null) {
            disposable = getApp().dataUseCases.state.subscribe({ onState(it) }, { Timber.e(it) })
        }
        // Runs on every start command, posting from the cached state, which is still the initial
        // state on the very first start.
        startForeground(NOTIFICATION_ID, notification(state))
        // If the system kills the process, the service is not recreated until something starts it
        // again.
        return START_NOT_STICKY
    }

    private fun onState(newState: AppState) {
        state = newState
        // Stops only when loading is done, no session is active and the clock screen is hidden;
        // while loading or while the clock is shown it keeps posting, which shows the ready text
        // when no session exists.
        if (!newState.loading && newState.sessionInfo.lastActiveSession.isNone && !ClockActivity.isVisible) {
            // STOP_FOREGROUND_REMOVE also removes the notification, so no stale timer stays in the
            // shade.
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
        } else {
            val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.notify(NOTIFICATION_ID, notification(newState))
        }
    }

    /**
     * Gives a ready notification naming the next mode when no session is active, otherwise the
     * session's mode, time left and a pause or resume action.
     */
    private fun notification(state: AppState): Notification {
        val session = state.sessionInfo.lastActiveSession.getOrNull()
        // Tapping the notification opens the clock screen; FLAG_IMMUTABLE keeps the intent from
        // being changed by whoever fires it.
        val open = PendingIntent.getActivity(
            this, 0, Intent(this, ClockActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        // Only the first post under this id alerts, so the repost on each state change updates
        // silently.
        val builder = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(R.drawable.ic_pomodoro)
            .setContentIntent(open)
            .setOnlyAlertOnce(true)
        if (session == null) {
            return builder
                .setContentTitle(getString(R.string.notification_ready))
                .setContentText(getString(state.nextSessionMode.resource))
                .build()
        }
        // Milliseconds become whole seconds and then m:ss, e.g. 90500 ms gives 90 s and "1:30".
        val timeLeft = (session.timeLeftMillis() / 1000).toInt().secondsToHumanMinutes()
        val paused = session.checkPaused()
        // setPackage limits delivery to receivers in this app, which includes the not-exported
        // receiver registered in onCreate.
        val toggle = PendingIntent.getBroadcast(
            this, 0, Intent(ACTION_PAUSE_RESUME).setPackage(packageName), PendingIntent.FLAG_IMMUTABLE
        )
        return builder
            .setContentTitle(getString(session.activeMode().resource))
            .setContentText(if (paused) getString(R.string.notification_paused, timeLeft) else timeLeft)
            .addAction(
                0,
                getString(if (paused) R.string.notification_resume else R.string.notification_pause),
                toggle
            )
            .build()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the state subscription; unregistering pairs with the registration done in
        // onCreate.
        disposable?.dispose()
        unregisterReceiver(receiver)
    }

    /**
     * The notification's button: pauses the running session, resumes a paused one.
     */
    inner class NotificationBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uses the service's cached state, not a fresh read, and does nothing when no session
            // is active.
            val session = state.sessionInfo.lastActiveSession.getOrNull() ?: return
            val app = context.applicationContext as App
            // The action follows the cached pause flag, so the button flips whatever the
            // notification last showed.
            app.dataUseCases.dispatch(if (session.checkPaused()) UserActions.Resume else UserActions.Pause)
        }
    }

    companion object {
        /**
         * Serves both as the channel id and as the channel name users see in settings.
         */
        const val CHANNEL = "Pomodoro Timer"
        const val ACTION_PAUSE_RESUME = "com.weldarex.app.PAUSE_RESUME"
        const val NOTIFICATION_ID = 1
    }
}
