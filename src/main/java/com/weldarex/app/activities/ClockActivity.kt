/*
 * Runs the clock screen: it inflates the view binding, sends clicks from the clock, mode widget,
 * settings and reset controls to a clock presenter and a hints presenter, and draws whatever those
 * presenters push back through the ClockView and HintsView callbacks. Both presenters are attached
 * in onStart and detached in onStop, while the Rx subscriptions made in onCreate last until
 * onDestroy. Play, pause and reset clicks reach the hints presenter before the clock presenter.
 * Between presenter updates, a half-second ticker held in timerDisposable redraws the remaining
 * time; it is replaced on each timer update and disposed in onStop.
 */
package com.weldarex.app.activities

import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import com.weldarex.app.R
import com.weldarex.app.app
import com.weldarex.app.currentDateTime
import com.weldarex.app.secondsToHumanMinutes
import com.weldarex.app.visibleIf
import com.weldarex.app.yearWithDayOfYear
import com.weldarex.app.components.Analytics
import com.weldarex.app.components.HintsDataImpl
import com.weldarex.app.components.NavigatorImpl
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.DailyProgression
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.ModeStatus
import com.weldarex.app.database.entities.Quote
import com.weldarex.app.databinding.ActivityClockViewBinding
import com.weldarex.app.presenter.ClockPresenter
import com.weldarex.app.presenter.ClockPresenterImpl
import com.weldarex.app.presenter.HintsPresenter
import com.weldarex.app.presenter.HintsPresenterImpl
import com.weldarex.app.useCases.DataUseCasesImpl
import com.weldarex.app.view.ClockView
import com.weldarex.app.view.HintsView
import com.weldarex.app.widget.ClockData
import com.weldarex.app.widget.ClockWidget
import com.weldarex.app.widget.RatingDialog
import androidx.appcompat.app.AlertDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ClockActivity : BaseActivity(), ClockView, ClockWidget.OnClockClickListener, HintsView {

    private lateinit var binding: ActivityClockViewBinding
    /**
     * Holds the dataUseCases.state subscription from onCreate until onDestroy.
     */
    private var subscription: Disposable? = null
    /**
     * Holds the notification-permission chain started in onCreate; it is disposed in onDestroy.
     */
    private var permissionDisposable: Disposable? = null
    private var unsubscribe: (() -> Unit)? = null

    val dataUseCases: DataUseCasesImpl by lazy { app.dataUseCases }
    /**
     * Created eagerly with this activity, unlike the lazy members around it, and shared by the
     * presenter and both dialogs.
     */
    val navigator = NavigatorImpl(this)
    val hintsPresenter: HintsPresenter by lazy { HintsPresenterImpl(HintsDataImpl(this)) }
    val presenter: ClockPresenter by lazy {
        ClockPresenterImpl(
            dataUseCases,
            app.rxSchedulers,
            navigator,
            app.sessionData,
            app.notificator,
            app.remoteConfig,
            app.analytics
        )
    }

    val analytics: Analytics by lazy { app.analytics }

    /**
     * Built on the first showRatingDialog call. A rating that passes the 4.0 threshold opens the
     * store listing and is tracked as positive. A rating that fails it is tracked as negative, and
     * any feedback form text is sent to presenter.submitFeedback.
     */
    val ratingDialog: RatingDialog by lazy {
        RatingDialog.Builder(this)
            .icon(resources.getDrawable(R.drawable.ic_pomodoro))
            .session(2)
            .singleInstance(true)
            .threshold(4.0f)
            .titleTextColor(R.color.text_black_dark)
            .positiveButtonTextColor(R.color.text_black_dark)
            .negativeButtonTextColor(R.color.text_black_dark)
            .ratingBarColor(R.color.text_white_transparent)
            .feedbackTextColor(R.color.text_black_dark)
            .onThresholdPassed { thresholdDialog, positiveRating ->
                navigator.goToPlayStore()
                analytics.track(Analytics.RateDialogPositive, mapOf("rating" to positiveRating))
                // The dialog is dismissed only after the store has been opened and the event has
                // been tracked.
                thresholdDialog.dismiss()
            }
            .onThresholdFailed { _, negativeRating ->
                analytics.track(Analytics.RateDialogNegative, mapOf("rating" to negativeRating))
            }
            .onRatingBarFormSubmit { feedback ->
                presenter.submitFeedback(feedback)
            }.onRatingDialogShown {
                analytics.track(Analytics.RateDialogShown)
            }.build()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityClockViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Timber.d("Date ${currentDateTime()} dayInYear:${yearWithDayOfYear()}")


        initTheme()

        // Both hints start shifted down by the screen width in pixels; on a 1080-pixel-wide screen
        // they sit 1080 px below their layout position.
        binding.clockHintCancel.translationY = resources.displayMetrics.widthPixels.toFloat()
        binding.clockHintPause.translationY = resources.displayMetrics.widthPixels.toFloat()

        // Registers this activity so that onPlayClick, onPauseClick and the other clock callbacks
        // below are delivered here.
        binding.clockView.listener = this
        binding.clockSettings.setOnClickListener {
            presenter.onGoToSettingsClick()
        }

        // The hints presenter hears about a mode change before the clock presenter receives the
        // new mode.
        binding.pomodorosModeWidget.listener = {
            hintsPresenter.onModeChanged()
            presenter.onModeChanged(it)

        }

        binding.resetButton.setOnClickListener {
            presenter.onResetClick()
        }
        // The empty consumer means only the act of subscribing matters here; errors are logged
        // instead of reaching the default Rx error path.
        subscription = dataUseCases.state.subscribe({}, { Timber.e(it) })


        // Asks for notification permission once onboarding is no longer needed. For the values
        // true, true, false, false, distinctUntilChanged leaves true, false, and the filter passes
        // a single false, so one request runs. switchMapSingle drops a pending request if a newer
        // false arrives.
        permissionDisposable = app.sessionData
            .onboardNeededChanges()
            .distinctUntilChanged()
            .filter { !it }
            .switchMapSingle { requestNotificationsPermissionIfNeeded() }
            .subscribe({ Timber.d("Permission $it") }) { Timber.e(it) }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The safe cast leaves null if the service is missing, and then nothing is logged or
            // tracked.
            val usageStatsManager = getSystemService(Context.USAGE_STATS_SERVICE) as? UsageStatsManager
            usageStatsManager?.let {
                Timber.d("AppStandbyBucket ${it.appStandbyBucket}")
                app.analytics.track(Analytics.AppStandbyBucket, mapOf("bucket" to it.appStandbyBucket))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The clock ticker is not disposed here; onStop handles it.
        subscription?.dispose()
        permissionDisposable?.dispose()
    }

    override fun onStart() {
        super.onStart()
        // This flag lives in the companion object, so every instance shares it. It is set before
        // the presenters attach and cleared in onStop.
        isVisible = true
        presenter.onAttach(this)
        hintsPresenter.onAttach(this)
    }

    override fun onStop() {
        super.onStop()
        isVisible = false
        presenter.onDetach()
        hintsPresenter.onDetach()
        // Stops the ticker so it cannot redraw while the activity is stopped. Setting it to null
        // lets the next showTimerWithStatus start a new ticker.
        timerDisposable?.dispose()
        timerDisposable = null
    }

    override fun showRatingDialog() {
        ratingDialog.show()
    }

    override fun showRecommendedUpdate() {
        // The negative button only closes the dialog, while the positive button opens the store
        // first.
        AlertDialog.Builder(this)
            .setTitle(R.string.update_available)
            .setMessage(R.string.update_available_message)
            .setNegativeButton(R.string.update_negative_button) { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            }
            .setPositiveButton(R.string.update_positive_button) { dialogInterface: DialogInterface, i: Int ->
                navigator.goToPlayStore()
                dialogInterface.dismiss()
            }
            .show()
    }

    override fun onAllowGoToSleep(allow: Boolean) {
        // true clears FLAG_KEEP_SCREEN_ON so the device may sleep; false adds the flag so the
        // screen stays on.
        when (allow) {
            true -> window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            false -> window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }


    override fun syncClock(clockData: ClockData) {
        Timber.e("Sync clock:${clockData.state}")
        // The same ClockData goes to both the clock widget and the hints presenter, so the two
        // stay in step.
        binding.clockView.clockData = clockData
        hintsPresenter.syncClock(clockData)

    }

    override fun onPlayClick(clockData: ClockData) {
        hintsPresenter.onPlayClick()
        presenter.onPlayClick()
    }

    override fun onResumeClick(clockData: ClockData) {
        // Unlike play, pause and reset, a resume click is not passed to the hints presenter.
        presenter.onResumeClick()
    }

    override fun onPauseClick(clockData: ClockData) {
        hintsPresenter.onPauseClick()
        presenter.onPauseClick()
    }

    override fun onResetClick(clockData: ClockData) {
        hintsPresenter.onResetClick()
        presenter.onResetClick()
    }

    override fun onResetGoalClick(clockData: ClockData) {
        presenter.onResetDailyGoal()
    }


    /**
     * The progress indicator and the clock container are shown as opposites of each other.
     */
    override fun showProgress(show: Boolean) {
        binding.progress.visibleIf(show)
        binding.clockContainer.visibleIf(!show)
    }

    override fun showOnBoarding(show: Boolean) {
        // A false value does nothing, so this method never closes an onboarding screen that is
        // already open.
        if (show)
            startActivity(Intent(this, OnBoardingActivity::class.java))
    }

    override fun showModeSelection(show: Boolean, modeStatus: ModeStatus?) {
        // A null modeStatus keeps the widget's previous value, but visibility is still applied.
        modeStatus?.let {
            binding.pomodorosModeWidget.modeStatus = it
        }
        binding.pomodorosModeWidget.visibleIf(show)
    }

    override fun showSettings(show: Boolean) {
        binding.clockSettings.visibleIf(show) { View.INVISIBLE }
    }

    override fun showDailyGoalProgression(show: Boolean, dailyGoalProgression: DailyProgression?) {
        // As with mode selection, a null progression keeps the last value shown.
        dailyGoalProgression?.let {
            binding.dailyGoalWidget.dailyProgression = it
        }
        binding.dailyGoalWidget.visibleIf(show)
    }

    var timerDisposable: Disposable? = null
    /**
     * A null timeLeftMillis disposes the ticker and leaves the current text unchanged. When
     * paused, the value is drawn once. Otherwise, the old ticker is disposed and a new one counts
     * down from timeLeft.
     */
    override fun showTimerWithStatus(show: Boolean, modeStatus: Mode?, timeLeftMillis: Long?, paused: Boolean) {
        modeStatus?.let { binding.clockActiveState.text = getString(it.resource) }
        timeLeftMillis?.let { timeLeft ->
            timerDisposable?.dispose()
            if (paused) {
                // Integer division drops the fraction, so 90,500 ms shows as 90 seconds.
                val timeLeftInSeconds = timeLeft.toInt() / 1000
                binding.clockTimeLeft.text = timeLeftInSeconds.secondsToHumanMinutes()
            } else
                timerDisposable = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .observeOn(app.rxSchedulers.uiScheduler)
                    .subscribe { tick ->
                        // tick n comes (n + 1) * 500 ms after the timer was started
                        val timeLeftInSeconds = ((timeLeft.toInt() - (tick + 1) * 500) / 1000).toInt()
                        // With timeLeft = 90,000, tick 0 gives (90,000 − 500) / 1000 = 89, tick 1
                        // gives 89 and tick 2 gives 88, so the shown value changes about once per
                        // second.
                        binding.clockTimeLeft.text = timeLeftInSeconds.secondsToHumanMinutes()
                    }
        } ?: run {
            // Stops any running countdown when the presenter sends no remaining time.
            timerDisposable?.dispose()
        }
        binding.clockActiveState.visibleIf(show)
        binding.clockTimeLeft.visibleIf(show)
        // The reset button appears only while the timer is shown and paused.
        binding.resetButton.visibleIf(show && paused)
    }

    override fun showQuote(show: Boolean, quote: Quote?) {
        // Visibility is applied even when quote is null; in that case the previous text stays.
        binding.quoteContainer.visibleIf(show)
        quote?.let {
            binding.quoteText.text = it.quote
            binding.quoteAuthor.text = "- " + it.author
        }

    }

    override fun showStartHint(show: Boolean) {
        binding.clockHintStart.visibleIf(show)
    }

    override fun showCancelHint(show: Boolean) {
        binding.clockHintCancel.visibleIf(show)
    }

    override fun showSwitchModeHint(show: Boolean) {
        binding.clockHintSwitchMode.visibleIf(show) { View.GONE }
    }

    override fun showPauseHint(show: Boolean) {
        binding.clockHintPause.visibleIf(show)

    }

    override fun changeTheme(theme: ColorTheme) {
        // The base theme change runs first, and then each clock widget and text is recolored from
        // the theme's integer colors.
        super.changeTheme(theme)
        binding.clockView.clockBackgroundColor = theme.backgroundInt
        binding.clockView.clockColor = theme.clockInt
        binding.pomodorosModeWidget.labelFontColor = theme.fontPrimarySharpInt
        binding.pomodorosModeWidget.durationFontColor = theme.fontSecondaryBlendInt
        binding.dailyGoalWidget.labelFontColor = theme.fontSecondaryBlendInt
        binding.dailyGoalWidget.dotColor = theme.controlsActiveInt
        binding.dailyGoalWidget.dotCompletedColor = theme.controlsInt
        binding.quoteLabel.setTextColor(theme.fontSecondaryBlendInt)
        binding.quoteText.setTextColor(theme.fontPrimarySharpInt)
        binding.quoteAuthor.setTextColor(theme.fontSecondaryBlendInt)
        binding.clockActiveState.setTextColor(theme.fontPrimarySharpInt)
        binding.clockTimeLeft.setTextColor(theme.fontSecondaryBlendInt)
        binding.resetButton.setTextColor(theme.clockInt)
    }

    override fun changeSettingsTheme(colorTheme: ColorTheme) {
        // Settings theme changes reuse the same recoloring as changeTheme.
        changeTheme(colorTheme)
    }

    companion object {
        /**
         * Because this flag sits in the companion object, it can be read without an activity
         * instance; it is true between onStart and onStop.
         */
        var isVisible: Boolean = false
    }
}
