/*
 * Wraps a SessionRepository so every call runs on the io scheduler and delivers results on the ui
 * scheduler, logging each emission or completion through Timber. The wrapped calls stay lazy, so
 * nothing happens until a caller subscribes.
 */
package com.weldarex.app.database

import com.weldarex.app.components.RxSchedulers
import com.weldarex.app.database.entities.Session
import io.reactivex.Completable
import io.reactivex.Flowable
import timber.log.Timber

class SessionRepositoryDecorator(
  val sessionRepository: SessionRepository,
  val rxSchedulers: RxSchedulers
) :
  SessionRepository {
  override fun sessions(date: String): Flowable<List<Session>> {

    // doOnNext sits after observeOn, so the log line runs on the ui scheduler.
    return sessionRepository.sessions(date)
      .subscribeOn(rxSchedulers.ioScheduler)
      .observeOn(rxSchedulers.uiScheduler)
      .doOnNext {
        Timber.d("[Db] sessions next $it")
      }
  }

  override fun updateSession(session: Session): Completable {
    return sessionRepository.updateSession(session)
      .subscribeOn(rxSchedulers.ioScheduler)
      .observeOn(rxSchedulers.uiScheduler)
      .doOnComplete {
        Timber.d("[Db] Completed updateSession $session")
      }
  }

  override fun insertSession(session: Session): Completable {
    return sessionRepository.insertSession(session)
      .subscribeOn(rxSchedulers.ioScheduler)
      .observeOn(rxSchedulers.uiScheduler)
      .doOnComplete {
        Timber.d("[Db] Completed insertSession $session")
      }
  }
}
