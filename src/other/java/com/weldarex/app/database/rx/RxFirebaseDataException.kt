/*
 * Wraps a DatabaseError in an Exception and keeps it as error.
 */
package com.weldarex.app.database.rx

import com.google.firebase.database.DatabaseError

class RxFirebaseDataException(val error: DatabaseError) : Exception()
