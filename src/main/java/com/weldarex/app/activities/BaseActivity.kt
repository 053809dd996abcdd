/*
 * Base activity that checks for Play Services on creation, logs each lifecycle step with the
 * subclass name, and lays the content out behind the status bar. Theming is applied only when a
 * subclass calls initTheme. That call routes through changeTheme, which paints the window
 * background and publishes the theme to Listeners.colorTheme. The activity also wraps the
 * POST_NOTIFICATIONS request in an Rx Single that yields a PermissionRxResult.
 */
package com.weldarex.app.activities

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.weldarex.app.checkForPlayServices
import com.weldarex.app.components.Listeners
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.view.CurrentTheme
import io.reactivex.Single
import org.koin.androidx.scope.ScopeActivity
import org.koin.android.ext.android.inject
import timber.log.Timber

abstract class BaseActivity : ScopeActivity() {


  /**
   * Injected lazily through Koin; initTheme reads its theme.
   */
  val currentTheme: CurrentTheme by inject()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    checkForPlayServices()
    Timber.d("[Lifecycle] onCreate ${javaClass.simpleName}")
    // lay the content out behind the status bar
    window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
  }

  override fun onStart() {
    super.onStart()
    Timber.d("[Lifecycle] onStart ${javaClass.simpleName}")
  }

  override fun onStop() {
    super.onStop()
    Timber.d("[Lifecycle] onStop ${javaClass.simpleName}")
  }

  override fun onDestroy() {
    super.onDestroy()
    Timber.d("[Lifecycle] onDestroy ${javaClass.simpleName}")
  }

  /**
   * Subclasses call this to apply the injected current theme through the overridable changeTheme
   * path.
   */
  protected fun initTheme() {
    changeTheme(currentTheme.theme)
  }

  /**
   * Open so subclasses can react to a theme change. The window background is painted before the
   * theme is published, so listeners see the new colour already applied.
   */
  open fun changeTheme(theme: ColorTheme) {
    changeWindowBackgroundColor(theme.backgroundInt)
    Listeners.colorTheme.value = theme
  }

  /**
   * Sets both the decor view colour and the window background drawable to the same colour.
   */
  private fun changeWindowBackgroundColor(color: Int) {
    window.decorView.setBackgroundColor(color)
    window.setBackgroundDrawable(ColorDrawable(color))
  }

  private fun changeStatusBar(darkTheme: Boolean) {
    if (darkTheme) {
      window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    } else {
      window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
  }

  /**
   * Below API 33, and when the permission is already granted, this emits granted at once with
   * rationale false. Otherwise it launches the system request and emits the user's answer. The
   * rationale flag is true only when shouldShowRequestPermissionRationale returned true.
   */
  fun requestNotificationsPermissionIfNeeded(): Single<PermissionRxResult> {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      if (
        ContextCompat.checkSelfPermission(
          this,
          Manifest.permission.POST_NOTIFICATIONS
        ) == PackageManager.PERMISSION_GRANTED
      ) {
        Single.just(PermissionRxResult(Manifest.permission.POST_NOTIFICATIONS, true, false))
      } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
        Single.create<PermissionRxResult> { emitter ->
          registerForActivityResult(
            ActivityResultContracts.RequestPermission()
          ) { isGranted ->
            if (!emitter.isDisposed) {
              emitter.onSuccess(
                PermissionRxResult(
                  Manifest.permission.POST_NOTIFICATIONS,
                  isGranted,
                  true
                )
              )
            }
          }.also { launcher -> emitter.setCancellable { launcher.unregister() } }
            .launch(Manifest.permission.POST_NOTIFICATIONS)
        }
      } else {
        Single.create<PermissionRxResult> { emitter ->
          registerForActivityResult(
            ActivityResultContracts.RequestPermission()
          ) { isGranted ->
            if (!emitter.isDisposed) {
              emitter.onSuccess(
                PermissionRxResult(
                  Manifest.permission.POST_NOTIFICATIONS,
                  isGranted,
                  false
                )
              )
            }
          }.also { launcher -> emitter.setCancellable { launcher.unregister() } }
            .launch(Manifest.permission.POST_NOTIFICATIONS)
        }
      }
    } else {
      // Before API 33 notifications need no runtime grant, so this reports granted without asking.
      Single.just(PermissionRxResult(Manifest.permission.POST_NOTIFICATIONS, true, false))
    }
  }
}
