/*
 * Draws a layered scene of sun rays, sun core, two clouds, mountains, two grass layers and three
 * copies of one tree, each placed from dimension resources and moved by the public offset fields.
 * invalidateAnimation turns a progress value into those offsets through three interpolators and
 * then calls invalidate, so the next onDraw paints the scene with the new positions. Draw order
 * sets stacking: each item paints over the ones drawn before it. Drawables and dimensions load
 * lazily on first access, which is normally the first onDraw.
 */
package com.weldarex.app.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R
import com.weldarex.app.dpToPx
import kotlin.math.max

class OnBoardingSunWidget : View {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Shared by invalidateAnimation; the factor 4 makes the decelerate curve ease out much more
     * sharply than the default factor of 1.
     */
    val decelerate = DecelerateInterpolator(4F)
    val accelerate = LinearOutSlowInInterpolator()
    val overshot = OvershootInterpolator()

    /**
     * VectorDrawableCompat.create returns a nullable drawable, so onDraw draws each item inside
     * ?.let.
     */
    val sunCore by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_sun_core, null)
    }
    val sunRays by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_sun_rays, null)
    }

    val bigCloud by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_big_cloud, null)
    }
    val smallCloud by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_small_cloud, null)
    }

    val mountain by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_mountains, null)
    }

    val grassBack by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_back_grass, null)
    }

    val grassFront by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_front_grass, null)
    }

    val tree by lazy {
        VectorDrawableCompat.create(resources, R.drawable.ic_tree, null)
    }

    /**
     * Written by invalidateAnimation and read by onDraw; the two sun offsets shrink the bounds
     * from every side, while the others shift an item horizontally or vertically.
     */
    var sunRaysSizeOffset = 0
    var sunCoreSizeOffset = 0
    var cloudSmallOffset = 0
    var cloudBigOffset = 0
    var grassTopOffset = 0
    var treeTopOffset = 0

    /**
     * Horizontal centre shared by the sun rays and the sun core, in pixels.
     */
    private val sunLeft: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_sun_left_offset,
        )
    }

    private val bigCloudLeft: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_big_cloud_left_offset,
        )
    }

    private val bigCloudTop: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_big_cloud_top_offset,
        )
    }

    private val smallCloudLeft: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_small_cloud_left_offset,
        )
    }

    private val smallCloudTop: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_small_cloud_top_offset,
        )
    }

    private val mountainTop: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_mountain_top_offset,
        )
    }

    private val grassBackTop: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_grass_back_top_offset,
        )
    }

    private val grassFrontTop: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_grass_front_top_offset,
        )
    }

    private val tree1Left: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_tree1_left_offset,
        )
    }

    private val tree1Top: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_tree1_top_offset,
        )
    }

    private val tree2Left: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_tree2_left_offset,
        )
    }

    private val tree2Top: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_tree2_top_offset,
        )
    }

    private val tree3Left: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_tree3_left_offset,
        )
    }

    private val tree3Top: Int by lazy {
        resources.getDimensionPixelSize(
            R.dimen.onboarding_tree3_top_offset,
        )
    }

    override fun onDraw(canvas: Canvas) {
        // A square of side intrinsicWidth centred on sunLeft with its top at 0, inset by the
        // offset on all four sides; e.g. width 200, sunLeft 100, offset 20 gives bounds (20, 20,
        // 180, 180).
        sunRays?.let { drawable ->
            drawable.setBounds(
                sunLeft - (drawable.intrinsicWidth / 2) + sunRaysSizeOffset,
                0 + sunRaysSizeOffset,
                sunLeft + drawable.intrinsicWidth - (drawable.intrinsicWidth / 2) - sunRaysSizeOffset,
                drawable.intrinsicWidth - sunRaysSizeOffset,
            )
            drawable.draw(canvas)
        }

        // Centred horizontally on sunLeft and vertically on the rays' centre (half the rays'
        // width), so its placement depends on sunRays; e.g. core 80, rays 200, offset 0 gives top
        // 60 and bottom 140.
        sunCore?.let { drawable ->
            drawable.setBounds(
                sunLeft - (drawable.intrinsicWidth / 2) + sunCoreSizeOffset,
                sunRays!!.intrinsicWidth / 2 - drawable.intrinsicWidth / 2 + sunCoreSizeOffset,
                sunLeft + drawable.intrinsicWidth - (drawable.intrinsicWidth / 2) - sunCoreSizeOffset,
                drawable.intrinsicWidth + sunRays!!.intrinsicWidth / 2 - drawable.intrinsicWidth / 2 - sunCoreSizeOffset,
            )
            drawable.draw(canvas)
        }

        // Clouds move only horizontally; their top stays at the dimension value.
        bigCloud?.let { drawable ->
            drawable.setBounds(
                bigCloudLeft + cloudBigOffset,
                bigCloudTop,
                bigCloudLeft + drawable.intrinsicWidth + cloudBigOffset,
                bigCloudTop + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        smallCloud?.let { drawable ->
            drawable.setBounds(
                smallCloudLeft + cloudSmallOffset,
                smallCloudTop,
                smallCloudLeft + drawable.intrinsicWidth + cloudSmallOffset,
                smallCloudTop + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        // The mountains have no offset and stay anchored at the left edge for the whole animation.
        mountain?.let { drawable ->
            drawable.setBounds(
                0,
                mountainTop,
                drawable.intrinsicWidth,
                mountainTop + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        // Both grass layers add the same grassTopOffset so they move together, with the back layer
        // drawn first so the front covers it.
        grassBack?.let { drawable ->
            drawable.setBounds(
                0,
                grassBackTop + grassTopOffset,
                drawable.intrinsicWidth,
                grassBackTop + grassTopOffset + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        grassFront?.let { drawable ->
            drawable.setBounds(
                0,
                grassFrontTop + grassTopOffset,
                drawable.intrinsicWidth,
                grassFrontTop + grassTopOffset + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        // One tree drawable is drawn three times, and each setBounds replaces the previous bounds
        // just before its draw, so the same instance appears at three places sharing
        // treeTopOffset.
        tree?.let { drawable ->
            drawable.setBounds(
                tree1Left,
                tree1Top + treeTopOffset,
                tree1Left + drawable.intrinsicWidth,
                tree1Top + treeTopOffset + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        tree?.let { drawable ->
            drawable.setBounds(
                tree2Left,
                tree2Top + treeTopOffset,
                tree2Left + drawable.intrinsicWidth,
                tree2Top + treeTopOffset + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }

        tree?.let { drawable ->
            drawable.setBounds(
                tree3Left,
                tree3Top + treeTopOffset,
                tree3Left + drawable.intrinsicWidth,
                tree3Top + treeTopOffset + drawable.intrinsicHeight,
            )
            drawable.draw(canvas)
        }
    }

    /**
     * At value 0 every interpolator returns 0, so all offsets are 0 and each item sits at its
     * resource position; at 1 the grass ends 200 dp lower, the trees 200 dp higher, the small
     * cloud 400 dp left and the big cloud 100 dp left.
     */
    fun invalidateAnimation(value: Float) {
        val optimizedValueDecelerate = decelerate.getInterpolation(value)
        val optimizedValueAccelerate = accelerate.getInterpolation(value)
        val optimizedValueOvershot = overshot.getInterpolation(value)

        // Positive values push the grass down the canvas.
        grassTopOffset =
            (optimizedValueDecelerate * 200.dpToPx).toInt()

        // Negated so the trees rise, following the LinearOutSlowIn curve.
        treeTopOffset =
            -(optimizedValueAccelerate * 200.dpToPx).toInt()

        // The overshoot curve passes 1 before settling at 1, so the rays' inset briefly exceeds
        // their full width.
        sunRaysSizeOffset =
            (optimizedValueOvershot * sunRays!!.intrinsicWidth).toInt()

        // Stays 0 until the overshoot value passes 0.5, so the core keeps its full size for the
        // first part of the run; e.g. core width 80 at value 0.75 gives 60 - 40 = 20.
        sunCoreSizeOffset = max(
            0,
            (optimizedValueOvershot * sunCore!!.intrinsicWidth).toInt() - sunCore!!.intrinsicWidth / 2,
        )

        // The strong deceleration moves the small cloud most of its 400 dp early in the run.
        cloudSmallOffset =
            -(optimizedValueDecelerate * 400.dpToPx).toInt()

        cloudBigOffset =
            -(optimizedValueOvershot * 100.dpToPx).toInt()

        // Requests a redraw so onDraw reads the offsets just set.
        invalidate()
    }
}
