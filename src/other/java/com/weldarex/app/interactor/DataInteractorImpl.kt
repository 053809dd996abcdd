/*
 * Builds the app's reactive state and routes user commands on sessions and settings. appGraph
 * watches the onboarding flag and auth state, then chooses Onboarding, Connecting, or Main. Main
 * wraps an AppState built from colors, quotes, settings, sessions and controls state. Command
 * methods read the latest AppState with withLatestFrom and write through the repositories, and
 * those writes come back through the session and settings streams into appGraph. Finish and
 * autostart requests pass through the throttled input relay, which init subscribes along with
 * appGraph.
 */
package com.weldarex.app.interactor

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.weldarex.app.toSingle
import com.weldarex.app.components.Analytics
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SessionData
import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.database.AuthRepository
import com.weldarex.app.database.FeaturesRepository
import com.weldarex.app.database.FeedbackRepository
import com.weldarex.app.database.SessionRepository
import com.weldarex.app.database.SettingsRepository
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.ColorInfo
import com.weldarex.app.database.entities.ControlsState
import com.weldarex.app.database.entities.Feedback
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.Quote
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.SessionState
import com.weldarex.app.database.entities.Settings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Observable.empty
import io.reactivex.Observable.just
import io.reactivex.Observable.merge
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom

import java.util.concurrent.TimeUnit

import kotlinx.collections.immutable.PersistentList

import timber.log.Timber

