package com.weldarex.app.widget

import com.weldarex.app.currentTime
import com.weldarex.app.database.entities.Session

/**
 * Snapshot of what the clock widget draws. Alphas are Paint alpha values from 0 to 255.
 */
data class ClockData(
    val startAngle: Float = 0f, // angle specifying the starting position of the clock's animation
    var stopAngle: Float = 0f, // angle specifying the end position of the clock's animation
    var clockAlpha: Int = 0, // alpha value of the clock Paint objects when drawn on the canvas
    var playAlpha: Int = 0, // alpha value of the play Paint object when drawn on the canvas
    var pauseAlpha: Int = 0, // alpha value of the pause Paint object when drawn on the canvas
    var goalCompleteAlpha: Int = 0, // alpha value of the goal complete Paint object when drawn on the canvas
    val state: State = State.PLAY_READY, // current state of the clock
    val session: Session? = null, // optional session object
    val duration: Int = session?.duration ?: 0) { // duration of the session in seconds

    companion object {
        /**
         * An angle of -90 puts the arc start at twelve o'clock, since canvas angles begin at three
         * o'clock.
         */
        val INITIAL = ClockData(state = State.INITIAL, startAngle = -90f, clockAlpha = 0, duration = 0)
        fun PLAY_READY(duration: Int) = ClockData(state = State.PLAY_READY, startAngle = -90f, clockAlpha = 255, playAlpha = 255, duration = duration)
        fun GOAL_COMPLETED(duration: Int) = ClockData(state = State.GOAL_COMPLETED, startAngle = -90f, clockAlpha = 0, goalCompleteAlpha = 255, duration = duration)
        /**
         * Only a running or paused session gets a partial arc. Any other session, such as a
         * canceled one, stays PLAY_READY with a full 360-degree arc.
         */
        fun fromSession(session: Session): ClockData {
            var state = State.PLAY_READY

            var clockAlpha = 0
            var pauseAlpha = 0
            var playAlpha = 255

            var stopAngle = 360f
            val currentTimeSeconds = currentTime()

            if (session.checkActive() && !session.checkPaused() && !session.checkCanceled()) {
                val timeSpent = currentTimeSeconds - session.startedAt - session.pausedFor
                clockAlpha = 255
                playAlpha = 0
                // Paused time is subtracted. A quarter of the duration spent gives 270. Nothing
                // clamps the result, so an overrun makes it negative.
                stopAngle = 360 * (1f - (timeSpent / session.duration.toFloat()))
                state = State.IS_RUNNING
            } else if (session.checkPaused()) {
                // Measured up to pausedAt, so the arc stays fixed while paused.
                val timeSpent = session.pausedAt - session.pausedFor - session.startedAt
                pauseAlpha = 255
                playAlpha = 0
                clockAlpha = 30
                stopAngle = 360 * (1f - (timeSpent / session.duration.toFloat()))
                state = State.IS_PAUSED
            }

            // duration is not passed, so it defaults to session.duration.
            return ClockData(startAngle = -90f, stopAngle = stopAngle, clockAlpha = clockAlpha, playAlpha = playAlpha, pauseAlpha = pauseAlpha, state = state, session = session)
        }
    }

    enum class State {
        INITIAL, PLAY_READY, IS_RUNNING, IS_PAUSED, GOAL_COMPLETED
    }

    fun getTimeLeftMillis(): Long {
        // Without a session, duration counts as seconds, e.g. 1500 gives 1500000.
        return session?.timeLeftMillis() ?: duration * 1000L
    }

    val animationValues: ClockDataAnimations
        get() = ClockDataAnimations(stopAngle, clockAlpha, playAlpha, pauseAlpha, goalCompleteAlpha)

    override fun toString(): String {
        // Leaves out play, pause and goal alphas and the session.
        return "ClockData(startAngle=$startAngle, stopAngle=$stopAngle, clockAlpha=$clockAlpha, state=$state, duration=$duration, timeLeftMillis=${getTimeLeftMillis()})"
    }
}
