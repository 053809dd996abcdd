/*
 * Draws the daily goals as rows of dots, one row per goal, with each row 2*size below the last. A
 * goal has dailyGoal dots: the first completed ones are full-size circles in colorCompleted, and
 * the rest are smaller centred circles in color. Dots are split into groups of span, with an extra
 * 2*size gap between groups. The intrinsic width and height follow the same layout rules as draw,
 * and assigning goals invalidates the drawable so it is redrawn.
 */
package com.weldarex.app.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.weldarex.app.database.entities.DailyProgression

class DailyGoalDrawable(val size: Float, val sizeSmall: Float, val color: Int, val colorCompleted: Int): Drawable() {

    /**
     * Sets both the spacing between rows and the extra gap between groups, in multiples of size.
     */
    private val SPACE_MULTIPLIER = 2

    private val paint = Paint().also {
        it.color = color
        it.flags = Paint.ANTI_ALIAS_FLAG
    }

    private val paintCompleted = Paint().also {
        it.color = colorCompleted
        it.flags = Paint.ANTI_ALIAS_FLAG
    }

    private val completedRectf = RectF(0f, 0f, size, size)
    /**
     * Centres the small dot in a size-by-size box. For example, size 10 and sizeSmall 4 give the
     * box 3..7 on both axes.
     */
    private val smallRectf = RectF((size - sizeSmall)/2, (size - sizeSmall)/2, (size - sizeSmall)/2 + sizeSmall, (size - sizeSmall)/2 + sizeSmall)

    var goals: DailyProgression = DailyProgression.default()
        set(value) {
            field = value
            invalidateSelf()
        }

    /**
     * Each row saves and restores the canvas, so one row's horizontal shifts do not carry into the
     * next row.
     */
    override fun draw(canvas: Canvas) {
        goals.dailyGoals.forEachIndexed { goalIndex, goal ->
            canvas.save()
            // For example, goal index 2 with size 10 starts at y = 40.
            canvas.translate(0F, (goalIndex * SPACE_MULTIPLIER)*size)
            val goalLimit = goal.dailyGoal-1
            // A dailyGoal of zero or less draws an empty row but still takes up vertical space.
            if(goalLimit >= 0) {
                (0..goalLimit).forEach { pointIndex ->
                    if(pointIndex != 0 && pointIndex % goal.span == 0) {
                        // With span 2, the extra gap comes before dots 2, 4 and so on.
                        canvas.translate(SPACE_MULTIPLIER*size.toFloat(), 0F)
                    }
                    // Both rects are square, so each oval is drawn as a circle.
                    canvas.drawOval(getRect(pointIndex, goal.completed), getPaint(pointIndex, goal.completed))
                    canvas.translate(getDotSize(pointIndex, goal.completed), 0F)
                    // The size gap goes between dots only, never after the last one.
                    if(pointIndex != goalLimit) {
                        canvas.translate(size, 0F)
                    }
                }
            }

            canvas.restore()
        }
    }

    private fun getRect(dot: Int, total: Int): RectF {
        return if(isCompleted(dot, total)) completedRectf else smallRectf
    }

    private fun getDotSize(dot: Int, total: Int): Float {
        // A small dot sits centred in a full box, so every dot takes the full size.
        return completedRectf.width()
    }

    private fun getPaint(dot: Int, total: Int): Paint {
        return if(isCompleted(dot, total)) paintCompleted else paint
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
        invalidateSelf()
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun getIntrinsicHeight(): Int {
        // This counts the spacing after the last row too, so 3 goals with size 10 give 60.
        return (goals.dailyGoals.size * SPACE_MULTIPLIER * size).toInt()
    }

    override fun getIntrinsicWidth(): Int {
        // Must follow draw's spacing. E.g. size 10, sizeSmall 4, goal 5, span 2, completed 3: dots
        // 10+10+10+10+10, gaps 40, group breaks 40, giving 130.
        return goals.dailyGoals.mapIndexed { _, goal ->
            var segmentSize = 0F
            val range = goal.dailyGoal-1
            if(range >= 0) {
                (0..range).forEach {
                    if(it != 0 && it % goal.span == 0) {
                        segmentSize += SPACE_MULTIPLIER * size
                    }
                    segmentSize += getDotSize(it, goal.completed)
                    if(it != range) {
                        segmentSize += size
                    }
                }
            }
            segmentSize
        }.fold(0F) { widest, segmentSize -> Math.max(segmentSize, widest) }.toInt()
    }

    /**
     * A dot counts as completed when its index is below completed, so a completed value of
     * dailyGoal or more fills every dot.
     */
    private fun isCompleted(dot: Int, total: Int): Boolean {
        return dot < total
    }

}
