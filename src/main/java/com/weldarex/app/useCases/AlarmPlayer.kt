/*
 * Schedules an exact AlarmManager alarm as an RxJava Completable and plays a sound with vibration
 * when it fires. The private builder creates the alarm only on subscription and cancels it through
 * the emitter when the subscriber disposes. The public method appends logging and playback to that
 * Completable. Nothing is scheduled until the returned Completable is subscribed.
 */
package com.weldarex.app.useCases

import android.app.AlarmManager
import android.content.Context
import android.os.SystemClock
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SoundPlayer
import io.reactivex.Completable
import timber.log.Timber

class AlarmPlayer(
    val context: Context,
    val soundPlayer: SoundPlayer,
    val rxSchedulers: RxSchedulers
) {
    var listener: AlarmManager.OnAlarmListener? = null

    /**
     * Each access fetches the system service again rather than caching it.
     */
    val alarmManager: AlarmManager
        get() = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Completes when an exact AlarmManager alarm fires after the given duration.
    private fun createAlarmCompletable(duration: Long, tag: String): Completable =
        Completable.create { emitter ->
            val triggerTime = SystemClock.elapsedRealtime() + duration

            // The Completable.create block runs per subscription, so each subscriber gets its own
            // listener and trigger time counted from subscribe.
            val alarmListener = object : AlarmManager.OnAlarmListener {
                override fun onAlarm() {
                    val deltaTime = (triggerTime - SystemClock.elapsedRealtime())
                    // Negative means the alarm fired late; trigger 10000 and now 10030 give -30,
                    // logged as missed.
                    if (deltaTime < 0) {
                        Timber.e("[AlarmPlayer][$tag] invoke listener delta missed:${triggerTime - SystemClock.elapsedRealtime()}")
                    } else {
                        Timber.d("[AlarmPlayer][$tag] invoke listener delta:${triggerTime - SystemClock.elapsedRealtime()}")
                    }

                    if (!emitter.isDisposed) {
                        emitter.onComplete()
                    }
                }
            }
            // Registered before setExact so disposal at any later point cancels this exact
            // listener instance.
            emitter.setCancellable {
                alarmManager.cancel(alarmListener)
                Timber.d("[AlarmPlayer][$tag] cancel alarm delta:${triggerTime - SystemClock.elapsedRealtime()}")
            }
            // If already disposed, no alarm is set and the Completable never completes.
            if (!emitter.isDisposed) {
                Timber.d("[AlarmPlayer][$tag] create alarm timeLeft:$duration")

                // ELAPSED_REALTIME_WAKEUP shares the elapsedRealtime clock base used for
                // triggerTime and wakes the device.
                alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    triggerTime,
                    "AlarmPlayer",
                    alarmListener,
                    null
                )
            } else {
                Timber.d("[AlarmPlayer][$tag] create isDisposed")
            }
        }

    fun cancelPreviousAndScheduleNewAlarm(duration: Long): Completable {

        // Taken at call time, not subscribe time, so the logged delta drifts if subscription
        // happens later.
        val triggerTime = SystemClock.elapsedRealtime() + duration

        // Both doOnComplete steps run on the main thread, where the alarm fires, in order: log
        // first, then sound.
        return createAlarmCompletable(duration, "main")
            .doOnComplete {
                Timber.d("[AlarmPlayer][main] invoke Completable delta:${triggerTime - SystemClock.elapsedRealtime()}")
            }
            .doOnComplete {
                soundPlayer.playSoundAndVibrate()
            }
    }
}
