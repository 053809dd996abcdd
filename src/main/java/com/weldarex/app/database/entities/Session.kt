/*
 * Models one timer run stored as a row in the sessions table. Its timestamps are whole seconds
 * from currentTime(), and a value of zero means that event has not happened. State changes never
 * mutate the object: pause, resume, cancel, finish and dailyGoalCompleted each return a copy that
 * the caller must store. The check methods read these timestamps, and elapsedTime turns them into
 * milliseconds using the current clock.
 */
package com.weldarex.app.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.weldarex.app.currentDate
import com.weldarex.app.currentTime
import com.weldarex.app.currentTimeMillis
import com.weldarex.app.toDebugTime

@Entity(tableName = "sessions")
data class Session(
    @PrimaryKey val key: Long,
    val startedAt: Int,
    val finishedAt: Int,
    val mode: Int,
    val date: String,
    val pausedAt: Int,
    val pausedFor: Int,
    val canceledAt: Int,
    val duration: Int,
    val autoStarted: Boolean,
    val dailyGoalCompleted: Boolean,
) {

    /**
     * While running, this is the time since the start minus the accumulated pauses. While paused,
     * it is frozen at the pause moment: startedAt 100, pausedFor 10 and pausedAt 160 give 50000
     * ms. Any other state gives 0.
     */
    fun elapsedTime(): Long {
        return if (checkActive() && !checkPaused() && !checkCanceled()) {
            ((currentTimeMillis() - startedAt * 1000L) - pausedFor * 1000L)
        } else {
            if (checkPaused()) {
                (pausedAt - pausedFor - startedAt) * 1000L
            } else {
                0
            }
        }
    }

    fun timeLeftMillis(): Long {
        // The result goes negative once the run overshoots its duration, which is in seconds.
        return duration * 1000 - elapsedTime()
    }

    fun checkActive(): Boolean {
        return finishedAt <= 0 && startedAt >= 0
    }

    fun checkCanceled(): Boolean {
        return canceledAt > 0
    }

    fun checkFinished(): Boolean {
        return finishedAt > 0
    }

    fun checkTimedOut(): Boolean {
        // Pause time counts only after resume folds it into pausedFor, so a pause in progress
        // still ticks toward the timeout. For example, start 1000, pausedFor 100, now 2600 and
        // duration 1500 count as timed out.
        return startedAt > 0 && ((currentTime() - startedAt) - pausedFor) >= duration
    }

    fun checkPaused(): Boolean {
        return pausedAt > 0
    }

    fun resume(): Session {
        // Call this only while paused. The time since pausedAt is added to pausedFor: pausedAt
        // 160, now 190 and pausedFor 10 give 40.
        return this.copy(pausedAt = 0, pausedFor = this.pausedFor + currentTime() - this.pausedAt)
    }

    fun pause(): Session {
        return this.copy(pausedAt = currentTime())
    }

    fun cancel(): Session {
        // Cancel also sets finishedAt, so a canceled run counts as finished and no longer as
        // active.
        val ts = currentTime()
        return this.copy(canceledAt = ts, finishedAt = currentTime())
    }

    fun finish(): Session {
        return this.copy(finishedAt = currentTime())
    }

    fun dailyGoalCompleted(): Session {
        return this.copy(dailyGoalCompleted = true)
    }

    fun activeMode(): Mode {
        // Throws NoSuchElementException if the stored int matches no Mode.
        return Mode.values().first { it.mode == this.mode }
    }

    fun isPomodoro(): Boolean {
        return this.mode == Mode.POMODORO.mode
    }

    override fun toString(): String {
        return "Session(" +
                "dailyGoal=$dailyGoalCompleted, autoStarted=$autoStarted, " +
                "mode=${activeMode()}, duration=$duration, " +
                "startedAt=${startedAt.toDebugTime()},pausedAt=${pausedAt.toDebugTime()}, " +
                "finishedAt=${finishedAt.toDebugTime()}, canceledAt=${canceledAt.toDebugTime()}, " +
                "date='$date', pausedFor=$pausedFor" +
                ")"
    }

    /**
     * Only a pomodoro is followed by a break, and both kinds of break lead back to a pomodoro.
     */
    fun nextSessionPomodoro(): Boolean {
        return when (this.activeMode()) {
            Mode.POMODORO -> false
            Mode.LONG_BREAK -> true
            Mode.SHORT_BREAK -> true
        }
    }

    companion object {
        fun newSession(
            nextSessionMode: Mode,
            nextSessionDuration: Int,
            autoStarted: Boolean
        ): Session {
            return Session(
                currentTimeMillis(),
                startedAt = currentTime(),
                finishedAt = 0,
                pausedAt = 0,
                pausedFor = 0,
                mode = nextSessionMode.mode,
                date = currentDate(),
                dailyGoalCompleted = false,
                duration = nextSessionDuration,
                autoStarted = autoStarted,
                canceledAt = 0
            )
        }
    }
}
