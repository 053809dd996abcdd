/*
 * Drives the clock screen from the shared app-state stream and turns button presses into user
 * actions. onAttach stores the view and subscribes to dataInteractor.state on the UI scheduler.
 * For each non-loading state, it hides progress and onboarding, tracks settings and renders one of
 * three layouts through onSessionInitiated: goal met, ready to play, or an existing session
 * restored. The timer actions dispatch a UserActions value and then refresh the notificator.
 * onDetach disposes the subscription and drops the view, and onPlayClick and onFinishOnBoarding
 * need an attached view because they use !!.
 */
package com.weldarex.app.presenter

import com.weldarex.app.components.Analytics
import com.weldarex.app.components.Navigator
import com.weldarex.app.components.NotificatorImpl
import com.weldarex.app.components.RemoteConfig
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SessionData
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.DailyProgression
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.ModeStatus
import com.weldarex.app.hashCode4
import com.weldarex.app.useCases.DataUseCasesImpl
import com.weldarex.app.useCases.UserActions
import com.weldarex.app.view.ClockView
import com.weldarex.app.widget.ClockData
import io.reactivex.disposables.Disposable
import timber.log.Timber

class ClockPresenterImpl constructor(
        val dataInteractor: DataUseCasesImpl,
        val schedulers: RxSchedulers,
        val navigator: Navigator,
        val sessionData: SessionData,
        val notificator: NotificatorImpl,
        val remoteConfig: RemoteConfig,
        val analytics: Analytics)
    : ClockPresenter {

    /**
     * Holds the state subscription, which is created in onAttach and disposed in onDetach.
     */
    private var disposable: Disposable? = null
    /**
     * Null while detached; every later view call goes through ?. or through a non-null local copy.
     */
    var view: ClockView? = null

    init {
        Timber.d("ClockPresenter:${hashCode4()} init ")
    }

    override fun onAttach(_view: ClockView) {
        this.view = _view

        // Onboarding appears at once, before any state arrives, and the first non-loading state
        // hides it again.
        if (sessionData.onboardNeeded) {
            this.view?.showOnBoarding(true)
        }


        // observeOn delivers states on the UI scheduler so view calls run there, and
        // distinctUntilChanged drops a state equal to the previous one, so it is not rendered
        // twice.
        disposable = dataInteractor.state
                .observeOn(schedulers.uiScheduler)
                .distinctUntilChanged()
                .subscribe({ state: AppState ->
                    state.error?.let { error ->
                        Timber.e(error)
                    }
                    // Emissions that arrive with no view attached are ignored entirely.
                    this.view?.let { view ->
                        if (state.loading) {
                            view.showProgress(true)
                        } else {
                            view.showProgress(false)
                            view.showOnBoarding(false)

                            // Settings are tracked on every distinct non-loading state, not only
                            // when the settings themselves change.
                            analytics.trackSettings(state.settings)

                            onSessionInitiated(state)

                            // At most one prompt appears per state, and the update prompt takes
                            // priority. The rating dialog also needs the remote flag and more than
                            // one session: a sessionCount of 2 shows it, while 1 does not.
                            when {
                                sessionData.showRecommendedUpdate(remoteConfig.recommendedVersionCode) -> view.showRecommendedUpdate()
                                remoteConfig.showRateAppDialog && sessionData.sessionCount > 1 -> view.showRatingDialog()
                            }
                        }
                    }
                }) { throwable: Throwable? -> Timber.e(throwable) }

        // Runs right after subscribing, whether or not a state has arrived yet.
        notificator.refresh()
    }

    /**
     * Picks the layout from the state: no session with the goal met shows the goal screen, no
     * session otherwise shows the ready screen, and an existing session restores its timer. Every
     * path ends by hiding progress and applying the allow-sleep setting.
     */
    private fun onSessionInitiated(state: AppState) {
        view?.let { view ->
            val sessionInfo = state.sessionInfo
            val settings = state.settings

            view.changeSettingsTheme(settings.colorTheme())

            // lastActiveSession is optional, and isNone means there is no session to restore.
            if (sessionInfo.lastActiveSession.isNone) {
                if (state.showDailyGoal) {
                    analytics.track(Analytics.DailyGoal)
                    Timber.d("[onSessionInitiated:${hashCode4()}] ${state.hashCode4()} - DAILY GOAL $state")
                    // Even on the goal screen, the clock is synced with the next session's
                    // duration, while the quote is shown and mode selection and settings are
                    // hidden.
                    view.syncClock(ClockData.GOAL_COMPLETED(state.nextSessionDuration))

                    view.showQuote(true, state.quote)
                    view.showSettings(false)
                    view.showModeSelection(false)
                    view.showDailyGoalProgression(false, DailyProgression.create(state.settings.spanLength, state.settings.dailyGoal, sessionInfo.todayPomodoro))

                    view.showTimerWithStatus(false)
                } else {
                    Timber.d("[onSessionInitiated:${hashCode4()}] ${state.hashCode4()} - READY $state")
                    view.syncClock(ClockData.PLAY_READY(state.nextSessionDuration))

                    view.showQuote(false)
                    // ModeStatus pairs the preselected next mode with the configured long break,
                    // short break and pomodoro durations.
                    view.showModeSelection(
                            true,
                            ModeStatus(state.nextSessionMode, settings.longBreakDuration, settings.shortBreakDuration, settings.pomodoroDuration)
                    )
                    view.showSettings(true)
                    view.showDailyGoalProgression(true, DailyProgression.create(settings.spanLength, settings.dailyGoal, sessionInfo.todayPomodoro))
                    view.showTimerWithStatus(false)
                }
            } else {
                // unsafeGet is reached only after the isNone check has failed, so a value is
                // present.
                val lastSession = sessionInfo.lastActiveSession.unsafeGet
                Timber.d("[onSessionInitiated:${hashCode4()}] ${state.hashCode4()} - LAST SESSION SYNC $state")

                view.showQuote(false)
                view.showModeSelection(false)
                view.showSettings(false)
                view.showDailyGoalProgression(true, DailyProgression.create(settings.spanLength, settings.dailyGoal, sessionInfo.todayPomodoro))
                // The clock and the timer status are both driven by the same stored session: its
                // active mode, remaining milliseconds and paused flag.
                view.syncClock(ClockData.fromSession(lastSession))


                view.showTimerWithStatus(true, lastSession.activeMode(), lastSession.timeLeftMillis(), lastSession.checkPaused())
            }
            view.showProgress(false)
            view.onAllowGoToSleep(settings.allowGoToSleep)
        }

    }

    /**
     * Disposing first stops state emissions before the view reference is cleared.
     */
    override fun onDetach() {
        disposable?.dispose()
        disposable = null
        this.view = null
        Timber.d("ClockPresenter:${hashCode4()} onDetach")

    }

    /**
     * Hides settings and mode selection immediately instead of waiting for the next state; the !!
     * throws if no view is attached.
     */
    override fun onPlayClick() {
        val view: ClockView = view!!
        view.showSettings(false)
        view.showModeSelection(false)
        // Like the other timer actions, this dispatches to the data layer and then refreshes the
        // notificator; any other screen change comes through the state stream.
        dataInteractor.dispatch(UserActions.CreatePlay)
        notificator.refresh()
    }

    override fun onResumeClick() {
        dataInteractor.dispatch(UserActions.Resume)
        notificator.refresh()
    }

    override fun onPauseClick() {
        dataInteractor.dispatch(UserActions.Pause)
        notificator.refresh()
    }

    override fun onResetClick() {
        dataInteractor.dispatch(UserActions.Reset)
        notificator.refresh()
    }

    override fun onResetDailyGoal() {
        dataInteractor.dispatch(UserActions.ResetDailyGoal)
        notificator.refresh()
    }

    /**
     * Only navigates and dispatches no action.
     */
    override fun onGoToSettingsClick() {
        navigator.goToSettings()
    }

    /**
     * Only hides the overlay; sessionData.onboardNeeded is not changed here.
     */
    override fun onFinishOnBoarding() {
        val view: ClockView = view!!
        view.showOnBoarding(false)
    }

    /**
     * Unlike the timer actions, mode changes and feedback do not refresh the notificator.
     */
    override fun onModeChanged(mode: Mode) {
        dataInteractor.dispatch(UserActions.ChangeMode(mode))
    }

    override fun submitFeedback(feedback: String) {
        dataInteractor.dispatch(UserActions.SubmitFeedback(feedback))
    }
}
