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
import com.squareup.moshi.Moshi
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Every binding is a Koin single, so each type gets one shared instance per started Koin, built on
 * first request. androidContext() only works if a context was supplied when Koin was started.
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
    // get() resolves the PomodoroDb single, so all three repositories share one database instance.
    single<SessionRepository> { createSessionRepository(pomodoroDb = get()) }
    single<SettingsRepository> { createSettingsRepository(pomodoroDb = get()) }
    single<FeaturesRepository> { createFeaturesRepository(pomodoroDb = get()) }
    single<Moshi> { createMoshi() }
    // get() resolves by the parameter's declared type, which must be bound in a loaded module or
    // creation fails.
    single<Processor> { createProcessor(schedulers = get()) }
    single<DataUseCasesImpl> { createDataUseCasesImpl(schedulers = get()) }
}
