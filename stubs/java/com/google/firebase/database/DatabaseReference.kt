// Stand-in for Firebase Realtime Database's DatabaseReference: a path in the in-memory tree.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DatabaseReference internal constructor(
    private val database: FirebaseDatabase,
    private val path: List<String>
) {
    fun child(path: String): DatabaseReference =
        DatabaseReference(database, this.path + path.split("/").filter { it.isNotEmpty() })

    /** Applies the value at once; the task is already complete. */
    fun setValue(value: Any?): Task<Void> {
        database.write(path, value)
        return Tasks.forResult(null)
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        database.listen(path, listener)
        return listener
    }

    /** Removes a listener added at this path. */
    fun removeEventListener(listener: ValueEventListener) {
        database.unlisten(path, listener)
    }

    /** The current value, as an already complete task. */
    fun get(): Task<DataSnapshot> = Tasks.forResult(DataSnapshot(database.read(path)))
}
