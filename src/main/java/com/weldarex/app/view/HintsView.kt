/*
 * Contract for showing or hiding the start, pause, cancel and switch-mode hints separately.
 */
package com.weldarex.app.view

interface HintsView {
    fun showStartHint(show: Boolean)
    fun showPauseHint(show: Boolean)
    fun showCancelHint(show: Boolean)
    fun showSwitchModeHint(show: Boolean)
}
