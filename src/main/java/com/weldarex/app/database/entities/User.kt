/*
 * Holds a user's uid and anonymity flag, copied from a Firebase user.
 */
package com.weldarex.app.database.entities

import com.google.firebase.auth.FirebaseUser

data class User(val uid: String, val anonymous: Boolean) {

    companion object {
        fun from(firebaseUser: FirebaseUser): User {
            return User(firebaseUser.uid, firebaseUser.isAnonymous)
        }
    }
}
