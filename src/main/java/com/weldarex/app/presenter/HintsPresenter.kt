/*
 * Hint overlay contract: the clock state selects the visible hints, and four click callbacks mark
 * hints as used.
 */
package com.weldarex.app.presenter

import com.weldarex.app.view.HintsView
import com.weldarex.app.widget.ClockData

interface HintsPresenter : BasePresenter2<HintsView> {
    fun syncClock(clockData: ClockData)

    fun onResetClick()
    fun onPauseClick()
    fun onPlayClick()
    fun onModeChanged()
}
