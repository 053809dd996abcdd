/*
 * Keeps the settings screen in step with app state and pushes user edits back. onAttach subscribes
 * to dataInteractor.state on the UI scheduler, and for each state it applies the theme and shows
 * the settings with the color list. Progress shows on subscribe and hides on each state and on
 * termination. onSettingsChanged applies theme and sound options locally at once, then dispatches
 * the new settings so the stored state catches up. The remaining clicks only navigate, and rating
 * is also tracked.
 */
package com.weldarex.app.presenter

import com.weldarex.app.components.Analytics
import com.weldarex.app.components.Navigator
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.useCases.DataUseCasesImpl
import com.weldarex.app.useCases.UserActions
import com.weldarex.app.view.CurrentTheme
import com.weldarex.app.view.SettingsView
import io.reactivex.disposables.Disposable
import timber.log.Timber

class SettingsPresenterImpl constructor(
        val dataInteractor: DataUseCasesImpl,
        val schedulers: RxSchedulers,
        val navigator: Navigator,
        val soundPlayer: SoundPlayer,
        val currentTheme: CurrentTheme,
        val analytics: Analytics)
    : SettingsPresenter {

    private var disposable: Disposable? = null
    private var view: SettingsView? = null


    /**
     * There is no distinctUntilChanged here, so every emission re-renders the screen.
     */
    override fun onAttach(_view: SettingsView) {
        this.view = _view

        disposable = dataInteractor.state
                .observeOn(schedulers.uiScheduler)
                .doOnSubscribe {
                    this@SettingsPresenterImpl.view?.showProgress()
                }.doOnTerminate {
                    this@SettingsPresenterImpl.view?.hideProgress()
                }
                .subscribe(
                        { state: AppState ->
                            Timber.d("Settings appStateChanges, ${state.settings}")
                            this.view?.apply {
                                changeToTheme(state.settings.colorTheme())
                                showSettings(
                                        state.settings,
                                        state.colors
                                )
                                hideProgress()
                                state.settings.longBreakDuration
                            }

                        },
                        { Timber.e(it) }
                )

    }

    override fun onDetach() {
        disposable?.dispose()
        disposable = null
        this.view = null
    }

    /**
     * The view theme, the shared currentTheme, sound mode and vibrate are all set before the
     * dispatch, so they take effect without waiting for the state round trip.
     */
    override fun onSettingsChanged(settings: Settings) {
        view?.changeToTheme(settings.colorTheme())

        currentTheme.setTheme(settings.colorTheme())

        soundPlayer.soundMode = settings.soundMode()
        soundPlayer.vibrate = settings.vibrate

        dataInteractor.dispatch(UserActions.UpdateSettings(settings))
    }

    override fun onRateUsClicked() {
        analytics.track(Analytics.RateManual)
        navigator.goToPlayStore()
    }

    override fun onWriteUsClicked() {
        navigator.goToGmail()
    }

    override fun onHowToUseClicked() {
        navigator.goToOnboarding()
    }
}
