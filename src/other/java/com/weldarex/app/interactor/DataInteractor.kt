/*
 * Declares the data-layer contract: three observable streams for the app graph, session state and
 * app state, plus commands that change mode, status and settings, reset the daily goal, submit
 * feedback or create a play session. Most commands return a Completable or Single, and three
 * return nothing.
 */
package com.weldarex.app.interactor

import com.weldarex.app.database.entities.AppState
import com.weldarex.app.database.entities.Feedback
import com.weldarex.app.database.entities.Mode
import com.weldarex.app.database.entities.SessionInfo
import com.weldarex.app.database.entities.SessionState
import com.weldarex.app.database.entities.Settings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Contract for all data-layer operations required by the app.
 */
interface DataInteractor {

  /**
   * Streams AppGraph cases, where the Main case wraps the current AppState.
   */
  val appGraph: Observable<AppGraph>

  val sessionStateChanges: Observable<SessionState>

  val appStateChanges: Observable<AppState>

  fun changeMode(mode: Mode): Completable

  fun changeStatusToPause(): Single<Boolean>

  fun changeStatusToResume(): Single<Boolean>

  fun changeStatusToReset(): Single<Boolean>

  fun changeStatusToFinish(): Completable

  fun updateSettings(settings: Settings): Single<Boolean>

  fun disableAutomaticBreaks()

  fun autoPlaySession()

  fun forceReload()

  fun resetDailyGoal(): Single<SessionInfo>

  fun submitFeedback(feedback: String): Single<Feedback>

  fun createPlaySession(): Completable
}
