/*
 * Property delegate that runs initializer on the first read and lets writes replace the value; a
 * private sentinel marks the unset state, so a stored null still counts as set.
 */
package com.weldarex.app

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LazyMutable<T>(val initializer: () -> T) : ReadWriteProperty<Any?, T> {
  @Volatile private var prop: Any? = UNINITIALIZED_VALUE

  @Suppress("UNCHECKED_CAST")
  override fun getValue(thisRef: Any?, property: KProperty<*>): T =
      if (prop == UNINITIALIZED_VALUE) {
        synchronized(this) {
          // Rechecking under the lock stops initializer from running twice when two threads race
          // past the first check.
          if (prop == UNINITIALIZED_VALUE) {
            prop = initializer()
          }
          prop
        }
      } else {
        prop
      } as T

  override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
    synchronized(this) {
      prop = value
    }
  }

  private object UNINITIALIZED_VALUE
}
