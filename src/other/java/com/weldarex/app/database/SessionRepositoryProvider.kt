/*
 * Picks which session repository to build by comparing the current day value with the day stored
 * in sessionData.
 */
package com.weldarex.app.database

import com.google.firebase.database.FirebaseDatabase
import com.weldarex.app.components.SessionData
import com.weldarex.app.yearWithDayOfYear
import timber.log.Timber

object SessionRepositoryProvider {
  /**
   * For example, with dayOfYearAfterUpdate at 100, a current value of 101 gives 101 < 102 and the
   * legacy repository, while 102 or later gives SessionRepositoryImpV2.
   */
  fun sessionRepository(database: FirebaseDatabase, sessionData: SessionData): SessionRepository =
    if (yearWithDayOfYear() < sessionData.dayOfYearAfterUpdate + 2) { // update period in days
      Timber.i("Using SessionRepositoryLegacyImp ${sessionData.sessionCount} ${yearWithDayOfYear()} < ${sessionData.dayOfYearAfterUpdate + 2}")
      SessionRepositoryLegacyImp(database)
    } else {
      Timber.i("Using SessionRepositoryImpV2 ${yearWithDayOfYear()} <= ${sessionData.dayOfYearAfterUpdate + 2}")
      SessionRepositoryImpV2(database)
    }
}
