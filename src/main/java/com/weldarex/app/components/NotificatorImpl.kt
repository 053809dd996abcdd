/*
 * refresh starts NotificatorService as a foreground service, using an intent whose action is the
 * string "Refresh Service".
 */
package com.weldarex.app.components

import android.content.Context
import android.content.Intent
import com.weldarex.app.isNotificationChannelEnabled
import com.weldarex.app.isNotificationEnabled

class NotificatorImpl(val context: Context) {

  private fun startOrRefresh() {
    val serviceIntent = Intent(context, NotificatorService::class.java)
    serviceIntent.action = "Refresh Service"
    // startForegroundService needs API 26 or later, and the started service must call
    // startForeground soon after.
    context.startForegroundService(serviceIntent)

    NotificatorService().NotificationBroadcastReceiver()
  }

  private fun isEnabled(): Boolean {
    return context.isNotificationChannelEnabled(NotificatorService.CHANNEL)
        && context.isNotificationEnabled()
  }

  fun refresh() {
    this.startOrRefresh()
  }
}
