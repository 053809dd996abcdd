/*
 * Sets up the application process on start: it initializes Firebase, plants two Timber logging
 * trees, starts Koin with the UI and REST modules, then forces a few dependencies to be created
 * and seeds default settings. The injected properties are lazy delegates, so they resolve only on
 * first read; reading any of them before startKoin runs would fail because no Koin context exists
 * yet.
 */
package com.weldarex.app

import android.app.Application
import com.google.firebase.FirebaseApp
import com.weldarex.app.components.Analytics
import com.weldarex.app.components.NotificatorImpl
import com.weldarex.app.components.RemoteConfig
import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.components.SessionData
import com.weldarex.app.components.SoundPlayer
import com.weldarex.app.database.PomodoroDb
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.useCases.DataUseCasesImpl
import com.weldarex.app.view.CurrentTheme
import io.reactivex.Completable
import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import timber.log.Timber

class App : Application() {
    val rxSchedulers by inject<RxSchedulers>()
    val pomodoroDb by inject<PomodoroDb>()
    val analytics by inject<Analytics>()
    val sessionData by inject<SessionData>()
    val notificator by inject<NotificatorImpl>()
    val soundPlayer by inject<SoundPlayer>()
    val dataUseCases by inject<DataUseCasesImpl>()
    val remoteConfig by inject<RemoteConfig>()
    val currentTheme by inject<CurrentTheme>()

    override fun onCreate() {
        super.onCreate()

        FirebaseApp.initializeApp(this)

        Timber.plant(TimberAppTree(), CrashReportingTree())

        startKoin {
            androidContext(applicationContext)
            modules(listOf(uiModule, restModule))
        }

        // These bare reads exist only for their side effect: resolving the lazy injection creates
        // these instances at startup.
        remoteConfig.showRateAppDialog
        currentTheme
        initDb()
    }

    private fun initDb() {
        // The settings check and insert run on the IO scheduler, keeping database work off the
        // main thread.
        Completable
            .fromAction {
                val userSettings = pomodoroDb.settingsRepository().getUserSettings()
                //Инициализируем настройки, если их не было в базе
                if (userSettings == null) pomodoroDb.settingsRepository().addUserSettings(Settings.default())
                // This logs the value read before the insert, so on first launch it prints null.
                Timber.d("Settings $userSettings")
            }
            .subscribeOn(rxSchedulers.ioScheduler)
            .subscribe()
    }
}
