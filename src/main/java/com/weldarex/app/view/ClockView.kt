/*
 * Contract for the clock screen. Most methods take a show flag, and their data arguments default
 * to null so that a panel can be hidden without passing any data.
 */
package com.weldarex.app.view

import com.weldarex.app.activities.PermissionRxResult
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.DailyProgression
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.ModeStatus
import com.weldarex.app.database.entities.Quote
import com.weldarex.app.widget.ClockData
import io.reactivex.Single

interface ClockView {
    fun changeSettingsTheme(colorTheme: ColorTheme)
    fun showRecommendedUpdate()
    fun showSettings(show: Boolean)
    fun showOnBoarding(show: Boolean)
    /**
     * When show is false the other arguments can be left out; paused defaults to false.
     */
    fun showTimerWithStatus(show: Boolean, modeStatus: Mode? = null, timeLeftMillis: Long? = null, paused: Boolean = false)
    fun syncClock(clockData: ClockData)
    fun showQuote(show: Boolean, quote: Quote? = null)
    fun showDailyGoalProgression(show: Boolean, dailyGoalProgression: DailyProgression? = null)
    fun showModeSelection(show: Boolean, modeStatus: ModeStatus? = null)
    fun onAllowGoToSleep(enabled: Boolean)
    fun showProgress(show: Boolean)
    /**
     * The result comes back as a Single, so the permission outcome reaches whoever subscribes
     * asynchronously instead of being returned directly.
     */
    fun requestNotificationsPermissionIfNeeded(): Single<PermissionRxResult>
    fun showRatingDialog()
}
