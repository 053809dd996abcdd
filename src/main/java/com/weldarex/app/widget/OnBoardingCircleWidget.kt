/*
 * Draws an onboarding illustration as a custom View: a filled circle centred slightly below the
 * middle, a user icon clipped to a circle, and a bulb with rays stacked at the same top edge.
 * invalidateAnimation turns a signed fraction into the circle radius and two icon alpha fractions,
 * then requests a redraw. onDraw reads those fields and rebuilds the faded icon bitmaps each
 * frame. invalidateIcons drives the same fields through ObjectAnimator by property name.
 */
package com.weldarex.app.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.toBitmap
import kotlin.math.abs
import kotlin.math.max

class OnBoardingCircleWidget : View {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var startAnimation: AnimatorSet? = null
    private var endAnimation: AnimatorSet? = null

    /**
     * Passed straight to drawCircle as the radius; it starts at 0, so no circle shows until
     * invalidateAnimation sets it.
     */
    var circleRadiusOffset = 0f
    val initialCircleRadius: Float by lazy { resources.getDimension(R.dimen.onboarding_initial_cicle_radius) }
    val midCircleRadius: Float by lazy { resources.getDimension(R.dimen.onboarding_mid_cicle_radius) }
    val initialHeightOffset: Float by lazy { resources.getDimension(R.dimen.onboarding_circle_height_offset) }

    /**
     * Rasterised once, on first draw; the !! throws if the vector resource cannot be inflated.
     */
    val userBitmap: Bitmap by lazy {
        VectorDrawableCompat.create(resources, R.drawable.user, null)!!.toBitmap()
    }

    val userSize: Float by lazy {
        resources.getDimension(R.dimen.onboarding_user_size)
    }