class DataInteractorImpl(val authRepository: AuthRepository,
                         val sessionRepository: SessionRepository,
                         val settingsRepository: SettingsRepository,
                         val featuresRepository: FeaturesRepository,
                         val feedbackRepository: FeedbackRepository,
                         val soundPlayer: SoundPlayer,
                         val analytics: Analytics,
                         val sessionData: SessionData,
                         val schedulers: RxSchedulers) : DataInteractor {

	/**
	 * Requests pushed into input and handled by the pipeline in init; Finish carries the session
	 * captured when the request was made.
	 */
	sealed class UserAction {
		object Autostart : UserAction()
		data class Finish(val session: Session) : UserAction()
	}

	/**
	 * Both relays start at false, so the combined controls stream emits ControlsState(false,
	 * false) right away instead of waiting.
	 */
	private val autoModeSubject = BehaviorRelay.createDefault(false)
	private val allowDailyGoal = BehaviorRelay.createDefault(false)
	private val retry = PublishRelay.create<Unit>()

	/**
	 * Explicit controls states, pushed only by resetDailyGoal, merged alongside the state derived
	 * from the two relays.
	 */
	private val controlsState = PublishRelay.create<ControlsState>()

	/**
	 * distinctUntilChanged drops consecutive equal states, so an explicit push that matches the
	 * next derived value appears once.
	 */
	private val controlsStateChanges by lazy {
		Observable.merge(
				controlsState,
				Observables.combineLatest(autoModeSubject, allowDailyGoal).map { ControlsState(it.first, it.second) })
		    .distinctUntilChanged()
	}

	// Builds the graph once on start and again on every (throttled) retry
	override val appGraph: Observable<AppGraph> by lazy {
		// The first Unit builds the graph at once; retries less than 1000 ms after an accepted one
		// are dropped, and switchMap disposes the previous graph.
		Observable.merge(just(Unit), retry.throttleFirst(1000, TimeUnit.MILLISECONDS))
		    .switchMap {
			    // combineLatest emits nothing until both the onboarding flag and the auth state
			    // have produced a value.
			    Observables.combineLatest(sessionData.onboardNeededChanges(), authRepository.authState().distinctUntilChanged())
			        .switchMap {
				        val (onboardNeeded, state) = it

				        // Onboarding is checked first, so it wins even when a user is logged in.
				        when {
					        onboardNeeded -> just(AppGraph.Onboarding)
					        // Main appears only after all five sources emit; a source that ends
					        // after an error without any value completes this combination with no
					        // Main.
					        state.isLoggedIn -> Observables.combineLatest(
							    getColorsObservable(),
							    getQuotesObservable(),
							    settingsObservable(state.user!!.uid),
							    sessionObservable(state.user!!.uid),
							    controlsStateChanges)
							    { colors, quotes, settings, sessions, cs ->
								    AppState(settings, colors, quotes, sessions, state, cs)
							    }
					            .map { AppGraph.Main(it) }
					            .distinctUntilChanged()
					        else                   -> just(AppGraph.Connecting)
				        }
			        }
		    }
		    .observeOn(schedulers.uiScheduler)
		    .doOnError { Timber.e(it) }
		    .replay(1)
		    .autoConnect()
		    .doOnNext { Timber.d(it.toString()) }
	}

	/**
	 * Reads the last auth state synchronously; a null user throws NullPointerException.
	 */
	private val uid get() = authRepository.lastState.user!!.uid

	/**
	 * Errors are logged and turned into completion, so a failing feed never errors appGraph.
	 */
	internal fun getColorsObservable(): Observable<List<ColorInfo>> = featuresRepository
			.colors()
			.doOnError { Timber.e(it, "Colors update error") }
			.onErrorResumeNext { _: Throwable -> empty() }
			.doOnNext { Timber.d("Colors updated:$it") }

	internal fun getQuotesObservable(): Observable<List<Quote>> = featuresRepository
			.quotes()
			.doOnError { Timber.e(it, "Quote update error") }
			.onErrorResumeNext { _: Throwable -> empty() }
			.doOnNext { Timber.d("Quotes updated:$it") }

	/**
	 * Settings.default() is passed to the repository as the default, and every emission pushes
	 * sound mode and vibration to the player before logging.
	 */
	internal fun settingsObservable(uid: String): Observable<Settings> = settingsRepository
			.getUserSettings(uid, Settings.default())
			.doOnError { Timber.e(it, "Settings update error") }
			.onErrorResumeNext { _: Throwable -> empty() }
			.doOnNext {
				soundPlayer.setSoundMode(it.soundMode())
				soundPlayer.setVibrate(it.vibrate)
			}
			.doOnNext { Timber.d("Settings updated:$it") }

	internal fun sessionObservable(uid: String): Observable<PersistentList<Session>>
			= sessionRepository.sessions(uid)
			.doOnError { Timber.e(it, "Last session update error") }
			.onErrorResumeNext { _: Throwable -> empty() }
			.doOnNext { Timber.d("Last session updated:$it") }

	/**
	 * Goes through the retry throttle in appGraph.
	 */
	override fun forceReload() = retry.accept(Unit)

	/**
	 * Connecting and Onboarding graphs are filtered out, so this emits only while a user is in
	 * Main.
	 */
	override val appStateChanges: Observable<AppState> by lazy {
		appGraph.ofType(AppGraph.Main::class.java).map { it.appState }
	}

	override val sessionStateChanges: Observable<SessionState> by lazy {
		appStateChanges.map { it.sessionState }
	}

	private val input = PublishRelay.create<UserAction>()

	/**
	 * A null session gives false without touching the repository; repository errors are logged and
	 * passed on.
	 */
	internal fun changeStatus(action: String, session: Session?): Single<Boolean> =
			when (session) {
				null -> Single.just(false)
				else -> sessionRepository.updateSession(uid, session)
					.toObservable()
					.doOnError { Timber.e(it, "Action[$action] error") }
					.map { true }
					.toSingle()
			}

	/**
	 * Subscribing here connects the replayed graph at construction, so later withLatestFrom calls
	 * find the cached AppState.
	 */
	init {
		appGraph.subscribe()

		input.publish { actions: Observable<UserAction> ->
			merge(
					actions.ofType(UserAction.Autostart::class.java)
							.throttleFirst(2, TimeUnit.SECONDS)
							.flatMapSingle { createPlaySession().toSingleDefault(Unit) },
					actions.ofType(UserAction.Finish::class.java)
							.throttleFirst(2, TimeUnit.SECONDS)
							.flatMapSingle {
								// finish() builds the finished copy of the session, and the write
								// result is mapped to Unit.
								changeStatus("Finish", it.session.finish())
										.map { Unit }
							}
			       )
		}.subscribe()

	}

	/**
	 * If no Main state has been emitted yet, withLatestFrom drops the Unit and this completes
	 * without writing anything.
	 */
	override fun createPlaySession(): Completable = just(Unit)
			.withLatestFrom(appStateChanges)
			.flatMapSingle {
				(_, state) ->
				sessionRepository.updateSession(uid = state.authState.user!!.uid,
				                                session = Session.newSession(state.sessionInfo))
			}
			.doOnNext {
				// Auto mode is turned on only after the new session write succeeds.
				autoModeSubject.accept(true)
			}
			.ignoreElements()

	/**
	 * Routed through input so repeated autostarts within two seconds create a single session.
	 */
	override fun autoPlaySession() {
		input.accept(UserAction.Autostart)
	}

	/**
	 * With no active session the result is false; with no AppState yet, singleOrError fails with
	 * NoSuchElementException.
	 */
	override fun changeStatusToPause(): Single<Boolean> = just(Unit)
			.withLatestFrom(appStateChanges)
			.flatMapSingle { (_, state) ->
				state.sessionInfo.lastActiveSession
						?.pause()
						?.let { changeStatus("Pause", it) } ?: Single.just(false)
			}
			.take(1)
			.singleOrError()

	override fun changeStatusToResume(): Single<Boolean> = just(Unit)
			.withLatestFrom(appStateChanges)
			.flatMapSingle { (_, state) ->
				state.sessionInfo.lastActiveSession
						?.resume()
						?.let { changeStatus("Resume", it) } ?: Single.just(false)
			}
			.take(1)
			.singleOrError()

	/**
	 * Auto mode is cleared when this method is called, before the returned Single is subscribed.
	 */
	override fun changeStatusToReset(): Single<Boolean> {
		autoModeSubject.accept(false)
		return just(Unit)
				.withLatestFrom(appStateChanges)
				.flatMapSingle { (_, state) ->
					state.sessionInfo.lastActiveSession
							?.cancel()
							?.let { changeStatus("Reset", it) } ?: Single.just(false)
				}
				.take(1)
				.singleOrError()
	}

	/**
	 * The side effects happen on subscription and the Completable finishes without waiting for the
	 * session write queued through input.
	 */
	override fun changeStatusToFinish(): Completable {
		return just(Unit)
				.withLatestFrom(appStateChanges)
				.doOnNext { (_, state) ->
					autoModeSubject.accept(true)
					state.sessionInfo.lastActiveSession?.let { session ->
						input.accept(UserAction.Finish(session))

						// Only a Pomodoro finish unlocks the daily goal.
						if (session.activeMode() == Mode.POMODORO) {
							Timber.d("Allow Daily goal - allow[true]")
							allowDailyGoal.accept(true)
						}
					}
				}
				.ignoreElements()
	}

	/**
	 * Pushes ControlsState(false, false) and then clears both relays, so consumers see the reset
	 * state. The returned SessionInfo comes from the cached AppState, which may not yet reflect
	 * these changes.
	 */
	override fun resetDailyGoal(): Single<SessionInfo> {
		Timber.d("Reset Daily goal - allow[false]")
		controlsState.accept(ControlsState(false, false))
		autoModeSubject.accept(false)
		allowDailyGoal.accept(false)
		return just(Unit)
				.withLatestFrom(appStateChanges)
				.take(1)
				.map { (_, state) -> state.sessionInfo }
				.singleOrError()
	}

	/**
	 * Auto mode is cleared immediately, and the new settings are a copy of the current ones built
	 * with mode.mode.
	 */
	override fun changeMode(mode: Mode): Completable {
		autoModeSubject.accept(false)
		return just(Unit)
				.withLatestFrom(appStateChanges)
				.flatMapSingle { (_, state) ->
					updateSettings(state.settings.copy(mode.mode))
				}
				.ignoreElements()
	}

	/**
	 * Uses the current uid, so this requires a logged-in user.
	 */
	override fun updateSettings(settings: Settings): Single<Boolean> = settingsRepository
			.updateUserSettings(uid, settings)
			.map { true }

	override fun submitFeedback(feedback: String): Single<Feedback> = feedbackRepository
			.sendFeedback(uid, Feedback(feedback))

	/**
	 * Only clears the auto mode flag and leaves allowDailyGoal unchanged.
	 */
	override fun disableAutomaticBreaks() {
		autoModeSubject.accept(false)
	}
}
