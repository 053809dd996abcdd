/*
 * Draws five concentric filled circles at the view's centre, plus an arrow drawable that starts at
 * the centre and extends right, and animates them from a single progress value.
 * invalidateAnimation turns that value into a shared radius shrink and a horizontal arrow shift,
 * stores both in private fields and requests a redraw. onDraw then reads those fields. onMeasure
 * asks for a square sized to the smaller measure spec.
 */
package com.weldarex.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.dpToPx

class OnBoardingDartWidget : View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * With factor 1 the accelerate curve returns t*t and the decelerate curve returns 1-(1-t)^2,
     * so at t = 0.5 the circles have covered 0.25 of their motion and the arrow 0.75.
     */
    val dartInterpolator = AccelerateInterpolator(1f)
    val arrowInterpolator = DecelerateInterpolator(1f)

    /**
     * These are read lazily, so the dimension resources are first touched at draw or animation
     * time; dart1Radius also sets the full shrink distance.
     */
    val dart1Radius by lazy { resources.getDimension(R.dimen.onboarding_dart_size_1) }
    val dart2Radius by lazy { resources.getDimension(R.dimen.onboarding_dart_size_2) }
    val dart3Radius by lazy { resources.getDimension(R.dimen.onboarding_dart_size_3) }
    val dart4Radius by lazy { resources.getDimension(R.dimen.onboarding_dart_size_4) }
    val dart5Radius by lazy { resources.getDimension(R.dimen.onboarding_dart_size_5) }

    val arrow: VectorDrawableCompat? by lazy {
        VectorDrawableCompat.create(
            resources,
            R.drawable.ic_arrow,
            null
        )
    }

    private val arrowVerticalOffset = 60.dpToPx

    var circleRadiusOffset: Float = 0f

    var clogAngle = 0f

    var userIconFraction: Float = 1f
    var cogFraction: Float = 1f

    val paint1 by lazy {
        Paint().apply {
            color = resources.getColor(R.color.onboarding_dart_1)
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    val paint2 by lazy {
        Paint().apply {
            color = resources.getColor(R.color.onboarding_dart_2)
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    val paint3 by lazy {
        Paint().apply {
            color = resources.getColor(R.color.onboarding_dart_3)
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }
    val paint4 by lazy {
        Paint().apply {
            color = resources.getColor(R.color.onboarding_dart_4)
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }
    val paint5 by lazy {
        Paint().apply {
            color = resources.getColor(R.color.onboarding_dart_5)
            flags = Paint.ANTI_ALIAS_FLAG
        }
    }

    private var radiusOffset: Float = 0f
    private var arrowHorizontalOffset = 0

    override fun onDraw(canvas: Canvas) {
        // Circles are painted in order 1 to 5, so a later circle covers an earlier one where they
        // overlap; all share radiusOffset and shrink by the same number of pixels.
        canvas.drawCircle(width / 2f, height / 2f, dart1Radius + radiusOffset, paint1)
        canvas.drawCircle(width / 2f, height / 2f, dart2Radius + radiusOffset, paint2)
        canvas.drawCircle(width / 2f, height / 2f, dart3Radius + radiusOffset, paint3)
        canvas.drawCircle(width / 2f, height / 2f, dart4Radius + radiusOffset, paint4)
        canvas.drawCircle(width / 2f, height / 2f, dart5Radius + radiusOffset, paint5)


        arrow?.let {
            // The top edge is pushed down and the bottom edge pulled up by arrowVerticalOffset, so
            // the arrow is drawn twice that offset shorter than its intrinsic height while keeping
            // its intrinsic width.
            it.setBounds(
                width / 2 + arrowHorizontalOffset,
                (height / 2 - (it.intrinsicHeight / 2)) + arrowVerticalOffset,
                width / 2 + it.intrinsicWidth +  arrowHorizontalOffset,
                height / 2 + (it.intrinsicHeight / 2) - arrowVerticalOffset
            )
            it.draw(canvas)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // resolveSize keeps an EXACTLY spec's size and caps the result at an AT_MOST limit, so
        // AT_MOST specs of 400 by 300 give a 300 by 300 view.
        val minSize = Math.min(
            View.MeasureSpec.getSize(widthMeasureSpec),
            View.MeasureSpec.getSize(heightMeasureSpec)
        )
        setMeasuredDimension(
            resolveSize(minSize, widthMeasureSpec),
            resolveSize(minSize, heightMeasureSpec)
        )
    }

    fun invalidateAnimation(fraction: Float) {
        val dartFraction = dartInterpolator.getInterpolation(fraction)
        val arrowFraction = arrowInterpolator.getInterpolation(fraction)
        // At fraction 1 the offset is -dart1Radius, so circle 1 reaches radius zero and the others
        // each lose dart1Radius. A negative fraction is squared, so it shrinks the circles as much
        // as its absolute value would.
        radiusOffset = -dartFraction*dart1Radius
        arrowHorizontalOffset = -(width*arrowFraction).toInt()
        invalidate()
    }
}
