/*
 * Draws an onboarding illustration: a filled circle, a user icon clipped to a circle, and two cog
 * bitmaps spinning in opposite directions. Each constructor starts an infinitely repeating
 * ObjectAnimator that moves clogAngle from 0 to 360 every 8 seconds and posts a redraw on each
 * frame, so onDraw picks up the new angle. Callers feed a signed progress value into
 * invalidateAnimation, which sets the icon and cog alpha and the circle radius, then redraws. The
 * animator is cancelled on detach from the window and started again on reattach.
 */
package com.weldarex.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.LinearInterpolator
import android.animation.ObjectAnimator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.dpToPx
import com.weldarex.app.rotate
import com.weldarex.app.toBitmap
import kotlin.math.abs

class OnBoardingRepeatCircleWidget : View {

    constructor(context: Context)
            : super(context) {
        // The property name "clogAngle" is resolved by reflection to the clogAngle setter; the
        // linear interpolator keeps the rotation speed constant across the 0-to-360 wrap.
        animator = ObjectAnimator.ofFloat(this, "clogAngle", 0f, 360f).also {
            it.interpolator = LinearInterpolator()
            it.repeatCount = ObjectAnimator.INFINITE
            it.duration = 8000
            it.addUpdateListener { this.postInvalidate() }
        }
        animator?.start()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Same animator setup as the one-argument constructor.
        animator = ObjectAnimator.ofFloat(this, "clogAngle", 0f, 360f).also {
            it.interpolator = LinearInterpolator()
            it.repeatCount = ObjectAnimator.INFINITE
            it.duration = 8000
            it.addUpdateListener { this.postInvalidate() }
        }
        animator?.start()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        // Same animator setup as the one-argument constructor.
        animator = ObjectAnimator.ofFloat(this, "clogAngle", 0f, 360f).also {
            it.interpolator = LinearInterpolator()
            it.repeatCount = ObjectAnimator.INFINITE
            it.duration = 8000
            it.addUpdateListener { this.postInvalidate() }
        }
        animator?.start()
    }

    val interpolator = LinearInterpolator()
    /**
     * With factor 1 this interpolator returns t*t, so fades start slowly and finish fast.
     */
    val accelerate = AccelerateInterpolator(1f)
    val initialCircleRadius: Float by lazy { resources.getDimension(R.dimen.onboarding_initial_cicle_radius) }
    val midCircleRadius: Float by lazy { resources.getDimension(R.dimen.onboarding_mid_cicle_radius) }
    val initialHeightOffset: Float by lazy { resources.getDimension(R.dimen.onboarding_circle_height_offset) }

    val userBitmap: Bitmap by lazy { VectorDrawableCompat.create(resources, R.drawable.user, null)!!.toBitmap() }
    val userSize: Float by lazy { resources.getDimension(R.dimen.onboarding_user_size) }

    val smallCog: Bitmap by lazy { VectorDrawableCompat.create(resources, R.drawable.ic_small_cog, null)!!.toBitmap() }
    val bigCog: Bitmap by lazy { VectorDrawableCompat.create(resources, R.drawable.ic_big_cog, null)!!.toBitmap() }

    val clogTopOffset = 20.dpToPx
    /**
     * Radius of the background circle; it stays 0, so no circle is visible, until
     * invalidateAnimation sets it.
     */
    var circleRadiusOffset = 0f

    private val circlePaint: Paint by lazy {
        val paint = Paint()
        paint.color = resources.getColor(R.color.color_onboarding_brown)
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint
    }

    /**
     * Alpha fractions in 0..1, multiplied by 255 when drawing.
     */
    var userIconFraction: Float = 1f
    var cogFraction: Float = 1f

    // Animated by name through the ObjectAnimator, so the setter has to stay public.
    var clogAngle: Float = 0f

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f + initialHeightOffset
        canvas.drawCircle(width / 2f, centerY, circleRadiusOffset, circlePaint)

        // Rebuilds the clipped icon on every frame so it carries the current userIconFraction
        // alpha.
        val userBitmap = userBitmap((userIconFraction * 255).toInt())
        canvas.drawBitmap(userBitmap, width / 2f - userBitmap.width / 2, centerY - userBitmap.height / 2f, null)

        // The small cog's left edge sits on the horizontal center and it turns by -clogAngle,
        // opposite to the big cog; both tops line up clogTopOffset below the icon's top.
        canvas.drawBitmap(smallCog.rotate(-clogAngle), width / 2f, centerY - userBitmap.height / 2f + clogTopOffset,
            Paint().also { it.alpha = (cogFraction * 255).toInt() })

        // Offsetting by bigCog.width puts this cog's right edge on the horizontal center, beside
        // the small cog.
        canvas.drawBitmap(bigCog.rotate(clogAngle), width / 2f - bigCog.width, centerY - userBitmap.height / 2f + clogTopOffset,
            Paint().also { it.alpha = (cogFraction * 255).toInt() })
    }

    var animator: ObjectAnimator? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // cancel() in onDetachedFromWindow leaves isStarted false, so a reattached view starts
        // spinning again.
        if (animator?.isStarted == false) animator?.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.removeAllListeners()
        animator?.cancel()
    }

    // Clips the user icon to a circle and applies the given alpha.
    private fun userBitmap(alpha: Int): Bitmap {

        // The result is a userSize square; SRC_IN keeps icon pixels only where the circle of
        // radius midCircleRadius was drawn first, so the icon ends up circular.
        val emptyBitmap = emptyBitmap()

        val mask = Paint().also {
            it.isAntiAlias = true
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            it.alpha = alpha
        }

        val circleMask = Paint().also {
            it.isAntiAlias = true
        }

        Canvas(emptyBitmap).also {
            it.drawCircle(emptyBitmap.width / 2f, emptyBitmap.height / 2f, midCircleRadius, circleMask)
            it.drawBitmap(userBitmap, 0f, 0f, mask)
        }

        return emptyBitmap
    }

    private fun emptyBitmap(): Bitmap {
        return Bitmap.createBitmap(userSize.toInt(), userSize.toInt(), Bitmap.Config.ARGB_8888)
    }

    fun invalidateAnimation(fraction: Float) {

        val absFraction = abs(fraction)

        // Zero or negative values, e.g. fraction -0.1: absFraction 0.1 gives mappedFraction 0.5,
        // squared to 0.25, so alpha is about 63 of 255. Past 0.2 the alphas keep their last
        // values.
        if (fraction <= 0) {

            if (absFraction <= 0.2f) {
                val mappedFraction = (1-(absFraction / 0.2f))
                userIconFraction = accelerate.getInterpolation(mappedFraction)
                cogFraction = accelerate.getInterpolation(mappedFraction)
            }

            if (absFraction >= -0.3f) {

                // The circle stays at midCircleRadius up to 0.2, then shrinks toward
                // initialCircleRadius. At -0.5: 1 - 0.3 = 0.7, squared 0.49, so radius = initial +
                // 0.49 * (mid - initial).
                val circleAbsFraction = 1f - Math.max(0f, absFraction-0.2f)

                circleRadiusOffset = initialCircleRadius + accelerate.getInterpolation(circleAbsFraction) * (midCircleRadius - initialCircleRadius)
            }

        } else {
            // Positive values fade icon and cogs over a wider range; 0.25 maps to 0.5, giving 0.25
            // alpha. The circle radius is left unchanged on this side.
            if (absFraction <= 0.5f) {
                val mappedFraction = (1-(absFraction / 0.5f))
                userIconFraction = accelerate.getInterpolation(mappedFraction)
                cogFraction = accelerate.getInterpolation(mappedFraction)
            }
        }

        invalidate()

    }
}
