/*
 * Maps each Navigator destination to an Intent started from the one activity passed in, so every
 * screen opens in that activity's task. Three targets are other apps reached by implicit intents;
 * the two app screens are named by class.
 */
package com.weldarex.app.components

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.weldarex.app.R
import com.weldarex.app.activities.OnBoardingActivity
import com.weldarex.app.activities.SettingsActivity

/**
 * Starts every destination from the given activity.
 */
class NavigatorImpl(private val activity: Activity) : Navigator {
  override fun goToOnboarding() {
    activity.startActivity(Intent(activity, OnBoardingActivity::class.java))
  }

  override fun goToSettings() {
    activity.startActivity(Intent(activity, SettingsActivity::class.java))
  }

  /**
   * The market scheme is handled by an installed store app, and the package name points the link
   * at this app's own listing.
   */
  override fun goToPlayStore() {
    activity.startActivity(
      Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${activity.packageName}"))
    )
  }

  /**
   * SENDTO with a bare mailto URI limits the choice to email apps; EXTRA_EMAIL takes an array, so
   * the single address is wrapped in one.
   */
  override fun goToGmail() {
    activity.startActivity(
      Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.feedback_email)))
        .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name))
    )
  }

  /**
   * Not part of Navigator, so callers need a NavigatorImpl reference; EXTRA_APP_PACKAGE opens this
   * app's page in the system notification settings.
   */
  fun openNotificationSettings() {
    activity.startActivity(
      Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
        .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
    )
  }
}
