/*
 * Typed key-value store. Getters come with or without a caller-supplied default, and every setter
 * returns the store so writes chain, as in setValue(a, 1).setValue(b, true).
 */
package com.weldarex.app.components

interface BasePreference {
  fun getStringValue(key: String): String
  fun getIntValue(key: String, default: Int): Int
  fun getIntValue(key: String): Int
  fun getLongValue(key: String): Long
  fun getFloatValue(key: String): Float
  fun getBooleanValue(key: String, defaultValue: Boolean): Boolean
  fun getBooleanValue(key: String): Boolean

  fun setValue(key: String, value: Long): BasePreference
  fun setValue(key: String, value: Float): BasePreference
  fun setValue(key: String, value: String): BasePreference
  fun setValue(key: String, value: Int): BasePreference
  fun setValue(key: String, value: Boolean): BasePreference
}
