/*
 * Wraps a FirebaseUser as the app's User, keeping only its uid and anonymous flag.
 */
package com.weldarex.app.entities

import com.google.firebase.auth.FirebaseUser

data class User(val uid: String, val anonymous: Boolean) {

    companion object {
        fun from(firebaseUser: FirebaseUser) = with(firebaseUser) {
            User(uid, isAnonymous)
        }
    }
}
