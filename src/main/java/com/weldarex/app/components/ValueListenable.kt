/*
 * Holds a value and pushes every assignment to registered callbacks and to a BehaviorSubject.
 * addListener calls the new callback once with the current value and returns a function that
 * unregisters it.
 */
package com.weldarex.app.components

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ValueListenable<T : Any>(value: T) {

  var value: T = value
    set(value) {
      field = value
      listeners.forEach {
        it(value)
      }
      subject.onNext(value)
    }

  private val listeners = mutableListOf<(value: T) -> Unit>()

  fun addListener(listener: (value: T) -> Unit): () -> Unit  {
    listeners.add(listener)
    listener(value)

    return { listeners.remove(listener) }
  }

  private val subject = BehaviorSubject.createDefault(value)

  fun observable(): Observable<T> {
    return subject
  }
}
