/*
 * Clock screen events that a view forwards to its presenter: timer controls, daily goal reset,
 * onboarding, settings navigation, mode change and feedback.
 */
package com.weldarex.app.presenter

import com.weldarex.app.database.entities.Mode
import com.weldarex.app.view.ClockView

interface ClockPresenter : BasePresenter2<ClockView> {
    fun onPlayClick()
    fun onPauseClick()
    fun onResumeClick()
    fun onResetClick()

    fun onResetDailyGoal()

    fun onFinishOnBoarding()

    fun onGoToSettingsClick()

    fun onModeChanged(mode: Mode)

    fun submitFeedback(feedback: String)
}
