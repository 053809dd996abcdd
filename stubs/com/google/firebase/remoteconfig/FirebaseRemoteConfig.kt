// Stand-in for Firebase Remote Config (not served here): values are the defaults read from the
// app's defaults XML (<defaultsMap><entry><key/><value/></entry></defaultsMap>); it never fetches,
// so fetchAndActivate changes nothing.
package com.google.firebase.remoteconfig

import com.google.firebase.FirebaseApp
import org.xmlpull.v1.XmlPullParser

class FirebaseRemoteConfig private constructor(private val app: FirebaseApp) {
    private val values = mutableMapOf<String, String>()

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings) {}

    fun setDefaultsAsync(xmlResource: Int) {
        val parser = app.applicationContext.resources.getXml(xmlResource)
        var key: String? = null
        var tag: String? = null
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.END_TAG -> tag = null
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text.trim()
                    "value" -> key?.let { values[it] = parser.text.trim() }
                }
            }
        }
        parser.close()
    }

    fun fetchAndActivate() {}

    /**
     * Only "true", in any case, reads as true here, whereas Firebase's getBoolean also accepts
     * values such as "1", "yes" and "on".
     */
    fun getBoolean(key: String): Boolean = values[key]?.toBoolean() ?: false

    fun getLong(key: String): Long = values[key]?.toLongOrNull() ?: 0L

    companion object {
        private val instances = mutableMapOf<FirebaseApp, FirebaseRemoteConfig>()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = FirebaseApp.getInstance().let { app ->
            instances.getOrPut(app) { FirebaseRemoteConfig(app) }
        }
    }
}
