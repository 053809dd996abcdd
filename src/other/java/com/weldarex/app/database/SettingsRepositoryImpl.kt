/*
 * Reads and writes one Settings object per user under prod-settings in Firebase. getUserSettings
 * streams the stored value. When none exists, it falls back to updateUserSettings, which writes
 * the settings and emits them as read back once.
 */
package com.weldarex.app.database

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.rx.FirebaseDb
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

internal class SettingsRepositoryImpl(
  database: FirebaseDatabase
) : SettingsRepository {
  var databaseRef: DatabaseReference =
    database.getReference("prod-settings")

  override fun getUserSettings(authUid: AuthId,
                               defaultSettings: Settings): Observable<Settings> {
    val reference = databaseRef.child(authUid)

    // Missing settings are written with the defaults first
    return FirebaseDb.observeValueEventOption(reference, Settings::class.java)
        .concatMap { option -> option.fold(
            { updateUserSettings(authUid, defaultSettings).toObservable() },
            { Observable.just(it) }) }
      .doOnNext { Timber.e("Settings database event $it") }

  }

  override fun updateUserSettings(authUid: AuthId,
                                  settings: Settings) : Single<Settings> {
    val reference = databaseRef.child(authUid)

    // The write is not awaited; the single read that follows supplies the emitted result.
    reference.setValue(settings)

    Timber.d("Updating user settings $settings")

    return FirebaseDb
      .observeSingleValueEvent(reference, Settings::class.java)
      .doOnSuccess { Timber.e("Update Settings database event $it") }
  }

}
