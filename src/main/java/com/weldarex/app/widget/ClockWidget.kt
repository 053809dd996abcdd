/*
 * Draws a square clock dial as a custom View: an outer ring, an inner disc in the background
 * colour, one tick per minute of the duration, a pie-shaped arc for the time left, and three
 * overlaid icons (play, pause, goal complete). The icons are always drawn, and only their alpha
 * shows or hides them. Callers assign a whole new clockData value, and its setter passes the old
 * and new data to animateDiff. animateDiff picks a transition from the pair of states, animates
 * the current data object and this view, and swaps in the new object only when that transition
 * ends. A ClockEngineTicker, set up on attach and disposed on detach, recomputes stopAngle on each
 * tick, while taps and long presses become OnClockClickListener calls chosen by the current state.
 */
package com.weldarex.app.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.weldarex.app.R
import com.weldarex.app.applyColor
import com.weldarex.app.dpToPx
import com.weldarex.app.toMinutes
import com.weldarex.app.components.ClockEngineTicker
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.view.OnAnimationEndListener

import kotlin.math.min

import timber.log.Timber

/**
 * All drawing geometry is derived on each access from width, height and the dimension resources,
 * so nothing is cached across size changes; the only mutable drawing inputs are clockData and the
 * three offset fields that animators write.
 */
class ClockWidget : View {

    /**
     * Tens bucket (angle / 10) of the last stopAngle logged by the ticker callback, so the verbose
     * log fires about once per ten degrees rather than on every tick.
     */
    private var _prevAngleRaw: Int = 0
    private var clockBackgroundPaint = Paint()
    /**
     * Transition set for reset, pause, resume, play and play-ready; while it runs, taps and long
     * presses are ignored. A new AnimatorSet is created for each transition rather than reused.
     */
    private var set: AnimatorSet? = null
    /**
     * Kept separate from set so the long goal-complete sequence never blocks clicks; both click
     * handlers cancel it.
     */
    private var goalComplete: AnimatorSet? = null
    /**
     * At most one tick-length animation exists at a time, because animateDuration cancels the
     * previous one before creating the next.
     */
    private var tickAnimator: ObjectAnimator? = null
    /**
     * Read when a click happens rather than captured at construction, so it can be assigned or
     * replaced at any time.
     */
    var listener: OnClockClickListener? = null

    /**
     * Owned by this view: initialised with a fresh callback on every attach and disposed on every
     * detach.
     */
    var clockEngine = ClockEngineTicker()

    /**
     * The default value does not go through this setter, so clockBackgroundPaint stays a default
     * Paint until a colour is assigned; the layout-editor path in the constructors assigns one.
     * Each assignment builds a fresh antialiased Paint for the inner disc and also sets the view
     * background to the same colour.
     */
    var clockBackgroundColor: Int = Color.RED
        set(value) {
            field = value
            clockBackgroundPaint = Paint().apply {
                flags = Paint.ANTI_ALIAS_FLAG
                color = value
            }
            setBackgroundColor(value)
        }

