/*
 * Shows daily goal progress as a vertical view, with a drawable of dots for goals not yet reached
 * and a text counter for goals already reached. Assigning dailyProgression splits the goals by
 * their reached flag. The pending goals go to the drawable and the reached ones to the label, and
 * then layout and redraw are requested.
 */
package com.weldarex.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.weldarex.app.R
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.DailyProgression
import com.weldarex.app.databinding.WidgetDailyGoalBinding
import kotlinx.collections.immutable.toPersistentList

class DailyGoalWidget : LinearLayout {
  constructor(context: Context) : super(context)

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  /**
   * Read each time the label is updated, so a new value shows on the next dailyProgression
   * assignment.
   */
  var labelFontColor: Int = ColorTheme.default().fontSecondaryBlendInt
  var dotColor: Int = ColorTheme.default().controlsInt
  var dotCompletedColor: Int = ColorTheme.default().controlsActiveInt

  /**
   * Initialized in declaration order, after the color fields above, so the drawable gets their
   * default values at construction.
   */
  val drawable = DailyGoalDrawable(
    resources.getDimension(R.dimen.size_s), resources.getDimension(R.dimen.size_xs), dotColor, dotCompletedColor
  )

  /**
   * Inflating with this as parent attaches the layout's views directly to this widget.
   */
  private var binding: WidgetDailyGoalBinding = WidgetDailyGoalBinding.inflate(LayoutInflater.from(context), this)

  init {
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    orientation = VERTICAL

    binding.dailyGoalProgression.scaleType = ImageView.ScaleType.CENTER_INSIDE
    binding.dailyGoalProgression.setImageDrawable(drawable)
  }

  /**
   * The initializer sets the backing field without running the setter, so the label stays as
   * inflated and the drawable gets no goals until the first assignment.
   */
  var dailyProgression: DailyProgression = DailyProgression.default()
    set(value) {
      field = value
      // Pending goals are drawn as dots; reached goals are only counted in the label
      val dailyGoals = value.dailyGoals.filter { !it.dailyGoalReached }.toPersistentList()
      // For example, 5 goals with 2 reached give the drawable 3 dots and the label a count of 2.
      val dailyProgressionReduced = DailyProgression(dailyGoals)

      val dailyGoalsReached = value.dailyGoals.filter { it.dailyGoalReached }.toPersistentList()
      val dailyProgressionReached = DailyProgression(dailyGoalsReached)

      drawable.goals = dailyProgressionReduced

      updateUi(dailyProgressionReached)

      // Layout, view and drawable are all refreshed so that the new dot count is shown.
      this.requestLayout()
      this.invalidate()
      drawable.invalidateSelf()
      this.postInvalidate()
    }

  private fun updateUi(value: DailyProgression) {
    binding.dailyGoalCounter.setTextColor(labelFontColor)

    val goals = value.dailyGoals.size
    // With no reached goals the label is empty, as before the first goal.
    binding.dailyGoalCounter.text = if (goals > 0) resources.getString(R.string.goals_count, goals) else ""
  }
}
