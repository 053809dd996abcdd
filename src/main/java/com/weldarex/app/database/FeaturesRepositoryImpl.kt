/*
 * Serves the constant quotes and colorList through Observable.just, so each subscriber receives
 * the whole list once and then completion.
 */
package com.weldarex.app.database

import com.weldarex.app.components.SessionData
import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Quote
import io.reactivex.Observable

class FeaturesRepositoryImpl(val sessionData: SessionData) : FeaturesRepository {
  override fun quotes(): Observable<List<Quote>> {
    return Observable.just(quotes)
  }

  override fun colors(): Observable<List<ColorTheme>> {
    return Observable.just(colorList)
  }
}
