/*
 * Turns a stream of user actions into one merged stream of Results, next to results driven by data
 * from settings, today's sessions, colors and quotes. Shared repository streams feed a combined
 * data stream, from which the initial mode and the sound settings are derived. Today's session
 * info drives a ticker that schedules an alarm for the running session and emits its finished
 * copy; a handler then saves it and either auto-starts the next mode or reports the mode to use
 * after the end. User actions are published once and split by type into transformers that create,
 * pause, resume or cancel sessions, change settings or mode, and submit feedback.
 */
package com.weldarex.app.useCases

import com.weldarex.app.api.ApiService
import com.weldarex.app.components.Analytics
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SessionData
import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.currentDate
import com.weldarex.app.database.FeaturesRepository
import com.weldarex.app.database.SessionRepository
import com.weldarex.app.database.SettingsRepository
import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.ModeWithDuration
import com.weldarex.app.database.entities.Session
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.entities.nextSessionMode
import io.reactivex.Observable
import kotlinx.collections.immutable.toPersistentList
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.withLatestFrom
import timber.log.Timber

/**
 * The repository streams below are built once, when the instance is constructed, and every caller
 * of apply shares them.
 */
class DataActionProcessorImpl(
        val sessionRepository: SessionRepository,
        val settingsRepository: SettingsRepository,
        val featuresRepository: FeaturesRepository,
        val alarmPlayer: AlarmPlayer,
        val soundPlayer: SoundPlayer,
        val analytics: Analytics,
        val sessionData: SessionData,
        val apiService: ApiService,
        val schedulers: RxSchedulers
) : Processor {

    /**
     * share keeps one upstream subscription while any branch is subscribed; errors are logged and
     * then still passed downstream.
     */
    private val userSettings: Observable<Settings> = settingsRepository.getUserSettingsObservable()
            .toObservable()
            .doOnError { Timber.e(it) }
            .share()

    /**
     * currentDate() is evaluated once, at construction, so this stream stays on that day's
     * sessions for the life of the instance.
     */
    private val sessions: Observable<List<Session>> = sessionRepository
            .sessions(currentDate())
            .toObservable()
            .doOnError { Timber.e(it) }
            .share()

    /**
     * Shared so that the ticker, the progress handler and changeSession all reuse one
     * SessionsInfoBuilder result per sessions list.
     */
    private val sessionsInfo: Observable<SessionInfo> = sessions
            .map { sessions ->
                SessionsInfoBuilder(sessions).also { Timber.d("[DataActionProcessor] New SessionInfo $it") }
            }
            .share()

    /**
     * combineLatest emits only after all four sources have emitted once, and again on every later
     * emission from any of them.
     */
    private val dataStream: Observable<Results.DataStream> = Observables
            .combineLatest(
                    userSettings,
                    sessionsInfo,
                    featuresRepository.colors(),
                    featuresRepository.quotes()
            ) { settings, sessions, colors, quotes ->
                Results.DataStream(
                        settings = settings,
                        sessionInfo = sessions,
                        colors = colors.toPersistentList(),
                        quotes = quotes.toPersistentList()
                )
            }.share()

    /**
     * The initial mode comes only from the first data emission, as ModeInitialMapper derives it.
     */
    private val modeInitial: Observable<Results.ModeInitial> = dataStream
            .take(1)
            .map(ModeInitialMapper)

    /**
     * distinctUntilChanged stops an identical option from rescheduling the alarm, and switchMap
     * disposes the previous inner stream on each new option, so a later paused or empty option
     * drops a pending finish.
     */
    private val sessionProgress: Observable<Session> = sessionsInfo
            .map(SessionProgressSelector)
            .distinctUntilChanged()
            .doOnNext { Timber.d("[DataActionProcessor] Session option $it") }
            .switchMap { option ->
                when {
                    // No session is selected: the empty inner stream stops ticking, since
                    // switchMap has already disposed the previous one.
                    option.isNone -> {
                        Timber.d("[DataActionProcessor] Ticker STOPED by $option")
                        Observable.empty<Session>()
                    }
                    // Paused is checked before timed out, so a session that is both is logged as
                    // paused.
                    option.unsafeGet.checkPaused() -> {
                        Timber.d("[DataActionProcessor] Ticker PAUSED by $option")
                        Observable.empty<Session>()
                    }
                    option.unsafeGet.checkTimedOut() -> {
                        Timber.d("[DataActionProcessor] Ticker TIMED OUT by $option")
                        Observable.empty<Session>()
                    }
                    else -> {
                        Timber.d("[DataActionProcessor] Ticker START by $option")
                        // The alarm is set for timeLeftMillis(), and the finish() copy is emitted
                        // only once that completable completes.
                        alarmPlayer.cancelPreviousAndScheduleNewAlarm(option.unsafeGet.timeLeftMillis())
                                .andThen(Observable.just(option.unsafeGet.finish()))
                    }
                }
            }.share()

    /**
     * withLatestFrom drops a finished session if settings or session info have not emitted yet;
     * after the first error this stream emits Results.Error and then completes.
     */
    private val sessionProgressHandler: Observable<Results> = sessionProgress
            .withLatestFrom(userSettings, sessionsInfo)
            .flatMap { (session, settings, sessionInfo) ->
                val todayPomodoro = sessionInfo.todayPomodoro + if (session.isPomodoro()) 1 else 0
                // A finished pomodoro that hits a multiple of the daily goal marks the goal as completed
                val dailyGoalReached = todayPomodoro % settings.dailyGoal == 0 && session.isPomodoro()
                // Example: dailyGoal 4 with 3 pomodoros already done today; a finishing pomodoro
                // makes 4, 4 % 4 == 0, so it is saved as dailyGoalCompleted(). A dailyGoal of 0
                // makes the modulo throw, which ends up as Results.Error.
                val finishedSession = session.takeIf { !dailyGoalReached } ?: session.dailyGoalCompleted()
                // Auto-start applies when the next session is a pomodoro and autoStartPomodoro is
                // set, or when it is a break and autoStartBreak is set.
                if (session.nextSessionPomodoro() && settings.autoStartPomodoro
                        || !session.nextSessionPomodoro() && settings.autoStartBreak) {
                    Timber.d("[DataActionProcessor] autoPlay by $finishedSession")
                    val mode = nextSessionMode(settings, session, todayPomodoro, "AutoPlay")
                    val modeWithDuration = ModeWithDuration(mode, settings.modeDuration(mode))
                    // On reaching the goal, nothing new is started: the finished session is saved
                    // and nothing is emitted.
                    if (dailyGoalReached) {
                        sessionRepository.updateSession(finishedSession)
                                .andThen(Observable.empty<Results.ModeAfterEnd>())
                    } else {
                        // The next session is created first. The Results from sessionCreator are
                        // not passed on; each one, including an Error, only triggers saving
                        // finishedSession.
                        Observable.just(modeWithDuration)
                                .compose(sessionCreator(true))
                                .flatMap {
                                    sessionRepository.updateSession(finishedSession)
                                            .andThen(Observable.empty<Results.ModeAfterEnd>())
                                }
                    }
                } else {
                    Timber.d("[DataActionProcessor] session End $finishedSession")
                    // With no auto-start, the save must complete before ModeAfterEnd reports the
                    // mode that follows this session.
                    sessionRepository.updateSession(finishedSession)
                            .andThen(Observable.just(Results.ModeAfterEnd(
                                    nextSessionMode(settings, session, todayPomodoro, "After Session End"))))
                }
            }
            .doOnError { Timber.e(it) }
            .cast(Results::class.java)
            .onErrorReturn { Results.Error(it) }

    /**
     * Reset, resume and pause share one pipeline and differ only in how the current session is
     * changed and which result is emitted.
     */
    private val reset: ObservableTransformer<UserActions.Reset, Results> =
            changeSession(CancelSession, SessionResetResultMapper)

    private val resume: ObservableTransformer<UserActions.Resume, Results> =
            changeSession(ResumeSession, SessionResumeResultMapper)

    private val pause: ObservableTransformer<UserActions.Pause, Results> =
            changeSession(PauseSession, SessionPauseResultMapper)

    /**
     * Results.None is emitted once the API call ends, whether it succeeded or not.
     */
    private val submitFeedback = ObservableTransformer<UserActions.SubmitFeedback, Results> { action ->
        action.flatMapSingle(FeedbackSubmitter(this))
    }

    /**
     * Emits DailyGoalReset for every action without touching any repository.
     */
    private val resetDailyGoal = ObservableTransformer<UserActions.ResetDailyGoal, Results> { action ->
        action.map { Results.DailyGoalReset }
                .cast(Results::class.java)
    }

    /**
     * An error from SettingsUpdater becomes Results.Error, which also ends this branch for later
     * actions.
     */
    private val updateSettings = ObservableTransformer<UserActions.UpdateSettings, Results> { action ->
        action.flatMapSingle(SettingsUpdater(this))
                .map { Results.SettingsUpdated(it) }
                .doOnError { Timber.e(it) }
                .cast(Results::class.java)
                .onErrorReturn { Results.Error(it) }
    }

    /**
     * The chosen mode is passed straight through as ModeUpdated; nothing is saved here.
     */
    private val updateMode = ObservableTransformer<UserActions.ChangeMode, Results> { action ->
        action.map { Results.ModeUpdated(it.mode) }
                .cast(Results::class.java)
                .onErrorReturn { Results.Error(it) }
    }

    /**
     * autoStarted is given both to the new session and to SessionCreatedEmitter, so user-started
     * and auto-started sessions can produce different results.
     */
    private fun sessionCreator(autoStarted: Boolean) = ObservableTransformer<ModeWithDuration, Results> { observable ->
        observable
                .map(NewSessionFromMode(autoStarted))
                .flatMapSingle(InsertSessionAndReturn(this))
                .flatMap(SessionCreatedEmitter(autoStarted))
                .cast(Results::class.java)
                .doOnError { Timber.e(it) }
                .onErrorReturn { Results.Error(it) }
    }

    /**
     * publish gives every ofType branch one shared subscription to intent instead of subscribing
     * once per branch.
     */
    override fun apply(intent: Observable<UserActions>, state: () -> AppState): ObservableSource<Results> =
            intent.publish { shared -> Observable.merge(getActionProcessors(shared, state)) }

    /**
     * Merge order does not matter. The sound branch applies each distinct settings value to the
     * player and emits no Results of its own.
     */
    private fun getActionProcessors(shared: Observable<UserActions>, state: () -> AppState): List<Observable<Results>> {
        return listOf(
                sessionData.onboardNeededChanges().map<Results> { Results.OnBoardingResults(it) },
                dataStream.cast(Results::class.java).distinctUntilChanged(),
                dataStream.map { it.settings }
                        .distinctUntilChanged()
                        .flatMapCompletable { soundPlayer.applySettings(it) }
                        .toObservable<Results>(),
                modeInitial.cast(Results::class.java),
                sessionProgressHandler,
                shared.ofTypeCompose(submitFeedback),
                shared.ofTypeCompose(updateSettings),
                shared.ofTypeCompose(updateMode),
                shared.ofTypeCompose(resetDailyGoal),
                shared.ofTypeCompose(reset),
                shared.ofTypeCompose(resume),
                shared.ofTypeCompose(pause),
                shared.ofTypeCompose(create(state)),
        )
    }

    /**
     * withLatestFrom drops CreatePlay actions that arrive before settings have emitted once; the
     * state supplier is read when each action is mapped.
     */
    private fun create(state: () -> AppState) = ObservableTransformer<UserActions.CreatePlay, Results> { action ->
        action.withLatestFrom(userSettings)
                .map(CreateModeWithDuration(state))
                .compose(sessionCreator(false))
    }

    /**
     * Actions are dropped before the first session info and when ChangeSessionPairMapper yields no
     * session; otherwise the changed session is saved before its result is built.
     */
    private fun <A : Any, T : Results> changeSession(
            yieldSession: (Session) -> Session,
            result: (Session) -> T
    ): ObservableTransformer<A, Results> = ObservableTransformer { action ->
        action.withLatestFrom(sessionsInfo)
                .map(ChangeSessionPairMapper(yieldSession))
                .filter(OptionIsSome)
                .map(SessionFromOption)
                .flatMapSingle(UpdateSessionAndReturn(this))
                .map { result(it) }
                .cast(Results::class.java)
                .onErrorReturn { Results.Error(it) }
    }

    /**
     * reified A lets ofType filter the shared actions by their runtime class before the
     * transformer runs.
     */
    inline fun <reified A> Observable<in A>.ofTypeCompose(
            observableTransformer: ObservableTransformer<A, Results>
    ): Observable<Results> = ofType(A::class.java).compose(observableTransformer)

    /**
     * Runs navigate as a side effect for each action, drops all items and passes on only
     * completion or error.
     */
    private inline fun <reified A, R> navigationTransformer(crossinline navigate: (A) -> Unit): ObservableTransformer<A, R> =
            ObservableTransformer { actions ->
                actions.doOnNext { navigate(it) }
                        .ignoreElements()
                        .toObservable<R>()
            }
}
