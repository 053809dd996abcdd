/*
 * Reacts only to child-changed events. Each changed snapshot is mapped to clazz, and when the
 * result is non-null it is handed to changed together with this listener. The added, removed,
 * moved and cancelled callbacks do nothing.
 */
package com.weldarex.app.database.listener

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError

class ChildChangedListener<T>(
    val clazz: Class<T>,
    val changed: (ChildChangedListener<T>, T) -> Unit
) : ChildEventListener {
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {

    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {
        snapshot.getValue(clazz)?.let {
            // Passing this gives the callback a handle to the listener instance itself.
            changed(this, it)
        }
    }

    override fun onChildRemoved(snapshot: DataSnapshot) {

    }

    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {

    }

    override fun onCancelled(error: DatabaseError) {

    }
}
