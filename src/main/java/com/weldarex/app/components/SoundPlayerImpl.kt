/*
 * Plays an audible alert and a half-second vibration, choosing between the system default
 * notification ringtone and the bundled glass sound. The soundMode and vibrate fields hold the
 * current choice. applySettings copies them from a Settings row, and playSoundAndVibrate reads
 * them, first checking Do Not Disturb and the ringer mode to decide whether sound may play.
 */
package com.weldarex.app.components

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import com.weldarex.app.R
import com.weldarex.app.database.entities.Settings
import com.weldarex.app.database.entities.SoundMode
import io.reactivex.Completable
import java.io.IOException

class SoundPlayerImpl(val context: Context) : SoundPlayer {
  override var soundMode = SoundMode.NOTIFICATION

  override var vibrate = true

  override fun vibrate() {
    (context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.run {
      vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
    }
  }

  override fun applySettings(settings: Settings): Completable {
    // The fields change only when the returned Completable is subscribed, not when applySettings
    // is called.
    return Completable.fromAction {
      soundMode = settings.soundMode()
      vibrate = settings.vibrate
    }
  }

  override fun playSound(mode: SoundMode) {
    when (mode) {
      SoundMode.ALARM -> playGlass()
      SoundMode.NOTIFICATION -> playNotification()
    }
  }

  override fun playSoundAndVibrate() {
    // Any failure reading the global setting falls back to 0, so sound is then allowed.
    val zenMode: Int = try {
      android.provider.Settings.Global.getInt(context.contentResolver, "zen_mode")
    } catch (e: Exception) {
      0
    }

    val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    // Play when Do Not Disturb is off (0) or alarms-only (3), or the ringer is audible
    if (zenMode == 0 || zenMode == 3 || am.ringerMode != AudioManager.RINGER_MODE_VIBRATE && am.ringerMode != AudioManager.RINGER_MODE_SILENT) {
      playSound(soundMode)
    }

    // Vibration is decided separately, so it still happens when the check above suppresses the
    // sound.
    if (vibrate) {
      vibrate()
    }
  }

  override fun soundUri(soundMode: SoundMode): Uri {
    return when (soundMode) {
      SoundMode.NOTIFICATION -> RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
      SoundMode.ALARM -> Uri.parse("android.resource://${context.packageName}/${R.raw.glass}")
    }
  }

  private fun playNotification() {
    try {
      val notification: Uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
      val r = RingtoneManager.getRingtone(context, notification)
      r.play()
      // The ringtone is stopped after 2000 ms by a Handler bound to the calling thread's Looper.
      Handler().postDelayed({
        r.stop()
      }, 2000)

    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  private fun playGlass() {
    val afd = context.resources.openRawResourceFd(R.raw.glass)
    val fd = afd.fileDescriptor
    val mp = MediaPlayer()
    try {
      mp.setDataSource(fd, afd.startOffset, afd.length)
      mp.isLooping = false
      // On normal completion the player releases itself, while the IOException branch below
      // releases it at once.
      mp.setOnCompletionListener { it.release() }
      mp.prepare()
      mp.start()

    } catch (e: IOException) {
      e.printStackTrace()
      mp.release()
    } finally {
      afd.close()
    }
  }
}
