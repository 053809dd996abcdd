package com.weldarex.app.database.rx

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.Query
import com.weldarex.app.Option

import durdinapps.rxfirebase2.DataSnapshotMapper
import durdinapps.rxfirebase2.RxFirebaseDatabase

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Provides type-safe Rx access to Firebase Realtime Database.
 */
object FirebaseDb {

  /**
   * Observes value events and deserialises each snapshot using [DataSnapshotMapper].
   * Emits [Option.empty] when the snapshot does not exist.
   */
  fun <T : Any> observeValueEventOption(
      query: Query,
      clazz: Class<T>
  ): Observable<Option<T>> =
      RxFirebaseDatabase.observeValueEvent(query, { dataSnapshot ->
        if (dataSnapshot.exists()) Option.some(DataSnapshotMapper.of(clazz).apply(dataSnapshot))
        else Option.empty()
      })
          .onBackpressureLatest()
          .toObservable()

  /**
   * Observes a single snapshot deserialised to [clazz].
   */
  fun <T : Any> observeSingleValueEvent(query: Query, clazz: Class<T>): Single<T> =
      RxFirebaseDatabase.observeSingleValueEvent(query, clazz).toSingle()

  /**
   * Observes an arbitrary mapping function over a DataSnapshot.
   * Backpressure is bounded to the last emitted value.
   */
  fun <T : Any> observeValueEvent(query: Query, mapper: Function<in DataSnapshot, out T>): Observable<T> =
      RxFirebaseDatabase.observeValueEvent(query, mapper)
          .onBackpressureLatest()
          .toObservable()

  /**
   * The mapper gets every snapshot, including missing ones. toSingle() with no default fails with
   * NoSuchElementException if the source completes empty.
   */
  fun <T : Any> observeSingleValueEvent(query: Query, mapper: Function<in DataSnapshot, out T>): Single<T> =
      RxFirebaseDatabase.observeSingleValueEvent(query, mapper).toSingle()

  /**
   * Missing snapshots become Option.empty, and the mapper never sees them.
   * toSingle(Option.empty()) also turns an empty source into Option.empty rather than an error.
   */
  fun <T : Any> observeSingleValueEventOption(query: Query, mapper: Function<in DataSnapshot, out T>): Single<Option<T>> =
      RxFirebaseDatabase
          .observeSingleValueEvent(query, { dataSnapshot ->
            if (dataSnapshot.exists()) Option.some(mapper.apply(dataSnapshot))
            else Option.empty()
          })
          .toSingle(Option.empty())

  /**
   * The mapper runs only on existing snapshots. onBackpressureLatest keeps just the newest value,
   * so a slow subscriber skips intermediate snapshots.
   */
  fun <T : Any> observeValueEventOption(query: Query, mapper: Function<in DataSnapshot, out T>): Observable<Option<T>> =
      RxFirebaseDatabase
          .observeValueEvent(query, { dataSnapshot ->
            if (dataSnapshot.exists()) Option.some(mapper.apply(dataSnapshot))
            else Option.empty()
          })
          .onBackpressureLatest()
          .toObservable()
}
