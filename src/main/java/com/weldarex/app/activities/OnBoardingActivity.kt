/*
 * Shows the onboarding layout and listens to Listeners.onBoardingStatus. When a status reports
 * finished, it marks the session onboarded and closes the activity.
 */
package com.weldarex.app.activities

import android.os.Bundle
import com.weldarex.app.R
import com.weldarex.app.components.Listeners
import com.weldarex.app.app

class OnBoardingActivity : BaseActivity() {
  private var unsubscribe: (() -> Unit)? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_test_onboarding)
    unsubscribe = Listeners.onBoardingStatus.addListener {
      if (it.finished) {
        app.sessionData.onboarded()
        finish()
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Detaches the listener added in onCreate.
    unsubscribe?.invoke()
  }
}
