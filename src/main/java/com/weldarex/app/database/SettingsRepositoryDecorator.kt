/*
 * Wraps a SettingsRepository so that the two overridden settings calls do their work on the IO
 * scheduler, deliver results on the UI scheduler and log through Timber. Every other repository
 * member is forwarded unchanged through Kotlin class delegation.
 */
package com.weldarex.app.database

import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.database.entities.Settings
import io.reactivex.Completable
import io.reactivex.Flowable
import timber.log.Timber

class SettingsRepositoryDecorator(
  val settingsRepository: SettingsRepository,
  val rxSchedulers: RxSchedulers
) : SettingsRepository by settingsRepository {

  override fun updateUserSettings(settings: Settings): Completable =
    settingsRepository.updateUserSettings(settings)
      .subscribeOn(rxSchedulers.ioScheduler)
      .observeOn(rxSchedulers.uiScheduler)
      .doOnComplete { Timber.d("[Db] Completed updateUserSettings $settings") }

  override fun getUserSettingsObservable(): Flowable<Settings> =
    settingsRepository.getUserSettingsObservable()
      .subscribeOn(rxSchedulers.ioScheduler)
      .observeOn(rxSchedulers.uiScheduler)
      .doOnNext { Timber.d("[Db] getUserSettingsObservable next $it") }
}
