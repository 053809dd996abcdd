/*
 * A closed set of top-level app states; only Main carries an AppState.
 */
package com.weldarex.app.interactor

import com.weldarex.app.database.entities.AppState

sealed class AppGraph {
  object Onboarding : AppGraph()
  object Connecting : AppGraph()
  data class Main(val appState: AppState) : AppGraph()
}
