/*
 * Writes feedback under prod-feedback-v2/10703/<authUid> in Firebase Realtime Database, then
 * returns a single read of that same node.
 */
package com.weldarex.app.database

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.weldarex.app.database.entities.Feedback
import com.weldarex.app.database.rx.FirebaseDb

import io.reactivex.Single

class FeedbackRepositoryImpl(val database: FirebaseDatabase): FeedbackRepository {

    private var databaseRef: DatabaseReference

    init {
        databaseRef =  database.getReference("prod-feedback-v2")
    }

    override fun sendFeedback(authUid: String, feedback: Feedback): Single<Feedback> {
        // feedback is stored per app version code
        val userFeedbackProdRef = databaseRef.child(10703.toString()).child(authUid)
        // setValue replaces the node, so a second send by the same uid overwrites the earlier
        // feedback, and the write's completion is not awaited.
        userFeedbackProdRef.setValue(feedback)

        return FirebaseDb.observeSingleValueEvent(userFeedbackProdRef,Feedback::class.java)

    }

}
