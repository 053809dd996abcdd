/*
 * Declares sending one user's feedback, keyed by auth uid, returning a Single.
 */
package com.weldarex.app.database

import com.weldarex.app.database.entities.Feedback

import io.reactivex.Single

interface FeedbackRepository {
    fun sendFeedback(authUid: String, feedback: Feedback): Single<Feedback>
}
