/*
 * Wraps one private SharedPreferences file, opened once at construction, behind typed getters and
 * chainable setters. Each setter writes a single key through its own editor and returns this, so
 * writes can be chained, but each write is a separate commit and a chain is not atomic.
 */
package com.weldarex.app.components

import android.content.Context

/**
 * BasePreference over the app's SharedPreferences file called name. Getters without a default
 * return "", 0, 0f or false for a missing key.
 */
class BasePreferenceImpl(context: Context, name: String) : BasePreference {
  private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

  /**
   * getString's result may be null from Kotlin's view, so the elvis turns it into "" and the
   * return type stays non-null.
   */
  override fun getStringValue(key: String): String = preferences.getString(key, "") ?: ""

  /**
   * Reading a key that was stored with a different type makes SharedPreferences throw
   * ClassCastException rather than fall back to the default.
   */
  override fun getIntValue(key: String, default: Int): Int = preferences.getInt(key, default)

  override fun getIntValue(key: String): Int = preferences.getInt(key, 0)

  override fun getLongValue(key: String): Long = preferences.getLong(key, 0L)

  override fun getFloatValue(key: String): Float = preferences.getFloat(key, 0f)

  override fun getBooleanValue(key: String, defaultValue: Boolean): Boolean =
    preferences.getBoolean(key, defaultValue)

  override fun getBooleanValue(key: String): Boolean = preferences.getBoolean(key, false)

  /**
   * The outer apply is Kotlin's scope function returning this; the inner apply() writes to disk in
   * the background, while later reads already see the new value in memory.
   */
  override fun setValue(key: String, value: Long): BasePreference =
    apply { preferences.edit().putLong(key, value).apply() }

  override fun setValue(key: String, value: Float): BasePreference =
    apply { preferences.edit().putFloat(key, value).apply() }

  override fun setValue(key: String, value: String): BasePreference =
    apply { preferences.edit().putString(key, value).apply() }

  override fun setValue(key: String, value: Int): BasePreference =
    apply { preferences.edit().putInt(key, value).apply() }

  override fun setValue(key: String, value: Boolean): BasePreference =
    apply { preferences.edit().putBoolean(key, value).apply() }
}
