/*
 * Immutable snapshot of the app's state: settings, themes, quotes, session info, premium flag and
 * next session mode. Derived values are computed from these fields, and initial supplies a loading
 * placeholder.
 */
package com.weldarex.app.database.entities

import com.weldarex.app.Option
import kotlin.random.Random
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

data class AppState(
  val loading: Boolean,
  val settings: Settings,
  val colors: PersistentList<ColorTheme>,
  val quotes: PersistentList<Quote>,
  val sessionInfo: SessionInfo,
  val premium: Premium = Premium(false),
  val error: Throwable? = null,
  val showDailyGoal: Boolean = false,
  val nextSessionMode: Mode,
  val showOnBoarding: Boolean = false
) {

  /**
   * Computed in the constructor, so copy() with a new mode or new settings recomputes it.
   */
  val nextSessionDuration = settings.modeDuration(nextSessionMode)
  /**
   * A new random quote is picked on each read, and an empty list makes nextInt throw, as it does
   * for initial.
   */
  val quote: Quote get() = quotes[Random.nextInt(quotes.size)]

  /**
   * Leaves out colors, quotes and showOnBoarding.
   */
  override fun toString(): String {
    return "AppState2(nextSessionMode=$nextSessionMode, loading=$loading, " +
      "showDailyGoal=$showDailyGoal, sessionInfo=$sessionInfo, " +
      "settings=$settings, premium=$premium, error=$error)"
  }

  companion object {
    val initial = AppState(
      loading = true,
      settings = Settings.default(),
      colors = persistentListOf(),
      quotes = persistentListOf(),
      sessionInfo = SessionInfo(Option.empty(), Option.empty(), 0),
      nextSessionMode = Mode.SHORT_BREAK
    )
  }
}
