/*
 * Registers the app's shared objects with Koin so they can be requested by type. `uiModule` holds
 * the database, schedulers, repositories, Moshi and processing components, and `restModule` builds
 * `ApiService` with Retrofit. The repository factories wrap what `PomodoroDb` returns in decorator
 * or implementation classes. Retrofit takes its converter's `Moshi` from `get()`, so `restModule`
 * only resolves when the module declaring `Moshi` is loaded in the same container.
 */
package com.weldarex.app

import com.weldarex.app.components.Analytics
import com.weldarex.app.components.NotificatorImpl
import com.weldarex.app.components.RemoteConfig
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SessionData
import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.database.FeaturesRepository
import com.weldarex.app.database.PomodoroDb
import com.weldarex.app.database.SessionRepository
import com.weldarex.app.database.SettingsRepository
import com.weldarex.app.useCases.AlarmPlayer
import com.weldarex.app.useCases.DataUseCasesImpl
import com.weldarex.app.useCases.Processor
import com.weldarex.app.view.CurrentTheme
import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.weldarex.app.api.ApiService
import com.weldarex.app.api.adapters.ApiAdapterFactory
import com.weldarex.app.database.FeaturesRepositoryImpl
import com.weldarex.app.database.SessionRepositoryDecorator
import com.weldarex.app.database.SettingsRepositoryDecorator
import com.weldarex.app.useCases.DataActionProcessorImpl
import io.reactivex.schedulers.Schedulers
import org.koin.core.parameter.emptyParametersHolder
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Every entry is a `single`, so Koin runs its factory once, on first request, and reuses that
 * instance afterwards. Each `get()` inside a factory resolves by the expected type from the same
 * container; for example, `SessionRepository` first pulls `PomodoroDb`.
 */
val uiModule = module {
    single<PomodoroDb> { createPomodoroDb(context = androidContext()) }
    single<RxSchedulers> { createRxSchedulers() }
    single<Analytics> { createAnalytics(context = androidContext()) }
    single<SessionData> { createSessionData(context = androidContext()) }
    single<CurrentTheme> { createCurrentTheme() }
    single<NotificatorImpl> { createNotificatorImpl(context = androidContext()) }
    single<SoundPlayer> { createSoundPlayer(context = androidContext()) }
    single<AlarmPlayer> { createAlarmPlayer() }
    single<RemoteConfig> { createRemoteConfig() }
    single<SessionRepository> { createSessionRepository(pomodoroDb = get()) }
    single<SettingsRepository> { createSettingsRepository(pomodoroDb = get()) }
    single<FeaturesRepository> { createFeaturesRepository(pomodoroDb = get()) }
    single<Moshi> { createMoshi() }
    single<Processor> { createProcessor(schedulers = get()) }
    single<DataUseCasesImpl> { createDataUseCasesImpl(schedulers = get()) }
}

/**
 * ApiService through Retrofit; its base URL is the api_base_url setting shipped with the app.
 */
val restModule = module {
    // The call adapter from `RxJava2CallAdapterFactory` subscribes calls on `Schedulers.io()`, and
    // `ApiAdapterFactory` wraps that factory. Retrofit rejects a base URL whose path does not end
    // in "/", so `api_base_url` must keep its trailing slash.
    single<ApiService> {
        Retrofit.Builder()
            .baseUrl(androidContext().getString(R.string.api_base_url))
            .addCallAdapterFactory(ApiAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io())))
            .addConverterFactory(MoshiConverterFactory.create(get()))
            .build()
            .create(ApiService::class.java)
    }
}

fun createPomodoroDb(context: Context): PomodoroDb = PomodoroDb.getInstance(context)

/**
 * These factories hand the current Koin scope and an empty parameter holder to the matching
 * `Definition` function, which builds the instance.
 */
fun Scope.createRxSchedulers(): RxSchedulers = SchedulersDefinition(this, emptyParametersHolder())

fun Scope.createAnalytics(context: Context): Analytics = AnalyticsDefinition(this, emptyParametersHolder())

fun Scope.createSessionData(context: Context): SessionData = SessionDataDefinition(this, emptyParametersHolder())

fun Scope.createCurrentTheme(): CurrentTheme = CurrentThemeDefinition(this, emptyParametersHolder())

fun Scope.createNotificatorImpl(context: Context): NotificatorImpl =
    NotificatorDefinition(this, emptyParametersHolder())

fun Scope.createSoundPlayer(context: Context): SoundPlayer = SoundPlayerDefinition(this, emptyParametersHolder())

fun Scope.createAlarmPlayer(): AlarmPlayer = AlarmPlayerDefinition(this, emptyParametersHolder())

fun Scope.createRemoteConfig(): RemoteConfig = RemoteConfigDefinition(this, emptyParametersHolder())

/**
 * The second constructor argument is resolved by `get()` from the scope, typed by the decorator's
 * constructor parameter. The decorator wraps the repository that `pomodoroDb` returns.
 */
fun Scope.createSessionRepository(pomodoroDb: PomodoroDb): SessionRepository =
    SessionRepositoryDecorator(pomodoroDb.sessionRepository(), get())

fun Scope.createSettingsRepository(pomodoroDb: PomodoroDb): SettingsRepository =
    SettingsRepositoryDecorator(pomodoroDb.settingsRepository(), get())

/**
 * The only constructor argument comes from `get()` in the scope, resolved by the parameter type of
 * `FeaturesRepositoryImpl`.
 */
fun Scope.createFeaturesRepository(pomodoroDb: PomodoroDb): FeaturesRepository = FeaturesRepositoryImpl(get())

/**
 * `KotlinJsonAdapterFactory` maps Kotlin classes through reflection, so constructor default values
 * and non-null property types are respected when parsing.
 */
fun createMoshi(): Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

/**
 * Each `get()` is resolved by the type of the constructor parameter at its position. Reordering
 * the constructor's first eight parameters changes which dependency lands where; `schedulers` must
 * stay last.
 */
fun Scope.createProcessor(schedulers: RxSchedulers): Processor =
    DataActionProcessorImpl(get(), get(), get(), get(), get(), get(), get(), get(), schedulers)

fun Scope.createDataUseCasesImpl(schedulers: RxSchedulers): DataUseCasesImpl =
    DataUseCasesDefinition(this, emptyParametersHolder())
