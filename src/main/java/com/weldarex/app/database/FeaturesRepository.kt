/*
 * Supplies the quote list and the color-theme list, each as an Observable of the whole list.
 */
package com.weldarex.app.database

import com.weldarex.app.database.entities.ColorTheme
import com.weldarex.app.database.entities.Quote
import io.reactivex.Observable

interface FeaturesRepository {
  fun quotes(): Observable<List<Quote>>
  fun colors(): Observable<List<ColorTheme>>
}
