/*
 * Wraps Firebase Remote Config. The constructor applies the fetch settings and the XML defaults,
 * then starts fetchAndActivate without waiting for it. Until a fetch activates, the getters return
 * the defaults.
 */
package com.weldarex.app.components

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.weldarex.app.R

class RemoteConfig {
  private val numOfSeconds: Long by lazy { 60 * 60 }
  private val remoteConfig = FirebaseRemoteConfig.getInstance()
  /**
   * Sets a minimum of one hour between network fetches; requests inside that window are served
   * from the cache.
   */
  private val configSettings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(numOfSeconds).build()

  init {
    remoteConfig.setConfigSettingsAsync(configSettings)
    remoteConfig.setDefaultsAsync(R.xml.remote_config_default)
    remoteConfig.fetchAndActivate()
  }


  val showRateAppDialog: Boolean get() = remoteConfig.getBoolean("show_rating_dialog")

  val recommendedVersionCode: Long get() = remoteConfig.getLong("recommended_version_code")
}
