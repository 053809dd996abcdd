package com.weldarex.app.components

import android.os.Bundle

/**
 * Any other value type, including Long, Double or null, fails through error() and throws.
 */
internal fun <V> Map<String, V>.toBundle(): Bundle {
  val b = Bundle()
  this.forEach {
    when (it.value) {
      is Int -> b.putInt(it.key, it.value as Int)
      is String -> b.putString(it.key, it.value as String)
      is Boolean -> b.putBoolean(it.key, it.value as Boolean)
      is Float -> b.putFloat(it.key, it.value as Float)
      else -> error("Unsupported format: ${it.value}")
    }
  }
  return b
}
