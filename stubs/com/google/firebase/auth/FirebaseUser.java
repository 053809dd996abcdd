// Stand-in for Firebase Auth's signed-in user (firebase-auth is not served here); sign-in is not
// rebuilt, and only the two members that User.from reads are declared.
package com.google.firebase.auth;

public abstract class FirebaseUser {
    public abstract String getUid();

    public abstract boolean isAnonymous();
}
