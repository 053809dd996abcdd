package com.weldarex.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.weldarex.app.R

/**
 * Draws a table, a mac, a lamp and a coffee cup from vector drawables, each shifted horizontally
 * by an offset that invalidateAnimation derives from one progress value.
 */
class OnBoardingTableWidget : View {

    constructor (context: Context?) : super(context)

    constructor (context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor (context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * These pixel shifts are subtracted from the x positions in onDraw, so at zero every drawable
     * is at its resting place. invalidateAnimation sets them, and tableStuffOffset moves the lamp
     * and the coffee together.
     */
    var tableOffset: Int = 0
    var tableStuffOffset: Int = 0
    var macOffset: Int = 0
    val decelerate = DecelerateInterpolator(4f)
    val accelerate = LinearOutSlowInInterpolator()

    /**
     * Each drawable is created on first draw; if create returns null, the matching let block in
     * onDraw skips it.
     */
    val table: VectorDrawableCompat? by lazy { VectorDrawableCompat.create(resources, R.drawable.ic_table, null) }
    val lamp: VectorDrawableCompat? by lazy { VectorDrawableCompat.create(resources, R.drawable.ic_lamp, null) }
    val coffee: VectorDrawableCompat? by lazy { VectorDrawableCompat.create(resources, R.drawable.ic_coffee, null) }
    val mac: VectorDrawableCompat? by lazy { VectorDrawableCompat.create(resources, R.drawable.ic_mac, null) }

    val tableWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_table_width) }

    /**
     * The table's bottom edge sits at tableFullHeight, and subtracting tableHeight gives the line
     * the mac, lamp and coffee stand on.
     */
    val tableFullHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_table_full_height) }
    val tableHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_table_height) }

    /**
     * Item offsets are measured from the table's left edge, so onDraw adds tableInitialOffset to
     * each.
     */
    val macInitialOffset: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_mac_initial_offset) }
    val macHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_mac_height) }

    val lampInitialOffset: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_lamp_initial_offset) }
    val lampHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_lamp_height) }

    val coffeeInitialOffset: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_coffee_initial_offset) }
    val coffeeHeight: Int by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_coffee_height) }

    // Horizontally centers the table; computed once, on first use after layout
    val tableInitialOffset: Int by lazy { (width - tableWidth) / 2 }

    val rect = RectF(0f, 0f,
            resources.getDimension(R.dimen.onboarding_table_width),
            resources.getDimension(R.dimen.onboarding_table_full_height))

    override fun onDraw(canvas: Canvas) {

        // Only the table uses its intrinsic height for its top edge.
        table?.let {
            it.setBounds(tableInitialOffset - tableOffset,
                    tableFullHeight - it.intrinsicHeight,
                    tableInitialOffset - tableOffset + it.intrinsicWidth,
                    tableFullHeight)
            it.draw(canvas)
        }

        mac?.let {
            // The mac's height comes from macHeight, while its width is the drawable's intrinsic
            // width.
            it.setBounds(macInitialOffset + tableInitialOffset - macOffset,
                    tableFullHeight - tableHeight - macHeight,
                    macInitialOffset + tableInitialOffset - macOffset + it.intrinsicWidth,
                    tableFullHeight - tableHeight)
            it.draw(canvas)
        }

        lamp?.let {
            it.setBounds(lampInitialOffset + tableInitialOffset - tableStuffOffset,
                    tableFullHeight - tableHeight - lampHeight,
                    lampInitialOffset + tableInitialOffset - tableStuffOffset + it.intrinsicWidth,
                    tableFullHeight - tableHeight)
            it.draw(canvas)
        }

        coffee?.let {
            it.setBounds(coffeeInitialOffset + tableInitialOffset - tableStuffOffset,
                    tableFullHeight - tableHeight - coffeeHeight,
                    coffeeInitialOffset + tableInitialOffset - tableStuffOffset + it.intrinsicWidth,
                    tableFullHeight - tableHeight)
            it.draw(canvas)
        }
    }

    // Shifts the table, the items on it and the mac by the animation progress and redraws
    fun invalidateAnimation(value: Float) {
        // Both interpolators map 0 to 0 and 1 to 1. DecelerateInterpolator(4f) computes 1 - (1 -
        // t)^8, so at 0.5 it already gives about 0.996 and the table and mac moves are nearly done
        // by mid-animation.
        val deceleratingValue = decelerate.getInterpolation(value)
        val acceleratingValue = accelerate.getInterpolation(value)
        // A negative offset moves a drawable right and a positive one moves it left. With
        // tableWidth 400 and value 1, the table moves right 100 px, the mac right 400 px, and the
        // lamp and coffee left 66 px (400 / 6, truncated).
        tableOffset = -(tableWidth * deceleratingValue / 4).toInt()
        tableStuffOffset = (tableWidth * acceleratingValue / 6).toInt()
        macOffset = -(tableWidth * deceleratingValue).toInt()

        // Schedules onDraw so the new offsets take effect.
        invalidate()
    }

}