    /**
     * Assigning recreates all three icons and runs applyColor(value) on each before redrawing. As
     * with any Kotlin property default, the initial value does not run this setter, so the icons
     * declared below start out without that step.
     */
    var clockColor: Int = ColorTheme.default().clockInt
        set(value) {
            field = value
            playDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_play, null)!!.apply(applyColor(value))
            pauseDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_pause, null)!!.apply(applyColor(value))
            goalCompleteDrawable = VectorDrawableCompat.create(resources, R.drawable.ic_goal_complete, null)!!.apply(applyColor(value))
            invalidate()
        }

    var playDrawable: VectorDrawableCompat = VectorDrawableCompat.create(resources, R.drawable.ic_play, null)!!

    var pauseDrawable: VectorDrawableCompat = VectorDrawableCompat.create(resources, R.drawable.ic_pause, null)!!

    var goalCompleteDrawable: VectorDrawableCompat = VectorDrawableCompat.create(resources, R.drawable.ic_goal_complete, null)!!

    /**
     * ObjectAnimator animates these by name through their public setters, so renaming them breaks
     * the animations. tickOffset shortens each tick from its outer end, tickRadiusOffset rotates
     * the whole tick ring in degrees, and bounceOffset pushes the rings and tick ends outward.
     */
    var tickOffset = 0f
    var tickRadiusOffset = 0f
    var bounceOffset = 0f
    /**
     * dialSize is the step by which each ring is inset from the one outside it. It is also the
     * peak of every bounce animation.
     */
    private val dialSize: Float by lazy {
        resources.getDimension(R.dimen.clock_dial_size)
    }
    private val tickWidth: Float by lazy {
        resources.getDimension(R.dimen.clock_tick_width)
    }
    private val tickLength: Float by lazy {
        resources.getDimension(R.dimen.clock_tick_length)
    }
    private val iconSize: Int by lazy {
        resources.getDimensionPixelSize(R.dimen.clock_icon_size)
    }

    /**
     * Backing store assigned directly by the constructors and by the setter's end callback;
     * writing through clockData instead would start a transition.
     */
    private lateinit var clockDataField: ClockData

    /**
     * The getter returns whichever object is current, so animators started inside animateDiff
     * write into the old data until the end callback swaps in value.
     */
    var clockData: ClockData
        get() = clockDataField
        set(value) {
            // Taken before any animation touches the current object, and used afterwards to
            // compare angles and log the states.
            val before = clockData.copy()
            Timber.v("ClockData update from $before to $value")
            animateDiff(before, value) {
                Timber.d("AnimateDiff END from ${before.state} to ${value.state} - ClockData: $value")
                Timber.v(
                    "ClockData replaceValue:" +
                            "\nbefore animation ${before.animationValues}" +
                            ".\nafter animation ${clockData.animationValues}" +
                            "\nreplacing to ${value.animationValues}"
                )
                // When both the old and new data carry a positive angle that differs, the new
                // object takes the pre-transition angle, so the pie does not jump to the caller's
                // angle. Example: before 120, value 90 gives a value ending with 120. A value of 0
                // is left alone, so a reset still clears the arc.
                if (before.stopAngle > 0 && value.stopAngle > 0f && before.stopAngle != value.stopAngle) {
                    Timber.e(
                        "ClockData replaceAngle:" +
                                "\nbefore animation ${before.stopAngle}" +
                                "\nafter animation ${clockData.stopAngle}" +
                                "\nreplacing to ${value.stopAngle}"
                    )
                    value.stopAngle = before.stopAngle
                }
                // Only a diagnostic: it compares the animated values on the old object with those
                // carried by value, and the new object replaces the old one either way.
                if (clockData.animationValues !=value.animationValues) {
                    Timber.e(
                        "ClockData replaceValue Not Match:" +
                                "\nbefore animation ${before.animationValues}" +
                                "\nafter animation ${clockData.animationValues}" +
                                "\nreplacing to ${value.animationValues}"
                    )
                }
                // From here on, onDraw, the click handlers and the ticker callback read the new
                // object.
                clockDataField = value
            }
        }

    /**
     * All four constructors do the same setup.
     */
    constructor(context: Context) : super(context) {
        clockDataField = ClockData.INITIAL
        // In the layout preview a visible background colour is assigned, since nothing else sets
        // one there.
        if (isInEditMode) {
            clockBackgroundColor = resources.getColor(R.color.c_green)
        }
        setOnClickListener {
            handleOnClick(listener)
        }
        setOnLongClickListener {
            handleLongClick(listener)
        }
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        clockDataField = ClockData.INITIAL
        if (isInEditMode) {
            clockBackgroundColor = resources.getColor(R.color.c_green)
        }
        setOnClickListener {
            handleOnClick(listener)
        }
        setOnLongClickListener {
            handleLongClick(listener)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        clockDataField = ClockData.INITIAL
        if (isInEditMode) {
            clockBackgroundColor = resources.getColor(R.color.c_green)
        }
        setOnClickListener {
            handleOnClick(listener)
        }
        setOnLongClickListener {
            handleLongClick(listener)
        }
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        clockDataField = ClockData.INITIAL
        if (isInEditMode) {
            clockBackgroundColor = resources.getColor(R.color.c_green)
        }
        setOnClickListener {
            handleOnClick(listener)
        }
        setOnLongClickListener {
            handleLongClick(listener)
        }
    }

    /**
     * Called from onAttachedToWindow, so each attach re-inits the engine and reinstalls the
     * callback after the dispose done on detach.
     */
    fun initClockEngine() {
        clockEngine.init()
        // Runs on each engine tick and turns the time left into a sweep angle; duration is
        // multiplied by 1000 here to compare it with milliseconds. Example: duration 600 with
        // 150000 ms left gives 150000 × 360 / 600000 = 90 degrees.
        clockEngine.millisListener = {
            val partialAngle = clockData.getTimeLeftMillis() * 360f / (clockData.duration * 1000)
            clockData.stopAngle = if (partialAngle < 0f) {
                // Clamped at zero so an overrun never produces a negative sweep.
                0f
            } else {
                partialAngle
            }
            postInvalidate()
            if (_prevAngleRaw !=partialAngle.toInt() / 10) {
                // Logs only when the tens bucket changes. For example, 99 to 89 moves from bucket
                // 9 to bucket 8, while 95 to 90 stays in bucket 9.
                Timber.v("Updating clockData.stopAngle to ${partialAngle.toInt()}")
                _prevAngleRaw = partialAngle.toInt() / 10

            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initClockEngine()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ticks stop after detach, and initClockEngine must run again before the clock can tick;
        // onAttachedToWindow does this.
        clockEngine.dispose()
    }

    /**
     * Outermost box, inset by one dialSize from every edge. The others are further insets from it:
     * the outer ring by 2 steps, the inner disc by 3 and the arc by 4. Example with dialSize 4 on
     * a 400 px square: clockRect 4..396, ring 12..388, disc 16..384, arc 20..380.
     */
    private val clockRect: RectF
        get() =
            RectF(
                dialSize,
                dialSize,
                this.width - dialSize,
                this.height - dialSize
            )

    /**
     * bounceOffset grows this ring outward on all sides, so a bounce from 0 up to dialSize and
     * back briefly enlarges it by up to one step.
     */
    private val clockDialRectf: RectF
        get() =
            RectF(
                clockRect.left + dialSize * 2 - bounceOffset,
                clockRect.top + dialSize * 2 - bounceOffset,
                clockRect.right - dialSize * 2 + bounceOffset,
                clockRect.bottom - dialSize * 2 + bounceOffset
            )

    /**
     * Drawn over the outer ring in the background colour, leaving a visible band one dialSize
     * wide. It bounces by the same offset, so the band width stays constant during a bounce.
     */
    private val clockInnerDial: RectF
        get() =
            RectF(
                clockRect.left + dialSize * 3 - bounceOffset,
                clockRect.top + dialSize * 3 - bounceOffset,
                clockRect.right - dialSize * 3 + bounceOffset,
                clockRect.bottom - dialSize * 3 + bounceOffset
            )

    /**
     * Not affected by bounceOffset, so the time arc keeps its size while the rings bounce.
     */
    private val clockArcRectF: RectF
        get() =
            RectF(
                clockRect.left + dialSize * 4,
                clockRect.top + dialSize * 4,
                clockRect.right - dialSize * 4,
                clockRect.bottom - dialSize * 4
            )

    /**
     * Square of iconSize centred in the view; because iconSize / 2 is integer division, an odd
     * size such as 25 yields a 24 px box.
     */
    private val clockIconsRect: Rect
        get() =
            Rect(
                this.width / 2 - iconSize / 2,
                this.height / 2 - iconSize / 2,
                this.width / 2 + iconSize / 2,
                this.height / 2 + iconSize / 2
             )

    /**
     * A new Paint on every access, so the alpha set for the arc in onDraw does not carry over to
     * the ring drawn on the next frame.
     */
    private val clockPaint: Paint
        get() = Paint().also {
            it.color = clockColor
            it.flags = Paint.ANTI_ALIAS_FLAG
        }

    /**
     * Round caps and a tickWidth stroke for the minute ticks, also rebuilt on each access.
     */
    private val clockTickPaint: Paint
        get() = Paint().also {
            it.color = clockColor
            it.flags = Paint.ANTI_ALIAS_FLAG
            it.strokeCap = Paint.Cap.ROUND
            it.strokeWidth = tickWidth
        }

    /**
     * Chooses the transition from the (before, after) state pair. In animated branches
     * replaceValue runs from the animation-end callback, so clockData stays the old object for the
     * whole animation; in the other branches it runs at once. Each entry into IS_RUNNING starts
     * the engine, and each leave to PLAY_READY or IS_PAUSED pauses it first. An after state of
     * INITIAL, or any state not listed, throws IllegalStateException.
     */
    private fun animateDiff(before: ClockData, after: ClockData, replaceValue: () -> Unit) {
        Timber.d("AnimateDiff from ${before.state} to ${after.state} - ClockData: $after")

        if (after.state== ClockData.State.GOAL_COMPLETED) {
            Timber.e("Switching to Goal Completed")
        }
        when (before.state) {
            ClockData.State.IS_RUNNING -> {
                when (after.state) {
                    // Same state: the data is swapped at once and startClock is called again.
                    ClockData.State.IS_RUNNING -> {
                        replaceValue()
                        startClock()
                    }
                    ClockData.State.PLAY_READY -> {
                        // The engine is paused first so its ticks stop rewriting stopAngle while
                        // animateReset winds the arc back to zero.
                        pauseClock()
                        animateReset {
                            replaceValue()
                            postInvalidate()
                        }
                    }
                    ClockData.State.IS_PAUSED -> {
                        pauseClock()
                        animatePause {
                            replaceValue()
                            postInvalidate()
                        }
                    }
                    ClockData.State.GOAL_COMPLETED -> {
                        startClock()
                        animateGoalComplete {
                            replaceValue()
                            postInvalidate()
                        }
                    }
                    else -> throw IllegalStateException("Invalid state switch from:${before.state} to ${after.state}")
                }
            }
            ClockData.State.PLAY_READY -> {
                when (after.state) {
                    ClockData.State.IS_RUNNING -> {
                        animatePlay {
                            replaceValue()
                            postInvalidate()
                            startClock()
                        }

                    }
                    // Staying ready with a new duration changes the tick count. The ticks shrink
                    // to zero length over 150 ms, the data is swapped while they are hidden, and
                    // then they grow back.
                    ClockData.State.PLAY_READY -> {
                        if (before.duration != after.duration) {
                            animateDuration(0f, tickLength) {
                                replaceValue()
                                animateDuration(tickLength, 0f)
                            }
                        } else {
                            replaceValue()
                            postInvalidate()
                        }
                    }
                    ClockData.State.IS_PAUSED -> {
                        replaceValue()
                        postInvalidate()
                    }
                    ClockData.State.GOAL_COMPLETED -> {
                        replaceValue()
                        postInvalidate()
                    }
                    else -> throw IllegalStateException("Invalid state switch from:${before.state} to ${after.state}")
                }
            }
            ClockData.State.IS_PAUSED -> {
                when (after.state) {
                    ClockData.State.IS_RUNNING -> {
                        animateResume {
                            replaceValue()
                            postInvalidate()
                            startClock()
                        }
                    }
                    ClockData.State.PLAY_READY -> {
                        pauseClock()
                        animateReset {
                            replaceValue()
                            postInvalidate()
                        }
                    }
                    ClockData.State.IS_PAUSED -> {
                        replaceValue()
                        postInvalidate()
                    }
                    // Here the data is swapped first and the goal animation starts with an empty
                    // callback, so that animation reads and writes the new object.
                    ClockData.State.GOAL_COMPLETED -> {
                        replaceValue()
                        animateGoalComplete { }
                    }
                    else -> throw IllegalStateException("Invalid state switch from:${before.state} to ${after.state}")
                }
            }
            // From GOAL_COMPLETED only PLAY_READY or GOAL_COMPLETED replaces the data. IS_RUNNING
            // and IS_PAUSED are only logged, and clockData stays as it was.
            ClockData.State.GOAL_COMPLETED -> {
                when (after.state) {
                    ClockData.State.IS_RUNNING -> {
                        Timber.e("Invalid case Switching from GOAL_COMPLETED to IS_RUNNING")
                    }
                    ClockData.State.PLAY_READY -> {
                        pauseClock()
                        animatePlayReady {
                            replaceValue()
                            postInvalidate()
                        }
                    }
                    ClockData.State.IS_PAUSED -> {
                        Timber.e("Invalid case Switching from GOAL_COMPLETED to IS_PAUSED")
                    }
                    ClockData.State.GOAL_COMPLETED -> {
                        replaceValue()
                        postInvalidate()
                    }
                    else -> throw IllegalStateException("Invalid state switch from:${before.state} to ${after.state}")
                }
            }
            // From INITIAL only goal completion is animated, so the first data applied in any
            // other state shows immediately.
            ClockData.State.INITIAL -> {
                when (after.state) {
                    ClockData.State.IS_RUNNING -> {
                        replaceValue()
                        postInvalidate()
                        startClock()
                    }
                    ClockData.State.PLAY_READY -> {
                        replaceValue()
                        postInvalidate()
                    }
                    ClockData.State.IS_PAUSED -> {
                        replaceValue()
                        postInvalidate()
                    }
                    ClockData.State.GOAL_COMPLETED -> {
                        replaceValue()
                        animateGoalComplete {  }
                    }
                    else -> throw IllegalStateException("Invalid state switch from:${before.state} to ${after.state}")
                }
            }
        }

    }

    /**
     * Ignored while a transition set runs, so a second tap cannot stack transitions. Otherwise it
     * stops the goal sequence, returns the tick ring to zero rotation and reports the tap
     * according to the current state; INITIAL reports nothing. This method changes no clock state
     * itself.
     */
    private fun handleOnClick(listener: OnClockClickListener? = null) {
        Timber.d("Listener invoked")
        if (set?.isRunning == true) {
            return
        }
        goalComplete?.cancel()
        tickRadiusOffset = 0f
        when (clockData.state) {
            ClockData.State.IS_RUNNING -> {
                listener?.onPauseClick(clockData)
            }
            ClockData.State.PLAY_READY -> {
                listener?.onPlayClick(clockData)
            }
            ClockData.State.IS_PAUSED -> {
                listener?.onResumeClick(clockData)
            }
            ClockData.State.GOAL_COMPLETED -> {
                listener?.onResetGoalClick(clockData)
            }
            else -> {
                // do nothing
            }
        }

    }

    /**
     * Returns false, leaving the press unconsumed, while a transition runs or in PLAY_READY or
     * GOAL_COMPLETED. Otherwise it cancels animations, clears the tick rotation, reports
     * onResetClick and consumes the press.
     */
    private fun handleLongClick(listener: OnClockClickListener? = null): Boolean {
        if (set?.isRunning == true || clockData.state == ClockData.State.PLAY_READY || clockData.state == ClockData.State.GOAL_COMPLETED) {
            return false
        }
        set?.cancel()
        goalComplete?.cancel()
        tickRadiusOffset = 0f
        listener?.onResetClick(clockData)
        return true
    }

    /**
     * Animates tickOffset over 150 ms with deceleration. When tickOffset equals tickLength and
     * bounceOffset is zero, a tick's outer end meets its inner end, so the line has no length.
     * onAnimationEnd lets a caller chain the next step.
     */
    private fun animateDuration(
        from: Float,
        to: Float,
        onAnimationEnd: () -> Unit = {}
    ) {
        tickAnimator?.cancel()
        tickAnimator = ObjectAnimator.ofFloat(
            this,
            "tickOffset",
            from,
            to
        ).apply {
            interpolator = DecelerateInterpolator()
            duration = 150
            addUpdateListener(animationUpdateListener)
        }
        tickAnimator?.addListener(OnAnimationEndListener(onAnimationEnd))
        tickAnimator?.start()
    }


    private fun startClock() {
        clockEngine.startClock()
    }

    private fun pauseClock() {
        clockEngine.pauseClock()
    }

    /**
     * Runs five steps in order, 1.6 s in all: hide the pause icon, bring the arc to full opacity,
     * sweep stopAngle to 0, show the play icon, then bounce the rings. The start values are read
     * now from the current data, so each step begins from what is on screen.
     */
    private fun animateReset(listener: () -> Unit) {
        set = AnimatorSet()
        set?.playSequentially(
            ObjectAnimator.ofInt(
                clockData,
                "pauseAlpha",
                clockData.pauseAlpha,
                0
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofInt(
                clockData,
                "clockAlpha",
                clockData.clockAlpha,
                255
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 300

            },
            ObjectAnimator.ofFloat(
                clockData,
                "stopAngle",
                clockData.stopAngle,
                0f
            ).apply {
                interpolator = LinearInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 500
            },
            ObjectAnimator.ofInt(
                clockData,
                "playAlpha",
                clockData.playAlpha,
                255
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofFloat(
                this,
                "bounceOffset",
                0f,
                dialSize,
                0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400
                addUpdateListener(animationUpdateListener)
            }
        )
        set?.addListener(OnAnimationEndListener(listener))
        set?.start()
    }

    /**
     * Shows the pause icon and then dims the arc to alpha 100 out of 255, 600 ms in total; the
     * play icon's alpha is left as it is.
     */
    private fun animatePause(listener: () -> Unit) {
        set = AnimatorSet()
        set?.playSequentially(
            ObjectAnimator.ofInt(
                clockData,
                "pauseAlpha",
                clockData.pauseAlpha,
                255
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofInt(
                clockData,
                "clockAlpha",
                clockData.clockAlpha,
                100
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 400
            }
        )
        set?.addListener(OnAnimationEndListener(listener))
        set?.start()
    }

    /**
     * Reverse of animatePause: it hides the pause icon and then restores the arc to full opacity
     * over 500 ms. The caller starts the engine only in the end callback.
     */
    private fun animateResume(listener: () -> Unit) {
        set = AnimatorSet()
        set?.playSequentially(
            ObjectAnimator.ofInt(
                clockData,
                "pauseAlpha",
                clockData.pauseAlpha,
                0
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofInt(
                clockData,
                "clockAlpha",
                clockData.clockAlpha,
                255
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 300

            }
        )
        set?.addListener(OnAnimationEndListener(listener))
        set?.start()
    }
    /**
     * Fades the arc out, fades the goal icon in and bounces the rings. It then turns the tick ring
     * through three evenly spaced values, 0, 360 and 0 degrees, linearly over 40 s, reaching 360
     * at 20 s. It is held in goalComplete rather than set, so clicks stay enabled and both click
     * handlers can cancel it.
     */
    private fun animateGoalComplete(listener: () -> Unit) {
        goalComplete = AnimatorSet()
        goalComplete?.playSequentially(
            ObjectAnimator.ofInt(
                clockData,
                "clockAlpha",
                clockData.clockAlpha,
                0
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 400
            },
            ObjectAnimator.ofInt(
                clockData,
                "goalCompleteAlpha",
                clockData.goalCompleteAlpha,
                255
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofFloat(
                this,
                "bounceOffset",
                0f,
                dialSize,
                0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400
                addUpdateListener(animationUpdateListener)
            },
            ObjectAnimator.ofFloat(
                this,
                "tickRadiusOffset",
                0f,
                360f,
                0f
            ).apply {
                interpolator = LinearInterpolator()
                duration = 40000
                repeatMode = ValueAnimator.RESTART
                addUpdateListener(animationUpdateListener)
            }
        )
        goalComplete?.addListener(OnAnimationEndListener(listener))
        goalComplete?.start()
    }

    /**
     * Leaving goal completion: hides the goal icon, bounces the rings and then shows the play
     * icon, 800 ms in all.
     */
    private fun animatePlayReady(listener: () -> Unit) {
        set = AnimatorSet()
        set?.playSequentially(
            ObjectAnimator.ofInt(
                clockData,
                "goalCompleteAlpha",
                clockData.goalCompleteAlpha,
                0
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofFloat(
                this,
                "bounceOffset",
                0f,
                dialSize,
                0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400
                addUpdateListener(animationUpdateListener)
            },
            ObjectAnimator.ofInt(
                clockData,
                "playAlpha",
                clockData.playAlpha,
                255
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            }
        )
        set?.addListener(OnAnimationEndListener(listener))
        set?.start()
    }

    /**
     * Hides the play icon, sweeps the arc from 0 to a full 360 degrees in 500 ms, then bounces.
     * The caller starts the engine only after this whole 1.1 s set ends, and from then on ticks
     * set stopAngle from the time left.
     */
    private fun animatePlay(listener: () -> Unit) {
        set = AnimatorSet()
        set?.playSequentially(
            ObjectAnimator.ofInt(
                clockData,
                "playAlpha",
                clockData.playAlpha,
                0
            ).apply {
                interpolator = AccelerateInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 200
            },
            ObjectAnimator.ofFloat(
                clockData,
                "stopAngle",
                0f,
                360f
            ).apply {
                interpolator = LinearInterpolator()
                addUpdateListener(animationUpdateListener)
                duration = 500
            },
            ObjectAnimator.ofFloat(
                this,
                "bounceOffset",
                0f,
                dialSize,
                0f
            ).apply {
                interpolator = AccelerateDecelerateInterpolator()
                duration = 400
                addUpdateListener(animationUpdateListener)
            }
        )
        set?.addListener(OnAnimationEndListener(listener))
        set?.start()
    }

    /**
     * Shared by every animator: each frame only requests a redraw, because onDraw reads all
     * animated values directly. postInvalidate may be called from any thread.
     */
    private val animationUpdateListener = ValueAnimator.AnimatorUpdateListener {
        postInvalidate()
    }

    /**
     * Offers the smaller of the two sizes on both axes and lets resolveSize apply each spec's
     * mode. Example: width EXACTLY 1080 and height AT_MOST 1500 give 1080 × 1080. If both are
     * EXACTLY with different sizes, the specs win and the view is not square.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val dimension = min(widthSize, heightSize)

        setMeasuredDimension(
            View.resolveSize(dimension, widthMeasureSpec),
            View.resolveSize(dimension, heightMeasureSpec)
        )
    }


    /**
     * Paints back to front: outer ring, inner disc in the background colour, minute ticks, the
     * time arc, then the three icons.
     */
    override fun onDraw(canvas: Canvas) {
        canvas.apply {
            drawOval(clockDialRectf, clockPaint)

            drawOval(clockInnerDial, clockBackgroundPaint)
            // One pass per minute of duration, and the range includes its last value. Each pass
            // rotates the canvas about the centre by i × 360 / minutes plus the ring rotation,
            // draws one line at the top and restores the canvas. Example: 25 minutes puts ticks
            // 14.4 degrees apart.
            for (i in 0..clockData.duration.toMinutes()) {
                save()
                rotate(
                    i * 360f / clockData.duration.toMinutes() + tickRadiusOffset,
                    this@ClockWidget.width / 2f,
                    this@ClockWidget.height / 2f
                )
                // The tick runs from the top of clockRect, moved out by bounceOffset and in by
                // tickOffset, down to tickLength below that top.
                drawLine(
                    this@ClockWidget.width / 2f,
                    clockRect.top - bounceOffset + tickOffset,
                    this@ClockWidget.width / 2f,
                    clockRect.top + tickLength,
                    clockTickPaint
                )
                restore()
            }
            // Sweeps stopAngle degrees from startAngle as a wedge through the centre, at the arc
            // alpha. Setting alpha on the getter's fresh Paint affects only this call.
            drawArc(
                clockArcRectF,
                clockData.startAngle,
                clockData.stopAngle,
                true,
                clockPaint.apply { alpha = clockData.clockAlpha }
            )

            // Each icon gets its own dp offsets around the shared centre box, converted to pixels,
            // and its alpha from clockData.
            playDrawable.bounds =  Rect(
                clockIconsRect.left + 8.dpToPx,
                clockIconsRect.top - 8.dpToPx,
                clockIconsRect.right + 12.dpToPx,
                clockIconsRect.bottom + 8.dpToPx)
            playDrawable.alpha = clockData.playAlpha
            playDrawable.draw(canvas)

            pauseDrawable.bounds = Rect(
                clockIconsRect.left - 2.dpToPx,
                clockIconsRect.top - 7.dpToPx,
                clockIconsRect.right + 2.dpToPx,
                clockIconsRect.bottom + 7.dpToPx)
            pauseDrawable.alpha = clockData.pauseAlpha
            pauseDrawable.draw(canvas)

            goalCompleteDrawable.bounds =  Rect(
                clockIconsRect.left - 14.dpToPx,
                clockIconsRect.top - 2.dpToPx,
                clockIconsRect.right + 14.dpToPx,
                clockIconsRect.bottom + 2.dpToPx)
            goalCompleteDrawable.alpha = clockData.goalCompleteAlpha
            goalCompleteDrawable.draw(this)
        }
    }

    /**
     * Each callback receives the current data. handleOnClick picks one of the four tap callbacks
     * by state, and onResetClick comes only from a long press.
     */
    interface OnClockClickListener {
        fun onResetClick(clockData: ClockData)
        fun onPlayClick(clockData: ClockData)
        fun onResumeClick(clockData: ClockData)
        fun onPauseClick(clockData: ClockData)
        fun onResetGoalClick(clockData: ClockData)
    }
}
