/*
 * Plays sounds for a SoundMode, resolves a mode to a Uri, vibrates, and applies Settings through a
 * Completable.
 */
package com.weldarex.app.components

import android.net.Uri
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.entities.SoundMode
import io.reactivex.Completable

interface SoundPlayer {
  fun applySettings(settings: Settings): Completable
  fun soundUri(soundMode: SoundMode): Uri
  fun playSound(mode: SoundMode)
  fun vibrate()
  fun playSoundAndVibrate()
  var soundMode: SoundMode
  var vibrate: Boolean
}
