/*
 * Turns the action stream into Results, reading the current state through a function.
 */
package com.weldarex.app.useCases

import com.weldarex.app.database.entities.AppState
import io.reactivex.Observable
import io.reactivex.ObservableSource

interface Processor {

    fun apply(intent: Observable<UserActions>, state: () -> AppState): ObservableSource<Results>
}