    val bulb: Bitmap by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_bulb, null)!!.toBitmap()
    }

    val bulbInitialOffset: Float by lazy {
        resources.getDimension(R.dimen.onboarding_bulb_offset)
    }

    val rays: Bitmap by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_rays, null)!!.toBitmap()
    }

    /**
     * Alpha scale from 0 to 1, multiplied by 255 in onDraw; kept public and mutable so an
     * ObjectAnimator can set it by the name "userIconFraction".
     */
    var userIconFraction: Float = 1f

    var bulbIconFraction: Float = 1f

    private val circlePaint: Paint by lazy {
        Paint().apply {
            color = resources.getColor(R.color.color_onboarding_brown)
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    val interpolator = LinearInterpolator()
    val accelerate = AccelerateInterpolator(1f)
    val decelerate = DecelerateInterpolator(1f)

    override fun onDraw(canvas: Canvas) {
        // All three images use yCoordinate minus half the user bitmap height as their top, so
        // their top edges line up.
        val yCoordinate = height / 2f + initialHeightOffset
        canvas.drawCircle(width / 2f, yCoordinate, circleRadiusOffset, circlePaint)

        //centering bitmap
        val user = userBitmap((userIconFraction * 255).toInt())

        // user.width / 2 is integer division, so an odd width such as 101 shifts the icon left by
        // half a pixel.
        val bitmapXCoordinate = width / 2f - user.width / 2
        val bitmapYCoordinate = yCoordinate - user.height / 2f

        canvas.drawBitmap(user, bitmapXCoordinate, bitmapYCoordinate, null)

        val bulbCoordinate = bulbBitmap((bulbIconFraction * 255).toInt())
        // The bulb is placed at the user icon's top; its own downward shift comes from
        // bulbInitialOffset inside bulbBitmap.
        canvas.drawBitmap(bulbCoordinate, width / 2f - bulb.width / 2, yCoordinate - user.height / 2f, null)

        canvas.drawBitmap(
            rays,
            width / 2f - rays.width / 2,
            yCoordinate - user.height / 2f,
            Paint().apply {
                // Rays share the bulb's alpha, so both fade together.
                alpha = (bulbIconFraction * 255).toInt()
            })

    }

    /**
     * Copies the bulb into a new transparent userSize square, moved down by bulbInitialOffset;
     * anything past the square's bottom edge is cut off.
     */
    private fun bulbBitmap(alpha: Int): Bitmap {
        val emptyBitmap = createEmptyBitmap()
        Canvas(emptyBitmap).apply {
            drawBitmap(bulb, 0f, bulbInitialOffset, Paint().apply { this.alpha = alpha })
        }
        return emptyBitmap

    }

    /**
     * Draws an opaque circle of midCircleRadius as a mask, then the user image with SRC_IN, which
     * keeps source pixels only where the circle already has coverage. Inside this method, the bare
     * userBitmap refers to the lazy property, not to this function.
     */
    private fun userBitmap(alpha: Int): Bitmap {
        val emptyBitmap = createEmptyBitmap()

        val paintDst = Paint().apply {
            isAntiAlias = true
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            this.alpha = alpha
        }

        val paintSrc = Paint().apply {
            isAntiAlias = true
        }

        Canvas(emptyBitmap).apply {
            // draw the mask
            drawCircle(emptyBitmap.width / 2f, emptyBitmap.height / 2f, midCircleRadius, paintSrc)
            // draw the content
            drawBitmap(userBitmap, 0f, 0f, paintDst)
        }
        return emptyBitmap
    }

    /**
     * Every call allocates a fresh, fully transparent ARGB_8888 bitmap, so each onDraw creates two
     * of them.
     */
    private fun createEmptyBitmap() = Bitmap.createBitmap(userSize.toInt(), userSize.toInt(), Bitmap.Config.ARGB_8888)

    /**
     * AccelerateInterpolator(1f) squares its input. For fraction 0.25, the radius becomes mid +
     * 0.25 × 30 × initial, and both icons get (1 − 0.25/0.5)² = 0.25. Past 0.5 the icons keep
     * their last value.
     */
    fun invalidateAnimation(fraction: Float) {
        val absoluteFraction = abs(fraction)
        when {
            fraction > 0 -> {
                circleRadiusOffset = midCircleRadius + interpolator.getInterpolation(fraction) * initialCircleRadius * 30

                if (absoluteFraction <= 0.5f)  {
                    bulbIconFraction = accelerate.getInterpolation(1 - (absoluteFraction / 0.5f))
                    userIconFraction = accelerate.getInterpolation(1 - (absoluteFraction / 0.5f))
                }
            }
            // For fraction −0.1, the icons get (1 − 0.1/0.2)² = 0.25. The radius stays at mid
            // while |fraction| ≤ 0.2. At −1 it becomes initial + (1 − 0.8)² × (mid − initial) =
            // initial + 0.04 × (mid − initial).
            fraction <= 0 -> {
                if (absoluteFraction <= 0.2f) {
                    bulbIconFraction = accelerate.getInterpolation(1 - (absoluteFraction / 0.2f))
                    userIconFraction = accelerate.getInterpolation(1 - (absoluteFraction / 0.2f))
                }
                if (absoluteFraction >= -0.3f) {
                    circleRadiusOffset =
                            initialCircleRadius + accelerate.getInterpolation(1 - max(0f, absoluteFraction - 0.2f)) * (midCircleRadius - initialCircleRadius)
                }
            }
            else -> {
                circleRadiusOffset = midCircleRadius + interpolator.getInterpolation(fraction) * initialCircleRadius * 30

                if (absoluteFraction <= 0.5f)  {
                    bulbIconFraction = accelerate.getInterpolation(1 - (absoluteFraction / 0.5f))
                    userIconFraction = accelerate.getInterpolation(1 - (absoluteFraction / 0.5f))
                }
            }
        }
        // Schedules onDraw; must be called on the UI thread, unlike the animators' postInvalidate.
        invalidate()
    }

    /**
     * A new set is built only when none exists or the previous one has stopped, so a running
     * animation is never restarted midway.
     */
    private fun invalidateIcons(isEntering: Boolean) {
        if (isEntering) {
            if (startAnimation == null || startAnimation?.isRunning == false) {
                startAnimation?.cancel()
                startAnimation = AnimatorSet().apply {
                    // The user icon fades in over 200 ms with x² easing before the second animator
                    // starts.
                    playSequentially(
                        ObjectAnimator.ofFloat(this@OnBoardingCircleWidget, "userIconFraction", 0f, 1f).apply {
                            interpolator = AccelerateInterpolator(1f)
                            duration = 200L
                            // postInvalidate queues a redraw from any thread on each animation
                            // frame.
                            addUpdateListener { postInvalidate() }
                        },
                        ObjectAnimator.ofFloat(this@OnBoardingCircleWidget, "cogFraction", 0f, 1f).apply {
                            interpolator = AccelerateInterpolator(1f)
                            duration = 200L
                            addUpdateListener { postInvalidate() }
                        })
                }
                startAnimation?.start()
            }
        } else if (userIconFraction == 0f) {
            if (endAnimation == null || endAnimation?.isRunning == false) {
                endAnimation?.cancel()
                endAnimation = AnimatorSet().apply {
                    playSequentially(
                        ObjectAnimator.ofFloat(this@OnBoardingCircleWidget, "userIconFraction", 1f, 0f).apply {
                            interpolator = DecelerateInterpolator(1f)
                            duration = 100L
                            addUpdateListener { postInvalidate() }
                        },
                        ObjectAnimator.ofFloat(this@OnBoardingCircleWidget, "cogFraction", 1f, 0f).apply {
                            interpolator = DecelerateInterpolator(1f)
                            duration = 100L
                            addUpdateListener { postInvalidate() }
                        })
                }
                endAnimation?.start()
            }
        }
    }
}
