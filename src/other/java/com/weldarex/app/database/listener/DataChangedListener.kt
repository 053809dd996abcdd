/*
 * On every value change, maps each child snapshot to clazz and hands the whole list to changed.
 * Any exception is logged, and cancellation is ignored.
 */
package com.weldarex.app.database.listener

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.weldarex.app.logger.Log

class DataChangedListener<T>(
    val clazz: Class<in T>,
    val log: Log,
    val changed: (List<T>) -> Unit
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        try {
            snapshot.children
                ?.map {
                    it.getValue(clazz) as T
                }
                ?.let { changed(it) }
        } catch (ex: Exception) {
            // If mapping any child throws, changed is not called for that update.
            log.e(ex)
        }
    }

    override fun onCancelled(error: DatabaseError) {

    }
}
