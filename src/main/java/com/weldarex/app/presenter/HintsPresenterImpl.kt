/*
 * Shows first-use hints for the clock controls and hides each one once its control has been used.
 * The click handlers set flags in hintsData, and syncClock reads those flags together with the
 * clock state to choose which of the four hints to show. Nothing is observed here, so hints change
 * only when a caller passes new ClockData to syncClock.
 */
package com.weldarex.app.presenter

import com.weldarex.app.components.HintsData
import com.weldarex.app.view.HintsView
import com.weldarex.app.widget.ClockData

class HintsPresenterImpl(val hintsData: HintsData) : HintsPresenter {

    var view: HintsView? = null

    override fun onAttach(view: HintsView) {
        this.view = view
    }

    /**
     * Does nothing while detached. The INITIAL and PLAY_READY states offer the start and
     * mode-switch hints, while running and paused offer cancel and pause, and GOAL_COMPLETED hides
     * all four. For example, in IS_RUNNING with pauseClicked true and cancelClicked false, only
     * the cancel hint shows.
     */
    override fun syncClock(clockData: ClockData) {
        view?.apply {
            when (clockData.state) {
                ClockData.State.INITIAL -> {
                    showCancelHint(false)
                    showPauseHint(false)
                    showStartHint(!hintsData.startClicked)
                    showSwitchModeHint(!hintsData.modeSwitched)
                }
                ClockData.State.PLAY_READY -> {
                    showCancelHint(false)
                    showPauseHint(false)
                    showStartHint(!hintsData.startClicked)
                    showSwitchModeHint(!hintsData.modeSwitched)
                }
                ClockData.State.IS_RUNNING -> {
                    showCancelHint(!hintsData.cancelClicked)
                    showPauseHint(!hintsData.pauseClicked)
                    showStartHint(false)
                    showSwitchModeHint(false)

                }
                ClockData.State.IS_PAUSED -> {
                    showCancelHint(!hintsData.cancelClicked)
                    showPauseHint(!hintsData.pauseClicked)
                    showStartHint(false)
                    showSwitchModeHint(false)
                }
                ClockData.State.GOAL_COMPLETED -> {
                    showCancelHint(false)
                    showPauseHint(false)
                    showStartHint(false)
                    showSwitchModeHint(false)
                }
            }
        }
    }

    override fun onDetach() {
        this.view = null
    }

    /**
     * Setting a flag does not hide a visible hint now; the change takes effect at the next
     * syncClock.
     */
    override fun onPlayClick() {
        hintsData.startClicked = true
    }

    override fun onPauseClick() {
        hintsData.pauseClicked = true
    }

    override fun onResetClick() {
        hintsData.cancelClicked = true
    }

    override fun onModeChanged() {
        hintsData.modeSwitched = true
    }


}
